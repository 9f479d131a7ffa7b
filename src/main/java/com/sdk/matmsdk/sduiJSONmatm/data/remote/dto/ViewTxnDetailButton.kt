/*
 * Describes a button's shape, color, text and icon as Gson reads them; Gson matches the
 * capitalized keys Shape, Text and Icon case-sensitively.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ViewTxnDetailButton(
    @SerializedName("Shape") val shape: Shape? = null,
    @SerializedName("viewTxnDetailBtnColor") val viewTxnDetailBtnColor: String? = null,
    @SerializedName("Text") val text: Text? = null,
    @SerializedName("Icon") val icon: String? = null
)
