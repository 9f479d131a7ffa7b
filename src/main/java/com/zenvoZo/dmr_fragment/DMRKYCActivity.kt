/*
 * Runs a fingerprint-based remitter KYC step. The launching intent supplies the OTP, reference
 * key, endpoint address and remitter mobile. The user picks a biometric device, and the choice is
 * kept both in AppController fields and in PrefManager under DeviceName, DeviceIcon and DeviceID.
 * Tapping retry checks that the matching RD service app is installed, then launches a capture. The
 * returned PID XML is screened for error codes, converted to JSON and posted as REMITTERKYC. A TXN
 * answer then triggers a RemitterDetails request, whose result swaps a details or registration
 * fragment into container_dmr.
 */
package com.zenvoZo.dmr_fragment

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.zenvoZo.R
import com.zenvoZo.activity.DMRActivity
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.dialog_fragment.DeviceListDialogFragment
import com.zenvoZo.emantoraeps.utils.DialogClickListner
import com.zenvoZo.emantoraeps.utils.ItemSelectListner
import com.zenvoZo.utils.GPSTrackerFus
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.API_DMR_Service
import com.zenvoZo.web_service.model.GetDMRLoginResponseBean
import com.zenvoZo.web_service.model.KYCResponseBean

import org.json.JSONException
import org.json.JSONObject
import org.json.XML

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DMRKYCActivity : AppCompatActivity() {
    /**
     * Holds the stored login (userID_, password_) sent with every request and the saved device
     * choice. It is assigned first in onCreate, and every later method depends on that.
     */
    lateinit var prefManager: PrefManager

    /**
     * Shown before each network call and hidden in both callbacks. It stays attached to the
     * activity until onDestroy dismisses it.
     */
    var progressDialog: ProgressDialog? = null
    internal lateinit var txtDeviceList: TextView
    /**
     * These four fields stay empty when the intent lacks the matching extra, and they are sent
     * unchanged in the KYC request.
     */
    var otp: String = ""
    var refernceKey: String = ""
    var remitterMobile: String = ""
    var endPointIPAddress: String = ""
    /**
     * Sent as GUID with each KYC request. It is regenerated after any non-TXN response, so the
     * next attempt carries a new value.
     */
    var guid: String = ""

    internal lateinit var imgLogo: ImageView
    internal lateinit var btnScan: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout must contain txtDeviceList, imgLogo, btnScan, Back, imgRetry and
        // container_dmr, because each is looked up by id below.
        setContentView(R.layout.activity_dmrotpactivity)
        prefManager = PrefManager(this)
        progressDialog = Utitlity.getInstance().getProgressDialog(this, "Please wait")
        txtDeviceList=findViewById(R.id.txtDeviceList)
        imgLogo=findViewById(R.id.imgLogo)
        btnScan = findViewById(R.id.btnScan)
        findViewById<ImageView>(R.id.Back).setOnClickListener {
            finish()
        }
        // This retry icon is the entry point for a capture: callFirtDevice resolves the RD
        // package, checks that it is installed, and only then calls callDevice.
        findViewById<ImageView>(R.id.imgRetry).setOnClickListener {
         callFirtDevice()
        }

        guid = Utitlity.getInstance().guidNubmer()
        if (intent.hasExtra("otp")) {
            // When the extra exists but holds null, toString turns it into the text "null" rather
            // than an empty string.
            otp = intent.getStringExtra("otp").toString()

        }
        if (intent.hasExtra("ReferenceKey")) {
            refernceKey = intent.getStringExtra("ReferenceKey").toString()

        }
        if (intent.hasExtra("endPointIPAddress")) {
            endPointIPAddress = intent.getStringExtra("endPointIPAddress").toString()

        }
        if (intent.hasExtra("RemitterMobile")) {
            remitterMobile = intent.getStringExtra("RemitterMobile").toString()

        }

        // The callback writes longitude to AppController.lang and latitude to AppController.lat.
        // callRemitterKYC reads these shared fields, so a request made before the first fix
        // carries whatever values they already held.
        GPSTrackerFus(this) { location ->
            Log.d("onActivityCreated: ", "" + location.longitude)
            AppController.lang = location.longitude
            AppController.lat = location.latitude
        }

        txtDeviceList.setOnClickListener() {
            // The dialog reports the chosen row as a string, and it is parsed with toInt to index
            // AppController.mList. A non-numeric or out-of-range value would throw inside the
            // listener.
            val deviceListDialog = DeviceListDialogFragment(object : ItemSelectListner {
                override fun onItemSelect(index: String) {
                    txtDeviceList.text = AppController.mList.get(index.toInt()).text
                    imgLogo.setImageResource(AppController.mList.get(index.toInt()).image)
                    // The selection updates the in-memory fields used by the capture path and the
                    // saved preferences read at the next start. Both sources are checked later
                    // when the RD package is chosen.
                    AppController.postBiomatricDevice = AppController.mList.get(index.toInt()).deviceId
                    AppController.postBiomatricDeviceName = AppController.mList.get(index.toInt()).text
                    AppController.postBiomatricDeviceImage =
                        AppController.mList.get(index.toInt()).image

                    prefManager.putString("DeviceName", AppController.mList.get(index.toInt()).text)

                    // putQty stores integers, so the icon resource id and the device id share the
                    // same integer storage as quantities.
                    prefManager.putQty("DeviceIcon", AppController.mList.get(index.toInt()).image)

                    prefManager.putQty("DeviceID", AppController.mList.get(index.toInt()).deviceId)
                }

            })
            deviceListDialog.show(supportFragmentManager!!, "testt")

        }


        // Any failure here is swallowed and the screen keeps its layout defaults.
        try {
            if(prefManager!=null){
                // An empty saved DeviceName means no device was ever picked here. The label then
                // uses the current AppController name, and the icon falls back to icon_morpho.
                if(prefManager.getString("DeviceName")==""){
                    txtDeviceList.text = AppController.postBiomatricDeviceName
                    imgLogo.setImageResource(R.drawable.icon_morpho)
                }else{
                    txtDeviceList.text =  prefManager.getString("DeviceName")

                    // Restores name, icon and id into AppController as well as the views, so a
                    // later capture finds the saved device even if mList was never opened this
                    // session.
                    val savedIcon = AppController.savedDeviceIcon(prefManager)
                    imgLogo.setImageResource(savedIcon)
                    AppController.postBiomatricDeviceName = prefManager.getString("DeviceName")
                    AppController.postBiomatricDeviceImage =savedIcon
                    AppController.postBiomatricDevice =   prefManager.getSavedQty("DeviceID")

                    // Both branches only log the saved id; neither changes state.
                    if (prefManager.getSavedQty("DeviceID") == 1) {
                        Log.d("zxcc","${prefManager.getSavedQty("DeviceID")}")
                    }else{
                        Log.d("uuioui","${prefManager.getSavedQty("DeviceID")}")
                    }
                }
            }
        }catch (e :Exception){

        }
    }

    /**
     * Sends the KYC request. jsonObj is the PID XML converted by XML.toJSONObject, and pidData is
     * the raw XML; both are posted side by side. The whole request is serialised into the single
     * RequestJson form field. Exceptions raised while building or enqueuing are only printed.
     */
    private fun callRemitterKYC(jsonObj: JSONObject?, pidData: String) {

        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            if (progressDialog != null) progressDialog!!.show()

            val jsonObject = JSONObject()

            jsonObject.put("ActionName", "REMITTERKYC")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("RemitterMobile", remitterMobile)
            jsonObject.put("OTP", otp)
            jsonObject.put("ReferenceKey", refernceKey)
            jsonObject.put("EndPointIPAddress", endPointIPAddress)

            // Appending an empty string turns the numeric coordinates into text fields in the
            // JSON.
            jsonObject.put("Latitude", AppController.lat.toString() + "")
            jsonObject.put("Longitude", AppController.lang.toString() + "")
            jsonObject.put("BiometricJsonData", jsonObj)
            jsonObject.put("BiometricXmlData", pidData)
            jsonObject.put("GUID", guid)


                map["RequestJson"] = jsonObject.toString()

            apiService.getRemitteKYCVerify(map).enqueue(object :
                Callback<KYCResponseBean> {
                override fun onResponse(
                    call: Call<KYCResponseBean>,
                    response: Response<KYCResponseBean>
                ) {
                    if (progressDialog != null) progressDialog!!.hide()
                    // A status of TXN, compared without regard to case, is the only success. Any
                    // other status, or a null body, takes the else branch, where the snackbar gets
                    // a null message if the body is missing.
                    if (response.body() != null && response.body()!!.statusCode.equals(
                            "TXN",
                            ignoreCase = true
                        )
                    ) {
                        // This chains the next request immediately. callRemiterDetail shows the
                        // progress dialog again and decides which fragment replaces this screen.
                        callRemiterDetail()

                        Toast.makeText(this@DMRKYCActivity,response.body()!!.message,Toast.LENGTH_SHORT).show()
                    } else {
                        // A new GUID is generated so the next capture and submit are not sent with
                        // the rejected one.
                        guid =  Utitlity.getInstance().guidNubmer()

                        Utitlity.getInstance().showSnackBar(response.body()?.message, this@DMRKYCActivity)
                    }
                }

                // A transport failure keeps the current guid, unlike a rejected response. The
                // snackbar shows the throwable's localized message.
                override fun onFailure(call: Call<KYCResponseBean>, t: Throwable) {
                    if (progressDialog != null) progressDialog!!.hide()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage ,this@DMRKYCActivity)

                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    // Starts a fingerprint capture through the RD service of the selected device.
    private fun callDevice() {

            // wadh is taken unchanged from AppController.wadhVal and placed in the wadh attribute
            // of PidOptions.
            val wadh = AppController.wadhVal
            val nameType ="mantrakey"
            var env:String = ""
            // Only the exact value "PP" selects PP. Anything else, including an empty or null
            // type, sends env="P".
            if (AppController.morphoEnvType == "PP") {
                env = "PP"
            } else {
                env = "P"
            }


        // The options are fixed except for wadh, env and the mantrakey custom parameter, which is
        // sent with an empty value.
        var strPIDOption =
            "<PidOptions  ver=\"2.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\"  iType=\"0\" pCount=\"0\"  pType=\"0\" format=\"0\" pidVer=\"2.0\"  timeout=\"20000\"  otp=\"\" wadh=\"" +wadh+ "\" posh=\"UNKNOWN\"  env=\"" +env+ "\"/> <Demo></Demo><CustOpts> <Param name=\""+nameType+"\"  value=\"\" /> </CustOpts></PidOptions> "
            // setPackage below pins this implicit capture action to one RD service app. If that
            // app were missing, startActivityForResult would throw ActivityNotFoundException,
            // which is why callFirtDevice checks installation first.
            val itentCapture = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
            // The first id in the order 1, 7, 2, 8, 5, 3, 4, 6 that matches either the in-memory
            // selection or the saved DeviceID wins. If postBiomatricDevice is 1 and the saved id
            // is 2, com.mantra.rdservice is used. Any unknown id falls back to the same package as id
            // 4.
            if (AppController.postBiomatricDevice == 1 || (prefManager.getSavedQty("DeviceID")) == 1) {
                itentCapture.setPackage("com.mantra.rdservice")
            }
            else if (AppController.postBiomatricDevice == 7 || (prefManager.getSavedQty("DeviceID")) == 7) {
                itentCapture.setPackage("com.mantra.mfs110.rdservice")
            }
            else if (AppController.postBiomatricDevice == 2 || (prefManager.getSavedQty("DeviceID")) == 2) {
                itentCapture.setPackage("com.scl.rdservice")
            }
            else if (AppController.postBiomatricDevice == 8 || (prefManager.getSavedQty("DeviceID")) == 8) {
                itentCapture.setPackage("com.idemia.l1rdservice")

            }
            else if (AppController.postBiomatricDevice == 5 || (prefManager.getSavedQty("DeviceID")) == 5) {
                itentCapture.setPackage("com.secugen.rdservice")

            }
            else if (AppController.postBiomatricDevice == 3 || (prefManager.getSavedQty("DeviceID")) == 3) {
                itentCapture.setPackage("com.tatvik.bio.tmf20")

            }
            else if (AppController.postBiomatricDevice == 4 || (prefManager.getSavedQty("DeviceID")) == 4) {
                itentCapture.setPackage("com.acpl.registersdk")

            }
            else if (AppController.postBiomatricDevice == 6 || (prefManager.getSavedQty("DeviceID")) == 6) {
                itentCapture.setPackage("com.evolute.rdservice")

            }
            else {

                itentCapture.setPackage("com.acpl.registersdk")
            }



            itentCapture.putExtra("PID_OPTIONS", strPIDOption)
            // Request code 1 is the only code onActivityResult handles, so any other code used
            // here would never reach the KYC call.
            startActivityForResult(itentCapture, 1)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled capture, or any result other than RESULT_OK, is ignored without a message.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
// To get Intent data from RD Services after capture.
                    val pid_Data = data!!.getStringExtra("PID_DATA")
                    // A null data intent throws at data!! and ends in the toast below. A missing
                    // PID_DATA extra is skipped silently.
                    if (pid_Data!=null) {
                        CallAPIForAEPS(pid_Data)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "" + e.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    /**
     * Decides whether the captured PID can be submitted. A null pidData makes pidData!! throw,
     * which the outer catch turns into a toast.
     */
    private fun CallAPIForAEPS(pidData: String?) {
        try {
            // A plain substring match on four errCode values. Only these are treated as a device
            // connection problem; any other errCode still goes on to parsing and submission.
            if (pidData!!.contains("errCode=\"999\"") || pidData.contains("errCode=\"1012\"") ||
                pidData.contains("errCode=\"1004\"") || pidData.contains("errCode=\"720\"")
            ) {

                // Two alerts are raised: a non-cancelable one from the emantoraeps Utitlity and
                // the full-screen openDailog. The empty package name gives the second one a single
                // Ok button.
                com.zenvoZo.emantoraeps.utils.Utitlity().ShowDialogNoCancable(this@DMRKYCActivity,"Alert....!",
                    "Ok", "", "Device not connected properly or Check OTG Enabled",    object : DialogClickListner {
                        override fun onDialogClick(b: Boolean) {
                        }
                    })
                openDailog(
                    "Alert....!",
                    "Ok",
                    "",
                    "Device not connected properly",
                    ""
                )

            } else {
                var jsonObj: JSONObject? = null
                try {
                    // If the XML cannot be parsed, the JSONException is only logged and no KYC
                    // request is sent.
                    jsonObj = XML.toJSONObject(pidData)
                    callRemitterKYC(jsonObj, pidData)

                } catch (e: JSONException) {
                    Log.e("JSON exception", e.message.toString())
                    e.printStackTrace()
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()

            com.zenvoZo.emantoraeps.utils.Utitlity().showToast(
                this@DMRKYCActivity,
                e.message
            )

        }
    }

    /**
     * Builds an alert on the full-screen dialog from Utitlity. An empty finalPackgeName shows only
     * the negative button, which dismisses. Otherwise both buttons appear, and the positive one
     * opens the store page for that package.
     */
    fun openDailog(
        title: String,
        btnNegativee: String,
        btnPositivee: String,
        message: String,
        finalPackgeName: String
    ) {
        val dialog =
            Utitlity.getInstance().fullScreenDailog(R.layout.layout_alert_dialog, this@DMRKYCActivity)
        val txtDialogTitle = dialog.findViewById<TextView>(R.id.txtDialogTitle)
        val txtMsgDialog = dialog.findViewById<TextView>(R.id.txtMsgDialog)
        val btnNegative = dialog.findViewById<TextView>(R.id.btnNegative)
        val btnPositive = dialog.findViewById<TextView>(R.id.btnPositive)
        txtDialogTitle.text = title
        txtMsgDialog.text = message
        btnNegative.text = btnNegativee
        btnPositive.text = btnPositivee
        // The package name doubles as the mode switch. For example, callFirtDevice passes the
        // missing RD package, giving No plus Download; CallAPIForAEPS passes "", giving only Ok.
        if (finalPackgeName == "") {
            btnNegative.visibility = View.VISIBLE
            btnPositive.visibility = View.GONE
            btnNegative.setOnClickListener { dialog.dismiss() }
        } else {
            btnPositive.visibility = View.VISIBLE
            btnNegative.visibility = View.VISIBLE
            btnPositive.setOnClickListener {
                btnPositive.visibility = View.VISIBLE
                try {
                    // The market: scheme is tried first. If no app handles it, the https store
                    // link is opened instead. The dialog stays open in both cases.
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
                } catch (anfe: ActivityNotFoundException) {
                }
            }
        }
    }



    /**
     * Loads the remitter after a successful KYC. The request carries the provider from
     * DMRActivity.typeOfDMR but no OTP or GUID. It is posted through API_DMR_Service's getDMRLogin
     * with the same RequestJson wrapping.
     */
    private fun callRemiterDetail() {

        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service::class.java)
            val map = HashMap<String, String>()

            if (progressDialog != null) progressDialog!!.show()

            val jsonObject = JSONObject()

            jsonObject.put("ActionName", "RemitterDetails")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("RemitterMobile", remitterMobile)
            jsonObject.put("ProviderName", DMRActivity.typeOfDMR)
            jsonObject.put("EndPointIPAddress", endPointIPAddress)


                map["RequestJson"] = jsonObject.toString()

            apiService.getDMRLogin(map).enqueue(object : Callback<GetDMRLoginResponseBean> {
                override fun onResponse(
                    call: Call<GetDMRLoginResponseBean>,
                    response: Response<GetDMRLoginResponseBean>
                ) {
                    if (progressDialog != null) progressDialog!!.hide()
                    if (response.body() != null && response.body()!!.statusCode.equals(
                            "TXN",
                            ignoreCase = true
                        )
                    ) {
                     // A TXN response without data shows the message instead of navigating. With
                     // data, the beneficiaries, the remitter and the mobile are stored in
                     // AppController before Remittar_Fragment is shown with an empty bundle.
                     val bundle=Bundle()
                        if(response.body()!!.data!=null) {
                            AppController.beneficiaryBeanList =
                                response.body()!!.data.beneficiaries
                            AppController.remitterBean = response.body()!!.data
                            AppController.remitorMobile = remitterMobile



                            replaceRemittorFragment(Remittar_Fragment(), bundle)
                            setTitle("Remitter Details")
                        }else{
                            Utitlity.getInstance().showSnackBar(response.body()!!.message, this@DMRKYCActivity)

                        }
                    } else if (response.body() != null && response.body()!!.statusCode.equals(
                            "RNF",
                            ignoreCase = true
                        )
                    ) {

                        val bundle=Bundle()
                        bundle.putString("RefrnceKey", response.body()!!.data.referenceKey)

                        bundle.putString("RemittorMob", remitterMobile

                        )
                        replaceRemittorFragment(Remittor_Reg_Fragment(), bundle)
                        setTitle("DMR Remitter Registration")
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body()?.message, this@DMRKYCActivity)

                    }
                }

                override fun onFailure(call: Call<GetDMRLoginResponseBean>, t: Throwable) {
                    if (progressDialog != null) progressDialog!!.hide()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage ,this@DMRKYCActivity)

                }

            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Resolves the RD package for the chosen device and either starts the capture or offers a
     * download. Each nested check is negated, so the first id in the order 1, 7, 2, 8, 5, 3, 4, 6
     * matching either source wins, as in callDevice. For example, an in-memory id of 3 and a saved
     * id of 8 give com.idemia.l1rdservice. This order must match callDevice, or the installed app
     * checked here could differ from the one launched.
     */
    fun callFirtDevice() {

        // This default is kept when no id from 1 to 8 matches. It matches the fallback package in
        // callDevice.
        var packgeName: String = "com.acpl.registersdk"
        if (!(AppController.postBiomatricDevice==1) && !(prefManager!!.getSavedQty("DeviceID")==1)) {
            if (!(AppController.postBiomatricDevice==7) && !(prefManager!!.getSavedQty("DeviceID")==7)) {
                if (!(AppController.postBiomatricDevice==2) && !(prefManager!!.getSavedQty("DeviceID")==2)) {
                    if (!(AppController.postBiomatricDevice==8) && !(prefManager!!.getSavedQty("DeviceID")==8)) {
                        if (!(AppController.postBiomatricDevice==5) && !(prefManager!!.getSavedQty("DeviceID")==5)
                        ) {
                            if (!(AppController.postBiomatricDevice==3) && !(prefManager!!.getSavedQty(
                                    "DeviceID"
                                )==3)
                            ) {
                                if (!(AppController.postBiomatricDevice==4) && !(prefManager!!.getSavedQty(
                                        "DeviceID"
                                    )==4)
                                ) {
                                    if (!(AppController.postBiomatricDevice==6) && !(prefManager!!.getSavedQty(
                                            "DeviceID"
                                        )==6)
                                    ) {
                                    } else {
                                        packgeName = "com.evolute.rdservice"
                                    }
                                } else {
                                    packgeName = "com.acpl.registersdk"
                                }
                            } else {
                                packgeName = "com.tatvik.bio.tmf20"
                            }
                        } else {
                            packgeName = "com.secugen.rdservice"
                        }
                    } else {
                        packgeName = "com.idemia.l1rdservice"
                    }
                } else {
                    packgeName = "com.scl.rdservice"
                }
            } else {
                packgeName = "com.mantra.mfs110.rdservice"
            }
        } else {
            packgeName = "com.mantra.rdservice"
        }



        // callDevice runs only when this lookup reports the package as installed.
        val isAppInstalled =
            com.zenvoZo.emantoraeps.utils.Utitlity.isPackageInstalled(
                packgeName,
                packageManager
            )
        if (isAppInstalled) {

            callDevice()


        } else {
            // The missing package is passed as the last argument, which enables the Download
            // button that opens its store page.
            openDailog(
                "Driver Not Found...!",
                "No",
                "Download",
                "RD Service Not Available",
                packgeName
            )
        }



    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Arguments must be set before commit so the fragment can read them when it is created. The
     * fragment replaces the contents of container_dmr under a tag equal to this activity's simple
     * name. Adding to the back stack lets system back return to the previous container content,
     * while the Back icon finishes the whole activity.
     */
    fun replaceRemittorFragment(fragment: Fragment, bundle: Bundle) {
        fragment.arguments = bundle
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.container_dmr, fragment, javaClass.simpleName)
        ft.addToBackStack(null)
        ft.commit()
    }
}
