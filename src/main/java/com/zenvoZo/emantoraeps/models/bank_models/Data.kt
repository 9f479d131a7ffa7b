/*
 * Holds one bank entry that Gson fills from JSON by the @SerializedName keys, with aadhaarpay and
 * AEPS availability flags and their failure rates kept as strings.
 */
package com.zenvoZo.emantoraeps.models.bank_models

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("aadhaarpayEnabled")
    val aadhaarpayEnabled: Boolean,
    @SerializedName("aadhaarpayFailureRate")
    val aadhaarpayFailureRate: String,
    @SerializedName("aepsEnabled")
    val aepsEnabled: Boolean,
    @SerializedName("aepsFailureRate")
    val aepsFailureRate: String,
    @SerializedName("iin")
    val iin: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("bankLogo")
    val bankLogo: String,
    @SerializedName("isTop")
    val isTop: Boolean
)
