/*
 * Holds the maintenance image and text strings that Gson reads from the nested under_Maintenance
 * object.
 */
package com.zenvoZo.emantoraeps.models.static_models

import com.google.gson.annotations.SerializedName

data class UnderMaintenance(
    @SerializedName("Under_Maintenance_Image")
    val underMaintenanceImage: String,
    @SerializedName("Under_Maintenance_Text")
    val underMaintenanceText: String
)
