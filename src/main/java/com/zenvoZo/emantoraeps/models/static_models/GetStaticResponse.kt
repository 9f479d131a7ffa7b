/*
 * Top-level static response that Gson reads: a Data payload plus Message and StatusCode text.
 */
package com.zenvoZo.emantoraeps.models.static_models

import com.google.gson.annotations.SerializedName

data class GetStaticResponse(
    @SerializedName("Data")
    val data: Data,
    @SerializedName("Message")
    val message: String,
    @SerializedName("StatusCode")
    val statusCode: String
)
