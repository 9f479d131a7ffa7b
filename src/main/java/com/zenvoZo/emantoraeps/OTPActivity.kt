/*
 * Shows a mobile-number entry screen that first asks for location permission. It then loads static
 * configuration from the server, which decides between a maintenance notice and the main form.
 * onCreate binds the views and starts the permission request, and a granted permission triggers
 * getStaticData, which caches the response in AppController and sets isCheckOTPEnable. Tapping
 * Proceed saves the number in PrefManager and then, depending on that flag, either sends an OTP
 * generation request through callOTPAPI or opens MainActivityNew directly. Both network calls run
 * in lifecycleScope behind a progress dialog, which is dismissed on each path that does not throw
 * and in the exception handler.
 */
package com.zenvoZo.emantoraeps

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.models.model_request.GetBankListRequestBeanX
import com.zenvoZo.emantoraeps.models.model_request.GetSendOTPRequest
import com.zenvoZo.emantoraeps.utils.GPSTracker
import com.zenvoZo.emantoraeps.web_service.ApiInterface
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.RetrofitBuilder

class OTPActivity : AppCompatActivity() {
    /**
     * Stays null until getStaticData receives a TXN response with maintenance off. Only the value
     * true routes Proceed to callOTPAPI, so null or false opens MainActivityNew without an OTP
     * request.
     */
    var isCheckOTPEnable : Boolean? = null

    /**
     * Main form container, which getStaticData makes visible when the server reports no
     * maintenance.
     */
    internal lateinit var con_main: ConstraintLayout
    internal lateinit var ed_number: EditText
    internal lateinit var imgMaintance: ImageView

