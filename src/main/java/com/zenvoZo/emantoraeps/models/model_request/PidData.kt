/*
 * Models a PID block for Gson, mapping capitalized JSON keys such as Data, Hmac and Skey to
 * lowercase Kotlin properties.
 */
package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

data class PidData(
    @SerializedName("Data")
    val data: Data,
    @SerializedName("DeviceInfo")
    val deviceInfo: DeviceInfo,
    @SerializedName("Hmac")
    val hmac: String,
    @SerializedName("Resp")
    val resp: Resp,
    @SerializedName("Skey")
    val skey: Skey
)
