/*
 * Gson annotations bind the JSON keys Data, Message and StatusCode to these classes, and the Data
 * part carries a referenceKey and its validity.
 */
package com.zenvoZo.web_service.model

import com.google.gson.annotations.SerializedName

data class RemitterOTPVerifyBean(

    @SerializedName("Data")
    val data: Data,

    @SerializedName("Message")
    val message: String,

    @SerializedName("StatusCode")
    val statusCode: String
) {

    data class Data(

        @SerializedName("referenceKey")
        val referenceKey: String,

        @SerializedName("validity")
        val validity: String

    )
}
