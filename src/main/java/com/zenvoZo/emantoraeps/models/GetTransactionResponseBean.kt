/*
 * Gson fills this reply from the capitalized keys Data, Message and StatusCode, nesting the
 * payload as TransactionData.
 */
package com.zenvoZo.emantoraeps.models

import com.google.gson.annotations.SerializedName

data class GetTransactionResponseBean(
    @SerializedName("Data")
    val `data`: TransactionData,
    @SerializedName("Message")
    val message: String,
    @SerializedName("StatusCode")
    val statusCode: String
)
