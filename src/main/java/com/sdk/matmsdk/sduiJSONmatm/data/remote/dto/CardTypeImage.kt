/*
 * Holds Gson-mapped image strings for three card brands; any key missing from the JSON leaves its
 * field null.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CardTypeImage(
    @field:SerializedName(value = "visaCard")
    val visaCard: String? = null,
    @field:SerializedName(value = "rupayCard")
    val rupayCard: String? = null,
    @field:SerializedName(value = "masterCard")
    val masterCard: String? = null
)
