/*
 * Gson-mapped download button styling: shape, colour string, label text and an icon string, each
 * null when its key is absent.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class DownloadButton(
    @field:SerializedName(value = "Shape")
    val shape: Shape? = null,
    @field:SerializedName(value = "downloadBtnColor")
    val downloadBtnColor: String? = null,
    @field:SerializedName(value = "Text")
    val text: Text? = null,
    @field:SerializedName(value = "Icon")
    val icon: String? = null
)
