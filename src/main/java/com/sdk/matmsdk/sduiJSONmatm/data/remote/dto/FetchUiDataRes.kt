/*
 * Gson fills this response from the JSON keys "data" and "status"; an absent key leaves its field
 * null.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class FetchUiDataRes(
    @SerializedName("data") val data: Data? = null,
    @SerializedName("status") val status: Int? = null
)
