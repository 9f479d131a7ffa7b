/*
 * Lets a user enter an order ID, asks the backend for an authorization token for that ID, and
 * launches an external app with the token; the result that app returns is flattened and posted
 * back to the backend. Control runs from the button click to callAPIPenCheckStatus, then callNSDL,
 * then onActivityResult, and finally callAPIPenResponse. Each network step sends one RequestJson
 * form field built from the login ID and password stored in PrefManager plus the AppController
 * values. Both requests share one progress dialog, which is shown before enqueueing and dismissed
 * in every callback path. bindViews must run before any request, since it initializes prefManager
 * and the dialog.
 */
package com.zenvoZo.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.BaseResponse
import com.zenvoZo.web_service.model.PanNSDLBean
import com.google.android.material.textfield.TextInputEditText
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keys of the arguments bundle, written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class IAPanFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    lateinit var edOrderID: TextInputEditText
    lateinit var btnCheckStatus: Button
    /**
     * Shared by both API calls and created once in bindViews, so a second request reuses the same
     * dialog instance.
     */
    var progressDialog: ProgressDialog? = null
    lateinit var prefManager: PrefManager
    lateinit var tvPanStatus: TextView
    lateinit var tvPanNumber: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_ia_pan, container, false)
        bindViews(v)
        return v
    }


    /**
     * Called from onCreateView, so prefManager, the dialog and all views are set before the click
     * listener can fire a request.
     */
    private fun bindViews(v: View) {
        prefManager = PrefManager(requireContext())
        progressDialog = Utitlity.getInstance().getProgressDialog(requireContext(), "Please wait")
        edOrderID = v.findViewById(R.id.edOrderID)
        btnCheckStatus = v.findViewById(R.id.btnCheckStatus)
        tvPanStatus = v.findViewById(R.id.tvPanStatus)
        tvPanNumber = v.findViewById(R.id.tvPanNumber)

        btnCheckStatus.setOnClickListener {
            // isEmpty is true for null or zero-length text only, so an ID made only of spaces
            // still reaches the API call.
            if (TextUtils.isEmpty(edOrderID.text)) {
                Utitlity.getInstance()
                    .showSnackBar("Please Enter Order ID", requireActivity())
            } else {
                callAPIPenCheckStatus(edOrderID.text.toString())

            }
        }
    }

    /**
     * Asks the backend for an authorization token for the entered order ID; on success the token
     * is handed to callNSDL, and any other outcome is shown as a snackbar.
     */
    private fun callAPIPenCheckStatus(number: String) {
        try {
            progressDialog?.show()
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "PAN_INCOMPLETE_NSDL")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("TransID", number)
            jsonObject.put("AppType", AppController.appType)
            val params = java.util.HashMap<String, String>()
            params["RequestJson"] = jsonObject.toString()
            // The whole request travels as one string field, for example
            // RequestJson={"ActionName":"PAN_INCOMPLETE_NSDL",...,"TransID":"123"} for order ID
            // 123.
            val call: Call<PanNSDLBean> = apiService.getPanNSDL(params)
            call.enqueue(object : Callback<PanNSDLBean> {
                override fun onResponse(call: Call<PanNSDLBean?>, response: Response<PanNSDLBean?>) {
                    progressDialog?.dismiss()
                    // The dialog is dismissed before this check so it never stays on screen, while
                    // the snackbar is skipped once the fragment is detached and has no activity.
                    if (!isAdded) return
                    // A null body or a null statusCode both fail this test, since the nullable
                    // equals returns false when its receiver is null, so they land in the else
                    // branch.
                    if (response.body() != null && response.body()?.statusCode.equals(
                            "0",
                            ignoreCase = true
                        )
                    ) {
                        if (response.body()?.data != null) {
                            try {
                                // A null authorization throws at the non-null assertion, and a
                                // missing target app makes startActivityForResult throw; both
                                // reach the catch below and show one generic message.
                                callNSDL(response.body()?.data?.authorization!!)
                            } catch (e: java.lang.Exception) {
                                Log.d("Error", e.message ?: e.toString())
                                Utitlity.getInstance()
                                    .showSnackBar("Unable to open PAN service", activity)
                            }
                        } else {
                            Utitlity.getInstance()
                                .showSnackBar(response.body()?.message, activity)
                        }
                    } else {
                        Utitlity.getInstance()
                            .showSnackBar(
                                response.body()?.message ?: response.message(),
                                activity
                            )
                    }
                }

                override fun onFailure(call: Call<PanNSDLBean?>, t: Throwable) {
                    progressDialog?.dismiss()
                    if (!isAdded) return
                    Utitlity.getInstance()
                        .showSnackBar(t.message ?: "Network error", activity)
                }
            })
        } catch (e: Exception) {
            // Only failures thrown while building or enqueueing the request arrive here, so the
            // dialog opened above is closed again.
            progressDialog?.dismiss()
            e.printStackTrace()
        }
    }

    /**
     * Launches the external app by explicit package and class name, passing the token as an extra;
     * request code 1102 is what onActivityResult matches on.
     */
    fun callNSDL(authorization: String) {
        val intent = Intent()
        intent.setClassName(
            "com.nsdl.panservicedriver",
            "com.nsdl.panservicedriver.MainActivity"
        )
        intent.putExtra("authorization", authorization)
        intent.putExtra("show_receipt", false)
        intent.putExtra("external_order_id", false)
        intent.putExtra("type", "")
        startActivityForResult(intent, 1102)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored, and a RESULT_OK reply is assumed
        // to carry an Intent.
        if (requestCode == 1102 && resultCode == Activity.RESULT_OK) {
            val bundle = data!!.extras
            if (bundle != null) {
                // A missing data extra yields an empty string, which makes the JSONObject
                // constructor throw, so the whole block below is skipped.
                val rdata = bundle.getString("data", "")
                bundle.getString("encrypted_data", "")
                Log.d("dvxcvxcqqq", rdata)
                try {
                    val jresponse = JSONObject(rdata)
                    val statusStatus = jresponse.optString("status")
                    val messageStatus = jresponse.optString("message")
                    // getString throws when data is absent, so no dialog is built and nothing is
                    // posted; it also accepts a nested object, returning its JSON text for
                    // reparsing.
                    val dataValue = jresponse.getString("data")
                    val jresponseData = JSONObject(dataValue)
                    val orderId = jresponseData.optString(
                        "order_id"
                    )
                    val pOrderId = jresponseData.optString(
                        "p_order_id"
                    )
                    val ackNo = jresponseData.optString("ack_no")
                    val errorMsg = jresponseData.optString(
                        "error_message"
                    )
                    val dateValue = jresponseData.optString("date")

                    Log.d(
                        "werew",
                        statusStatus + '\n' + messageStatus + '\n' + orderId +
                                '\n' + pOrderId + '\n' + ackNo + '\n' + errorMsg +
                                '\n' + dateValue
                    )
                    // Copies the top-level result and adds the nested fields at the top level,
                    // with absent ones as empty strings, e.g.
                    // {"status":"S","data":{"order_id":"7"}} gains "order_id":"7" and "ack_no":"".
                    val jsonSetData = JSONObject(rdata)
                    jsonSetData.put("status", statusStatus)
                    jsonSetData.put("message", messageStatus)
                    jsonSetData.put("order_id", orderId)
                    jsonSetData.put("p_order_id", pOrderId)
                    jsonSetData.put("ack_no", ackNo)
                    jsonSetData.put("error_message", errorMsg)
                    jsonSetData.put("date", dateValue)
                    Log.d("dvxcvxc", jsonSetData.toString())
                    // The dialog title carries the app's message, and the cancel icon is hidden so
                    // OK is the only control that dismisses it.
                    val dialog = Utitlity.getInstance().openDailog(
                        R.layout.dialog_error,
                        R.style.DialogFadeAnim,
                        activity
                    )
                    val okTv = dialog.findViewById<TextView>(R.id.okTv)
                    val cancleIv = dialog.findViewById<ImageView>(R.id.cancleIv)
                    val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
                    tvTitle.setText(messageStatus)
                    okTv.setOnClickListener { dialog.dismiss() }
                    cancleIv.visibility = View.GONE

                    // Runs only when parsing succeeded, so the backend receives the flattened
                    // result and never the raw extras.
                    callAPIPenResponse(jsonSetData.toString())

                } catch (e: Exception) {
                    // A result from the NSDL app that is not JSON or has no data object is ignored
                }
                val encryptedData: String = bundle.getString("encrypted_data", "")
                Log.d("dvxcvxc", encryptedData)
            }
        }
    }

    /**
     * Reports the external app's flattened result to the backend; the request field is a fixed
     * placeholder and each call carries a newly generated GUID.
     */
    private fun callAPIPenResponse(rdata: String) {
        try {
            progressDialog?.show()
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GETNSDLPANRESPONSE")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("RequestJson", "No Request")
            jsonObject.put("ResponseJson", rdata)
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("GUID", Utitlity.getInstance().guidNubmer())

            val params = java.util.HashMap<String, String>()
            params["RequestJson"] = jsonObject.toString()


            val call: Call<BaseResponse> = apiService.getAepsTransResponse(params)
            call.enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse?>,
                    response: Response<BaseResponse?>
                ) {
                    progressDialog?.dismiss()
                    if (!isAdded) return
                    // On statusCode "0" a message is shown only if present, while any other code
                    // shows the body message, and a null body falls back to the HTTP status
                    // message.
                    if (response.body() != null) {
                        if (response.body()?.statusCode.equals(
                                "0",
                                ignoreCase = true
                            )
                        ) {

                            if (response.body()?.message != null) {
                                Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                            }

                        } else {

                            Utitlity.getInstance().showSnackBar(response.body()?.message, activity)

                        }
                    } else {
                        Utitlity.getInstance().showSnackBar(response.message(), activity)
                    }

                }

                override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                    progressDialog?.dismiss()
                    // As in onResponse, the dialog is closed first and the snackbar is skipped
                    // once the fragment is no longer added.
                    if (!isAdded) return
                    Utitlity.getInstance().showSnackBar(t.message ?: "Network error", activity)

                }
            })
        } catch (e: Exception) {
            progressDialog?.dismiss()
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Creates an [IAPanFragment] with the given parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment IAPanFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): IAPanFragment {
            // Arguments are set before the fragment is attached, so onCreate can read them, and
            // the framework keeps them when it recreates the fragment.
            return IAPanFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
        }
    }
}
