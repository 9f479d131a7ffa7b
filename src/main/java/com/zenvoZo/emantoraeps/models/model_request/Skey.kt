/*
 * Pairs an integer ci with a string content, both read from JSON by Gson.
 */
package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

data class Skey(
    @SerializedName("ci")
    val ci: Int,
    @SerializedName("content")
    val content: String
)
