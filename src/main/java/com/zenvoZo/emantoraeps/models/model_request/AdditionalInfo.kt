/*
 * Holds the list of Param entries that Gson maps under the key Param.
 */
package com.zenvoZo.emantoraeps.models.model_request

import com.google.gson.annotations.SerializedName

data class AdditionalInfo(
    @SerializedName("Param")
    val param: List<Param>
)
