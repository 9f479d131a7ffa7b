/*
 * Holds the helpline contact email and mobile number, both read by Gson as strings.
 */
package com.zenvoZo.emantoraeps.models.static_models

import com.google.gson.annotations.SerializedName

data class HelplineModel(
    @SerializedName("Email")
    val email: String,
    @SerializedName("Mobile")
    val mobile: String
)
