/*
 * Holds an extra note's title and description, which Gson reads from the capitalised JSON keys.
 */
package com.zenvoZo.emantoraeps.models.static_models

import com.google.gson.annotations.SerializedName

data class ExtraNoteModel(
    @SerializedName("Description")
    val description: String,
    @SerializedName("Title")
    val title: String
)
