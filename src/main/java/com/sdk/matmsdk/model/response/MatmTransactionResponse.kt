/*
 * Carries a transaction result as nineteen nullable, mutable string properties, each defaulting to
 * null so any subset may be supplied; being a data class, it gets value equality, copy and
 * toString over all of them.
 */
package com.sdk.matmsdk.model.response

data class MatmTransactionResponse(
    var flag : String? = null,
    var TRANSACTION_ID : String? = null,
    var TRANSACTION_TYPE : String? = null,
    var TRANSACTION_AMOUNT : String? = null,
    var RRN_NO : String? = null,
    var RESPONSE_CODE : String? = null,
    var APP_NAME : String? = null,
    var AID : String? = null,
    var AMOUNT : String? = null,
    var MID : String? = null,
    var TID : String? = null,
    var TXN_ID : String? = null,
    var INVOICE : String? = null,
    var CARD_TYPE : String? = null,
    var APPR_CODE : String? = null,
    var CARD_NUMBER : String? = null,
    var CARD_HOLDERNAME : String? = null,
    var status_code : String? = null,
    var date_time : String? = null,
)
