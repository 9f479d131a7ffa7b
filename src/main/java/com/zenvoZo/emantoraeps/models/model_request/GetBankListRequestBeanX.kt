/*
 * Builds the bank-list request body; Gson writes some Kotlin names under different JSON keys, such
 * as userID as LoginID, password as LoginPassword and resellerNo as ResellerMsrNo.
 */
package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

data class GetBankListRequestBeanX(
    @SerializedName("ipAddress")
    val ipAddress: String,
    @SerializedName("outletId")
    val outletId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("LoginID")
    val userID: String,
    @SerializedName("LoginPassword")
    val password: String,
    @SerializedName("AppType")
    val appType: String,
    @SerializedName("ResellerMsrNo")
    val resellerNo: String
)
