package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

/**
 * One `<Param name=".." value=".."/>` of the capture's additional_info, e.g. the device serial
 * number ("srno") that the RD service reports.
 */
data class Param(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String
)
