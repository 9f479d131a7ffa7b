/*
 * Starts a payment through the Paytm SDK as soon as the fragment is created. It reads the customer
 * profile from preferences, then takes the environment name and the first PaytmArray entry from
 * its arguments. From these it builds a PaytmOrder with the merchant id, order id, amount and
 * token, and starts a TransactionManager. The SDK reports back through the callback object: the
 * response handler opens PaymentGatewayStatusActivity with the order id and finishes the host
 * activity, while the error callbacks only log and show a toast. ActivityRequestCode links the
 * started transaction to the onActivityResult branch, which logs the returned extras.
 */
package com.zenvoZo.paymentgateway

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.AllPaymentGatewayBean.Data.PaytmArray
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean
import com.google.gson.Gson
import com.paytm.pgsdk.Log
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.paytm.pgsdk.TransactionManager

class PaytmPGFragment : Fragment() {
    private val TAG = "PaymentGatewayActivity"
    /**
     * Passed to startTransaction and compared in onActivityResult; both must use the same value
     * for the result branch to match.
     */
    private val ActivityRequestCode = 2
    private var FistLastName = ""
    private var MemberId = ""
    private var mobileNo = ""
    private var hostProduct = ""
    lateinit var progressDialog: ProgressDialog
    lateinit var prefManager: PrefManager;

