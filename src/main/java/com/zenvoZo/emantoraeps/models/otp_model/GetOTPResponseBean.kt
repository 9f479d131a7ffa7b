/*
 * Wraps the Data record with message and status text, mapping the capitalised keys Data, Message
 * and StatusCode, and keeps the status code as a String.
 */
package com.zenvoZo.emantoraeps.models.otp_model

import com.google.gson.annotations.SerializedName

data class GetOTPResponseBean(
    @SerializedName("Data")
    val data: Data,
    @SerializedName("Message")
    val message: String,
    @SerializedName("StatusCode")
    val statusCode: String
)
