package com.zenvoZo.web_service.model

import com.google.gson.annotations.SerializedName

/**
 * Reply to PAN_NSDL: the authorization that is handed to the NSDL PAN app. Callers read the
 * status both as StatusCode and as statusCode; the second is the same value.
 */
data class PanNSDLBean(

    @SerializedName("StatusCode")
    val StatusCode: String?,

    @SerializedName("Message")
    val message: String?,

    @SerializedName("Data")
    val data: Data?
) {
    /** The same value as StatusCode, under the name some callers use. */
    val statusCode: String?
        @JvmName("statusCode") get() = StatusCode

    data class Data(

        @SerializedName("authorization")
        val authorization: String?
    )
}
