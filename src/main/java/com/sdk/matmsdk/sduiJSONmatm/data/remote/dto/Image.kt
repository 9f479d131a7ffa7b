/*
 * Gson maps the capitalised keys into fail and success image URL strings, a card background string
 * and a nested CardTypeImage object; an absent key stays null.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("FailImageUrl") val failImageUrl: String? = null,
    @SerializedName("SuccessImageUrl") val successImageUrl: String? = null,
    @SerializedName("CardBackgroundImage") val cardBackgroundImage: String? = null,
    @SerializedName("CardTypeImage") val cardTypeImage: CardTypeImage? = null
)
