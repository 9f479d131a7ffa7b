/*
 * Gson reads the JSON key OTP into oTP and isVerified into a Boolean.
 */
package com.zenvoZo.emantoraeps.models.otp_model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("OTP")
    val oTP: String,
    @SerializedName("isVerified")
    val isVerified: Boolean
)
