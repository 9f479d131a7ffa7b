package com.zenvoZo.emantoraeps.models.static_models

import com.google.gson.annotations.SerializedName

/**
 * Parsing follows the capitalised SerializedName keys Logo, Description and Title, not the
 * property names.
 */
data class CompanyDetailsModel(
    @SerializedName("Logo")
    val logo: String,
    @SerializedName("Description")
    val description: String,
    @SerializedName("Title")
    val title: String
)
