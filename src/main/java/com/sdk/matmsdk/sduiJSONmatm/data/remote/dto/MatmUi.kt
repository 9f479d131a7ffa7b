/*
 * Wraps a single Column object read from the "Column" key.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class MatmUi(
    @SerializedName("Column") val column: Column? = null
)
