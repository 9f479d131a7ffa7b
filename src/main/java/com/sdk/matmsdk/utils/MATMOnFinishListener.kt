package com.sdk.matmsdk.utils

import org.json.JSONObject

/**
 * Set by the app (MatmSdkConstants.MATMOnFinishListener) to get the result of a micro-ATM
 * transaction when the receipt screen is skipped: the service's flag, the app's client reference,
 * the transaction amount and all result fields as JSON.
 */
interface MATMOnFinishListener {
    fun onMatmSDKFinish(
        statusTxt: String?,
        clientRefID: String?,
        statusDesc: String?,
        transactionData: JSONObject
    )
}
