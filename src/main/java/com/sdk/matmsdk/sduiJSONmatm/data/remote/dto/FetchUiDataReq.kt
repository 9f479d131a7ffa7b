/*
 * Request body for fetchUiData; Gson maps userName to the JSON key user_name.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class FetchUiDataReq(
    @field:SerializedName(value = "user_name")
    val userName: String?,
)