    /**
     * All setup, including starting the transaction, happens here. Re-creating the fragment
     * therefore starts a new transaction with the same arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        bindView()
        val bundle = arguments
    }

    private fun bindView() {
        prefManager = PrefManager(activity)
        progressDialog =
            Utitlity.getInstance().getProgressDialog(activity, "Please wait")
        // prefManager must be assigned first, because this reads the stored profile through it.
        autoFillCustomerDetail()
        // Expects the arguments to hold "envirement" and a serializable "data" list. Only index 0
        // is used, so the list needs at least one entry, and missing arguments make the cast
        // throw.
        var mEnviron: String? = arguments?.getString("envirement")
        val data: ArrayList<PaytmArray> =
            arguments?.getSerializable("data") as ArrayList<PaytmArray>
        instilizePayment(
            mEnviron,
            data.get(0).getMID(),
            data.get(0).getORDER_ID(),
            data.get(0).getTXN_AMOUNT(),
            data.get(0).getTXN_TOKEN()
        )

    }

    /**
     * The host chosen here is reused for both the callback URL and the payment page URL, so both
     * always point at the same environment.
     */
    fun instilizePayment(
        envirement: String?,
        mId: String?,
        orderId: String?,
        txnAmount: String?,
        txnToken: String?
    ) {
        // The comparison is case-sensitive and null-safe. "Live" picks the production host, while
        // "live", "LIVE" or null all fall through to the staging host.
        if (envirement.equals("Live", false)) {
            hostProduct = "https://securegw.paytm.in/"
        } else {
            hostProduct = "https://securegw-stage.paytm.in/"
        }
        // For order id 42 this gives the chosen host followed by theia/paytmCallback?ORDER_ID=42.
        val callBackUrl = hostProduct + "theia/paytmCallback?ORDER_ID=" + orderId
        var paytmOrder = PaytmOrder(orderId, mId, txnToken, txnAmount, callBackUrl)
        Log.d("paytmorder", "orderId: " + orderId)
        var transactionManager =
            TransactionManager(paytmOrder, object : PaytmPaymentTransactionCallback {
                // Every response, whatever its STATUS or RESPCODE, leads to the status screen;
                // only ORDERID is forwarded to it.
                override fun onTransactionResponse(responseData: Bundle?) {
                    Log.d("responseData", Gson().toJson(responseData))

                    Log.e(TAG, "Response (onTransactionResponse) : ${responseData}")
                    try {
                        val status = responseData?.getString("STATUS")
                        val checksumHash = responseData?.getString("CHECKSUMHASH")
                        val orderID = responseData?.getString("ORDERID")
                        val amount = responseData?.getString("TXNAMOUNT")
                        val txnDate = responseData?.getString("TXNDATE")
                        val paytmMerId = responseData?.getString("MID")
                        val paytmTxn = responseData?.getString("TXNID")
                        val respCode = responseData?.getString("RESPCODE")
                        val paymentMode = responseData?.getString("PAYMENTMODE")
                        val bankTxnId = responseData?.getString("BANKTXNID")
                        val currency = responseData?.getString("CURRENCY")
                        val gateWayName = responseData?.getString("GATEWAYNAME")
                        val message = responseData?.getString("RESPMSG")
                        val intent =
                            Intent(
                                activity,
                                PaymentGatewayStatusActivity::class.java
                            ).putExtra("orderID", orderID)
                        startActivity(intent)
                        // Finishing the host activity takes the payment screen off the stack, so
                        // pressing back on the status screen does not return here.
                        activity?.finish()
                    } catch (e: Exception) {
                        // If anything above throws, the exception is only printed and the user
                        // stays on this screen with no message.
                        e.let(::println)
                    }
                }

                // This callback and the four error callbacks after it only log and show a toast.
                // None of them finishes the activity or retries, so the user stays on the current
                // screen.
                override fun networkNotAvailable() {
                    Log.e(TAG, "network not available ")
                    Toast.makeText(activity, "network not available", Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onErrorProceed(s: String) {
                    Log.e(TAG, " onErrorProcess " + s)
                    Toast.makeText(
                        activity,
                        " onErrorProcess : " + s,
                        Toast.LENGTH_SHORT
                    )
                        .show()

                }

                override fun clientAuthenticationFailed(s: String) {
                    Log.e(TAG, "Clientauth " + s)
                    Toast.makeText(activity, " Clientauth : " + s, Toast.LENGTH_SHORT)
                        .show()

                }

                override fun someUIErrorOccurred(s: String) {
                    Log.e(TAG, " UI error " + s)
                    Toast.makeText(activity, " UI error : " + s, Toast.LENGTH_SHORT)
                        .show()

                }

                override fun onErrorLoadingWebPage(i: Int, s: String, s1: String) {
                    Log.e(TAG, " error loading web " + s + "--" + s1)
                    Toast.makeText(
                        activity,
                        "error loading web " + s + "--" + s1,
                        Toast.LENGTH_SHORT
                    ).show()

                }

                // Backing out of the SDK's payment page finishes the host activity without opening
                // the status screen.
                override fun onBackPressedCancelTransaction() {
                    Log.e(TAG, "backPress")
                    activity?.finish()
                }

                // Cancellation is only logged; unlike a back press, it leaves the host activity
                // open.
                override fun onTransactionCancel(s: String, bundle: Bundle) {
                    Log.e(TAG, " transaction cancel " + s)
                    Log.d("responseData", "message: " + s + bundle.toString())
                }
            })
        // With app invocation turned off, the SDK is given the show-payment-page URL on the same
        // environment host as the callback.
        transactionManager.setAppInvokeEnabled(false)
        transactionManager.setShowPaymentUrl(hostProduct + "theia/api/v1/showPaymentPage")
        // The result comes back tagged with ActivityRequestCode, which onActivityResult matches.
        transactionManager.startTransaction(activity, ActivityRequestCode)
    }

    /**
     * Parses the JSON profile saved under CompletedProfile_. Prepending "" to memberID and mobile
     * turns a null field into the text "null".
     */
    fun autoFillCustomerDetail() {
        val loginDetail: GetLoginDetailResponseBean.DataBean = Gson().fromJson(
            prefManager.getString("CompletedProfile_"),
            GetLoginDetailResponseBean.DataBean::class.java
        )
        FistLastName = loginDetail.firstName + " " + loginDetail.lastName
        MemberId = "" + loginDetail.memberID
        mobileNo = "" + loginDetail.mobile
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e(TAG, " result code " + resultCode)
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result without data, goes to the else branch and is logged
        // as a failed payment, even when it did not come from this transaction.
        if (requestCode == ActivityRequestCode && data != null) {

            val bundle = data.extras
            if (bundle != null) {
                for (key in bundle.keySet()) {
                    // A null extra is printed as NULL, so every key still appears in the log.
                    Log.e(TAG, "${key} : ${if (bundle.get(key) != null) bundle.get(key) else "NULL"}")
                }
            }
            Log.d("sdfsdf", Gson().toJson(bundle))
            Log.e(TAG, " data " + data.getStringExtra("nativeSdkForMerchantMessage"))
            Log.e(TAG, " dataresponse - " + data.getStringExtra("response"))
            // String concatenation turns a missing extra into "null", so the toast can read "null"
            // followed by the response text.
            Toast.makeText(
                activity,
                data.getStringExtra("nativeSdkForMerchantMessage") + data.getStringExtra("response"),
                Toast.LENGTH_SHORT
            ).show()
            Log.d("allresponse", data.getStringExtra("response"))
            Log.d("adxsdresponse", data.getStringExtra("nativeSdkForMerchantMessage"))

        } else {
            Log.e(TAG, " payment failed")
        }
    }
}