    /**
     * Maintenance panel, which is made visible and filled with the server's image and text when
     * maintenance is enabled.
     */
    internal lateinit var ll_maintance: LinearLayout
    internal lateinit var btnProceed: Button
    internal lateinit var txtMaintanceMsg: TextView
    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otpactivity)
        Utitlity.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark))
        bindView()
        // bindView runs first so that prefManager and the views exist before getStaticData,
        // reached from the permission callback, reads or writes them.
        locationPermissionRequest()
    }
    /**
     * Registers a multiple-permission launcher and launches it immediately, but only when
     * GPSTracker reports tracking enabled. Otherwise the tracker's settings alert is shown and no
     * static data is requested. It is called from onCreate, which is early enough for
     * registerForActivityResult.
     */
    private fun locationPermissionRequest() {
        val mGPS = GPSTracker(this)
        if (mGPS.getIsGPSTrackingEnabled()) {
            val locationPermissionRequest = registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { permissions ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Map.getOrDefault needs API 24 (N), which the version check above ensures; on
                    // lower versions the callback takes no action. Fine location is checked first,
                    // but a grant of either fine or coarse location leads to getStaticData.
                    if (permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)) {
                        // Precise location access granted.
                        getStaticData()
                        Log.d("testestsetwe", "testestafdsf Fine2")
                    } else if (permissions.getOrDefault(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            false
                        )
                    ) {
                        // Only approximate location access granted.
                        getStaticData()
                        Log.d("testestsetwe", "testestafdsf Fine2")
                    } else {
                        // No location access granted.
                        Log.d("testestsetwe", "testestafdsf Fine3")
                        // With neither permission granted, the alert's only button closes this
                        // activity.
                        showPermissionAlert()
                    }
                }
            }

            locationPermissionRequest.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        } else {
            mGPS.showSettingsAlert()
        }
    }
    /**
     * The single positive button calls finish, so dismissing the dialog this way leaves the
     * screen.
     */
    fun showPermissionAlert(){
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("Permission Alert...!")
        alertDialog.setMessage("We need permission for run for this application")
        alertDialog.setPositiveButton("Okay") { dialog, which ->
            finish()
        }
        alertDialog.show()
    }
    private fun bindView() {
        prefManager = PrefManager(this)
        // This optional extra is only shown as a toast when present and has no other use here.
        val uniqueTransactionId = intent?.getStringExtra("uniqueTransactionId")
        if (uniqueTransactionId != null) {
            showToast(uniqueTransactionId)
        }
        ed_number = findViewById(R.id.ed_number)
        con_main = findViewById(R.id.con_main)
        imgMaintance = findViewById(R.id.imgMaintance)
        ll_maintance = findViewById(R.id.ll_maintance)
        btnProceed = findViewById(R.id.btnProceed)
        txtMaintanceMsg = findViewById(R.id.txtMaintanceMsg)
        btnProceed.setOnClickListener(View.OnClickListener {
            // If checkMobile rejects the field, the error is shown on the EditText and the click
            // ends before anything is saved.
            if(!com.zenvoZo.emantoraeps.utils.Utitlity().checkMobile(ed_number)){
                ed_number.error = "Enter Valid Mobile number"
                return@OnClickListener
            }
            // Both branches store the trimmed number as LoginAepsInMob and clear LoginAepsInUID
            // before moving on.
            if (isCheckOTPEnable == true) {
                prefManager.putString("LoginAepsInMob", ed_number.text.toString().trim())
                prefManager.putString("LoginAepsInUID", "")
                callOTPAPI()
            }else{
                prefManager.putString("LoginAepsInMob", ed_number.text.toString().trim())
                prefManager.putString("LoginAepsInUID", "")
                val intent = Intent(this, MainActivityNew::class.java)
                intent.putExtra("isVerified", false)
                startActivity(intent)
                finish()
            }
        }
        )
    }

    /**
     * Sends a GENERATE_OTP request with the entered number, an empty otp, AppController session
     * values and the credentials stored in PrefManager. A TXN status records the number in
     * AppController.mobileNo and then routes by data.isVerified: verified goes to MainActivityNew,
     * and unverified goes to OTPVerifyActivity with the number and the server message. Any other
     * status shows the server message, and a failed HTTP response shows the raw error body.
     */
    private fun callOTPAPI() {
        val dialog = ProgressDialog(this)
        dialog.show()
        val api = RetrofitBuilder.getRetrofitInstance().create(ApiInterface::class.java)
        lifecycleScope.launchWhenCreated {
            try {
                val requestData = GetSendOTPRequest(
                    actionName = "GENERATE_OTP",
                    ipAddress = AppController.publicIPAddress,
                    mobile = ed_number.text.toString().trim(),
                    outletId = AppController.outletID,
                    token = AppController.token,
                    otp = "",
                    userID = prefManager.getString("userID_"),
                    password = prefManager.getString("password_"),
                    appType = AppController.appType,
                    resellerNo = AppController.resellerMsrNo)

                val response = api.getSendOTP(requestData)

                if (response.isSuccessful) {
                    // A successful response whose body or statusCode is null falls through
                    // silently, and only the dialog is dismissed.
                    if (response.body() != null) {
                        if (response.body()?.statusCode != null) {
                            if (response.body()?.statusCode == "TXN") {
                                AppController.mobileNo = ed_number.text.toString()
                                if (response.body()!!.data.isVerified) {
                                    val intent = Intent(this@OTPActivity, MainActivityNew::class.java)
                                    intent.putExtra("isVerified", false)
                                    startActivity(intent)
                                    finish()
                                }else{
                                    val intent = Intent(this@OTPActivity, OTPVerifyActivity::class.java)
                                    intent.putExtra("mobileno", ed_number.text.toString())
                                    intent.putExtra("message", response.body()?.message)
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                showToast(response.body()?.message)
                            }
                        }
                    }
                } else {
                    showToast(response.errorBody()?.string())
                }
                // Dismissal covers every path that does not throw; the catch block dismisses the
                // dialog on its own.
                dialog.dismiss()

            } catch (e: Exception) {
                Log.e("Error", e.toString(), e)
                dialog.dismiss()
                showToast("Unable to send OTP. Please try again.")
            }
        }
    }


    /**
     * Requests static configuration with the same session values and credentials as callOTPAPI. On
     * TXN, the data is cached and then either the maintenance panel is filled, with the image
     * loaded through Glide and the text set, or the OTP flag is recorded and the form is shown.
     * Non-TXN and HTTP failures are reported through toasts in the same way as in callOTPAPI.
     */
    private fun getStaticData() {
        val dialog = ProgressDialog(this)
        dialog.show()

        val api = RetrofitBuilder.getRetrofitInstance().create(ApiInterface::class.java)
        lifecycleScope.launchWhenCreated {
            try {
                val requestData = GetBankListRequestBeanX(
                    ipAddress = AppController.publicIPAddress,
                    outletId = AppController.outletID,
                    token = AppController.token,
                    userID = prefManager.getString("userID_"),
                    password = prefManager.getString("password_"),
                    appType = AppController.appType,
                    resellerNo = AppController.resellerMsrNo
                )

                val response = api.getStaticData(requestData)

                if (response.isSuccessful) {
                    if (response.body() != null) {
                        if (response.body()?.statusCode != null) {
                            if (response.body()?.statusCode == "TXN") {
                                // The data is cached before the maintenance check, so
                                // AppController.staticDataResponse is set in both the maintenance
                                // and the normal case.
                                AppController.staticDataResponse = response.body()!!.data
                                if (response.body()!!.data.isMaintenanceEnabled) {
                                    ll_maintance.visibility = View.VISIBLE
                                    Glide.with(this@OTPActivity).load(response.body()!!.data.underMaintenance.underMaintenanceImage).into(imgMaintance)
                                    txtMaintanceMsg.text = response.body()!!.data.underMaintenance.underMaintenanceText
                                }else{
                                    // This is the only place isCheckOTPEnable is assigned. While
                                    // maintenance is enabled it keeps its previous value, which is
                                    // null on first load.
                                    isCheckOTPEnable = response.body()!!.data.isOTPEnabled
                                    if (response.body()!!.data.isOTPEnabled) {
                                        con_main.visibility = View.VISIBLE
                                    }else{
                                        con_main.visibility = View.VISIBLE
                                    }
                                }
                            } else {
                                showToast(response.body()?.message)
                            }
                        }
                    }
                } else {
                    showToast(response.errorBody()?.string())
                }
                dialog.dismiss()

            } catch (e: Exception) {
                Log.e("Error", e.toString(), e)
                dialog.dismiss()
                showToast("Unable to load data. Please try again.")
            }
        }
    }



    /**
     * Shows a long-duration toast; it is used here for server messages, raw error bodies and the
     * fixed failure texts.
     */
    private fun showToast(msg:String?) {
        Toast.makeText(this,msg, Toast.LENGTH_LONG).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
