package com.zenvoZo.web_service.model

import com.google.gson.annotations.SerializedName

/**
 * Reply to the NSDL PAN status request: the application's status and, once allotted, the PAN.
 */
data class PanNSDLStatusBean(

    @SerializedName("StatusCode")
    val StatusCode: String?,

    @SerializedName("Message")
    val message: String?,

    @SerializedName("Data")
    val data: Data?
) {
    data class Data(

        @SerializedName("Pan_Status")
        val pan_Status: String?,

        @SerializedName("PAN_Number")
        val PAN_Number: String?
    )
}
