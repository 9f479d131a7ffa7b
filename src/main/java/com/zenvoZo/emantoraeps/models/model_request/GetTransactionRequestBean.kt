/*
 * Defines the JSON body of a transaction request as an immutable Gson model. Each constructor
 * argument becomes one property, and its @SerializedName sets the exact JSON key, so keys such as
 * LoginID, AppType or bankiin keep their casing whatever the Kotlin name.
 */
package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

/**
 * All 28 properties are required and non-null, so every value, including the five udf fields, must
 * be supplied at construction. Amount, latitude and longitude are carried as strings. Biometric
 * input has two fields: the nested biometricData object and the biometricXmlData string.
 */
data class GetTransactionRequestBean(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("apiMemberId")
    val apiMemberId: String,
    @SerializedName("bankName")
    val bankName: String,
    @SerializedName("bankiin")
    val bankiin: String,
    @SerializedName("biometricData")
    val biometricData: BiometricData,
    @SerializedName("deviceName")
    val deviceName: String,
    @SerializedName("endPointIPAddress")
    val endPointIPAddress: String,
    @SerializedName("biometricXmlData")
    val biometricXmlData: String,
    @SerializedName("latitude")
    val latitude: String,
    @SerializedName("longitude")
    val longitude: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("outletId")
    val outletId: String,
    @SerializedName("routeId")
    val routeId: String,
    @SerializedName("routeType")
    val routeType: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("transactionType")
    val transactionType: String,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("uniqueTransactionId")
    val uniqueTransactionId: String,
    @SerializedName("udf1")
    val udf1: String,
    @SerializedName("udf2")
    val udf2: String,
    @SerializedName("udf3")
    val udf3: String,
    @SerializedName("udf4")
    val udf4: String,
    @SerializedName("udf5")
    val udf5: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("LoginID")
    val LoginID: String,
    @SerializedName("LoginPassword")
    val LoginPassword: String,
    @SerializedName("AppType")
    val AppType: String,
    @SerializedName("ResellerMsrNo")
    val ResellerMsrNo: String
)
