/*
 * Logs an AEPS outlet in for the day with a fingerprint capture. On creation it fetches the bank
 * list into AppController's LiveData, binds the views, and asks the server whether the outlet is
 * already logged in; a "LOGGEDIN" answer opens OTPActivity and closes this screen. Otherwise the
 * user enters a mobile and Aadhaar number, picks a bank and a biometric device, and taps Scan,
 * which checks that the device's RD service app is installed and launches its capture intent. The
 * PID XML returned in onActivityResult is wrapped with outlet, location and credential fields and
 * posted, and a "TXN" status opens OTPActivity. The device and bank choices are shared through
 * AppController fields and PrefManager keys.
 */
package com.zenvoZo.emantoraeps

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import kotlin.coroutines.cancellation.CancellationException

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.dialog_fragment.BankListDialogFragment
import com.zenvoZo.emantoraeps.dialog_fragment.DeviceListDialogFragment
import com.zenvoZo.emantoraeps.home_fragment.adapter.TopBankRecyclerAdapter
import com.zenvoZo.emantoraeps.models.VerifyMdeBean
import com.zenvoZo.emantoraeps.models.bank_models.Data
import com.zenvoZo.emantoraeps.models.model_request.GetBankListRequestBeanX
import com.zenvoZo.emantoraeps.models.model_request.GetTransactionRequestBean
import com.zenvoZo.emantoraeps.utils.Constants
import com.zenvoZo.emantoraeps.utils.DialogClickListner
import com.zenvoZo.emantoraeps.utils.ItemBankSelectListner
import com.zenvoZo.emantoraeps.utils.ItemSelectListner
import com.zenvoZo.emantoraeps.utils.Utitlity
import com.zenvoZo.emantoraeps.web_service.ApiInterface
import com.zenvoZo.utils.GPSTrackerFus
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.web_service.RetrofitBuilder
import com.google.gson.Gson

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject
import org.json.XML

/**
 * View fields are bound in bindViews and must not be touched before it runs. Listeners, coroutines
 * and the request builder all read and write the bank and device choice held here and in
 * AppController.
 */
