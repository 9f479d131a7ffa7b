/*
 * Prints a transaction receipt on a background thread from the shared
 * MatmSdkConstants.matmTransactionResponse. When started, run creates the Printer and queries its
 * status. Only status 0 leads to printInit, and only an init result of 0 leads to printReceipt.
 * Every status, init failure or print outcome is shown through showLog or a toast on the UI
 * thread. The context must be an Activity, because those toasts cast it to one.
 */
package com.sdk.matmsdk.ui.screens

import android.app.Activity
import android.content.Context
import android.os.RemoteException
import android.util.Log
import android.widget.Toast
import com.sdk.matmsdk.model.response.MatmTransactionResponse
import com.sdk.matmsdk.utils.MatmSdkConstants
import jalrarix.sdk4.libbasebinder.Printer

class MatmPrintReceiptThread(private val context: Context): Thread() {

    /**
     * Stays null until run assigns it. The later methods use !! and so depend on run having
     * executed first.
     */
    private var mPrinter: Printer? = null

    override fun run() {
        // Set up the printer
        mPrinter = Printer(context)
        try {
            // A RemoteException here is only logged, and the status check still goes ahead.
            mPrinter!!.setPrintType(0)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        // Check printer status
        checkPrinterStatus()
    }

    private fun checkPrinterStatus() {
        try {
            // One-element array used as an out-parameter, which getPrinterStatus fills in at index
            // 0.
            val status = IntArray(1)
            mPrinter?.getPrinterStatus(status)
            Log.e("TAG", "Printer Status is ${status[0]}")
            // Any non-zero code stops the job with a message. For example, 138 shows "Out of
            // Paper" and nothing is printed.
            when (status[0]) {
                0 -> {
                    Log.e("TAG", "check printer status: Printer status OK")
                    startPrinting()  // Proceed to print
                }

                1 -> {
                    showLog("Parameter error")
                }

                138 -> {
                    showLog("Out of Paper")
                }

                139 -> {
                    showLog("Overheat")
                }

                else -> {
                    showLog("Printer Error")
                }
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun startPrinting() {
        try {
            // The init result is captured before the cache is cleared. The clear happens whatever
            // the result is, but printing proceeds only on 0.
            val result = mPrinter!!.printInit()
            Log.e("TAG", "startPrinting: Printer init result $result")
            mPrinter!!.clearPrintDataCache()

            if (result == 0) {
                // Proceed with printing the receipt
                printReceipt()
            } else {
                // Toasts need a Looper, so show it on the UI thread
                (context as Activity).runOnUiThread {
                    Toast.makeText(
                        context, "Printer initialization failed",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } catch (e:Exception) {
            // An exception from init or the cache clear ends the thread with only a stack trace
            // and no toast.
            e.printStackTrace()// Log error if printing is not successful
        }
    }

    private fun printReceipt() {
        // If no response has been stored, nothing is printed and no message is shown.
        val response = MatmSdkConstants.matmTransactionResponse
        if (response != null) {
            // __Amount Handling__
            val balanceAmt: String = if (
                response.AMOUNT.equals("N/A", true) ||
                response.AMOUNT.equals("N/A", true) ||
                response.AMOUNT == null
            ) {
                "N/A"
            } else {
                response.AMOUNT.toString()
            }

            // Null, "0", "N/A" or "null" in any case all become "N/A". For example, "0" prints
            // "Transaction Amount :₹N/A".
            val transactionAmount: String = if (
                response.TRANSACTION_AMOUNT == null ||
                response.TRANSACTION_AMOUNT.equals("0", true) ||
                response.TRANSACTION_AMOUNT.equals("N/A", true) ||
                response.TRANSACTION_AMOUNT.equals("N/A", true) ||
                response.TRANSACTION_AMOUNT.equals("null", true)
            ) {
                "N/A"
            } else {
                response.TRANSACTION_AMOUNT.toString()
            }

            // Lines print in the order queued. An exception stops the receipt at that point, ends
            // the print job and shows a printer error.
            try {
                // __1. Set Gray Level & Print Shop Name__
                mPrinter!!.setGrayLevel(1)
                // The shop name is the first line of the receipt, printed centered at size 28.
                mPrinter!!.printStringExt(
                    MatmSdkConstants.SHOP_NAME,
                    0, 0.0f, 2.0f,
                    Printer.Font.SANS_SERIF, 28, Printer.Align.CENTER, true, false, true
                )

                // __2. Print Receipt Title__
                mPrinter!!.printString(
                    " Receipt", 24,
                    Printer.Align.CENTER, true, false
                )

                // __3. Print Transaction Status__
                if (response.flag.equals("success", true)) {
                    // Only a flag equal to "success", ignoring case, prints Success. Every other
                    // flag value prints Failed.
                    mPrinter!!.printString("Success", 24, Printer.Align.CENTER, true, false)
                } else {
                    mPrinter!!.printString("Failed", 24, Printer.Align.CENTER, true, false)
                }

                // __4. Empty Line__
                mPrinter!!.printString("", 15, Printer.Align.CENTER, true, false)

                // __5. Print Transaction Details__
                mPrinter!!.printString(
                    "Transaction Id :" + (response.TRANSACTION_ID ?: "N/A"),
                    20, Printer.Align.LEFT, false, false
                )
                // Each detail line falls back to "N/A" when its field is null.
                mPrinter!!.printString(
                    "Date/Time : " + (response.date_time ?: "N/A"),
                    20, Printer.Align.LEFT, false, false
                )
                mPrinter!!.printString(
                    "RRN :" + (response.RRN_NO ?: "N/A"),
                    20, Printer.Align.LEFT, false, false
                )
                mPrinter!!.printString(
                    "MID :" + (response.MID ?: "N/A"),
                    20, Printer.Align.LEFT, false, false
                )
                mPrinter!!.printString(
                    "Terminal Id : " + (response.TID ?: "N/A"),
                    20, Printer.Align.LEFT, false, false
                )
                mPrinter!!.printString(
                    "Card Number : " + (response.CARD_NUMBER ?: "N/A"),
                    20, Printer.Align.LEFT, false, false
                )

                // __Transaction Type Based Printing__
                if (response.TRANSACTION_TYPE.equals("cash", true)) {
                    // The balance is hidden only when the flag is "failure". A flag that is
                    // neither "success" nor "failure" prints the Failed header but still shows the
                    // balance.
                    if (response.flag.equals("failure", true)) {
                        mPrinter!!.printString(
                            "Balance Amount :N/A",
                            20, Printer.Align.LEFT, false, false
                        )
                    } else {
                        mPrinter!!.printString(
                            "Balance Amount :\u20B9" + balanceAmt,
                            20, Printer.Align.LEFT, false, false
                        )
                    }
                    mPrinter!!.printString(
                        "Transaction Type : Cash Withdrawal",
                        20, Printer.Align.LEFT, false, false
                    )
                    mPrinter!!.printString(
                        "Transaction Amount :\u20B9$transactionAmount",
                        20, Printer.Align.LEFT, false, false
                    )
                } else {
                    if (response.flag.equals("failure", true)) {
                        mPrinter!!.printString(
                            "Balance Amount :N/A",
                            20, Printer.Align.LEFT, false, false
                        )
                    } else {
                        mPrinter!!.printString(
                            "Balance Amount :\u20B9$balanceAmt",
                            20, Printer.Align.LEFT, false, false
                        )
                    }
                    mPrinter!!.printString(
                        "Transaction Type : Balance Enquiry",
                        20, Printer.Align.LEFT, false, false
                    )
                    mPrinter!!.printString(
                        "Transaction Amount :N/A",
                        20, Printer.Align.LEFT, false, false
                    )
                }

                // __6. Thank You Message__
                mPrinter!!.printStringExt(
                    "Thank You !",
                    0, 0.0f, 2.0f, Printer.Font.SANS_SERIF, 22,
                    Printer.Align.RIGHT, true, true, false
                )

                // __7. Print Brand Name at the End__
                mPrinter!!.printStringExt(
                    MatmSdkConstants.BRAND_NAME + "\n\n\n",
                    0, 0.0f, 2.0f, Printer.Font.SANS_SERIF, 20,
                    Printer.Align.RIGHT, false, true, false
                )

                // __8. Feed Paper__
                val result = mPrinter!!.printPaper(27)
                showPrinterStatus(result)

                // __9. Finish Printing__
                mPrinter!!.printFinish()

            } catch (e: Exception) {
                // printFinish is still attempted so the job is closed. A failure there is only
                // logged, and "Printer Error" is then shown.
                e.printStackTrace()
                try {
                    mPrinter?.printFinish()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                showLog("Printer Error")
            }
        }
    }


    private fun showPrinterStatus(result: Int) {
        // Uses the same code table as checkPrinterStatus, except that 0 here means the print
        // completed.
        when (result) {
            0 -> {
                showLog("Print Finish")
            }

            1 -> {
                showLog("Parameter error")
            }

            138 -> {
                showLog("Out of Paper")
            }

            139 -> {
                showLog("Overheat")
            }

            else -> {
                showLog("Printer Error")
            }
        }
    }

    /**
     * The toast is posted to the UI thread because this runs on the worker thread. The log is
     * written at once, so it can appear before the toast.
     */
    private fun showLog(msg: String) {
        (context as Activity).runOnUiThread {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
        Log.e("TAG", "Printer status: $msg")
    }
}
