/*
 * Gson decodes this payload from the Data key of GetTransactionResponseBean, turning the
 * miniStatement array into MinistatementData rows in array order. Each JSON key equals its
 * property name, so the annotations keep the mapping fixed if a property is renamed. Balances and
 * values such as openingBalance, closingBalance and transactionValue are Strings, so any
 * arithmetic on them needs parsing first.
 */
package com.zenvoZo.emantoraeps.models

import com.google.gson.annotations.SerializedName

data class TransactionData(
    @SerializedName("accountNumber")
    val accountNumber: String,
    @SerializedName("bankAccountBalance")
    val bankAccountBalance: String,
    @SerializedName("bankName")
    val bankName: String,
    @SerializedName("closingBalance")
    val closingBalance: String,
    @SerializedName("ipayId")
    val ipayId: String,
    @SerializedName("miniStatement")
    val miniStatement: List<MinistatementData>,
    @SerializedName("openingBalance")
    val openingBalance: String,
    @SerializedName("operatorId")
    val operatorId: String,
    @SerializedName("payableValue")
    val payableValue: String,
    @SerializedName("transactionMode")
    val transactionMode: String,
    @SerializedName("transactionValue")
    val transactionValue: String,
    @SerializedName("walletIpayId")
    val walletIpayId: String,
    @SerializedName("bcName")
    val bcName: String,
    @SerializedName("bcMobile")
    val bcMobile: String,
    @SerializedName("bcCode")
    val bcCode: String,
    @SerializedName("bcLocation")
    val bcLocation: String,
    @SerializedName("stanNumber")
    val stanNumber: String
)
