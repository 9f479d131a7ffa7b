/*
 * Holds only an optional RoundedCornerShape read from the "RoundedCornerShape" key.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Shape(
    @SerializedName("RoundedCornerShape") val roundedCornerShape: RoundedCornerShape? = null
)
