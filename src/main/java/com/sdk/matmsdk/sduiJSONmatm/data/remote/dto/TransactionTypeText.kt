/*
 * Holds a label's font size and text as Gson reads them from JSON; either field stays null if its
 * key is absent.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class TransactionTypeText(
    @SerializedName("fontSize") val fontSize: String? = null,
    @SerializedName("value") val value: String? = null
)
