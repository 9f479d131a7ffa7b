/*
 * Collects a customer's mobile number, Aadhaar number, bank and, for cash withdrawal and Aadhaar
 * Pay, an amount. It then captures a fingerprint through an installed RD service app and posts the
 * result to the server. withdrawalType comes from the constructor, survives recreation through
 * saved state, and sets both the transaction label and whether the amount fields show. The main
 * Scan button and the agent login dialog both run deviceCalling, then callDevice, then
 * onActivityResult, then CallAPIForAEPS. The shared isLogin flag, set just before each capture,
 * decides whether the request goes to submitRequest or to LoginRequest. Inputs and the chosen
 * device are kept in PrefManager and mirrored into AppController, and the request reads the stored
 * values, not the live fields.
 */
package com.zenvoZo.emantoraeps.home_fragment

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.AeFailerActivity
import com.zenvoZo.emantoraeps.AeSuccessActivity
import com.zenvoZo.emantoraeps.LoginAepsActivity
import com.zenvoZo.emantoraeps.dialog_fragment.BankListDialogFragment
import com.zenvoZo.emantoraeps.dialog_fragment.CommanAlertDialogFragment
import com.zenvoZo.emantoraeps.dialog_fragment.DeviceListDialogFragment
import com.zenvoZo.emantoraeps.home_fragment.adapter.TopBankRecyclerAdapter
import com.zenvoZo.emantoraeps.models.bank_models.Data
import com.zenvoZo.emantoraeps.models.model_request.GetTransactionRequestBean
import com.zenvoZo.emantoraeps.models.model_response.TransactionResponse
import com.zenvoZo.emantoraeps.utils.Constants
import com.zenvoZo.emantoraeps.utils.DialogClickListner
import com.zenvoZo.emantoraeps.utils.ItemBankSelectListner
import com.zenvoZo.emantoraeps.utils.ItemSelectListner
import com.zenvoZo.emantoraeps.utils.Utitlity
import com.zenvoZo.emantoraeps.web_service.ApiInterface
import com.zenvoZo.emantoraeps.web_service.NetworkResponse
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.web_service.RetrofitBuilder
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject
import org.json.XML

/**
 * withdrawalType is only ever compared against the Constants type values. A value that matches
 * none of them keeps the default "Balance Inquiry" label and hides the amount section.
 */
class MiniStatementFragment(var withdrawalType: Int) : Fragment() {

    lateinit var prefManager: PrefManager
    /**
     * Rebuilt from scratch on every capture that passes the PID error check, then handed to
     * submitRequest or LoginRequest.
     */
    lateinit var jsonRequest: JSONObject
    private lateinit var ll_amount: LinearLayout
    private lateinit var input_amount: TextInputLayout
    private lateinit var txt500: TextView
    private lateinit var txt1000: TextView
    private lateinit var txt2000: TextView
    private lateinit var txt3000: TextView
    private lateinit var txt5000: TextView
    private lateinit var viewModel: MiniStatementViewModel
    /**
     * Kept current by the text watchers and by the Scan handler, but CallAPIForAEPS reads mobile
     * and uid from preferences instead of these two fields.
     */
    internal var uidNumber: String? = null
    internal var mobNumber: String? = null
    internal var bankName: String = ""
    /**
     * Assigned only in showDialog. LoginRequest dismisses it after a successful outlet login.
     */
    private lateinit var dialog : Dialog
    internal lateinit var txtSelectedBank: TextView
    internal lateinit var imgIcon: ImageView
    internal lateinit var llBankSection: LinearLayout
    internal lateinit var txtAllBank: TextView
    internal lateinit var ed_number: EditText
    internal lateinit var ed_aa_number: EditText
    private lateinit var ed_amount: EditText
    private lateinit var btnAgent2FA: Button
    private lateinit var rcy_top_bank_list: RecyclerView
    /**
     * Overwritten in bindView from withdrawalType, saved under the TransType preference key on
     * each Scan press, and sent as transactionType.
     */
    private var transactionType: String = "Balance Inquiry"
    private var transactionInType: String = ""
    /**
     * Set to true by the main Scan button and to false by the dialog's Scan button, in each case
     * right before capture. CallAPIForAEPS reads it once the result returns, so it decides both
     * the preference keys used and the endpoint called.
     */
    var isLogin: Boolean = true
    /**
     * Agent bank chosen in the login dialog. It is restored from preferences but is not put into
     * the request JSON.
     */
    var bankNameAgent: String = ""
    var bankIDAgent: String = ""
    /**
     * Holds the RD service package most recently chosen by deviceCalling.
     */
    var packgeName: String = ""
    /**
     * IIN of the customer bank. An empty value means no bank is selected, and both the Scan button
     * and the 2FA button stop on that with a "Select Bank" toast.
     */
    private var bankID: String = ""
    internal lateinit var intent: Intent
    private lateinit var btn_Scan: Button


    /**
     * No-argument constructor the framework can use to recreate the fragment. withdrawalType
     * starts at 0 here, and onCreate then restores the saved value.
     */
    constructor() : this(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state, the value passed to the constructor is kept. After recreation, the
        // value saved in onSaveInstanceState wins.
        withdrawalType = savedInstanceState?.getInt("withdrawalType", withdrawalType) ?: withdrawalType
        // The view model is scoped to the host activity, so it throws if the fragment is not
        // attached when onCreate runs.
        viewModel = ViewModelProviders.of(activity ?: throw Exception("Invalid Activity")).get(MiniStatementViewModel::class.java) ?: throw Exception("Invalid Activity")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in onCreate, or recreation falls back to the
        // constructor value (0 for the no-argument path).
        outState.putInt("withdrawalType", withdrawalType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_mini_statement, container, false)
        // bindView must run first, because bindAdapter uses rcy_top_bank_list and the TextView and
        // ImageView fields that bindView assigns.
        bindView(v)
        bindAdapter()
        return v
    }

