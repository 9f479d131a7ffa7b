package com.zenvoZo.emantoraeps.models.static_models

import com.google.gson.annotations.SerializedName

/**
 * Parsing follows the SerializedName keys, not the capitalized property names Description and
 * Title.
 */
data class CompanyDetailsModel(
    @SerializedName("Logo")
    val logo: String,
    @SerializedName("Description")
    val Description: String,
    @SerializedName("Title")
    val Title: String
)
