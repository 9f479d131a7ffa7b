package com.zenvoZo.emantoraeps.models.model_response

import com.google.gson.annotations.SerializedName
import com.zenvoZo.emantoraeps.models.MinistatementData

/**
 * Reply of the AePS transaction and outlet log-in pages as MiniStatementFragment reads it through
 * NetworkResponse: the StatusCode/Message envelope, the device the fingerprint was taken with, and
 * in Data the bank's answer. Data.statusDesc is "SUCCESS" when the switch took the request, and
 * iso8583Response is the bank's response text ("Transaction Approved" when approved);
 * sdkMemberType names the kind of request answered ("OutletLogin" for the BC agent's log-in);
 * miniStatement holds the lines of a mini statement. The other Data keys are those of
 * TransactionData.
 */
data class TransactionResponse(
    @SerializedName("Data")
    val data: Data?,
    @SerializedName("Message")
    val message: String?,
    @SerializedName("StatusCode")
    val statusCode: String?,
    @SerializedName("deviceName")
    val deviceName: String?
) {
    data class Data(
        @SerializedName("statusDesc")
        val statusDesc: String?,
        @SerializedName("iso8583Response")
        val iso8583Response: String?,
        @SerializedName("sdkMemberType")
        val sdkMemberType: String?,
        @SerializedName("bankName")
        val bankName: String?,
        @SerializedName("accountNumber")
        val accountNumber: String?,
        @SerializedName("transactionValue")
        val transactionValue: String?,
        @SerializedName("bankAccountBalance")
        val bankAccountBalance: String?,
        @SerializedName("operatorId")
        val operatorId: String?,
        @SerializedName("stanNumber")
        val stanNumber: String?,
        @SerializedName("miniStatement")
        val miniStatement: List<MinistatementData>?
    )
}
