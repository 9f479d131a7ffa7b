/*
 * Print button settings as Gson reads them: colour and icon as plain strings, and shape and label
 * as nested Shape and Text objects.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PrintButton(
    @SerializedName("printBtnColor") val printBtnColor: String? = null,
    @SerializedName("Shape") val shape: Shape? = null,
    @SerializedName("Text") val text: Text? = null,
    @SerializedName("Icon") val icon: String? = null
)
