/*
 * Gson reads a finish button's shape, colour string and label from the keys "Shape",
 * "finishBtnColor" and "Text".
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class FinishButton(
    @SerializedName("Shape") val shape: Shape? = null,
    @SerializedName("finishBtnColor") val finishBtnColor: String? = null,
    @SerializedName("Text") val text: Text? = null
)
