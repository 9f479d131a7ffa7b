/*
 * Top-level payload pairing the parsed UI JSON tree with its version string, both nullable.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName(value = "ui_json")
    val uiJson: UiJson? = null,
    @SerializedName(value = "version")
    val version: String? = null,
)
