/*
 * Collects a PAN application form, checks that two outside apps are installed, gets an
 * authorization from the backend, hands it to one of those apps and reports that app's reply back
 * to the backend. Spinner listeners turn the chosen labels into short codes held in fields.
 * handleValidation reads those codes plus the text fields, and then checkAppInstall decides
 * whether the PAN_NSDL request may run. A StatusCode of "0" leads to callNSDL, whose activity
 * result comes back in onActivityResult, is flattened and is sent on by callAPIPenResponse.
 * bindViews runs from onCreateView and must finish before any of this, because it sets every
 * lateinit view and the shared PrefManager and progress dialog.
 */
package com.zenvoZo.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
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
import com.zenvoZo.web_service.model.PanNSDLStatusBean
import com.google.android.material.textfield.TextInputEditText

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApplyPanFragment : Fragment() {

    /**
     * Filled in onCreate from the "param1" and "param2" keys that newInstance writes into the
     * arguments bundle.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Holds the date of birth being picked. It starts at the current date, so the first picker
     * opens on today and later pickers reopen on the last chosen day.
     */
    val myCalendar: Calendar = Calendar.getInstance()

    /**
     * All three requests read the stored login ID and password from it under the keys "userID_"
     * and "password_".
     */
    lateinit var prefManager: PrefManager
    /**
     * One dialog is shared by the three request methods. Each shows it before enqueueing and
     * dismisses it in every callback and in its outer catch.
     */
    var progressDialog: ProgressDialog? = null
    lateinit var edt_Name: TextInputEditText
    lateinit var edt_Dob: TextInputEditText
    lateinit var edt_EmailId: TextInputEditText
    lateinit var edt_MobileNo: TextInputEditText
    lateinit var btnContinue: Button
    lateinit var checkbox: CheckBox
    lateinit var llFirstSection: LinearLayout
    lateinit var spGender: Spinner
    lateinit var spPenType: Spinner
    lateinit var spApplicationType: Spinner
    lateinit var spApplicationMode: Spinner
    lateinit var spCategory: Spinner
    var date: DatePickerDialog.OnDateSetListener? = null
    var dateEnd: DatePickerDialog.OnDateSetListener? = null

    /**
     * The fields below hold the backend codes chosen by the spinner listeners. An empty string
     * means the placeholder row at position 0 is selected, and handleValidation treats that as not
     * chosen.
     */
    var fromDate: String = ""
    var genderValue: String = ""
    var categoryValue: String = ""
    var panTypeValue: String = ""
    var applicationValue: String = ""
    var applicationModeValue: String = ""
    val myCalendarEnd: Calendar = Calendar.getInstance()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        val view = inflater.inflate(R.layout.fragment_apply_pan, container, false)
        bindViews(view)
        return view
    }

    /**
     * Besides binding views, it wires the Continue button to validation and the date field to a
     * picker, then fills the spinners. It runs once per created view, so a recreated view gets
     * fresh listeners bound to the same fields.
     */
    fun bindViews(v: View) {
        prefManager = PrefManager(context)
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait")
        edt_Name = v.findViewById(R.id.edt_Name)
        edt_Dob = v.findViewById(R.id.edt_Dob)
        edt_EmailId = v.findViewById(R.id.edt_EmailId)
        edt_MobileNo = v.findViewById(R.id.edt_MobileNo)
        btnContinue = v.findViewById(R.id.btnContinue)
        checkbox = v.findViewById(R.id.checkbox)
        llFirstSection = v.findViewById(R.id.llFirstSection)
        spGender = v.findViewById(R.id.spGender)
        spPenType = v.findViewById(R.id.spPenType)
        spApplicationType = v.findViewById(R.id.spApplicationType)
        spApplicationMode = v.findViewById(R.id.spApplicationMode)
        spCategory = v.findViewById(R.id.spCategory)

        // Every tap reruns the whole validation chain from the first check.
        btnContinue.setOnClickListener {
            handleValidation()
        }

        // The picker uses this local listener, which shadows the date property. The month arrives
        // zero-based, the same as Calendar.MONTH, so it is stored without an offset before the
        // field text is refreshed.
        val date = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, month)
            myCalendar.set(Calendar.DAY_OF_MONTH, day)
            updateLabel()
        }

        // Each tap opens a new picker preset to the date held in myCalendar, so a second tap
        // starts from the date picked before.
        edt_Dob.setOnClickListener {
            DatePickerDialog(
                requireContext(), date, myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH], myCalendar[Calendar.DAY_OF_MONTH]
            ).show()
        }
        handleSpinner()
    }


    /**
     * Formats as day/month/four-digit year with Locale.US, so the output does not follow the
     * device locale. For example, year 1990, month index 2 and day 5 give "05/03/1990", and this
     * text is sent unchanged as DOB.
     */
    private fun updateLabel() {
        val myFormat = "dd/MM/yyyy"
        val dateFormat = SimpleDateFormat(myFormat, Locale.US)
        edt_Dob.setText(dateFormat.format(myCalendar.time))
    }

    companion object {

        /**
         * Stores both strings in the arguments bundle so they survive recreation of the fragment.
         * onCreate reads them back under the same keys.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ApplyPanFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }


    /**
     * Position 0 of each spinner is a placeholder. Every listener first clears its code field and
     * sets a code only for a real row, so reselecting the placeholder undoes an earlier choice.
     * Codes are derived from the label text, so a label edited without its matching comparison
     * yields an empty code and validation keeps refusing.
     */
    fun handleSpinner() {
        val listApplication = arrayOf(
            "Select Application Type",
            "New PAN application (Form 49A)",
            "Changes or Correction in PAN/Reprint of PAN"
        )
//        0 – Select Application Type
//        49A – New PAN application (Form 49A)
//        CR – Changes or Correction in PAN/Reprint of PAN

        val listApplicationMode = arrayOf(
            "Select Application Mode",
            "Instant PAN application through e-KYC method (Biometric/Aadhaar OTP)",
            "Scan Based PAN application"
        )
//        EKYC – Instant PAN application through e-KYC method (Biometric/Aadhaar OTP)
//        ESIGN – Scan Based PAN application
        val listCategory = arrayOf(
            "Select Category", "Individual"
        )
//        P – Individual
        val listPanType = arrayOf(
            "Select Pan Type", "Physical", "e-PAN"
        )
//        Y – Physical
//        N – e-PAN
        val listGender = arrayOf("Select Gender", "Male", "Female", "Transgender")

        spGender.adapter =
            ArrayAdapter(requireActivity(), R.layout.spinner_bnk_layout, listGender)
        spGender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // Example: position 2 reads "Female" and sets "F". Position 0 leaves genderValue
                // empty.
                val posstionID: String = listGender.get(position)
                genderValue = ""
                if (position != 0) {
                    if (posstionID == "Male") {
                        genderValue = "M"
                    } else if (posstionID == "Female") {
                        genderValue = "F"
                    } else if (posstionID == "Transgender") {
                        genderValue = "T"
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }


//PAN Type
        spPenType.adapter =
            ArrayAdapter(requireActivity(), R.layout.spinner_bnk_layout, listPanType)
        spPenType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // "Physical" at position 1 gives "Y" and "e-PAN" at position 2 gives "N".
                val posstionID: String = listPanType.get(position)
                panTypeValue = ""
                if (position != 0) {
                    if (posstionID == "Physical") {
                        panTypeValue = "Y"
                    } else if (posstionID == "e-PAN") {
                        panTypeValue = "N"
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        //Application Type
        spApplicationType.adapter =
            ArrayAdapter(requireActivity(), R.layout.spinner_bnk_layout, listApplication)
        spApplicationType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // Matches by substring rather than the whole label. "New PAN application (Form
                // 49A)" contains "(Form 49A)" and yields "49A", and the correction row contains
                // "Reprint of PAN" and yields "CR". The same code is passed as the type extra in
                // callNSDL.
                val posstionID: String = listApplication.get(position)
                applicationValue = ""
                if (position != 0) {
                    if (posstionID.contains("(Form 49A)")) {
                        applicationValue = "49A"
                    } else if (posstionID.contains("Reprint of PAN")) {
                        applicationValue = "CR"
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        spApplicationMode.adapter =
            ArrayAdapter(requireActivity(), R.layout.spinner_bnk_layout, listApplicationMode)
        spApplicationMode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {

                // The first real label contains "e-KYC" and gives "EKYC". The second contains
                // "Scan Based" and gives "ESIGN".
                val posstionID: String = listApplicationMode.get(position)
                applicationModeValue = ""
                if (position != 0) {
                    if (posstionID.contains("e-KYC")) {
                        applicationModeValue = "EKYC"
                    } else if (posstionID.contains("Scan Based")) {
                        applicationModeValue = "ESIGN"
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        //Category
        spCategory.adapter =
            ArrayAdapter(requireActivity(), R.layout.spinner_bnk_layout, listCategory)
        spCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {

                // With one real row, only position 1 ("Individual") sets a code, "P".
                val posstionID: String = listCategory.get(position)
                categoryValue = ""
                if (position != 0) {
                    if (posstionID == "Individual") {
                        categoryValue = "P"
                    } else if (posstionID == "2") {
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one tap shows at most one
     * snackbar. The five spinner codes come first, then name, date of birth, mobile and email must
     * be non-empty, and then the terms checkbox must be ticked. Text fields are tested only for
     * emptiness, not format. Only when every check passes does checkAppInstall run.
     */
    fun handleValidation() {
        if (applicationValue == "") {
            Utitlity.getInstance().showSnackBar("Select Application Type", requireActivity())
            return
        } else if (applicationModeValue == "") {
            Utitlity.getInstance().showSnackBar("Select Application Mode", requireActivity())
            return
        } else if (categoryValue == "") {
            Utitlity.getInstance().showSnackBar("Select Category", requireActivity())
            return
        } else if (panTypeValue == "") {
            Utitlity.getInstance().showSnackBar("Select Pan Type", requireActivity())
            return
        } else if (genderValue == "") {
            Utitlity.getInstance().showSnackBar("Select Gender", requireActivity())
            return
        } else if (TextUtils.isEmpty(edt_Name.text)) {
            Utitlity.getInstance().showSnackBar("Please Enter Name", requireActivity())
        } else if (TextUtils.isEmpty(edt_Dob.text)) {
            Utitlity.getInstance().showSnackBar("Please Enter Date of Birth", requireActivity())
        } else if (TextUtils.isEmpty(edt_MobileNo.text)) {
            Utitlity.getInstance().showSnackBar("Please Enter Mobile Number", requireActivity())
        } else if (TextUtils.isEmpty(edt_EmailId.text)) {
            Utitlity.getInstance().showSnackBar("Please Enter Email Id", requireActivity())
        } else if (!checkbox.isChecked) {
            Utitlity.getInstance()
                .showSnackBar("Please check Terms & Conditions", requireActivity())
        } else {
            checkAppInstall()
        }
    }

    /**
     * Checks two apps in sequence: the driver app first, then the agency app. The backend request
     * starts only when both are found. Each missing app gets its own dialog whose OK opens that
     * app's store page, and in that case no request is made.
     */
    fun checkAppInstall() {
        val packageManager = requireActivity().getPackageManager()
        val isPackageInstall = isPackageInstalled("protean.assisted.ekyc", packageManager)
        if (isPackageInstall) {
            val isPackageInstallNSDL =
                isPackageInstalled("com.nsdl.panservicedriver", packageManager)
            if (isPackageInstallNSDL) {
                callAPIPenNSDL()
            } else {
                // Agency app missing: offer the Play Store page
                val alertDialog = AlertDialog.Builder(context)
                // Setting Dialog Title
                alertDialog.setTitle("PAN Service")
                // Setting Dialog Message
                alertDialog.setMessage("Agency App not installed. Click OK to download .")
                // If startActivity throws, for example when nothing can open the link, the
                // exception is caught and printed so the tap does not crash.
                alertDialog.setPositiveButton("OK",
                    DialogInterface.OnClickListener { dialog, which ->
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.nsdl.panservicedriver")
                                )
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    })
                alertDialog.setNegativeButton(
                    "Cancel"
                ) { dialog, which ->
                    dialog.dismiss()
                }
                // Showing Alert Message
                alertDialog.show()
            }
        } else {
            // Driver app missing: offer the Play Store page
            val alertDialog = AlertDialog.Builder(requireActivity())
            // Setting Dialog Title
            alertDialog.setTitle("PAN Service")
            // Setting Dialog Message
            alertDialog.setMessage("Driver App not installed. Click OK to download .")
            // Same handling as the agency dialog above, but pointing at the driver app's store
            // page.
            alertDialog.setPositiveButton("OK",
                DialogInterface.OnClickListener { dialog, which ->
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=protean.assisted.ekyc")
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                })
            alertDialog.setNegativeButton(
                "Cancel"
            ) { dialog, which ->
                dialog.dismiss()
            }
            alertDialog.show()
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package cannot be found, and that
     * becomes false. Flag 0 asks for no extra package details, only existence.
     */
    fun isPackageInstalled(packagename: String?, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packagename!!, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Launches the external app's main activity by explicit package and class name, passing the
     * backend's authorization and the application code ("49A" or "CR") as the type extra. Request
     * code 1102 is how onActivityResult recognises the reply. An exception thrown here reaches the
     * try around the call in callAPIPenNSDL, where it is only logged.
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
        intent.putExtra("type", applicationValue)
        startActivityForResult(intent, 1102)
    }

    /**
     * Handles only request 1102 with RESULT_OK. A cancelled or failed return is ignored without
     * any message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1102) {
            if (resultCode == Activity.RESULT_OK) {
                var b = data!!.extras
                if (b != null) {
                    // getString with a default returns "" when the key is absent. JSONObject("")
                    // then throws, which lands in the catch below and shows the snackbar.
                    val rdata = b.getString("data", "")
                    val encryptedData = b.getString("encrypted_data", "")
                    Log.d("dvxcvxcqqq", rdata)
                    try {
                        val jresponse = JSONObject(rdata)
                        var status = jresponse.optString("status")
                        var message = jresponse.optString("message")
                        // The nested data field is read as a string and parsed again, so it may be
                        // JSON text or an object whose string form is JSON. A missing field throws
                        // JSONException and ends in the catch.
                        val jresponsenew = JSONObject(jresponse.getString("data"))
                        // optString returns "" for any absent key, so a missing nested value
                        // becomes an empty string rather than an error.
                        var order_id = jresponsenew.optString("order_id")
                        var p_order_id = jresponsenew.optString("p_order_id")
                        var ack_no = jresponsenew.optString("ack_no")
                        var error_message = jresponsenew.optString("error_message")
                        var dateZ = jresponsenew.optString("date")
                        Log.d("werew","$status\n$message\n$order_id\n$p_order_id\n$ack_no\n$error_message\n$dateZ")
                        // Starts from a fresh parse of the original reply and copies the nested
                        // values up to the top level, so the backend gets both the original data
                        // field and these flat keys. For example,
                        // {"status":"1","message":"ok","data":"{\"ack_no\":\"A1\"}"} gains
                        // "ack_no":"A1" plus empty strings for the other four nested keys.
                        val jsonSetData = JSONObject(rdata)
                        jsonSetData.put("status", status)
                        jsonSetData.put("message", message)
                        jsonSetData.put("order_id", order_id)
                        jsonSetData.put("p_order_id", p_order_id)
                        jsonSetData.put("ack_no", ack_no)
                        jsonSetData.put("error_message", error_message)
                        jsonSetData.put("date", dateZ)
                        Log.d("dvxcvxc", jsonSetData.toString())
                        // The dialog shows the external app's message with only an OK button,
                        // because the cancel icon is hidden below.
                        val dialog = Utitlity.getInstance()
                            .openDailog(
                                R.layout.dialog_error,
                                R.style.DialogFadeAnim,
                                requireActivity()
                            )
                        val okTv = dialog.findViewById<TextView>(R.id.okTv)
                        val cancleIv = dialog.findViewById<ImageView>(R.id.cancleIv)
                        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
                        tvTitle.text = message
                        okTv.setOnClickListener {
                            dialog.dismiss()
                        }
                        cancleIv.visibility = View.GONE
                        // The flattened reply is sent to the backend right after the dialog
                        // appears, without waiting for OK.
                        callAPIPenResponse(jsonSetData.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Utitlity.getInstance()
                            .showSnackBar("Unable to read PAN response", requireActivity())
                    }
                    // Written after the try, so encrypted_data is logged whether or not parsing
                    // succeeded.
                    Log.d("dvxcvxc", encryptedData)
                }
            }
        }
    }


    /**
     * Sends the whole form, the stored login and the reseller number as one JSON request. A
     * StatusCode of "0", compared ignoring case, with non-null data leads to callNSDL with the
     * authorization. A non-zero status or null data shows the server's message, and a null body
     * shows the HTTP status message.
     */
    private fun callAPIPenNSDL() {
        try {
            progressDialog?.show()
            val apiService: APIService =
                RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val json: JSONObject = JSONObject()
            json.put("ActionName", "PAN_NSDL")
            json.put("LoginID", prefManager.getString("userID_"))
            json.put("LoginPassword", prefManager.getString("password_"))
            json.put("ResellerMsrNo", AppController.resellerMsrNo)
            json.put("Category", categoryValue)
            json.put("Name", edt_Name.text.toString())
            json.put("DOB", edt_Dob.text.toString())
            json.put("Gender", genderValue)
            json.put("Mobile", edt_MobileNo.text.toString())
            json.put("Email", edt_EmailId.text.toString())
            json.put("PanType", panTypeValue)
            json.put("ApplicationType", applicationValue)
            json.put("ApplicationMode", applicationModeValue)
            json.put("GUID", Utitlity.getInstance().guidNubmer())
            val requestParams = HashMap<String, String>()
            // The whole JSON goes in as a single string value under RequestJson, the same shape
            // the other two requests use.
            requestParams["RequestJson"] = json.toString()
            apiService.getPanNSDL(requestParams).enqueue(object : Callback<PanNSDLBean> {
                override fun onResponse(call: Call<PanNSDLBean>, response: Response<PanNSDLBean>) {
                    progressDialog?.dismiss()
                    if (response.body() != null) {
                        if (response.body()!!.StatusCode.equals("0", true)) {
                            if (response.body()!!.data != null) {
                                try {
                                    // Hand the authorization over to the NSDL app
                                    val authorization = response.body()?.data?.authorization
                                    // A null authorization throws at !!. Like a failed launch, it
                                    // is only logged, so the user sees no message.
                                    callNSDL(authorization!!)
                                } catch (e: Exception) {
                                    Log.d("Error", e.message ?: e.toString())
                                }
                            } else {
                                Utitlity.getInstance()
                                    .showSnackBar(response.body()!!.message, requireActivity())
                            }
                        } else {
                            Utitlity.getInstance()
                                .showSnackBar(response.body()!!.message, requireActivity())
                        }
                    } else {
                        Utitlity.getInstance()
                            .showSnackBar(response.message(), requireActivity())
                    }
                }

                override fun onFailure(call: Call<PanNSDLBean>, error: Throwable) {
                    // Handle the failure scenario here
                    progressDialog?.dismiss()
                    // Network failures show a fixed retry message instead of the error text.
                    Utitlity.getInstance()
                        .showSnackBar("Network error, please try again", requireActivity())
                }
            })
        } catch (e: Exception) {
            // Handle other exceptions here
            progressDialog?.dismiss()
            e.printStackTrace()
        }
    }

    /**
     * Reports the flattened external-app reply to the backend as ResponseJson, with the fixed text
     * "No Request" under RequestJson and the app type added. It uses the getAepsTransResponse
     * endpoint. A network failure only dismisses the dialog, with no message.
     */
    private fun callAPIPenResponse(responseJson: String) {
        try {
            progressDialog?.show()
            val apiService: APIService =
                RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val json: JSONObject = JSONObject()
            json.put("ActionName", "GETNSDLPANRESPONSE")
            json.put("LoginID", prefManager.getString("userID_"))
            json.put("LoginPassword", prefManager.getString("password_"))
            json.put("ResellerMsrNo", AppController.resellerMsrNo)
            json.put("RequestJson", "No Request")
            json.put("ResponseJson", responseJson)
            json.put("AppType", AppController.appType)
            json.put("GUID", Utitlity.getInstance().guidNubmer())
            val requestParams = HashMap<String, String>()
            requestParams["RequestJson"] = json.toString()
            apiService.getAepsTransResponse(requestParams).enqueue(object : Callback<BaseResponse?> {
                override fun onResponse(
                    call: Call<BaseResponse?>,
                    response: Response<BaseResponse?>
                ) {
                    // Dismissed first, so every branch below, including a null body, leaves no
                    // dialog open.
                    progressDialog?.dismiss()
                    if (response.body() != null) {
                        if (response.body()!!.StatusCode.equals("0", true)) {
                            if (response.body()!!.Message != null) {
                                Utitlity.getInstance()
                                    .showSnackBar(response.body()!!.Message, requireActivity())
                            } else {

                            }
                        } else {
                            // A non-zero status shows the server's Message, the same as a success
                            // with a message.
                            Utitlity.getInstance()
                                .showSnackBar(response.body()!!.Message, requireActivity())
                        }
                    } else {
                        Utitlity.getInstance()
                            .showSnackBar(response.message(), requireActivity())
                    }
                }

                override fun onFailure(call: Call<BaseResponse?>, error: Throwable) {
                    progressDialog?.dismiss()
                }
            })
        } catch (e: Exception) {
            progressDialog?.dismiss()
            e.printStackTrace()
        }
    }

    /**
     * Asks the backend for the status of one application by ID. Unlike the other two requests, it
     * sends no GUID.
     */
    private fun callAPIPenCheckStatus(applicationID: String) {
        try {
            progressDialog?.show()
            val apiService: APIService =
                RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val json: JSONObject = JSONObject()
            json.put("ActionName", "PAN_NSDL_STATUS")
            json.put("LoginID", prefManager.getString("userID_"))
            json.put("LoginPassword", prefManager.getString("password_"))
            json.put("ResellerMsrNo", AppController.resellerMsrNo)
            json.put("ApplicationID", applicationID)
            json.put("AppType", AppController.appType)
            val requestParams = HashMap<String, String>()
            requestParams["RequestJson"] = json.toString()
            apiService.getPanNSDLStatus(requestParams).enqueue(object : Callback<PanNSDLStatusBean> {
                override fun onResponse(
                    call: Call<PanNSDLStatusBean>,
                    response: Response<PanNSDLStatusBean>
                ) {
                    progressDialog?.dismiss()
                    if (response.body() != null) {
                        if (response.body()!!.StatusCode.equals("0", true)) {
                            // Whether data is present or not, the server's message is what the
                            // user sees.
                            if (response.body()!!.data != null) {
                                try {
                                    Utitlity.getInstance()
                                        .showSnackBar(response.body()!!.message, requireActivity())
                                } catch (e: Exception) {
                                    Log.d("Error", e.message!!)
                                }
                            } else {
                                Utitlity.getInstance()
                                    .showSnackBar(response.body()!!.message, requireActivity())
                            }
                        } else {
                            Utitlity.getInstance()
                                .showSnackBar(response.body()!!.message, requireActivity())
                        }
                    } else {
                        Utitlity.getInstance()
                            .showSnackBar(response.body()!!.message, requireActivity())
                    }
                }

                override fun onFailure(call: Call<PanNSDLStatusBean>, error: Throwable) {
                    // Handle the failure scenario here
                    progressDialog?.dismiss()
                }
            })
        } catch (e: Exception) {
            // Handle other exceptions here
            progressDialog?.dismiss()
            e.printStackTrace()
        }
    }

}
