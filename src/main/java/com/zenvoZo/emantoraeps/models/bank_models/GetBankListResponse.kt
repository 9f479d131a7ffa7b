/*
 * Gson decodes the capitalised keys Data, Message and StatusCode into a bank list plus a string
 * status.
 */
package com.zenvoZo.emantoraeps.models.bank_models

import com.google.gson.annotations.SerializedName

data class GetBankListResponse(
    @SerializedName("Data")
    val data: List<Data>,
    @SerializedName("Message")
    val Message: String,
    @SerializedName("StatusCode")
    val StatusCode: String
)
