/*
 * Maps one JSON column whose keys name optional UI elements (texts, buttons, image, padding), so a
 * column can carry any subset, with absent elements left null.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Column(
    @field:SerializedName(value = "TransactionTypeText")
    val transactionTypeText: TransactionTypeText? = null,
    @field:SerializedName(value = "padding")
    val padding: String? = null,
    @field:SerializedName(value = "ViewTxnDetailButton")
    val viewTxnDetailButton: ViewTxnDetailButton? = null,
    @field:SerializedName(value = "FinishButton")
    val finishButton: FinishButton? = null,
    @field:SerializedName(value = "PrintButton")
    val printButton: PrintButton? = null,
    @field:SerializedName(value = "DownloadButton")
    val downloadButton: DownloadButton? = null,
    @field:SerializedName(value = "TransactionIDText")
    val transactionIDText: TransactionIDText? = null,
    @field:SerializedName(value = "Image")
    val image: Image? = null,
    @field:SerializedName(value = "CloseButton")
    val closeButton: CloseButton? = null
)
