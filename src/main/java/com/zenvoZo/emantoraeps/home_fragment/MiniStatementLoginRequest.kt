/*
 * Submits a transaction request through getOutSubmitTransaction and reports the result with
 * toasts. A TXN status shows the server message and closes the deviceError dialog. Any other
 * status only shows the message and leaves that dialog open. HTTP errors show the error body or
 * the reason phrase, and the progress dialog is dismissed on each exit.
 */
package com.zenvoZo.emantoraeps.home_fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

import com.zenvoZo.emantoraeps.models.model_request.GetTransactionRequestBean
import com.zenvoZo.emantoraeps.web_service.ApiInterface

suspend fun MiniStatementFragment.miniStatementLoginRequest(apiService: ApiInterface, requestBody: GetTransactionRequestBean, fragment: MiniStatementFragment, deviceError: Dialog, progressDialog: ProgressDialog) {
    try {
        val response = apiService.getOutSubmitTransaction(requestBody)
        if (response.isSuccessful) {
            response.body()?.let {
                if (it.statusCode != null) {
                    if (it.statusCode == "TXN") {
                        fragment.showToast(it.message)
                        Log.d("transactionResponse", response.body().toString())
                        deviceError.dismiss()
                    }else {
                        fragment.showToast(it.message)

                    }
                }
            }
        } else {
            val error = response.errorBody()
            fragment.showToast(error?.string() ?: response.message())

        }
        progressDialog.dismiss()
    } catch (e: Exception) {
        // Coroutine cancellation is rethrown after the progress dialog is closed, so the cancel
        // still reaches the caller instead of turning into an error toast.
        if (e is CancellationException) {
            progressDialog.dismiss()
            throw e
        }
        fragment.showToast("Something went wrong")

        progressDialog.dismiss()
        Log.e("Error", e.localizedMessage ?: e.toString())
    }
}
