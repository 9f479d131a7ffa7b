/*
 * Label text and its font size, both kept as strings by Gson.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Text(
    @SerializedName("fontSize") val fontSize: String? = null,
    @SerializedName("value") val value: String? = null
)
