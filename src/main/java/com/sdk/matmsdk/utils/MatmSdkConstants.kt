package com.sdk.matmsdk.utils

import android.Manifest
import com.sdk.matmsdk.model.response.MatmTransactionResponse

/**
 * Process-wide state of the micro-ATM SDK: the request values MatmServiceScreen reads from the
 * app's JSON, the service's error or transaction result, the app's finish listener and the
 * storage permissions asked for before a receipt PDF is written. Java reaches the members
 * through MatmSdkConstants.Companion.
 */
class MatmSdkConstants {
    companion object {
        var BRAND_NAME: String = ""
        var SHOP_NAME: String = ""
        var DEVICE_NAME: String = ""
        var device_type: String = ""
        var skipReceipt: Boolean = false
        var IS_BETA_USER: Boolean = false
        var paramB: String = ""
        var paramC: String = ""
        var transactionType: String = ""
        var transactionAmount: String = ""
        var applicationType: String = ""
        var userNameFromCoreApp: String = ""
        var clientId: String = ""
        var clientSecret: String = ""
        var clientRefId: String = ""
        var apiUserName: String = ""
        var loginID: String = ""

        /** Numeric error code the service returned as "error1Response". */
        var errorCode: Int? = null

        /** Error text the service returned as "errorResponse". */
        var errorData: String? = null

        var matmTransactionResponse: MatmTransactionResponse? = null

        var MATMOnFinishListener: MATMOnFinishListener? = null

        /** Storage permissions for writing the receipt PDF below Android 13. */
        var permissionsList = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /** Media permissions that stand for storage access from Android 13 (API 33). */
        var mediaPermissionsList = arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
        )
    }
}
