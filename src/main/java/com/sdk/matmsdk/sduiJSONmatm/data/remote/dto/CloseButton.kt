/*
 * Gson-mapped close button styling: a colour string plus nested Shape and Text objects, each null
 * when absent.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CloseButton(
    @field:SerializedName(value = "closeBtnColor")
    val closeBtnColor: String? = null,
    @field:SerializedName(value = "Shape")
    val shape: Shape? = null,
    @field:SerializedName(value = "Text")
    val text: Text? = null
)
