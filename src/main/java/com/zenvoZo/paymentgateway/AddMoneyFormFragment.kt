/*
 * Lets the user top up a wallet through a payment gateway. The form is pre-filled from a saved
 * profile, the amount comes from typing or quick-amount buttons, and an optional payment mode
 * comes from a list loaded from the server. When the fragment is built, bindView wires the views,
 * fills the customer details and requests the payment modes; that response fills the spinner and
 * sets paymentModeData. On submit, viewsValidation calls callApiPaymentGateway, which sends an
 * ADDMONEY request. The gatewayID in the reply picks which gateway array is passed to
 * AllPGActivity; any other ID opens a browser page through callPGURL.
 */
package com.zenvoZo.paymentgateway

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.zenvoZo.R
import com.zenvoZo.activity.WebViewActivity
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.AllPaymentGatewayBean
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean
import com.zenvoZo.web_service.model.PaymentMethodPGBean
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

import java.net.URLEncoder

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the form state in fields that its callbacks share: guid, pgType, the selected payment mode
 * and whether any modes were returned. Retrofit callbacks write these fields, and the click
 * handlers read them later.
 */
class AddMoneyFormFragment : Fragment() {

    lateinit var ccTopView: ConstraintLayout
    lateinit var ccSecondView: ConstraintLayout
    lateinit var edName: EditText
    lateinit var edLastName: EditText
    lateinit var edMobileNo: EditText
    lateinit var edEmail: EditText
    lateinit var edCardHolderName: EditText
    lateinit var edAmount: EditText
    /**
     * Filled only by a successful GETPAYMENTMODE response. Reading it before then throws, because
     * it is lateinit.
     */
    private lateinit var paymentMethodList: List<PaymentMethodPGBean.Data>
    /**
     * Starts as "" and becomes "Empty" when no payment modes are available. While it is anything
     * other than "Empty", a payment mode must be selected and the charges screen can be opened.
     */
    private var paymentModeData: String = ""
    lateinit var spPaymentMethod: Spinner
    lateinit var tvAdditionalInfo: TextView
    lateinit var btnGatewayCharges: TextView
    lateinit var btnAddMoney: Button
    lateinit var btnThousand: Button
    lateinit var btnHundred: Button
    lateinit var btnTen: Button
    lateinit var inputMobileNo: TextInputLayout
    lateinit var prefManager: PrefManager
    /**
     * Identifier sent as GUID with each ADDMONEY request. It is made again in bindView and again
     * in onResume.
     */
    private var guid: String = ""
    /**
     * Filled from the "gatewayType" argument and sent as ActiveGateway in both requests.
     */
    private var pgType: String = ""
    var progressDialog: ProgressDialog? = null

    /**
     * Name and ID of the payment mode selected in the spinner. An empty paymentMethod means
     * nothing is selected, and then PaymentModeID is sent as "0".
     */
    var paymentMethod: String = ""
    var paymentID: String = ""

