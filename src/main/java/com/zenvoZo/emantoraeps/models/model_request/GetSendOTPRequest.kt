/*
 * Holds the body of a send-OTP request as a data class for Gson, whose @SerializedName keys rename
 * userID, password and resellerNo to LoginID, LoginPassword and ResellerMsrNo in the JSON.
 */
package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

/**
 * All ten properties are non-null Strings with no defaults, so the constructor needs every value,
 * otp included.
 */
data class GetSendOTPRequest(
    @SerializedName("actionName")
    val actionName : String,
    @SerializedName("ipAddress")
    val ipAddress : String,
    @SerializedName("mobile")
    val mobile : String,
    @SerializedName("outletId")
    val outletId : String,
    @SerializedName("token")
    val token : String,
    @SerializedName("otp")
    val otp : String,
    @SerializedName("LoginID")
    val userID : String,
    @SerializedName("LoginPassword")
    val password : String,
    @SerializedName("AppType")
    val appType : String,
    @SerializedName("ResellerMsrNo")
    val resellerNo : String
)
