package com.zenvoZo.emantoraeps.models.bank_models

import com.google.gson.annotations.SerializedName

/**
 * Reply of OutletLogin.aspx to the OutletLoginStatus request (VerifyMdeBean): StatusCode "TXN" when
 * the page answered, and in Data the outlet's log-in state for today, "LOGGEDIN" once the daily
 * biometric log-in was done.
 */
data class VerifyOutletBean(
    @SerializedName("Data")
    val Data: DataBean,
    @SerializedName("Message")
    val Message: String,
    @SerializedName("StatusCode")
    val StatusCode: String
) {
    data class DataBean(
        @SerializedName("Status")
        val Status: String
    )
}