    /**
     * Turns on options-menu callbacks for this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_add_money_form, container, false)
        // All view references and listeners are set up here, before the view is returned, so later
        // callbacks can use the lateinit fields.
        bindView(rootView)
        return rootView
    }

    private fun bindView(rootView: View) {

        // The preferences are created first because autoFillCustomerDetail and both API calls read
        // the login and profile from them.
        prefManager = PrefManager(activity)

        progressDialog = Utitlity.getInstance().getProgressDialog(activity, "Please wait")
        ccTopView = rootView.findViewById(R.id.ccTopView)
        ccSecondView = rootView.findViewById(R.id.ccSecondView)
        edName = rootView.findViewById(R.id.edName)
        edLastName = rootView.findViewById(R.id.edLastName)
        edMobileNo = rootView.findViewById(R.id.edMobileNo)
        edEmail = rootView.findViewById(R.id.edEmail)
        edCardHolderName = rootView.findViewById(R.id.edCardHolderName)
        edAmount = rootView.findViewById(R.id.edAmount)
        spPaymentMethod = rootView.findViewById(com.zenvoZo.R.id.spPaymentMethod)
        tvAdditionalInfo = rootView.findViewById(R.id.tvAdditionalInfo)
        btnGatewayCharges = rootView.findViewById(R.id.btnGatewayCharges)
        btnAddMoney = rootView.findViewById(R.id.btnAddMoney)
        btnThousand = rootView.findViewById(R.id.btnThousand)
        btnHundred = rootView.findViewById(R.id.btnHundred)
        btnTen = rootView.findViewById(R.id.btnTen)
        inputMobileNo = rootView.findViewById(R.id.inputMobileNo)

        val bundle = arguments
        // A missing argument or bundle gives null, and toString turns that into the text "null",
        // which is then sent as ActiveGateway.
        pgType = bundle?.getString("gatewayType").toString()

        // Each quick-amount button takes the amount from its own label: commas are removed, the
        // text is split on spaces and the second part is used. For example, "Rs 1,000" becomes "Rs
        // 1000", then ["Rs","1000"], and the amount field is set to "1000". A label with no space
        // throws an index error.
        btnTen.setOnClickListener {
            var text = btnTen.text.toString()
            text = text.replace(",", "")
            val result = text.split(" ").toTypedArray()
            edAmount.setText(result[1])
        }
        btnHundred.setOnClickListener {
            var text = btnHundred.text.toString()
            text = text.replace(",", "")
            val result = text.split(" ").toTypedArray()
            edAmount.setText(result[1])
        }
        btnThousand.setOnClickListener {
            var text = btnThousand.text.toString()
            text = text.replace(",", "")
            val result = text.split(" ").toTypedArray()
            edAmount.setText(result[1])
        }
        // Shows the section with extra optional fields, such as the card holder name.
        tvAdditionalInfo.setOnClickListener {
            ccSecondView.visibility = View.VISIBLE
        }
        // The first GUID. onResume runs after this view is created and replaces it, so the value
        // actually sent comes from onResume.
        guid = Utitlity.getInstance().guidNubmer()
        Log.d("121212>>>>>>", guid)
        autoFillCustomerDetail()
        // The payment-mode request starts here, so paymentModeData stays "" until it answers.
        // Until then, validation requires a payment method.
        callApiGatewayMode()
        btnAddMoney.setOnClickListener {
            viewsValidation()
        }
        btnGatewayCharges.setOnClickListener {
            // The charges screen needs the loaded payment-mode list. If no modes came back, "No
            // Data" is shown instead.
            if (paymentModeData != "Empty") {
                val fragment = PGChargesFragment()
                // Casting the host to PaymentGatewayActivity assumes that is the host activity.
                // The title is set before the fragment is swapped in.
                val paymentGatewayActivity = activity as PaymentGatewayActivity?
                paymentGatewayActivity!!.setTitleBar("Payment Gateway Charges")
                if (!fragment.isAdded) {
                    try {
                        val bundle = Bundle()
                        // If the list has not loaded yet, the lateinit read throws. The same
                        // happens if it is not an ArrayList. The catch below turns either failure
                        // into a toast.
                        bundle.putSerializable("data", paymentMethodList as ArrayList<PaymentMethodPGBean.Data>)
                        fragment.arguments = bundle
                        replaceFragment(fragment)
                    } catch (e: Exception) {
                        Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(activity, "No Data", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Requires profile JSON saved earlier under "CompletedProfile_". Gson parses it into the
     * login-detail bean, and four of its fields are copied into the form.
     */
    fun autoFillCustomerDetail() {
        val data = Gson().fromJson(
            prefManager.getString("CompletedProfile_"),
            GetLoginDetailResponseBean.DataBean::class.java
        )
        edName.setText(data.firstName)
        edLastName.setText(data.lastName)
        edEmail.setText(data.emailID)
        edMobileNo.setText(data.mobile)
    }

    /**
     * The amount is checked first. A payment method is required only when paymentModeData is not
     * "Empty". Otherwise the request goes out with PaymentModeID "0".
     */
    fun viewsValidation() {
        if (!Utitlity.getInstance().checkEmpty(edAmount)) {
            Utitlity.getInstance().showSnackBar("Enter Amount", activity)
        } else if (paymentModeData != "Empty") {
            if (paymentMethod == "") {
                Utitlity.getInstance().showSnackBar("Select Payment Method", activity)
            } else {
                callApiPaymentGateway(guid)
            }
        } else {
            // No modes were returned, so the request is sent without requiring a selection.
            callApiPaymentGateway(guid)
        }
    }

