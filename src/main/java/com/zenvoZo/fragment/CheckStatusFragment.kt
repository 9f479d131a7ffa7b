/*
 * Shows a screen where the user enters a PAN acknowledgement number and asks the server for that
 * application's status. onCreateView inflates the layout and hands it to bindViews, which sets up
 * preferences, the progress dialog, the views and the button listener. Tapping the button
 * validates the field and calls callAPIPenCheckStatus. That method builds a JSON request from
 * stored login details and AppController values and sends it asynchronously. The callback hides
 * the dialog and either fills the status and PAN number views or shows the server's message in a
 * snackbar.
 */
package com.zenvoZo.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.PanNSDLStatusBean
import com.google.android.material.textfield.TextInputEditText
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckStatusFragment : Fragment() {

    /**
     * Read from the argument bundle in onCreate, which newInstance fills under the same keys.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set in bindViews; callAPIPenCheckStatus reads credentials from it, so a request can only be
     * sent after the view has been created.
     */
    lateinit var prefManager: PrefManager
    /**
     * Shown when a request starts and dismissed on response, on failure and in the catch block, so
     * it never stays open after the call ends.
     */
    var progressDialog: ProgressDialog? = null
    lateinit var edPANAcknowledgeNo: TextInputEditText
    lateinit var btnCheckStatus: Button
    lateinit var tvPanStatus: TextView
    lateinit var tvPanNumber: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment is built without newInstance; both params then stay
        // null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_check_status, container, false)
        bindViews(v)

        return v
    }

    private fun bindViews(v: View) {
        // Everything the click handler needs is set up here before the listener is attached, so no
        // lateinit field can be read uninitialised from a click.
        prefManager = PrefManager(requireContext())
        progressDialog =
            Utitlity.getInstance()
                .getProgressDialog(requireContext(), "Please wait")
        edPANAcknowledgeNo = v.findViewById(R.id.edPANAcknowledgeNo)
        btnCheckStatus = v.findViewById(R.id.btnCheckStatus)
        tvPanStatus = v.findViewById(R.id.tvPanStatus)
        tvPanNumber = v.findViewById(R.id.tvPanNumber)

        btnCheckStatus.setOnClickListener {
            // isEmpty is true for null or zero-length text, so input made only of spaces passes
            // this check and is sent unchanged.
            if (TextUtils.isEmpty(edPANAcknowledgeNo.text)) {
                Utitlity.getInstance()
                    .showSnackBar("Please Enter PAN Acknowledgement Number", requireActivity())
            } else {
                callAPIPenCheckStatus(edPANAcknowledgeNo.text.toString())
            }
        }

    }

    private fun callAPIPenCheckStatus(number: String) {
        try {
            progressDialog?.show()

            val apiService =
                RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val jsonObject = JSONObject()

            jsonObject.put("ActionName", "PAN_NSDL_STATUS")
            // The login ID and password come from preferences saved under the "userID_" and
            // "password_" keys.
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("ApplicationID", number)
            jsonObject.put("AppType", AppController.appType)


            // The whole JSON object goes out as a single string under the "RequestJson" form key
            // rather than as separate fields.
            val call = apiService.getPanNSDLStatus(
                HashMap<String, String>().apply {
                    this["RequestJson"] = jsonObject.toString()
                }
            )

            // The password is masked in the logged copy of the request
            Log.d("requestParams", JSONObject(jsonObject.toString()).put("LoginPassword", "***").toString())

            // enqueue returns at once; one of the two callbacks below runs later, when the request
            // completes.
            call.enqueue(object : Callback<PanNSDLStatusBean?> {
                override fun onResponse(
                    call: Call<PanNSDLStatusBean?>,
                    response: Response<PanNSDLStatusBean?>
                ) {

                    // The dialog is dismissed before the isAdded check so it closes even when the
                    // rest of the handler is skipped.
                    progressDialog?.dismiss()
                    // The fragment may have been detached while the request was in flight;
                    // requireActivity would then throw.
                    if (!isAdded) return
                    // A StatusCode of "0", compared without case, marks success. A null body shows
                    // no message, and the only visible result is the dismissed dialog.
                    if (response.body() != null && response.body()!!.StatusCode.equals("0", ignoreCase = true)) {
                        if (response.body()!!.data != null) {
                            // Errors while setting the texts or showing the snackbar are caught
                            // and logged here instead of crashing the callback.
                            try {
                                tvPanStatus.text = response.body()?.data?.pan_Status
                                tvPanNumber.text = response.body()?.data?.PAN_Number
                                Utitlity.getInstance()
                                    .showSnackBar(response.body()!!.message, requireActivity())
                            } catch (e: Exception) {
                                Log.d("Error", e.message!!)
                            }
                        } else {
                            Utitlity.getInstance()
                                .showSnackBar(response.body()!!.message, requireActivity())
                        }
                    } else if (response.body() != null) {
                        Utitlity.getInstance()
                            .showSnackBar(response.body()!!.message, requireActivity())
                    }
                }

                // On a network or parsing failure the dialog is closed and no message is shown.
                override fun onFailure(call: Call<PanNSDLStatusBean?>, t: Throwable) {
                    progressDialog?.dismiss()
                }
            })
        } catch (e: Exception) {
            // Catches errors raised while building or enqueuing the request, before any callback
            // can run.
            progressDialog?.dismiss()
            e.printStackTrace()
        }
    }



    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CheckStatusFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CheckStatusFragment().apply {
                // These keys must match the ones read in onCreate.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
