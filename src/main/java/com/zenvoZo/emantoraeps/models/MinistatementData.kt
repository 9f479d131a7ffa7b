/*
 * Gson fills one mini-statement row from lowercase keys; amount and date stay raw, unparsed
 * strings.
 */
package com.zenvoZo.emantoraeps.models

import com.google.gson.annotations.SerializedName

data class MinistatementData(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("narration")
    val narration: String,
    @SerializedName("txnType")
    val txnType: String
)