    /**
     * Builds one JSON object with credentials, app and reseller identifiers, the GUID, the gateway
     * type, the amount and the customer fields. It is wrapped as the RequestJson form value. The
     * reply is handled on the main thread through Retrofit's enqueue.
     */
    fun callApiPaymentGateway(guid: String) {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val requestparameter = HashMap<String, String>()
            // The dialog is shown before the request starts. Every branch below hides it, except
            // the path that ends in callPGURL.
            progressDialog!!.show()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "ADDMONEY")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("GUID", guid)
            jsonObject.put("ActiveGateway", pgType)
            // A selected mode sends its ID. With no mode, "0" is sent.
            if (paymentMethod != "") {
                jsonObject.put("PaymentModeID", paymentID)
            } else {
                jsonObject.put("PaymentModeID", "0")
            }
            jsonObject.put("TransactionType", "Add Money")
            jsonObject.put("Amount", edAmount.text.toString())
            jsonObject.put("CustomerFirstName", edName.text.toString())
            jsonObject.put("CustomerLastName", edLastName.text.toString())
            jsonObject.put("CustomerMobile", edMobileNo.text.toString())
            jsonObject.put("CustomerEmail", edEmail.text.toString())
            jsonObject.put("CardHolderName", edCardHolderName.text.toString())
            // The inner RequestJson is an empty string. The whole object is then sent under the
            // outer RequestJson key.
            jsonObject.put("RequestJson", "")
            requestparameter["RequestJson"] = jsonObject.toString()
            apiService.getPaytmPG(requestparameter).enqueue(object : Callback<AllPaymentGatewayBean?> {
                override fun onResponse(
                    call: Call<AllPaymentGatewayBean?>,
                    response: Response<AllPaymentGatewayBean?>
                ) {
                    if (response.body() != null) {
                        val data = response.body()!!
                        // A statusCode of "0" means success. Any other code shows the server's
                        // message in a snackbar.
                        if (data.statusCode.equals("0", ignoreCase = true)) {
                            progressDialog!!.hide()
                            Log.d("dvvd", data.data.gatewayID)
                            val gateway = data.data
                            val bundle = Bundle()
                            // Each gatewayID from "1" to "7" sends its own typed array to
                            // AllPGActivity, together with the environment and the ID. The array
                            // is cast to ArrayList so the intent extra can carry it as
                            // Serializable. A failed cast or a failed start is shown as a toast.
                            if (gateway.gatewayID == "1") {
                                try {
                                    startActivity(
                                        Intent(activity, AllPGActivity::class.java)
                                            .putExtra("data", gateway.payuMoney_Array as java.util.ArrayList<AllPaymentGatewayBean.Data.PayuMoneyArray?>)
                                            .putExtra("environment", gateway.environment)
                                            .putExtra("gatewayID", gateway.gatewayID)
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (gateway.gatewayID == "2") {
                                try {
                                    startActivity(
                                        Intent(activity, AllPGActivity::class.java)
                                            .putExtra("data", gateway.payuBiz_Array as java.util.ArrayList<AllPaymentGatewayBean.Data.PayuBizArrayBean?>)
                                            .putExtra("environment", gateway.environment)
                                            .putExtra("gatewayID", gateway.gatewayID)
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (gateway.gatewayID == "3") {
                                try {
                                    startActivity(
                                        Intent(activity, AllPGActivity::class.java)
                                            .putExtra("data", gateway.paytm_Array as java.util.ArrayList<AllPaymentGatewayBean.Data.PaytmArray?>)
                                            .putExtra("environment", gateway.environment)
                                            .putExtra("gatewayID", gateway.gatewayID)
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (gateway.gatewayID == "4") {

                                try {
                                    startActivity(
                                        Intent(activity, AllPGActivity::class.java)
                                            .putExtra("data", gateway.atom_Array as java.util.ArrayList<AllPaymentGatewayBean.Data.AtomArray?>)
                                            .putExtra("environment", gateway.environment)
                                            .putExtra("gatewayID", gateway.gatewayID)
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                                }

                            } else if (gateway.gatewayID == "5") {
                                try {
                                    startActivity(
                                        Intent(activity, AllPGActivity::class.java)
                                            .putExtra("data", gateway.razorpay_Array as java.util.ArrayList<AllPaymentGatewayBean.Data.RazorpayArray?>)
                                            .putExtra("environment", gateway.environment)
                                            .putExtra("gatewayID", gateway.gatewayID)
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (gateway.gatewayID == "6") {
                                try {
                                    startActivity(
                                        Intent(activity, AllPGActivity::class.java)
                                            .putExtra("data", gateway.cashfree_Array as java.util.ArrayList<AllPaymentGatewayBean.Data.CashfreeArray?>)
                                            .putExtra("environment", gateway.environment)
                                            .putExtra("gatewayID", gateway.gatewayID)
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (gateway.gatewayID == "7") {
                                try {
                                    startActivity(
                                        Intent(activity, AllPGActivity::class.java)
                                            .putExtra("data", gateway.upiGateway_Array as java.util.ArrayList<AllPaymentGatewayBean.Data.UpiGatewayArray?>)
                                            .putExtra("environment", gateway.environment)
                                            .putExtra("gatewayID", gateway.gatewayID)
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (gateway.gatewayID == "8") {
                                try {
                                    // For ID "8", the activity starts only when the array has
                                    // entries. Otherwise "No Data Found" is shown.
                                    if (!gateway.phonepeArray.isNullOrEmpty()) {
                                        startActivity(
                                            Intent(activity, AllPGActivity::class.java)
                                                .putExtra("data", gateway.phonepeArray as java.util.ArrayList<AllPaymentGatewayBean.Data.PhonePeArrayDTO?>)
                                                .putExtra("environment", gateway.environment)
                                                .putExtra("gatewayID", gateway.gatewayID)
                                        )
                                    } else {
                                        Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show()
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (gateway.gatewayID == "9" || gateway.gatewayID == "10") {
                                try {
                                    if (!gateway.upiGateway_Array.isNullOrEmpty()) {
                                        startActivity(
                                            Intent(activity, AllPGActivity::class.java)
                                                .putExtra("data", gateway.upiGateway_Array as java.util.ArrayList<AllPaymentGatewayBean.Data.UpiGatewayArray?>)
                                                .putExtra("environment", gateway.environment)
                                                .putExtra("gatewayID", gateway.gatewayID)
                                                .putExtra("gatewayName", gateway.gatewayName)
                                        )
                                    } else {
                                        Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show()
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                // Any other gateway ID falls back to the browser flow. The
                                // progress dialog is not hidden on this path.
                                callPGURL()
                            }
                        } else {
                            // The server answered with a non-zero status. Its message is shown.
                            progressDialog!!.hide()
                            Utitlity.getInstance().showSnackBar(data.message, activity)
                        }
                    } else {
                        progressDialog!!.hide()
                        Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                    }
                }

                // Network or parsing failure: the dialog is hidden and the error text is shown.
                override fun onFailure(call: Call<AllPaymentGatewayBean?>, t: Throwable) {
                    progressDialog!!.hide()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            // Covers exceptions thrown while the request is being built or queued, such as a JSON
            // error. The callbacks are not covered by this catch.
            e.printStackTrace()
            progressDialog!!.hide()
        }
    }
    /**
     * Opens WebViewActivity with the given URL and title, plus the fixed Frag_Type value that
     * activity reads.
     */
    fun CallIntentWebView3(paymentUrl: String, title: String) {
        val intent = Intent(requireActivity(), WebViewActivity::class.java)
        intent.putExtra("Frag_Type", 183)
        intent.putExtra("runPaymentUrl", paymentUrl)
        intent.putExtra("Demoservicename", title)
        startActivity(intent)
    }
    /**
     * Builds a GET URL carrying the app type, the reseller number, the login ID and the password,
     * then opens it with ACTION_VIEW in a new task.
     */
    fun callPGURL() {
        val urlBuilder = StringBuilder()
        urlBuilder.append("https://recharge.payportal.example/" + "ApiServices/Mobile/App_Content.aspx".trim { it <= ' ' } + "?AppType=" + AppController.appType + "&type=AddMoneyViaGateway&ResellerMsrNo=")
        urlBuilder.append(AppController.resellerMsrNo)
        urlBuilder.append("&LoginID=")
        urlBuilder.append(prefManager.getString("userID_"))
        urlBuilder.append("&LoginPassword=")
        // Only the password is URL-encoded, so reserved characters such as & or = in it cannot
        // break the query. The single-argument encode uses the platform default charset.
        urlBuilder.append(
            URLEncoder.encode(prefManager.getString("password_"))
        )


        val url = urlBuilder.toString()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The browser package set here is tried first. If it is missing, the catch clears the
        // package and lets the system pick a handler.
        intent.setPackage("com.android.chrome")
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // Chrome browser presumably not installed so allow user to choose instead
            intent.setPackage(null)
            startActivity(intent)
        }
    }
    /**
     * Asks for the payment modes allowed for pgType. It fills the spinner, or hides it along with
     * the viewq divider. The outcome is recorded in paymentModeData, which viewsValidation and the
     * charges button read.
     */
    fun callApiGatewayMode() {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val requestParameter = HashMap<String, String>()
            progressDialog!!.show()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GETPAYMENTMODE")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ActiveGateway", pgType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            // Uses the same credential fields as ADDMONEY but without a GUID or amount, packed the
            // same way under RequestJson.
            requestParameter["RequestJson"] = jsonObject.toString()
            apiService.getPaymentMethodPG(requestParameter).enqueue(object : Callback<PaymentMethodPGBean?> {
                override fun onResponse(
                    call: Call<PaymentMethodPGBean?>,
                    response: Response<PaymentMethodPGBean?>
                ) {
                    if (response.body() != null) {
                        val data = response.body()!!
                        if (data.statusCode.equals("0", ignoreCase = true)) {
                            progressDialog!!.hide()
                            // The list is stored so the spinner listener and the charges screen
                            // can map positions back to mode IDs.
                            paymentMethodList = data.data
                            val paymentMethodNames = ArrayList<String?>()
                            // An empty list hides the spinner and sets "Empty". The adapter below
                            // is still attached, with no entries.
                            if (paymentMethodList.isEmpty()) {
                                spPaymentMethod.visibility = View.GONE
                                requireView().findViewById<View>(R.id.viewq)?.visibility = View.GONE
                                paymentModeData = "Empty"
                            } else {
                                spPaymentMethod.visibility = View.VISIBLE
                                requireView().findViewById<View>(R.id.viewq)?.visibility = View.VISIBLE
                                for (i in paymentMethodList) {
                                    paymentMethodNames.add(i.name.toString())
                                }
                            }
                            // Spinner entries are the mode names in list order, so adapter
                            // position i matches paymentMethodList[i].
                            val paymentMethodAdapter =
                                ArrayAdapter(requireActivity(), R.layout.spinner_bnk_layout, paymentMethodNames)
                            spPaymentMethod.setAdapter(paymentMethodAdapter)
                            // A Spinner normally reports its first item once it is laid out. So
                            // the first mode is usually selected, and shown in a toast, without
                            // the user touching it.
                            spPaymentMethod.setOnItemSelectedListener(object :
                                AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    adapterView: AdapterView<*>,
                                    view: View,
                                    position: Int,
                                    id: Long,
                                ) {
                                    // The position indexes the same list used to build the
                                    // adapter, which keeps the name and the ID in step.
                                    paymentMethod = paymentMethodList[position].name
                                    paymentID = paymentMethodList[position].id
                                    Toast.makeText(activity, paymentMethod, Toast.LENGTH_SHORT).show()
                                }

                                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
                            })
                        } else {
                            // A non-zero status or an empty body is handled like an empty list:
                            // the selector is hidden and a payment mode is no longer required.
                            progressDialog!!.hide()
                            spPaymentMethod.visibility = View.GONE
                            requireView().findViewById<View>(R.id.viewq)?.visibility = View.GONE
                            paymentModeData = "Empty"
                        }
                    } else {
                        progressDialog!!.hide()
                        spPaymentMethod.visibility = View.GONE
                        requireView().findViewById<View>(R.id.viewq)?.visibility = View.GONE
                        paymentModeData = "Empty"
                    }
                }

                // On failure, paymentModeData is left as "", so validation still asks for a
                // payment method that cannot be chosen.
                override fun onFailure(call: Call<PaymentMethodPGBean?>, t: Throwable) {
                    progressDialog!!.hide()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // Hides the dialog if the request could not be built or queued.
            progressDialog!!.hide()
        }
    }

    /**
     * Swaps the given fragment into container_recharge. The transaction is not added to the back
     * stack.
     */
    fun replaceFragment(fragment: Fragment) {
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container_recharge, fragment)
            .commit()
    }

    /**
     * Runs on first display and each time the user comes back, for example from the gateway or the
     * browser. Each visit gets a new GUID and an empty amount.
     */
    override fun onResume() {
        super.onResume()
        // This replaces the GUID made in bindView, so every new attempt sends a fresh identifier.
        guid = Utitlity.getInstance().guidNubmer()
        Log.d("sdsvxvxcv>>>>>>", guid)
        edAmount.setText("")
    }
}
