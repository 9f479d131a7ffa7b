/*
 * Gson annotations bind the JSON keys Data, Message and StatusCode to these nested read-only
 * classes, so the account figures are reached through data.pool.
 */
package com.zenvoZo.web_service.model

import com.google.gson.annotations.SerializedName

data class KYCResponseBean(

    @SerializedName("Data")
    val data: Data,

    @SerializedName("Message")
    val message: String,

    @SerializedName("StatusCode")
    val statusCode: String
){
    data class Data(

        @SerializedName("pool") val pool: Pool,

        @SerializedName("poolReferenceId") val poolReferenceId: String
    ) {
        /**
         * Every figure here, including the amount and both balances, is kept as a String exactly
         * as the JSON gives it, with no numeric parsing.
         */
        data class Pool(

            @SerializedName("account") val account: String,

            @SerializedName("amount") val amount: String,

            @SerializedName("closingBal") val closingBal: String,

            @SerializedName("mode") val mode: String,

            @SerializedName("openingBal") val openingBal: String
        )

    }

}
