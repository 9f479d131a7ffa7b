/*
 * Mirrors the "fontSize" and "value" string keys of Text as a separate type.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class TransactionIDText(
    @SerializedName("fontSize") val fontSize: String? = null,
    @SerializedName("value") val value: String? = null
)
