/*
 * Wraps the optional matmUi object that Gson reads from the top-level JSON.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UiJson(
    @SerializedName("matmUi") val matmUi: MatmUi? = null
)
