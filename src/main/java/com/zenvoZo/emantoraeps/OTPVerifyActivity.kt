/*
 * Verifies a one-time code for the mobile number passed in the launching intent, and lets the user
 * ask for a new code. On open, the activity binds its views, shows the intent's message and starts
 * a 60-second countdown that keeps the resend button disabled. Verify and resend both send a
 * GetSendOTPRequest through the same getSendOTP service call, with either VERIFY_OTP or RESEND_OTP
 * as the first field. A status of TXN on resend restarts the countdown, and TXN on verify opens
 * MainActivityNew and closes this screen. Both calls show a progress dialog while they run and
 * report server messages, HTTP errors and exceptions as long toasts.
 */
package com.zenvoZo.emantoraeps

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.models.model_request.GetSendOTPRequest
import com.zenvoZo.emantoraeps.utils.Utitlity
import com.zenvoZo.emantoraeps.web_service.ApiInterface
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.web_service.RetrofitBuilder

class OTPVerifyActivity : AppCompatActivity() {

    /**
     * Taken from the "mobileno" extra; if that extra is absent, toString() on the null result
     * stores the text "null".
     */
    var mobileNumber: String = ""
    lateinit var edtOTP: EditText
    lateinit var btnResend: Button
    lateinit var btnVerify: Button
    lateinit var txtOTPMessage: TextView

    /*Shared Preferance */
    var prefManager: PrefManager? = null

    /**
     * Kept so onDestroy can cancel the countdown; each restart replaces the reference.
     */
    private var resendTimer: CountDownTimer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otpverify)

        bindView()
    }

    private fun bindView() {
        mobileNumber = intent.getStringExtra("mobileno").toString()
        prefManager = PrefManager(this)
        edtOTP = findViewById(R.id.edtOTP)
        btnResend = findViewById(R.id.btnResend)
        btnVerify = findViewById(R.id.btnVerify)
        txtOTPMessage = findViewById(R.id.txtOTPMessage)
        txtOTPMessage.text = intent.getStringExtra("message").toString()
        btnVerify.setOnClickListener {
            // The entered code is checked before any request is sent, so an invalid entry never
            // reaches the server.
            if (!Utitlity().checkOTP(edtOTP)) {
                edtOTP.error = "Enter 6 Digit OTP"
                return@setOnClickListener
            }
            callVerifyOTPAPI()
        }
        btnResend.setOnClickListener {
            callResendOTPAPI()
        }


        // The countdown runs right away, so resending is blocked for the first minute after the
        // screen opens.
        callResendEnableBtn()
    }

    private fun callResendEnableBtn() {
        btnResend.isEnabled = false
        // Counts down 60000 ms in 1000 ms steps, and integer division gives whole seconds; for
        // example, 42700 ms left shows "Resend in 42".
        resendTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                btnResend.text = "Resend in " + (millisUntilFinished / 1000)
            }

            override fun onFinish() {
                btnResend.text = "Resend OTP"
                btnResend.isEnabled = true
            }
        }.start()
    }

    override fun onDestroy() {
        // Cancelling here stops later ticks from updating the button after the activity is gone.
        resendTimer?.cancel()
        super.onDestroy()
    }

    private fun callResendOTPAPI() {
        val mDialog = ProgressDialog(this)
        mDialog.show()
        val apiService = RetrofitBuilder.getRetrofitInstance().create(ApiInterface::class.java)
        // launchWhenCreated suspends the block whenever the lifecycle drops below CREATED.
        lifecycleScope.launchWhenCreated {
            try {
                // Resend sends an empty code field and a mobile number trimmed of leading and
                // trailing characters at or below a space. The stored credentials are read with
                // the keys "userID_" and "password_". prefManager is set in bindView, which runs
                // before any click can reach this point.
                val modelRequest = GetSendOTPRequest(
                    "RESEND_OTP",
                    AppController.publicIPAddress,
                    mobileNumber.trim { it <= ' ' },
                    AppController.outletID,
                    AppController.token,
                    "",
                    prefManager!!.getString("userID_"),
                    prefManager!!.getString("password_"),
                    AppController.appType,
                    AppController.resellerMsrNo
                )
                val response = apiService.getSendOTP(modelRequest)
                if (response.isSuccessful) {
                    val responseModel = response.body()
                    if (responseModel != null) {
                        // When the body or its status code is null, no message is shown, but the
                        // dialog is still dismissed below.
                        if (responseModel.statusCode != null) {
                            if (responseModel.statusCode == "TXN") {
                                showToast(responseModel.message)
                                // A restart is only possible after the earlier timer has finished,
                                // because the button is enabled only in onFinish.
                                callResendEnableBtn()
                            } else {
                                showToast(responseModel.message)
                            }
                        }
                    }
                } else {
                    // Shows the error body text when there is one, and otherwise the HTTP status
                    // message.
                    showToast(response.errorBody()?.string() ?: response.message())
                }
                mDialog.dismiss()
            } catch (e: Exception) {
                // Any failure, including a network error, closes the dialog, is logged and is shown.
                mDialog.dismiss()
                Log.e("Error", e.toString(), e)
                showToast(e.localizedMessage ?: e.toString())
            }
        }
    }

    private fun callVerifyOTPAPI() {
        val mDialog = ProgressDialog(this)
        mDialog.show()

        val apiService = RetrofitBuilder.getRetrofitInstance().create(ApiInterface::class.java)
        lifecycleScope.launchWhenCreated {
            try {
                // Unlike resend, the mobile number is sent untrimmed here, while the typed code is
                // trimmed.
                val modelRequest = GetSendOTPRequest(
                    "VERIFY_OTP",
                    AppController.publicIPAddress,
                    mobileNumber,
                    AppController.outletID,
                    AppController.token,
                    edtOTP.text.toString().trim { it <= ' ' },
                    prefManager!!.getString("userID_"),
                    prefManager!!.getString("password_"),
                    AppController.appType,
                    AppController.resellerMsrNo
                )
                val response = apiService.getSendOTP(modelRequest)

                if (response.isSuccessful) {
                    val responseModel = response.body()
                    if (responseModel != null) {
                        if (responseModel.statusCode != null) {
                            if (responseModel.statusCode == "TXN") {

                                // On TXN, the user moves to MainActivityNew with the isVerified
                                // extra, and this screen finishes so Back does not return to it.
                                val intent = Intent(
                                    this@OTPVerifyActivity,
                                    MainActivityNew::class.java
                                )
                                intent.putExtra("isVerified",false)
                                startActivity(intent)
                                finish()
                                showToast(responseModel.message)
                            } else {
                                showToast(responseModel.message)
                            }
                        }
                    }
                } else {
                    showToast(response.errorBody()?.string() ?: response.message())
                }
                mDialog.dismiss()
            } catch (ex: Exception) {
                mDialog.dismiss()
                Log.e("Error", ex.toString(), ex)
                showToast(ex.localizedMessage ?: ex.toString())
            }
        }

    }

    /**
     * Every message from both requests is shown here for the long duration.
     */
    private fun showToast(title: String) {
        Toast.makeText(this, title, Toast.LENGTH_LONG).show()
    }
}
