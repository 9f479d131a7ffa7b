/*
 * Gson keeps the four corner values as strings, so nothing here parses them into numbers; an
 * absent corner stays null.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class RoundedCornerShape(
    @SerializedName("topEnd") val topEnd: String? = null,
    @SerializedName("bottomEnd") val bottomEnd: String? = null,
    @SerializedName("bottomStart") val bottomStart: String? = null,
    @SerializedName("topStart") val topStart: String? = null
)