    private fun bindAdapter() {
        // The adapter is built only while an activity is attached. Tapping a top bank shows the
        // selected-bank section and, through getBankIdName, sets bankID and bankName for the next
        // request.
        rcy_top_bank_list.adapter = activity?.let {
            TopBankRecyclerAdapter(AppController.topBankList.value,object : ItemBankSelectListner{
                override fun onItemSelect(bank: Data) {
                    txtSelectedBank.visibility = View.VISIBLE
                    llBankSection.visibility = View.VISIBLE
                    getBankIdName(bank,txtSelectedBank,imgIcon)
                }
            },it,withdrawalType)
        }
    }

    private fun bindView(v: View) {
        // prefManager is first created here. onResume, deviceCalling and CallAPIForAEPS all depend
        // on bindView having run before them.
        prefManager = PrefManager(requireContext())
        txtAllBank = v.findViewById(R.id.txtAllBank)
        rcy_top_bank_list = v.findViewById(R.id.rcy_top_bank_list)
        txtSelectedBank = v.findViewById(R.id.txtSelectedBank)
        llBankSection = v.findViewById(R.id.llBankSection)
        imgIcon = v.findViewById(R.id.imgIcon)
        input_amount=v.findViewById(R.id.input_amount)
        ll_amount=v.findViewById(R.id.ll_amount)
        btn_Scan = v.findViewById(R.id.btnScan)
        ed_aa_number = v.findViewById(R.id.ed_aa_number)
        ed_number = v.findViewById(R.id.ed_number)
        ed_amount = v.findViewById(R.id.ed_amount)
        btnAgent2FA = v.findViewById(R.id.btnAgent2FA)
        // Each preset chip writes a fixed amount string into ed_amount. The Scan handler then
        // checks that string against its range.
        txt500 = v.findViewById(R.id.txt500)
        txt500.setOnClickListener {
            ed_amount.setText("100")
        }
        txt1000 = v.findViewById(R.id.txt1000)
        txt1000.setOnClickListener {
            ed_amount.setText("1000")
        }
        txt2000 = v.findViewById(R.id.txt2000)
        txt2000.setOnClickListener {
            ed_amount.setText("2000")
        }
        txt3000 = v.findViewById(R.id.txt3000)
        txt3000.setOnClickListener {
            ed_amount.setText("3000")
        }
        txt5000 = v.findViewById(R.id.txt5000)
        txt5000.setOnClickListener {
            ed_amount.setText("5000") }
        // Pre-fills the mobile field with the value saved on the last Scan press. Both halves of
        // the condition test the same thing, so the field is filled only when the stored value is
        // not empty.
        if (!prefManager.getString("LoginAepsInMob").equals("") || prefManager.getString("LoginAepsInMob").toString()
                        .isNotEmpty()) {
            ed_number.setText(prefManager.getString("LoginAepsInMob"))
        }
        if (!prefManager.getString("LoginAepsInUID").equals("") || prefManager.getString("LoginAepsInUID")
                .toString().isNotEmpty()) {
            ed_aa_number.setText(prefManager.getString("LoginAepsInUID"))
        }
        // Restores the customer bank from these preference keys, so bankID can already be set and
        // Scan can pass the bank check without a new selection.
        if(prefManager!=null && prefManager.getString("bankNameCust") != null && prefManager.getString("bankIDCust") != null){
            bankName=prefManager.getString("bankNameCust")
            bankID=prefManager.getString("bankIDCust")
            txtAllBank.setText(bankName)
        }
        txtAllBank.setOnClickListener {
            // A choice in the full bank list updates txtSelectedBank, bankID and bankName. It does
            // not change txtAllBank's own text.
            val dailogg = BankListDialogFragment(object : ItemBankSelectListner {
                override fun onItemSelect(bank: Data) {
                    txtSelectedBank.text = bank.name ?: ""
                    bankID = bank.iin ?: ""
                    bankName = bank.name ?: ""
                }
            },withdrawalType)
            dailogg.show(parentFragmentManager, "testt")
        }

        // On every edit, the trimmed Aadhaar text is copied into AppController.aadharNumber and
        // uidNumber. setText calls, such as those in onResume, fire this as well.
        ed_aa_number.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                AppController.aadharNumber=ed_aa_number.text.toString().trim()
                this@MiniStatementFragment.uidNumber= ed_aa_number.text.toString().trim()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        ed_number.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                AppController.mobileNo=ed_number.text.toString().trim()
                this@MiniStatementFragment.mobNumber=ed_number.text.toString().trim()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })



        // This acts only when the host intent carries isVerified=true, and then it enables the
        // field. A false or missing extra leaves the field in whatever state the layout defined.
        if(activity?.intent?.getBooleanExtra("isVerified",false)!!)
            ed_number.isEnabled = activity?.intent?.getBooleanExtra("isVerified",false)!!

        // Maps withdrawalType to the label saved under TransType. For example, withdrawalType ==
        // Constants.miniStatementType gives "Mini Statement". The branches are checked in order
        // and the first match wins.
        if(withdrawalType == Constants.withdrawalType) transactionType = "Cash Withdrawal"
        else if (withdrawalType == Constants.miniStatementType) transactionType = "Mini Statement"
        else if (withdrawalType == Constants.balanceEnquryType) transactionType = "Balance Enquiry"
        else if (withdrawalType == Constants.aadharPayType) transactionType = "Aadhaar Pay"

        // Amount inputs appear only for withdrawal and Aadhaar Pay. All other types also hide
        // btnAgent2FA, so the agent login dialog can only be reached for those two types.
        if((withdrawalType == Constants.withdrawalType) || (withdrawalType == Constants.aadharPayType)){
            input_amount.visibility=View.VISIBLE
            ll_amount.visibility=View.VISIBLE
        } else{
            input_amount.visibility=View.GONE
            ll_amount.visibility=View.GONE
            btnAgent2FA.visibility=View.GONE
        }
        btnAgent2FA.setOnClickListener {
            // The 2FA button checks the customer bankID, not bankIDAgent, so a customer bank must
            // be chosen before the agent dialog opens.
            if (bankID.isEmpty()){
                Toast.makeText(activity,"Select Bank",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            showDialog()
        }

        btn_Scan.setOnClickListener {

            // Setting isLogin to true routes the capture result to submitRequest rather than
            // LoginRequest.
            isLogin = true

            // The fields are saved before validation runs. CallAPIForAEPS puts these stored
            // values, not the live fields, into the request, and onResume loads them back into the
            // fields.
            prefManager.putString("LoginAepsInMob", ed_number.text.toString().trim())
            prefManager.putString("LoginAepsInUID", ed_aa_number.text.toString().trim())
            prefManager.putString("TransType", transactionType)

            uidNumber = ed_aa_number.text.toString().trim()
            mobNumber = ed_number.text.toString().trim()
            if (bankID.isEmpty()) {
                Toast.makeText(activity,"Select Bank",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Checks run in this order: bank, then mobile, then Aadhaar, then amount (money types
            // only). The first failure shows its error and stops, so no capture starts.
            if (!Utitlity().checkMobile(ed_number!!)) {
                ed_number!!.error = "Enter Valid Mobile number"
                return@setOnClickListener
            }

            if (!Utitlity().validateAadharNumber(ed_aa_number.text.toString().trim())) {
                ed_aa_number!!.error = "Enter Valid Aadhar number"
                return@setOnClickListener
            }
            if ((withdrawalType == Constants.withdrawalType) || (withdrawalType == Constants.aadharPayType)){
                if (ed_amount.text.toString().trim().isEmpty()){
                    ed_amount!!.error = "Enter Amount"
                    return@setOnClickListener
                }
                // The trimmed amount is parsed as a double and must lie within 1 to 10000
                // inclusive. For example, "10000" passes, while "10001" and "0.5" set the error.
                if (ed_amount.text.toString().trim().toDouble() < 1 || ed_amount.text.toString().trim().toDouble() >10000) {
                    ed_amount!!.error = "Enter Min Amount 100 or Max 10,000"
                    return@setOnClickListener
                }
                // Both paths end in deviceCalling. The amount branch simply returns after its own
                // call.
                deviceCalling()
                return@setOnClickListener
            }
            deviceCalling()
        }
    }

    /**
     * Each branch accepts either the in-memory AppController device or the saved DeviceID, and the
     * first matching constant wins. So if the in-memory device matches a later branch but the
     * saved one matches an earlier branch, the earlier package is chosen. An unmatched device
     * falls back to the same package as the startak branch.
     */
    private fun deviceCalling() {
        // Pick the RD service package for the selected biometric device
        if (AppController.postBiomatricDevice == Constants.mantraID||prefManager.getSavedQty("DeviceID")==Constants.mantraID){
            packgeName="com.mantra.rdservice"
        }else if (AppController.postBiomatricDevice == Constants.mantraIDNew||prefManager.getSavedQty("DeviceID")==Constants.mantraIDNew ){
            packgeName="com.mantra.mfs110.rdservice"
        }else if (AppController.postBiomatricDevice == Constants.morpho ||prefManager.getSavedQty("DeviceID")==Constants.morpho ){
            packgeName="com.scl.rdservice"
        }else if (AppController.postBiomatricDevice == Constants.morphoNew||prefManager.getSavedQty("DeviceID")==Constants.morphoNew){
            packgeName="com.idemia.l1rdservice"
        }else if (AppController.postBiomatricDevice == Constants.secugen ||prefManager.getSavedQty("DeviceID")==Constants.secugen ){
            packgeName="com.secugen.rdservice"
        }else if (AppController.postBiomatricDevice == Constants.tatvik ||prefManager.getSavedQty("DeviceID")==Constants.tatvik  ){
            packgeName="com.tatvik.bio.tmf20"
        }else if (AppController.postBiomatricDevice == Constants.startak  ||prefManager.getSavedQty("DeviceID")==Constants.startak){
            packgeName="com.acpl.registersdk"
        }else if (AppController.postBiomatricDevice == Constants.evolute  ||prefManager.getSavedQty("DeviceID")==Constants.evolute){
            packgeName="com.evolute.rdservice"
        }else{
            packgeName="com.acpl.registersdk"
        }
        val pm = activity?.packageManager
        // An installed package goes straight to capture. Otherwise an alert offers to open the
        // store page for that package.
        if (pm?.let { isPackageInstalled(packgeName, it) }!!){
            callDevice()
        }else{
            // Copied into a local value so the dialog callback uses the package chosen now,
            // whatever packgeName holds when the button is pressed.
            val finalPackgeName = packgeName
            val dailogg = CommanAlertDialogFragment("Driver Not Found...!", "No", "Download", "RD Service Not Available", object : DialogClickListner {
                override fun onDialogClick(confirmed: Boolean) {
                    if (confirmed) {
                        try {
                            // The market: URI opens the Play Store app. If no app handles it,
                            // ActivityNotFoundException falls back to the web store URL for the
                            // same package id.
                            this@MiniStatementFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$finalPackgeName")))
                        } catch (e: ActivityNotFoundException) {
                            this@MiniStatementFragment.startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=$finalPackgeName")
                                    )
                            )
                        }
                    }
                }
            })
            dailogg.show(parentFragmentManager, "testt")


        }
    }

    /**
     * The views are passed in, so both the fragment's top-bank list and the dialog's top-bank list
     * use this method. Either way it writes bankID and bankName, which means a tap in the dialog
     * list also changes the customer bank sent in the next request. Glide shows the grey bank
     * placeholder until the logo loads.
     */
    internal fun getBankIdName(
            value: Data,
            txtSelectedBank: TextView,
            imgIcon: ImageView
    ) {
        Glide.with(requireContext()).load(value.bankLogo).placeholder(requireContext().getDrawable(R.drawable.ic_bank_grey_24)).into(imgIcon)
        txtSelectedBank.text = value.name ?: ""
        bankID = value.iin ?: ""
        bankName = value.name ?: ""
    }

    private fun callDevice() {
        // The env attribute is "P" unless AppController.morphoEnvType equals "PP" exactly.
        var environment = "P"
        if (AppController.morphoEnvType.equals("PP")) {
            environment = "PP"
        }
        // The PID options XML is built as a plain string, with the env value spliced in. It asks
        // for one finger (fCount=1) with zero iris and p counts and the timeout shown. The quotes
        // must stay escaped, or the RD app receives malformed XML.
        val pidOptions =
                "<PidOptions  ver=\"2.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" " +
                " iType=\"0\" pCount=\"0\"  pType=\"0\" format=\"0\" " +
                "pidVer=\"2.0\" " +
                " timeout=\"10000\" " +
                " otp=\"\" wadh=\"\" posh=\"UNKNOWN\" " +
                " env=\"" + environment + "\"/>" +
                " <Demo></Demo><CustOpts> <Param name=\"\" " +
                " value=\"\" /> </CustOpts></PidOptions> "
        // This is the RD service fingerprint capture action. setPackage pins the intent to one
        // app, so no chooser appears.
        val itentCapture = Intent("in.gov.uidai.rdservice.fp.CAPTURE")


        // Repeats the selection chain from deviceCalling, so the app launched is the same one
        // whose installation was just checked, as long as the device values have not changed in
        // between.
        if (AppController.postBiomatricDevice == Constants.mantraID||prefManager.getSavedQty("DeviceID")==Constants.mantraID){
            itentCapture.setPackage("com.mantra.rdservice")
        }else if (AppController.postBiomatricDevice == Constants.mantraIDNew||prefManager.getSavedQty("DeviceID")==Constants.mantraIDNew ){
            itentCapture.setPackage("com.mantra.mfs110.rdservice")
        }else if (AppController.postBiomatricDevice == Constants.morpho ||prefManager.getSavedQty("DeviceID")==Constants.morpho ) {
            itentCapture.setPackage("com.scl.rdservice")
        }else if (AppController.postBiomatricDevice == Constants.morphoNew ||prefManager.getSavedQty("DeviceID")==Constants.morphoNew ){
            itentCapture.setPackage("com.idemia.l1rdservice")
        }else if (AppController.postBiomatricDevice == Constants.secugen ||prefManager.getSavedQty("DeviceID")==Constants.secugen ){
            itentCapture.setPackage("com.secugen.rdservice")
        }else if (AppController.postBiomatricDevice == Constants.tatvik ||prefManager.getSavedQty("DeviceID")==Constants.tatvik  ){
            itentCapture.setPackage("com.tatvik.bio.tmf20")
        }else if (AppController.postBiomatricDevice == Constants.startak  ||prefManager.getSavedQty("DeviceID")==Constants.startak  ) {
            itentCapture.setPackage("com.acpl.registersdk")
        }else if (AppController.postBiomatricDevice == Constants.evolute||prefManager.getSavedQty("DeviceID")==Constants.evolute ){
            itentCapture.setPackage("com.evolute.rdservice")
        }else{
            itentCapture.setPackage("com.acpl.registersdk")
        }

        itentCapture.putExtra("PID_OPTIONS", pidOptions)
        // Request code 1 must match the check in onActivityResult, or the PID result is ignored.
        startActivityForResult(itentCapture, 1)

    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is turned into false. Flags 0 request no extra package details.
     */
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        try {
            packageManager.getPackageInfo(packageName, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK goes on. A cancelled capture is ignored without any
        // message, as is a result with no PID_DATA extra. Any exception thrown while handling the
        // result is shown as a toast.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    val pidData = data!!.getStringExtra("PID_DATA")
                    if (pidData != null) {
                        CallAPIForAEPS(pidData)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(activity, "" + e.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun CallAPIForAEPS(pidData: String) {

        try {

            // The raw PID XML is searched as text for these errCode attribute values. Any match
            // shows two alerts, one from Utitlity and one CommanAlertDialogFragment, and sends
            // nothing. Other error codes continue to the request.
            if (pidData.contains("errCode=\"999\"") || pidData.contains("errCode=\"1012\"") ||
                pidData.contains("errCode=\"1004\"") || pidData.contains("errCode=\"720\"")) {
                Utitlity().ShowDialogNoCancable(
                    activity,
                    "Alert....!",
                    "Ok",
                    "",
                    "Device not connected properly or Check OTG Enabled",
                    object : DialogClickListner {
                        override fun onDialogClick(confirmed: Boolean) {
                        }
                    }
                )
                val dailogg1 = CommanAlertDialogFragment(
                    "Alert....!",
                    "Ok",
                    "",
                    "Device not connected properly",
                    object : DialogClickListner {
                        override fun onDialogClick(confirmed: Boolean) {
                        }
                    }
                )
                dailogg1.show(
                    parentFragmentManager,
                    "testt"
                )
            } else {
                // A fresh random UUID per capture gives each request its own uniqueTransactionId.
                val uniqueTransactionId = UUID.randomUUID().toString()
                var jsonObj: JSONObject? = null
                jsonRequest = JSONObject()
                try {

                    // The PID XML is converted to JSON and sent both in parsed form and as raw
                    // text. XML that cannot be parsed throws JSONException, which the catch below
                    // logs, and no request is sent.
                    jsonObj = XML.toJSONObject(pidData)
                    jsonRequest.put("token", AppController.token)
                    jsonRequest.put("outletId", AppController.outletID)
                    jsonRequest.put("endPointIPAddress", AppController.publicIPAddress)
                    jsonRequest.put("routeId", "1")
                    jsonRequest.put("routeType", "SDK")
                    jsonRequest.put("apiMemberId", AppController.apiMemberId)
                    jsonRequest.put("uniqueTransactionId", uniqueTransactionId)
                    // The saved DeviceName preference wins. AppController.postBiomatricDeviceName
                    // is used only when nothing is saved.
                    if (prefManager.getString("DeviceName").isNullOrEmpty()){
                        jsonRequest.put("deviceName",  AppController.postBiomatricDeviceName)
                    }else{
                        jsonRequest.put("deviceName",prefManager.getString("DeviceName"))
                    }
                    jsonRequest.put("latitude", AppController.lat)
                    jsonRequest.put("longitude", AppController.lang)
                    jsonRequest.put("udf1", AppController.udf1)
                    jsonRequest.put("udf2", AppController.udf2)
                    jsonRequest.put("udf3", AppController.udf3)
                    jsonRequest.put("udf4", AppController.udf4)
                    jsonRequest.put("udf5", AppController.udf5)
                    // The customer path reads the keys the main Scan button wrote. The agent path
                    // reads the LoginAepsMobNo and LoginAepsUID keys and adds type TXN_AUTH. In
                    // both cases transactionType is whatever TransType was stored last: the
                    // transaction label, or "OutletLogin" from the dialog.
                    if (isLogin){
                        jsonRequest.put("mobile", prefManager.getString("LoginAepsInMob"))
                        jsonRequest.put("uid", prefManager.getString("LoginAepsInUID"))
                        jsonRequest.put("transactionType", prefManager.getString("TransType"))
                    }else{
                        jsonRequest.put("mobile", prefManager.getString("LoginAepsMobNo"))
                        jsonRequest.put("uid", prefManager.getString("LoginAepsUID"))
                        jsonRequest.put("transactionType", prefManager.getString("TransType"))
                        jsonRequest.put("type", "TXN_AUTH")
                    }
                    // These are the customer bank fields even on the login path, and bankIDAgent
                    // is not included.
                    jsonRequest.put("bankiin", bankID)
                    jsonRequest.put("bankName", bankName)
                    // The amount is sent as trimmed text for every type, so it can be empty, or
                    // left over from earlier input, when the field is hidden.
                    jsonRequest.put("amount", ed_amount.text.toString().trim())
                    jsonRequest.put("biometricData", jsonObj)
                    jsonRequest.put("biometricXmlData", pidData)
                    jsonRequest.put("LoginID", prefManager.getString("userID_"))
                    jsonRequest.put("LoginPassword", prefManager.getString("password_"))
                    jsonRequest.put("AppType", AppController.appType)
                    jsonRequest.put("ResellerMsrNo", AppController.resellerMsrNo)
                    // Credentials, the Aadhaar number and the biometric capture are left out of the logged copy
                    Log.d("Request", JSONObject(jsonRequest.toString()).apply { remove("LoginPassword"); remove("token"); remove("uid"); remove("biometricData"); remove("biometricXmlData") }.toString())

                    // The login path is reached only from the dialog's Scan button, so by then
                    // showDialog has already assigned dialog.
                    if (isLogin){
                        submitRequest(jsonRequest)
                    }else{
                        LoginRequest(jsonRequest,dialog)
                    }




                } catch (e: JSONException) {
                    Log.e("JSON exception", e.message.toString())
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Utitlity().showToast(activity, e.message)
        }

    }

    private fun submitRequest(jsonRequest: JSONObject) {

        val p = ProgressDialog(activity)

        p.show()


        val gson = Gson()
        // The JSONObject is round-tripped through Gson into GetTransactionRequestBean. Keys must
        // match the bean's field names, and Gson drops any key the bean has no field for.
        val requestBody = gson.fromJson(jsonRequest.toString(), GetTransactionRequestBean::class.java)
        val apiService = RetrofitBuilder.getRetrofitInstance().create(ApiInterface::class.java)

        // The call runs in a coroutine tied to the fragment lifecycle. Every branch below
        // dismisses the progress dialog first.
        lifecycleScope.launchWhenCreated {
            when(val response = apiService.getCustomerTransaction(requestBody)){

                is NetworkResponse.Success -> {
                    p.dismiss()
                    Log.d("BCLIVE",response.body.toString())

                    Log.d("GSON", gson.toJson(response.body))

                    // The body is serialized again and parsed as TransactionResponse to reach the
                    // nested data fields.
                    val returnResponse = gson.fromJson(gson.toJson(response.body), TransactionResponse::class.java)

                    // Success needs statusDesc to be exactly "SUCCESS" and iso8583Response to
                    // contain "Transaction Approved". For example, statusDesc "SUCCESS" with any
                    // other response text opens AeFailerActivity and shows that text in a toast.
                    // Null data becomes "" and also counts as failure.
                    if ((returnResponse.data?.statusDesc ?: "") == "SUCCESS"){
                        if ((returnResponse.data?.iso8583Response ?: "").contains("Transaction Approved")){
                           startActivity(Intent(activity, AeSuccessActivity::class.java)
                               .putExtra("success_model",gson.toJson(response.body))
                               .putExtra("iso8583",returnResponse.data?.iso8583Response ?: "")
                               .putExtra("bank_rrn_no",AppController.btechiinno)
                               .putExtra("api_id","1")
                           )
                        }else{
                            Toast.makeText(activity, returnResponse.data?.iso8583Response ?: "" , Toast.LENGTH_SHORT).show()
                            startActivity(Intent(activity, AeFailerActivity::class.java)
                                .putExtra("success_model",gson.toJson(response.body))
                                .putExtra("iso8583",returnResponse.data?.iso8583Response ?: "")
                            )
                        }
                    }else{
                        Toast.makeText(activity, returnResponse.data?.iso8583Response ?: "" , Toast.LENGTH_SHORT).show()

                        startActivity(Intent(activity, AeFailerActivity::class.java)
                            .putExtra("success_model",gson.toJson(response.body))
                            .putExtra("iso8583",returnResponse.data?.iso8583Response ?: "")
                        )
                    }
                }
                is NetworkResponse.ApiError -> {
                    p.dismiss()
                    Toast.makeText(activity, response.body.statusDesc ?: "" , Toast.LENGTH_SHORT).show()

                    Log.d("BCLIVEERROR",response.body.toString())
                    Log.d("GSONERROR", gson.toJson(response.body))


                    startActivity(Intent(activity, AeFailerActivity::class.java)
                        .putExtra("success_model",gson.toJson(response.body))
                        .putExtra("isStatusDesc","STATUS")
                        .putExtra("iso8583",response.body.statusDesc ?: "")
                    )
                }
                is NetworkResponse.NetworkError -> {
                    p.dismiss()
                    Toast.makeText(activity, "Please check your internet connection" , Toast.LENGTH_SHORT).show()

                }
                is NetworkResponse.UnknownError -> {
                    p.dismiss()
                    Toast.makeText(activity, "UnAuthorized Access" , Toast.LENGTH_SHORT).show()
                }

            }
        }

    }

    /**
     * Builds the agent login dialog in the dialog field. The window layout is set twice and the
     * later size wins: 94% of the display in each dimension. For example, a 1080x2400 display
     * gives 1015x2256.
     */
    private fun showDialog() {
        dialog = Dialog(requireContext())
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The platform requires requestWindowFeature to be called before setContentView, so these
        // two steps cannot be swapped.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.dialog_login)
        dialog!!.setCancelable(false)
        dialog!!.window!!.setGravity(Gravity.CENTER)
        val display = requireActivity().windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = (size.x * 0.94).toInt()
        val height = (size.y * 0.94).toInt()
        dialog!!.window!!.setLayout(width, height)

        val verifiedBioDevice = dialog!!.findViewById<TextView>(R.id.txtDeviceList)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val imgLogo = dialog.findViewById<ImageView>(R.id.imgLogo)
        val btnScan = dialog.findViewById<Button>(R.id.btnScan)
        // These locals shadow the fragment fields of the same names, so everything below in this
        // method refers to the views inside the dialog.
        val ed_number = dialog.findViewById<EditText>(R.id.ed_number)
        val ed_aa_number = dialog.findViewById<EditText>(R.id.ed_aa_number)
        val btnBackHome = dialog.findViewById<Button>(R.id.btnBackHome)
        val txtAllBank = dialog.findViewById<TextView>(R.id.txtAllBank)
        val imgIcon = dialog.findViewById<ImageView>(R.id.imgIcon)
        val rcy_top_bank_list = dialog.findViewById<RecyclerView>(R.id.rcy_top_bank_list)
        val llBankSection = dialog.findViewById<LinearLayout>(R.id.llBankSection)
        val txtSelectedBank = dialog.findViewById<TextView>(R.id.txtSelectedBank)
        // Pre-fills the agent bank from preferences, which sets bankNameAgent and bankIDAgent.
        if(prefManager!=null && prefManager.getString("bankNameAgent") != null && prefManager.getString("bankIDAgent") != null){
            bankNameAgent=prefManager.getString("bankNameAgent")
            bankIDAgent=prefManager.getString("bankIDAgent")
            txtAllBank.setText(bankNameAgent)
        }
        // Pre-fills from the LoginAepsMobNo and LoginAepsUID keys, which CallAPIForAEPS sends when
        // isLogin is false. This dialog's Scan button validates the fields but does not save them
        // under those keys.
        if(prefManager!=null && prefManager.getString("LoginAepsMobNo") != null && prefManager.getString("LoginAepsUID") != null){
            ed_number.setText(prefManager.getString("LoginAepsMobNo"))
            ed_aa_number.setText(prefManager.getString("LoginAepsUID"))
        }


        txtAllBank.setOnClickListener{
            // A choice in the full list updates the agent bank fields and txtAllBank, and does not
            // touch bankID.
            val dailogg = BankListDialogFragment(object : ItemBankSelectListner {
                override fun onItemSelect(bank: Data) {
                    txtAllBank.text = bank.name ?: ""
                    bankIDAgent = bank.iin ?: ""
                    bankNameAgent = bank.name ?: ""
                }
            },withdrawalType)
            dailogg.show(parentFragmentManager, "testt")
        }
        rcy_top_bank_list.adapter = activity?.let {
            TopBankRecyclerAdapter(AppController.topBankList.value,object : ItemBankSelectListner{
                override fun onItemSelect(bank: Data) {
                    txtSelectedBank.visibility = View.VISIBLE
                    llBankSection.visibility = View.VISIBLE
                    getBankIdName(bank,txtSelectedBank,imgIcon)
                }
            },it,withdrawalType)
        }

        // Returns to LoginAepsActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the current host
        // activity.
        btnBackHome.setOnClickListener {
            startActivity(Intent(activity, LoginAepsActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            requireActivity().finish()
        }


        // When a device name is saved, its name, icon and id are copied into AppController, so
        // deviceCalling sees the same device through both of its checks. Otherwise the in-memory
        // name is shown with a fixed icon. Any exception is swallowed and leaves the defaults from
        // the layout.
        try {
            if (prefManager!=null){
                if (prefManager.getString("DeviceName").isNullOrEmpty()){
                    verifiedBioDevice.setText(AppController.postBiomatricDeviceName)
                    imgLogo.setImageResource(R.drawable.icon_morpho)
                }else{
                    verifiedBioDevice.setText(prefManager.getString("DeviceName"))
                    val savedIcon = AppController.savedDeviceIcon(prefManager)
                    imgLogo.setImageResource(savedIcon)
                    AppController.postBiomatricDeviceName = prefManager.getString("DeviceName")
                    AppController.postBiomatricDeviceImage = savedIcon
                    AppController.postBiomatricDevice = prefManager.getSavedQty("DeviceID")
                }

            }
        }catch (e:Exception){

        }
        // The index string is parsed to an int and used to look up AppController.mList. The chosen
        // device is written to AppController and to all three preference keys, so both values the
        // device chain checks agree.
        verifiedBioDevice.setOnClickListener {
            val dailogg = DeviceListDialogFragment(object : ItemSelectListner {
                override fun onItemSelect(index: String) {
                    val item = AppController.mList[index.toInt()]
                    verifiedBioDevice.text = item.text
                    imgLogo.setImageResource(item.image)
                    AppController.postBiomatricDeviceName = item.text
                    AppController.postBiomatricDeviceImage = item.image
                    AppController.postBiomatricDevice = item.deviceId
                    prefManager.putQty("DeviceIcon", item.image)
                    prefManager.putQty("DeviceID", item.deviceId)
                    prefManager.putString("DeviceName", item.text)
                }
            })
            dailogg.show(requireActivity().supportFragmentManager, "testt")
        }


        // Unlike the fragment's own watchers, these update only uidNumber and mobNumber, not
        // AppController.
        ed_aa_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                this@MiniStatementFragment.uidNumber = ed_aa_number.text.toString().trim()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        ed_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                this@MiniStatementFragment.mobNumber = ed_number.text.toString().trim()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })





        // Validates the dialog's mobile and Aadhaar fields, stores TransType "OutletLogin" and
        // clears isLogin before capture, so the PID result goes to LoginRequest.
        btnScan.setOnClickListener(View.OnClickListener {

            if (!Utitlity().checkMobile(ed_number!!)) {
                ed_number!!.error = "Enter Valid BC Mobile number"
                return@OnClickListener
            }
            if (!Utitlity().validateAadharNumber(ed_aa_number.text.toString().trim())) {
                ed_aa_number!!.error = "Enter Valid BC Aadhaar Number"
                return@OnClickListener
            }

            prefManager.putString("TransType", "OutletLogin")

            isLogin = false

            deviceCalling()

        })
        ivClose.setOnClickListener {
            dialog.dismiss()
        }

        dialog!!.show()


    }

    /**
     * Builds the same request bean as submitRequest but calls getOutletLogin instead. On success,
     * the dialog is dismissed only when sdkMemberType equals "OutletLogin". Any other value leaves
     * it open with no message.
     */
    private fun LoginRequest(jsonRequest: JSONObject, dialog: Dialog) {

        val p = ProgressDialog(requireContext())

        p.show()


        val gson = Gson()
        val requestBody = gson.fromJson(jsonRequest.toString(), GetTransactionRequestBean::class.java)
        val apiService = RetrofitBuilder.getRetrofitInstance().create(ApiInterface::class.java)

        lifecycleScope.launchWhenCreated {
            when(val response = apiService.getOutletLogin(requestBody)){

                is NetworkResponse.Success -> {
                    p.dismiss()
                    Log.d("BCLIVE",response.body.toString())
                    try {
                        // This pretty-printing Gson shadows the outer one, so the response stored
                        // under LoginSuccessResponse is indented JSON.
                        val gson = GsonBuilder().setPrettyPrinting().create()
                        Log.d("GSON", gson.toJson(response.body))

                        if ((response.body?.data?.sdkMemberType ?: "") == "OutletLogin") {


                            prefManager.putString("LoginSuccessResponse", gson.toJson(response.body))
                            // Saving LoginSuccess=1, AeDeviceName and loginType=2 records the
                            // outlet login in preferences before the dialog closes.
                            prefManager.putQty("LoginSuccess", 1)

                            prefManager.putString("AeDeviceName", response.body?.deviceName ?: "")
                            prefManager.putQty("loginType",2)
                            dialog.dismiss()
                        }
                    }catch (e:Exception){

                    }
                }
                is NetworkResponse.ApiError -> {
                    // API errors show resMessage in a toast and leave the dialog open, so the
                    // agent can retry.
                    p.dismiss()
                    Toast.makeText(requireContext(), response.body.resMessage ?: "" , Toast.LENGTH_SHORT).show()

                }
                is NetworkResponse.NetworkError -> {
                    p.dismiss()
                    Toast.makeText(requireContext(), "Please check your internet connection" , Toast.LENGTH_SHORT).show()

                }
                is NetworkResponse.UnknownError -> {
                    p.dismiss()
                    Toast.makeText(requireContext(), "UnAuthorized Access" , Toast.LENGTH_SHORT).show()
                }

            }
        }

    }

    /**
     * With an empty package name, only the negative button shows, and it dismisses the dialog.
     * Otherwise the positive button opens the store page with the same market-then-web fallback
     * and leaves the dialog open.
     */
    fun openDailog(title: String, btnNegativee: String, btnPositivee: String, message: String,finalPackgeName:String) {
        val dialog = com.zenvoZo.utils.Utitlity.getInstance().fullScreenDailog(R.layout.layout_alert_dialog,requireActivity())

        val txtDialogTitle = dialog.findViewById<TextView>(R.id.txtDialogTitle)
        val txtMsgDialog = dialog.findViewById<TextView>(R.id.txtMsgDialog)
        val btnNegative = dialog.findViewById<TextView>(R.id.btnNegative)
        val btnPositive = dialog.findViewById<TextView>(R.id.btnPositive)
        txtDialogTitle.setText(title)
        txtMsgDialog.setText(message)
        btnNegative.setText(btnNegativee)
        btnPositive.setText(btnPositivee)

        if (finalPackgeName.equals("")){
            btnNegative.visibility = View.VISIBLE
            btnPositive.visibility = View.GONE
            btnNegative.setOnClickListener{
                dialog.dismiss()
            }
        }else{
            btnPositive.visibility = View.VISIBLE
            btnNegative.visibility = View.VISIBLE
            btnPositive.setOnClickListener{
                 btnPositive.visibility = View.VISIBLE
                try {
                    this@MiniStatementFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$finalPackgeName")))
                } catch (e: ActivityNotFoundException) {
                    this@MiniStatementFragment.startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$finalPackgeName")
                            )
                    )
                }

              }
            btnNegative.setOnClickListener{
                try {
                    dialog.dismiss()
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
    }

    /**
     * Reloads both fields from preferences on every resume, which overwrites text typed since the
     * last Scan press. The watchers fire on these setText calls, so AppController's copies are
     * refreshed as well.
     */
    override fun onResume() {
        super.onResume()
        ed_number.setText(prefManager.getString("LoginAepsInMob"))
        ed_aa_number.setText(prefManager.getString("LoginAepsInUID"))

    }

    /**
     * Shows a long-duration toast, unlike the short toasts used elsewhere in this fragment.
     */
    internal fun showToast(s: String) {
        Toast.makeText(activity, s, Toast.LENGTH_LONG).show()
    }

    /**
     * Logs bankName, sends the last built jsonRequest as a raw string to getIvessDemo, and only
     * logs or toasts the outcome. It does not navigate. jsonRequest must already have been built
     * by CallAPIForAEPS.
     */
    private fun demodata(){
        try {
            Log.d("zczc",bankName)
            val p = ProgressDialog(activity)

            p.show()

            val gson = Gson()
            val apiService = RetrofitBuilder.getRetrofitInstance().create(ApiInterface::class.java)

            lifecycleScope.launchWhenCreated {
                when(val response = apiService.getIvessDemo(jsonRequest.toString())){

                    is NetworkResponse.Success -> {
                        p.dismiss()
                        Log.d("BCLIVE",response.body.toString())
                        Log.d("GSON", gson.toJson(response.body))
                    }
                    is NetworkResponse.ApiError -> {
                        p.dismiss()
                        Toast.makeText(activity, response.body.resMessage ?: "" , Toast.LENGTH_SHORT).show()
                    }
                    is NetworkResponse.NetworkError -> {
                        p.dismiss()
                        Toast.makeText(activity, "Please check your internet connection" , Toast.LENGTH_SHORT).show()

                    }
                    is NetworkResponse.UnknownError -> {
                        p.dismiss()
                        Toast.makeText(activity, "UnAuthorized Access" , Toast.LENGTH_SHORT).show()
                    }

                }
            }
        }catch (e:Exception){

        }

    }

}
