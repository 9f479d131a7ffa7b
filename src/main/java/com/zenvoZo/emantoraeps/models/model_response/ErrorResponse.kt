package com.zenvoZo.emantoraeps.models.model_response

import com.google.gson.annotations.SerializedName

/**
 * Body of a non-2xx reply of the AePS pages (NetworkResponse.ApiError): statusDesc is the short
 * status (e.g. "FAILED"), resMessage the reason to show.
 */
data class ErrorResponse(
    @SerializedName("statusDesc")
    val statusDesc: String?,
    @SerializedName("resMessage")
    val resMessage: String?
)
