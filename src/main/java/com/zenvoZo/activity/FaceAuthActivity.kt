/*
 * Starts a face capture when the screen is created: it asks for camera permission, checks that the
 * capture app named by its package is installed, launches that app's capture action with an XML
 * options string, and reads the result back. Control runs from onCreate to requestPermissions,
 * then to checkInstallApp, either directly when permission is already held or through
 * onRequestPermissionsResult with request code 121. From there it goes to startFaceCapture, whose
 * request code 1001 is what onActivityResult matches. The options embed a SHA-256 Base64 value
 * built from the class constants and an 8-digit random transaction id. A dialog helper can send
 * the user to a store listing for a given package.
 */
package com.zenvoZo.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.zenvoZo.R
import com.zenvoZo.utils.Utitlity

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

import kotlin.text.Charsets

class FaceAuthActivity : AppCompatActivity() {
    /**
     * These six values are concatenated in declaration order by getWADH and hashed, so changing
     * any one of them, or their order, changes the value sent in the options.
     */
    private val VERSION = "2.5"
    private val RESIDENT_AUTHENTICATION_TYPE = "P"
    private val RESIDENT_CONSENT = "Y"
    private val LOCAL_LANGUAGE_IR = "N"
    private val DECRYPTION = "N"
    private val PRINT_FORMAT = "N"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_auth2)
        requestPermissions()
    }

    private fun generatePidOptions(): String {

        return "<PidOptions ver=\"1.0\">\n" +
                "    <Opts env=\"P\"/>\n" +
                "</PidOptions>"
    }


    fun checkInstallApp() {
        val packageName = "in.gov.uidai.facerd"
        // When the app is missing, nothing happens beyond the log, and the screen stays on its
        // layout.
        if (isPackageInstalled(packageName, packageManager)) {
            Log.d("AadhaarFaceRD", "Aadhaar RD Face app is installed.")
            startFaceCapture()
        } else {
            Log.d("AadhaarFaceRD", "Aadhaar RD Face app is not installed.")
        }
    }

    private fun startFaceCapture() {

        try {
            Log.d("zxczxc", getWADH())
            val rdEnvironment = "P"
            // A fresh id is made on each call; see getRandomNumber.
            val txnId = getRandomNumber() // Random transaction id
            val purpose = "auth"
            val wadh: String = getWADH()

            // The wadh attribute carries the hashed constants and env takes rdEnvironment, while
            // txnId and purpose are passed as custom params.
            val pidOptions = "<PidOptions  ver=\"2.0\"><Opts fCount=\"1\" fType=\"1\" iCount=\"0\"  iType=\"0\" " +
                    "pCount=\"0\"  pType=\"0\" format=\"1\" " +
                    "pidVer=\"2.0\"  timeout=\"10000\"  otp=\"\" wadh=\"" +wadh+
                    "\" posh=\"UNKNOWN\"  env=\"" + rdEnvironment +
                    "\"/> <Demo></Demo><CustOpts> <Param name=\"txnId\" value=\"" + txnId +
                    "\" /><Param name=\"purpose\" value=\"" + purpose + "\" /><Param name=\"language\" value=\"en\" /> </CustOpts></PidOptions>"
            // This is an implicit intent by action; if no app handles it, startActivityForResult
            // throws ActivityNotFoundException, which the catch below only logs.
            val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("PID_OPTIONS", pidOptions)
            // Request code 1001 must match the check in onActivityResult.
            startActivityForResult(intent, 1001)
        } catch (e: Exception) {
            Log.e("FaceRD", "Error starting FaceRD service: ${e.localizedMessage}")
        }
    }


    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for a package not on the device, which
            // becomes false.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("sfsdf", e.message!!)
            Log.d("sfsdf", e.localizedMessage!!)

            false
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            // Cancel, failure and a missing result intent all end in the error log, with no retry
            // or on-screen feedback.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The response is only logged; it is not stored or passed on.
                val pidData = data.getStringExtra("PID_DATA") // Face authentication response
                if (pidData != null) {
                    Log.d("FaceRD", "PID Data: $pidData")
                } else {
                    Log.e("FaceRD", "PID_DATA is null")
                }
            } else {
                Log.e("FaceRD", "Capture failed or canceled")
            }
        }
    }


    fun openDailog(title: String, btnNegativee: String, btnPositivee: String, message: String, finalPackgeName: String) {
        val dialog = Utitlity.getInstance().fullScreenDailog(R.layout.layout_alert_dialog, this)
        val txtDialogTitle: TextView
        val txtMsgDialog: TextView
        val btnNegative: TextView
        val btnPositive: TextView
        txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle)
        txtMsgDialog = dialog.findViewById(R.id.txtMsgDialog)
        btnNegative = dialog.findViewById(R.id.btnNegative)
        btnPositive = dialog.findViewById(R.id.btnPositive)
        txtDialogTitle.setText(title)
        txtMsgDialog.setText(message)
        btnNegative.setText(btnNegativee)
        btnPositive.setText(btnPositivee)
        // An empty package name gives an informational dialog with only the dismiss button;
        // otherwise both buttons show and the positive one opens the store.
        if (finalPackgeName == "") {
            btnNegative.setVisibility(View.VISIBLE)
            btnPositive.setVisibility(View.GONE)
            btnNegative.setOnClickListener { dialog.dismiss() }
        } else {

            btnPositive.setVisibility(View.VISIBLE)
            btnNegative.setVisibility(View.VISIBLE)


            btnPositive.setOnClickListener {
                btnPositive.setVisibility(View.VISIBLE)
                try {
                    // Tries the store app's market scheme first; if no activity handles it, the
                    // catch opens the web store page for the same package id, and the dialog stays
                    // open either way.
                    val url = "market://details?id=$finalPackgeName"

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )

                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "https://play.google.com/store/apps/details?id=$finalPackgeName"
                            )
                        )
                    )
                }
            }
            btnNegative.setOnClickListener {
                try {
                    dialog.dismiss()
                } catch (ex: ActivityNotFoundException) {
                }
            }
        }
    }


    private fun requestPermissions() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The answer arrives in onRequestPermissionsResult with request code 121.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                121
            )
        } else {
            checkInstallApp()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as when the request is interrupted, counts as denied and shows
        // the toast.
        if (requestCode == 121 && (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            checkInstallApp()
        } else {
            Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show()
        }
    }


    @Throws(NoSuchAlgorithmException::class)
    fun getWADH():String {

        // Concatenation uses no separators, so the current values yield 2.5PYNNN, eight
        // characters, before hashing.
        val parameters = "$VERSION$RESIDENT_AUTHENTICATION_TYPE$RESIDENT_CONSENT$LOCAL_LANGUAGE_IR$DECRYPTION$PRINT_FORMAT"

        // Perform SHA-256 digest of the parameter string
        return getWADHValue(parameters)

    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {

        // Hash the plain WADH using SHA-256
        val messageDigest = MessageDigest.getInstance("SHA-256")
        // SHA-256 always yields 32 bytes, so with NO_WRAP the Base64 result is always 44
        // characters, ending in one '=' and without line breaks.
        val hashedWADH = messageDigest.digest(plainWADH.toByteArray(Charsets.UTF_8))

        // Encode the hashed WADH to Base64
        return android.util.Base64.encodeToString(hashedWADH, android.util.Base64.NO_WRAP)


    }


    fun getRandomNumber(): String {
        // Step 1: Define the number range
        val minNumber = 10000000 // 10^7 (smallest 8-digit number)
        val maxNumber = 99999999 // 10^8 - 1 (largest 8-digit number)

        // Step 2: Generate a random number within the range
        val random = Random(System.nanoTime())

        // nextInt(90000000) returns 0 to 89999999, so adding 10000000 gives 10000000 to 99999999,
        // always eight digits. Each call builds a new Random seeded from System.nanoTime().
        val number = minNumber + random.nextInt((maxNumber - minNumber + 1)) // Random number in range

        return number.toString()
    }

}
