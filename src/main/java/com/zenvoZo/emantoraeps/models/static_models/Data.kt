/*
 * Holds the payload Gson reads from the static response: flags for maintenance, helpline, company
 * details, extra note and OTP, a receipt layout string, and the nested objects that go with those
 * flags.
 */
package com.zenvoZo.emantoraeps.models.static_models

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName gives the exact JSON key, with its casing and underscores, that Gson matches
 * to this property.
 */
data class Data(
    @SerializedName("allowed_Services")
    val allowedServices: AllowedServices,
    @SerializedName("isMaintenance_Enabled")
    val isMaintenanceEnabled: Boolean,
    @SerializedName("isHelpline_Enabled")
    val isHelpline_Enabled: Boolean,
    @SerializedName("isCompanyDetails_Enabled")
    val isCompanyDetails_Enabled: Boolean,
    @SerializedName("isExtraNote_Enabled")
    val isExtraNote_Enabled: Boolean,
    @SerializedName("receipt_Layout")
    val receipt_Layout: String,
    @SerializedName("isOTP_Enabled")
    val isOTPEnabled: Boolean,
    @SerializedName("under_Maintenance")
    val underMaintenance: UnderMaintenance,
    @SerializedName("helpline")
    val helpline: HelplineModel,
    @SerializedName("companyDetails")
    val companyDetails: CompanyDetailsModel,
    @SerializedName("extraNote")
    val extraNote: ExtraNoteModel
)
