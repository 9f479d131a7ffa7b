/*
 * Runs the demo transaction call and, when the status is TXN, opens a result screen, using the
 * receiver fragment's withdrawalType, bankName, intent and startActivity. The response body goes
 * as a JSON string made with the given Gson, together with the bank name, transaction type,
 * customer mobile and Aadhaar number, as intent extras. withdrawalType chooses between the
 * mini-statement screens and the general receipt screens, and receipt_Layout chooses the screen
 * within each pair. Other statuses, HTTP errors and exceptions end in a toast, and the progress
 * dialog is dismissed both after the response is handled and in the catch block.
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
import com.zenvoZo.emantoraeps.utils.Constants
import com.zenvoZo.emantoraeps.web_service.ApiInterface
import com.google.gson.Gson

suspend fun MiniStatementFragment.miniStatementDemodata(apiService: ApiInterface, fragment: MiniStatementFragment, gson: Gson, progressDialog: ProgressDialog) {
    try {
        // The demo call takes no request body, unlike getOutSubmitTransaction in the login
        // request.
        val response = apiService.getSubmitTransactionDemo()
        if (response.isSuccessful) {
            response.body()?.let {
                // A body whose statusCode is null falls through with no toast and no new screen;
                // only the dismissal below runs.
                if (it.statusCode != null) {
                    if (it.statusCode == "TXN") {
                        Log.d("transactionResponse", response.body().toString())
                        // For example, a mini-statement type with receipt_Layout "1" opens
                        // MinistatementActivity, while "2" or a null layout opens
                        // Ministatement2Activity.
                        if (withdrawalType == Constants.miniStatementType) {
                            if (AppController.staticDataResponse.receipt_Layout == "1") {
                                // intent is a var defined outside this function, and each call
                                // overwrites it before the extras are added.
                                intent = Intent(fragment.activity, MinistatementActivity::class.java)
                            } else {
                                intent = Intent(fragment.activity, Ministatement2Activity::class.java)
                            }
                            // The receiving activity gets the whole body as one JSON text extra
                            // under the key response.
                            intent.putExtra("response", gson.toJson(response.body()))
                            intent.putExtra("bankName", bankName)
                            intent.putExtra("transactionType", withdrawalType)
                            intent.putExtra(
                                    "custMobile",
                                    fragment.ed_number.text.toString()
                            )
                            intent.putExtra(
                                    "aadharNumber",
                                    fragment.ed_aa_number.text.toString().trim()
                            )

                            startActivity(intent)
                        } else {
                            // All other transaction types use the receipt screens, which also get
                            // the remark and helpline extras that the mini-statement branch leaves
                            // out.
                            if (AppController.staticDataResponse.receipt_Layout == "1") {
                                intent = Intent(fragment.activity, ReceiptActivity::class.java)
                            } else {
                                intent = Intent(fragment.activity, Receipt2Activity::class.java)
                            }
                            intent.putExtra("response", gson.toJson(response.body()))
                            intent.putExtra("bankName", bankName)
                            intent.putExtra("transactionType", withdrawalType)
                            intent.putExtra(
                                    "custMobile",
                                    fragment.ed_number.text.toString()
                            )
                            intent.putExtra(
                                    "aadharNumber",
                                    fragment.ed_aa_number.text.toString().trim()
                            )
                            intent.putExtra("remark", "Static remark")
                            intent.putExtra("helpline", "Static helpline helpdesk@mail.example")
                            startActivity(intent)
                        }
                    } else {
                        // A status other than TXN shows the server's message unchanged.
                        fragment.showToast(it.message)
                    }
                }
            }
        } else {
            val error = response.errorBody()
            // The raw error body text is used when present; otherwise the HTTP reason phrase from
            // response.message() is shown.
            fragment.showToast(error?.string() ?: response.message())
        }
        progressDialog.dismiss()
    } catch (e: Exception) {
        // Any exception gives a generic toast, and its detail goes only to the log.
        fragment.showToast("Something went wrong")
        progressDialog.dismiss()
        Log.e("Error", e.localizedMessage ?: e.toString())
    }
}
