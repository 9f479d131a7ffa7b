/*
 * Holds one Boolean flag per service, which Gson reads from capitalised JSON keys such as
 * AadhaarPay and CashWithdrawal.
 */
package com.zenvoZo.emantoraeps.models.static_models

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its flag false.
 */
data class AllowedServices(
    @SerializedName("AadhaarPay")
    val aadhaarPay: Boolean,
    @SerializedName("BalanceEnquiry")
    val balanceEnquiry: Boolean,
    @SerializedName("CashWithdrawal")
    val cashWithdrawal: Boolean,
    @SerializedName("MiniStatement")
    val miniStatement: Boolean,
    @SerializedName("Reports")
    val reports: Boolean
)
