/*
 * Sends a transaction request through the API service and routes the outcome from the mini
 * statement fragment. A "TXN" status opens a statement or receipt screen, chosen by the fragment's
 * withdrawalType and the receipt_Layout setting, and passes the serialized response and the
 * customer fields as extras. Any other status shows its message in a dialog, and an HTTP failure
 * shows the error body as a toast. progressDialog is dismissed on every path that ends normally or
 * with an Exception.
 */
package com.zenvoZo.emantoraeps.home_fragment

import android.app.ProgressDialog
import android.content.Intent
import android.util.Log

import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.Ministatement2Activity
import com.zenvoZo.emantoraeps.MinistatementActivity
import com.zenvoZo.emantoraeps.Receipt2Activity
import com.zenvoZo.emantoraeps.ReceiptActivity
import com.zenvoZo.emantoraeps.models.model_request.GetTransactionRequestBean
import com.zenvoZo.emantoraeps.utils.Constants
import com.zenvoZo.emantoraeps.web_service.ApiInterface
import com.zenvoZo.utils.Utitlity
import com.google.gson.Gson

/**
 * apiService and requestBody are forced with !!, so a null one throws inside the try and ends in
 * the generic toast instead of escaping.
 */
suspend fun submitTransactionRequest(
    apiService: ApiInterface?,
    requestBody: GetTransactionRequestBean?,
    miniStatementFragment: MiniStatementFragment,
    gson: Gson?,
    progressDialog: ProgressDialog
) {

    try {
        val response = apiService!!.getSubmitTransaction(requestBody!!)
        if (response.isSuccessful) {
            if (response.body() != null) {
                // When the body or its statusCode is null, nothing is shown to the user, and
                // control falls through to the dismiss below.
                if (response.body()!!.statusCode != null) {

                    // Only the exact string "TXN" counts as success. Any other code goes to the
                    // message dialog.
                    if (response.body()!!.statusCode == "TXN") {
                        Log.d("transactionResponse", response.body().toString())
                        when {

                            // A withdrawalType equal to Constants.miniStatementType selects the
                            // statement screens. Every other type goes to the receipt screens in
                            // the else branch.
                            miniStatementFragment.withdrawalType == Constants.miniStatementType -> {


                                // A receipt_Layout of "1" picks MinistatementActivity. Any other
                                // value, null included, picks Ministatement2Activity. The intent
                                // is stored on the fragment, not in a local.
                                if (AppController.staticDataResponse.receipt_Layout == "1") {
                                    miniStatementFragment.intent =
                                        Intent(miniStatementFragment.activity, MinistatementActivity::class.java)
                                } else {
                                    miniStatementFragment.intent =
                                        Intent(
                                            miniStatementFragment.activity,
                                            Ministatement2Activity::class.java
                                        )
                                }

                                // The whole body travels as a single JSON string extra. A null
                                // gson throws here and lands in the catch.
                                miniStatementFragment.intent.putExtra(
                                    "response",
                                    gson!!.toJson(response.body()).toString()
                                )

                                miniStatementFragment.intent.putExtra(
                                    "bankName",
                                    miniStatementFragment.bankName
                                )
                                miniStatementFragment.intent.putExtra(
                                    "transactionType",
                                    miniStatementFragment.withdrawalType
                                )
                                // custMobile is taken from the field untrimmed, while aadharNumber
                                // below is trimmed. The repeated toString calls change nothing.
                                miniStatementFragment.intent.putExtra(
                                    "custMobile",
                                    miniStatementFragment.ed_number.text.toString()
                                        .toString()
                                )
                                miniStatementFragment.intent.putExtra(
                                    "aadharNumber",
                                    miniStatementFragment.ed_aa_number.text.toString()
                                        .trim().toString()
                                )
                                miniStatementFragment.startActivity(
                                    miniStatementFragment.intent
                                )
                            }
                            else -> {

                                // Uses the same layout rule as the statement branch: "1" selects
                                // ReceiptActivity, and anything else selects Receipt2Activity.
                                if (AppController.staticDataResponse.receipt_Layout == "1") {
                                    miniStatementFragment.intent =
                                        Intent(
                                            miniStatementFragment.activity,
                                            ReceiptActivity::class.java
                                        )
                                } else {
                                    miniStatementFragment.intent =
                                        Intent(
                                            miniStatementFragment.activity,
                                            Receipt2Activity::class.java
                                        )
                                }

                                miniStatementFragment.intent.putExtra(
                                    "response",
                                    gson!!.toJson(response.body()).toString()
                                )
                                miniStatementFragment.intent.putExtra(
                                    "bankName",
                                    miniStatementFragment.bankName
                                )
                                miniStatementFragment.intent.putExtra(
                                    "transactionType",
                                    miniStatementFragment.withdrawalType
                                )
                                miniStatementFragment.intent.putExtra(
                                    "custMobile",
                                    miniStatementFragment.ed_number.text.toString()
                                        .toString()
                                )
                                miniStatementFragment.intent.putExtra(
                                    "aadharNumber",
                                    miniStatementFragment.ed_aa_number.text.toString()
                                        .trim().toString()
                                )
                                // Receipts get two extras that the statement screens do not: fixed
                                // remark and helpline strings.
                                miniStatementFragment.intent.putExtra(
                                    "remark",
                                    "Static remark"
                                )
                                miniStatementFragment.intent.putExtra(
                                    "helpline",
                                    "Static helpline helpline@support.example"
                                )
                                miniStatementFragment.startActivity(
                                    miniStatementFragment.intent
                                )

                            }
                        }

                    } else {
                        // Shows the server's message field in a dialog. requireContext throws if
                        // the fragment is detached, and the catch turns that into the generic
                        // toast.
                        Utitlity.getInstance().initializeDialog(
                            miniStatementFragment.requireContext(),
                            response.body()!!.message
                        )
                    }
                }
            }
        } else {

            // For a non-2xx HTTP response, the raw error body text is shown as a toast.
            miniStatementFragment.showToast("${response.errorBody()?.string()}")
        }
        // Reached after every branch above, including the null-body cases, so the dialog closes
        // once the outcome is shown or the new screen is started.
        progressDialog.dismiss()
    } catch (ex: java.lang.Exception) {
        // Any Exception, whether from the network call, a forced null or a detached fragment, ends
        // here with a generic toast. The dialog is then dismissed and the message logged.
        miniStatementFragment.showToast("Something went wrong")
        progressDialog.dismiss()
        Log.e("Error", ex.localizedMessage ?: ex.toString())

    }


}
