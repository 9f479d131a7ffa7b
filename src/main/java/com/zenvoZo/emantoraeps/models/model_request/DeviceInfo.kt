/*
 * Device fields serialise under their shown short keys, with the AdditionalInfo parameter list
 * nested under additional_info; all other fields are non-null Strings.
 */
package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("additional_info")
    val additionalInfo: AdditionalInfo,
    @SerializedName("dc")
    val dc: String,
    @SerializedName("dpId")
    val dpId: String,
    @SerializedName("mc")
    val mc: String,
    @SerializedName("mi")
    val mi: String,
    @SerializedName("rdsId")
    val rdsId: String,
    @SerializedName("rdsVer")
    val rdsVer: String
)