class LoginAepsActivity : AppCompatActivity() {
    internal lateinit var ed_number : EditText
    internal lateinit var ed_aa_number : EditText
    internal lateinit var btn_Scan : Button
    internal lateinit var txtDeviceList : TextView
    private lateinit var imgIcon   : ImageView
    private lateinit var txtSelectedBank  : TextView
    lateinit var txtAllBank : TextView
    private lateinit var llBankSection  : LinearLayout
    internal lateinit var imgLogo : ImageView
    internal lateinit var Back  : ImageView
    internal  lateinit var rcy_top_bank_list : RecyclerView
    private lateinit var bnklist: List<Data>
    var progressDialog: ProgressDialog? = null
    lateinit var prefManager: PrefManager
    /**
     * Passed unchanged to BankListDialogFragment and TopBankRecyclerAdapter; nothing in this class
     * moves it from 0.
     */
    var withdrawalType=0
    /**
     * Filled by a top-bank tap through getBankIdName or by the full-list dialog, whichever
     * happened last. Scan refuses to proceed while bankID is empty, and both values go into the
     * login request as bankiin and bankName.
     */
    var bankID:String="";  var bankName:String="";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_aeps)
        // Must be created before getBankList and getVerifyOutlet, because both read the stored
        // userID_ and password_ inside their coroutines, and bindViews reads the saved device from
        // it.
        prefManager = PrefManager(this@LoginAepsActivity)
        // The bank request may finish before or after bindViews attaches its observer. Either way
        // the list is shown, because a LiveData observer receives the latest posted value when it
        // starts observing.
        getBankList()
        bindViews()
        // On a "LOGGEDIN" reply this call starts OTPActivity and finishes this activity, so the
        // form below may never be used.
        getVerifyOutlet()
    }
    /**
     * Binds views, restores the saved biometric device, starts location updates and wires every
     * listener; Scan is the entry point to the capture flow.
     */
    private fun bindViews() {
        ed_number=findViewById(R.id.ed_number)
        ed_aa_number=findViewById(R.id.ed_aa_number)
        btn_Scan=findViewById(R.id.btnScan)
        txtDeviceList=findViewById(R.id.txtDeviceList)
        Back=findViewById(R.id.Back)
        imgIcon=findViewById(R.id.imgIcon)
        imgLogo=findViewById(R.id.imgLogo)
        txtSelectedBank=findViewById(R.id.txtSelectedBank)
        rcy_top_bank_list=findViewById(R.id.rcy_top_bank_list)
        txtAllBank=findViewById(R.id.txtAllBank)
        llBankSection=findViewById(R.id.llBankSection)

        Back.setOnClickListener(View.OnClickListener {
            finish()
        })
        // The callback copies the fix into AppController, longitude into lang and latitude into
        // lat. CallAPIForAEPS later sends them as the longitude and latitude fields.
        GPSTrackerFus(this@LoginAepsActivity) { location: Location? ->
            Log.d(
                "onActivityCreated: ",
                "" + location!!.longitude
            )
            AppController.lang = location.longitude
            AppController.lat = location.latitude
        }
        Log.d("erwer", "" + AppController.lat)
        Log.d("erwer", "" + AppController.lang)
        try {
            if (prefManager != null) {
                // A saved DeviceName means a device was picked on an earlier visit. Its label,
                // icon and id are copied back into AppController so callDevice and the request use
                // it. Without a saved name, the label shows AppController.postBiomatricDeviceName
                // with a default icon. Any exception here is swallowed, leaving the views as they
                // were laid out.
                if (prefManager!!.getString("DeviceName").isNullOrEmpty()) {
                    txtDeviceList.setText(AppController.postBiomatricDeviceName)
                    imgLogo.setImageResource(R.drawable.icon_morpho)
                } else {
                    txtDeviceList.setText(prefManager.getString("DeviceName"))
                    val savedIcon = AppController.savedDeviceIcon(prefManager)
                    imgLogo.setImageResource(savedIcon)
                    AppController.postBiomatricDeviceName =
                        prefManager!!.getString("DeviceName")
                    AppController.postBiomatricDeviceImage =
                        savedIcon
                    AppController.postBiomatricDevice =
                        prefManager!!.getSavedQty("DeviceID")!!
                    // Only logs which branch the saved id falls in; it has no effect on state.
                    if (prefManager!!.getSavedQty("DeviceID") == Constants.mantraID) {
                        Log.d("zxcc", prefManager!!.getSavedQty("DeviceID").toString())
                    } else {
                        Log.d("uuioui", prefManager!!.getSavedQty("DeviceID").toString())
                    }
                }
            }
        } catch (e: Exception) {
        }
        // The full-list dialog sets bankID and bankName and shows the name on txtAllBank. It also
        // persists them as bankNameAgent and bankIDAgent. Unlike a top-bank tap, it does not
        // reveal llBankSection or load a logo.
        txtAllBank.setOnClickListener {
            val dailogg1 = BankListDialogFragment(object : ItemBankSelectListner {
                override fun onItemSelect(bank: Data) {
                    Log.d("zxczc", Gson().toJson(bank))
                    bankID = bank.iin;
                    bankName  = bank.name;

                    txtAllBank.setText(bank.name)
                    prefManager!!.putString("bankNameAgent",bankName)
                    prefManager!!.putString("bankIDAgent",bankID)
                }
            }, withdrawalType)
            dailogg1.show(supportFragmentManager, "testt")
        }

        Log.d("dvxvxc", Gson().toJson(AppController.topBankList.value))
        Log.d("dvxvxc", Gson().toJson(AppController.bankList.value))

        // Runs each time topBankList changes and builds a new adapter for the list. Tapping a bank
        // reveals the selected-bank views and records it through getBankIdName.
        AppController.topBankList.observe(this@LoginAepsActivity) { topBanks ->
        var topBankAdapter = TopBankRecyclerAdapter(
            topBanks,
            object : ItemBankSelectListner {
                override fun onItemSelect(bank: Data) {
                    txtSelectedBank.visibility = View.VISIBLE
                    llBankSection.visibility = View.VISIBLE
                    getBankIdName(bank)
                }

            }, this@LoginAepsActivity, withdrawalType
        )
        rcy_top_bank_list.setAdapter(topBankAdapter)
        }

        // The device dialog returns a position as a string, and that entry of AppController.mList
        // supplies label, image and id. For example, "2" reads mList[2]. Values go into
        // AppController for this session and into DeviceName, DeviceIcon and DeviceID prefs, which
        // bindViews restores on the next launch.
        txtDeviceList.setOnClickListener({ v ->
            val dailogg1 = DeviceListDialogFragment(object : ItemSelectListner {
                override fun onItemSelect(index: String) {

                    txtDeviceList.setText(AppController.mList[index.toInt()].text)
                    imgLogo.setImageResource(AppController.mList[index.toInt()].image)
                    AppController.postBiomatricDevice=AppController.mList[index.toInt()].deviceId
                    AppController.postBiomatricDeviceName=AppController.mList[index.toInt()].text
                    AppController.postBiomatricDeviceImage=AppController.mList[index.toInt()].image
                    prefManager!!.putString("DeviceName", AppController.mList[index.toInt()].text)
                    prefManager!!.putQty("DeviceIcon", (AppController.mList[index.toInt()].image)!!)
                    prefManager!!.putQty("DeviceID", (AppController.mList[index.toInt()].deviceId)!!)
                }

            })
            dailogg1.show(supportFragmentManager, "testt")
        })
        // Mirrors the trimmed Aadhaar text into AppController.aadharNumber after every edit, so
        // other screens see the current value without reading this view.
        ed_aa_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                AppController.aadharNumber =ed_aa_number.text.toString().trim()
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // Same mirroring for the mobile field into AppController.mobileNo.
        ed_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                AppController.mobileNo=ed_number.text.toString().trim()
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // Checks run in order: mobile, then Aadhaar, then bank. The first failure shows its error
        // and stops the click, so a bad mobile hides any Aadhaar problem until it is corrected.
        btn_Scan.setOnClickListener(View.OnClickListener {

            if(!Utitlity().checkMobile(ed_number)) {
                ed_number.error = "Enter Valid BC Mobile number"
                return@OnClickListener
            }else if (!Utitlity().validateAadharNumber(ed_aa_number.text.toString().trim())) {
                ed_aa_number.error = "Enter Valid BC Aadhaar Number"
                return@OnClickListener
            }  else if(bankID.length==0){
                Toast.makeText(this@LoginAepsActivity,"Select Bank",Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            // RD service package of the selected biometric device
            var packgeName = "com.acpl.registersdk"
            packgeName = if (AppController.postBiomatricDevice == Constants.mantraID || prefManager.getSavedQty("DeviceID") == Constants.mantraID
            ) {
                "com.mantra.rdservice"
            } else if (AppController.postBiomatricDevice == Constants.mantraIDNew || prefManager.getSavedQty("DeviceID") == Constants.mantraIDNew
            ) {
                "com.mantra.mfs110.rdservice"
            } else if (AppController.postBiomatricDevice == Constants.morpho || prefManager.getSavedQty("DeviceID") == Constants.morpho
            ) {
                "com.scl.rdservice"
            } else if (AppController.postBiomatricDevice == Constants.morphoNew || prefManager.getSavedQty("DeviceID") == Constants.morphoNew
            ) {
                "com.idemia.l1rdservice"
            } else if (AppController.postBiomatricDevice == Constants.secugen || prefManager.getSavedQty("DeviceID") == Constants.secugen) {
                "com.secugen.rdservice"
            } else if (AppController.postBiomatricDevice == Constants.tatvik || prefManager.getSavedQty("DeviceID") == Constants.tatvik) {
                "com.tatvik.bio.tmf20"
            } else if (AppController.postBiomatricDevice == Constants.startak || prefManager.getSavedQty("DeviceID") == Constants.startak) {
                "com.acpl.registersdk"
            } else if (AppController.postBiomatricDevice == Constants.evolute || prefManager.getSavedQty("DeviceID") == Constants.evolute) {
                "com.evolute.rdservice"
            } else {
                "com.acpl.registersdk"
            }
            // The entered mobile and Aadhaar are stored as LoginAepsMobNo and LoginAepsUID before
            // capture starts. If the service app is missing, a dialog offers its store page
            // instead of launching.
            val isDriverInstalled = isPackageInstalled(packgeName, packageManager)
            if (isDriverInstalled) {
                prefManager!!.putString("LoginAepsMobNo", ed_number.text.toString().trim())
                prefManager!!.putString("LoginAepsUID", ed_aa_number.text.toString().trim())
                callDevice()
            } else {
                openDailog(
                    "Driver Not Found...!",
                    "No",
                    "Download",
                    "RD Service Not Available",
                    packgeName
                )
            }
        })
    }

    /**
     * Glide shows the grey bank icon as a placeholder until the logo loads. A null iin or name
     * becomes an empty string, and an empty iin keeps Scan blocked at the bank check.
     */
    private fun getBankIdName(value: Data) {
        Glide.with(this@LoginAepsActivity).load(value.bankLogo).placeholder(
            getDrawable(R.drawable.ic_bank_grey_24))
            .into(imgIcon)
        txtSelectedBank.setText(
            value.name ?: ""
        )
        bankID  = value.iin ?: "";
        bankName  = value.name ?:  "";

        }

    /**
     * An empty finalPackgeName gives a single dismiss button. Any other value adds a positive
     * button that opens the store page for that package through the market: scheme. When no app
     * handles that scheme, the ActivityNotFoundException is caught and the web store URL is opened
     * instead.
     */
    fun openDailog(
        title: String,
        btnNegativee: String,
        btnPositivee: String,
        message: String,
        finalPackgeName: String
    ) {
        val dialog =
            com.zenvoZo.utils.Utitlity.getInstance().fullScreenDailog(R.layout.layout_alert_dialog, this)
        val txtDialogTitle = dialog.findViewById<TextView>(R.id.txtDialogTitle)
        val txtMsgDialog = dialog.findViewById<TextView>(R.id.txtMsgDialog)
        val btnNegative = dialog.findViewById<TextView>(R.id.btnNegative)
        val btnPositive = dialog.findViewById<TextView>(R.id.btnPositive)
        txtDialogTitle.text = title
        txtMsgDialog.text = message
        btnNegative.text = btnNegativee
        btnPositive.text = btnPositivee
        if (finalPackgeName == "") {
            btnNegative.visibility = View.VISIBLE
            btnPositive.visibility = View.GONE
            btnNegative.setOnClickListener { view: View? -> dialog.dismiss() }
        } else {
            btnPositive.visibility = View.VISIBLE
            btnNegative.visibility = View.VISIBLE
            btnPositive.setOnClickListener {
                btnPositive.visibility = View.VISIBLE
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$finalPackgeName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$finalPackgeName")
                        )
                    )
                }
            }
            btnNegative.setOnClickListener {
                try {
                    dialog.dismiss()
                } catch (ignored: ActivityNotFoundException) {
                }
            }
        }
    }

    /**
     * Builds the PID options XML and fires the capture intent at the chosen device's service. env
     * is "PP" only when AppController.morphoEnvType equals "PP"; any other value, including null,
     * gives "P". The options ask for a finger count of 1, zero iris and face counts, and a timeout
     * of 10000.
     */
    private fun callDevice() {
        val env: String
        env = if (AppController.morphoEnvType == "PP") {
            "PP"
        } else "P"
        val pidOptions =
            "<PidOptions  ver=\"2.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\"  iType=\"0\" pCount=\"0\"  pType=\"0\" format=\"0\" pidVer=\"2.0\"  timeout=\"10000\"  otp=\"\" wadh=\"\" posh=\"UNKNOWN\"  env=\""+env+"\"/> <Demo></Demo><CustOpts> <Param name=\"\"  value=\"\" /> </CustOpts></PidOptions> "
        // setPackage makes the intent explicit, so only the selected device's service receives it.
        // Request code 1 is what onActivityResult matches.
        val itentCapture = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
        if (AppController.postBiomatricDevice == Constants.mantraID || prefManager.getSavedQty("DeviceID") == Constants.mantraID) {
            itentCapture.setPackage("com.mantra.rdservice")
        } else if (AppController.postBiomatricDevice == Constants.mantraIDNew || prefManager.getSavedQty("DeviceID") == Constants.mantraIDNew) {
            itentCapture.setPackage("com.mantra.mfs110.rdservice")
        } else if (AppController.postBiomatricDevice == Constants.morpho || prefManager.getSavedQty("DeviceID") == Constants.morpho) {
            itentCapture.setPackage("com.scl.rdservice")
        } else if (AppController.postBiomatricDevice == Constants.morphoNew || prefManager.getSavedQty("DeviceID") == Constants.morphoNew) {
            itentCapture.setPackage("com.idemia.l1rdservice")
        } else if (AppController.postBiomatricDevice == Constants.secugen || prefManager.getSavedQty("DeviceID") == Constants.secugen) {
            itentCapture.setPackage("com.secugen.rdservice")
        } else if (AppController.postBiomatricDevice == Constants.tatvik || prefManager.getSavedQty("DeviceID") == Constants.tatvik) {
            itentCapture.setPackage("com.tatvik.bio.tmf20")
        } else if (AppController.postBiomatricDevice == Constants.startak || prefManager.getSavedQty("DeviceID") == Constants.startak) {
            itentCapture.setPackage("com.acpl.registersdk")
        } else if (AppController.postBiomatricDevice == Constants.evolute || prefManager.getSavedQty("DeviceID") == Constants.evolute) {
            itentCapture.setPackage("com.evolute.rdservice")
        } else {
            itentCapture.setPackage("com.acpl.registersdk")
        }
        itentCapture.putExtra("PID_OPTIONS", pidOptions)
        startActivityForResult(itentCapture, 1)
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false.
     */
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Only request code 1 with RESULT_OK is handled. A cancelled capture or any other result does
     * nothing. A missing PID_DATA extra is skipped quietly, while a null data intent throws and
     * ends in the toast below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    val PID_DATA = data!!.getStringExtra("PID_DATA")
                    if (PID_DATA != null) {
                        CallAPIForAEPS(PID_DATA)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@LoginAepsActivity, "" + e.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Checks the PID XML for device error codes, then assembles the login request from outlet
     * credentials, location, the selected bank and device, the typed numbers and the biometric
     * data, and passes it to submitRequest.
     */
    private fun CallAPIForAEPS(PID_DATA: String) {
        try {
            // Plain substring tests, with the closing quote included in each needle. For example,
            // errCode="1004" matches and stops the flow, but errCode="10040" does not, because its
            // next character is a digit rather than a quote.
            if (PID_DATA.contains("errCode=\"999\"") || PID_DATA.contains("errCode=\"1012\"") || PID_DATA.contains(
                    "errCode=\"1004\""
                ) || PID_DATA.contains("errCode=\"720\"")
            ) {
                Utitlity().ShowDialogNoCancable(this@LoginAepsActivity, "Alert....!", "Ok", "", "Device not connected properly or Check OTG Enabled",object : DialogClickListner{
            override fun onDialogClick( confirmed: Boolean) {
            }

        })
                openDailog("Alert....!", "Ok", "", "Device not connected properly", "")
                return
            }
            // A new UUID per attempt gives every scan its own uniqueTransactionId.
            val uniqueTransactionId = UUID.randomUUID().toString()
            var jsonObj: JSONObject? = null
            var jsonRequest = JSONObject()
            try {
                // The PID XML is converted to JSON and sent twice, parsed as biometricData and raw
                // as biometricXmlData. Malformed XML throws a JSONException, which is only logged,
                // so nothing is submitted and no message is shown.
                jsonObj = XML.toJSONObject(PID_DATA)
                jsonRequest.put("token", AppController.token)
                jsonRequest.put("outletId", AppController.outletID)
                jsonRequest.put("endPointIPAddress", AppController.publicIPAddress)
                jsonRequest.put("routeId", "1")
                jsonRequest.put("routeType", "SDK")
                jsonRequest.put("transactionType", "OutletLogin")
                jsonRequest.put("type", "DAILY_LOGIN")
                jsonRequest.put("apiMemberId", AppController.apiMemberId)
                jsonRequest.put("uniqueTransactionId", uniqueTransactionId)

                // Same device-name choice as in bindViews: the saved name wins, and
                // AppController's name is used only when none is saved.
                if (prefManager.getString("DeviceName").isNullOrEmpty()) {
                    jsonRequest.put(
                        "deviceName",
                        AppController.postBiomatricDeviceName
                    )
                } else {
                    jsonRequest.put(
                        "deviceName",
                        prefManager.getString("DeviceName")
                    )
                }
                jsonRequest.put("bankiin", bankID)
                jsonRequest.put("bankName", bankName)
                // Concatenating with "" turns the Double coordinates into strings.
                jsonRequest.put("latitude", "" + AppController.lat)
                jsonRequest.put("longitude", "" + AppController.lang)
                jsonRequest.put(
                    "udf1",
                    AppController.udf1
                )
                jsonRequest.put(
                    "udf2",
                    AppController.udf2
                )
                jsonRequest.put(
                    "udf3",
                    AppController.udf3
                )
                jsonRequest.put(
                    "udf4",
                    AppController.udf4
                )
                jsonRequest.put(
                    "udf5",
                    AppController.udf5
                )
                jsonRequest.put("mobile", ed_number.text.toString().trim())
                jsonRequest.put("uid", ed_aa_number.text.toString().trim())
                // A login carries no money, so amount is fixed at "0".
                jsonRequest.put("amount", "0")
                jsonRequest.put("biometricData", jsonObj)
                jsonRequest.put("biometricXmlData", PID_DATA)
                jsonRequest.put(
                    "LoginID",
                    prefManager?.getString("userID_")
                )
                jsonRequest.put(
                    "LoginPassword",
                    prefManager?.getString("password_")
                )
                jsonRequest.put(
                    "AppType",
                    AppController.appType
                )
                jsonRequest.put("ResellerMsrNo", AppController.resellerMsrNo)
               submitRequest(jsonRequest)
            } catch (e: JSONException) {
                Log.e("JSON exception", e.message.toString())
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Utitlity().showToast(this@LoginAepsActivity, e.message)
        }
    }

    /**
     * Shows a progress dialog, converts the JSON into the Retrofit bean and posts it from a
     * lifecycle coroutine. A "TXN" statusCode opens OTPActivity, any other code toasts the server
     * message, and an HTTP failure toasts the raw error body.
     */
    private fun submitRequest(jsonRequest: JSONObject) {
        val progressDialog = ProgressDialog(this@LoginAepsActivity)
        progressDialog.show()
        val gson = Gson()
        // The round trip through Gson keeps only keys that match GetTransactionRequestBean's
        // fields, because Gson skips unknown names. A request key renamed here without matching
        // the bean is silently dropped.
        val requestBody = gson.fromJson(jsonRequest.toString(), GetTransactionRequestBean::class.java)
        val apiService = RetrofitBuilder.getRetrofitInstance().create(ApiInterface::class.java);
        lifecycleScope.launchWhenCreated {
            try {
                val txnResponse = apiService.getOutSubmitTransaction(requestBody);
                if (txnResponse.isSuccessful) {
                    val responseBody = txnResponse.body()
                    // A null body or null statusCode shows nothing. The dialog is still dismissed
                    // below.
                    if (responseBody != null) {
                        if (responseBody.statusCode != null) {
                            if (responseBody.statusCode.equals("TXN")) {
                                val i = Intent(this@LoginAepsActivity, OTPActivity::class.java)
                                startActivity(i)
                                Log.d("transactionResponse", "${txnResponse.body()}")
                            } else {
                                showToast(responseBody.message);
                            }
                        }
                    }
                } else {
                    showToast(txnResponse.errorBody()?.string())
                }
                progressDialog.dismiss();
            } catch (ex: Exception) {
                // Covers network and conversion failures alike with one generic toast, and
                // dismisses the dialog so it does not stay on screen.
                showToast("Something went wrong")
                progressDialog.dismiss();
                Log.e("Error", ex.localizedMessage ?: ex.toString())
            }
        }
    }
    internal fun showToast(s: String?) {
        Toast.makeText(this@LoginAepsActivity,s, Toast.LENGTH_LONG).show()
    }
    /**
     * Handles the action-bar home button by closing the screen; other items go to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Asks the server for the outlet's login status with route "1", type "SDK", transaction
     * "OutletLoginStatus" and the stored credentials.
     */
    private fun getVerifyOutlet() {
        val progressDialog = ProgressDialog(this@LoginAepsActivity)
        progressDialog.show()
        val apiService = RetrofitBuilder.getRetrofitInstance().create(ApiInterface::class.java);
        lifecycleScope.launchWhenCreated {

            try {
                val publicIPAddress = AppController.publicIPAddress
                val outletID = AppController.outletID
                val token = AppController.token
                val userID = prefManager?.getString("userID_")
                val password = prefManager?.getString("password_")
                val appType = AppController.appType
                val apiMemberId = AppController.apiMemberId
                val resellerMsrNo = AppController.resellerMsrNo
                val outletStatusRequest = VerifyMdeBean("1","SDK","OutletLoginStatus",apiMemberId, userID, password, appType, resellerMsrNo, token, outletID, publicIPAddress)
                val response = apiService.getOutletLogin(outletStatusRequest)
                progressDialog.dismiss()
                // Only a "TXN" status reads Data.Status. "LOGGEDIN" skips the biometric step by
                // opening OTPActivity and closing this screen, while any other status leaves Scan
                // visible for a fresh login. The server message is toasted in both cases.
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        if(responseBody.StatusCode!=null){
                            if(responseBody.StatusCode.equals("TXN")){
                                if(responseBody.Data.Status.equals("LOGGEDIN")){
                                    startActivity(Intent(applicationContext, OTPActivity::class.java))
                                    finish()
                                    btn_Scan!!.visibility = View.VISIBLE
                                }else{
                                    btn_Scan!!.visibility = View.VISIBLE
                                }
                                showToast(responseBody.Message);
                            }else{
                                showToast(responseBody.Message);
                            }
                        }
                    }
                } else {
                    showToast(response.errorBody()?.string())
                }
                progressDialog.dismiss()
            } catch (ex: Exception) {
                progressDialog.dismiss()
                Log.e("Error", ex.localizedMessage ?: ex.toString())
            }
        }
    }

    /**
     * Fetches every bank for the outlet and publishes two lists. The full list goes to
     * AppController.bankList, and the entries flagged isTop go to topBankList in their original
     * order. For example, banks flagged true, false, true give a top list of the first and third.
     * postValue lets the observer in bindViews pick the lists up on the main thread.
     */
    private fun getBankList() {
        val progressDialog = ProgressDialog(this@LoginAepsActivity)
        progressDialog.show()
        val apiService = RetrofitBuilder.getRetrofitInstance().create(ApiInterface::class.java);
        lifecycleScope.launchWhenCreated {

            try {
                val publicIPAddress = AppController.publicIPAddress
                val outletID = AppController.outletID
                val token = AppController.token
                val userID = prefManager!!.getString("userID_")
                val password = prefManager!!.getString("password_")
                val appType = AppController.appType
                val resellerMsrNo = AppController.resellerMsrNo
                val bankRequst = GetBankListRequestBeanX(publicIPAddress, outletID, token, userID, password, appType, resellerMsrNo)
                val response = apiService.getAllUsers(bankRequst)
                progressDialog.dismiss()
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        if(responseBody.StatusCode!=null){
                            if(responseBody.StatusCode.equals("TXN")){
                                Log.d("bankList", "${responseBody.data.size}")
                                AppController.bankList.postValue(responseBody.data)
                                var mList = mutableListOf<Data>()
                                for (i in responseBody.data) {
                                    if (i.isTop)
                                        mList.add(i)
                                }
                                AppController.topBankList.postValue(mList)
                                Log.d("bankList", Gson().toJson(AppController.bankList))
                                Log.d("bankList", Gson().toJson(AppController.topBankList.value))
                            }else{
                                showToast(responseBody.Message);
                            }
                        }
                    }
                } else {
                    showToast(response.errorBody()?.string())
                }
                progressDialog.dismiss()
            } catch (ex: Exception) {
                if (ex !is CancellationException) showToast("Something went wrong") // a cancelled request (the screen closed) is no failure
                progressDialog.dismiss()
                Log.e("Error", ex.localizedMessage ?: ex.toString())
            }
        }
    }
}
