/*
 * Nests a PidData object under the JSON key PidData for serialisation.
 */
package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

data class BiometricData(
    @SerializedName("PidData")
    val pidData: PidData
)
