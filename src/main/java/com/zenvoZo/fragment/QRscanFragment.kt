/*
 * Scans QR codes with a ZXing scanner view and routes each decoded value by what it contains.
 * onCreateView binds the view and runs a permission check that either asks for camera and storage
 * access or starts the camera at once. onRequestPermissionsResult starts the camera once every
 * requested permission comes back granted. The camera is also started in onResume, and stopped in
 * onPause, in onDestroy and after each scan. handleResult sends values with "$" to MainActivity as
 * a fund request and values with "&" to RechargeActivity as a UPI payment; anything else gets a
 * toast.
 */
package com.zenvoZo.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.activity.RechargeActivity
import com.zenvoZo.utils.Utitlity
import com.google.zxing.Result

import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

import me.dm7.barcodescanner.zxing.ZXingScannerView

class QRscanFragment : Fragment(), ZXingScannerView.ResultHandler {

    lateinit var mScannerView: ZXingScannerView
    lateinit var mainActivity: MainActivity

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_scan_qr, container, false)
        // The host activity must be MainActivity, because handleResult calls it directly.
        mainActivity = activity as MainActivity;

        initView(view)

        return view
    }

    private fun initView(view: View) {
        mScannerView = view.findViewById(R.id.scannerView)

        checkPermissions()
    }

    /**
     * Only permissions not yet granted are collected, so the request covers just the missing ones;
     * when none are missing, the camera starts at once.
     */
    private fun checkPermissions() {
        val permissionArrayList = ArrayList<String>()
        if (ActivityCompat.checkSelfPermission(requireActivity(),
                "android.permission.CAMERA"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionArrayList.add("android.permission.CAMERA")
        }
        if (ActivityCompat.checkSelfPermission(
                requireActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionArrayList.add("android.permission.WRITE_EXTERNAL_STORAGE")
        }
        if (permissionArrayList.size > 0) {
            ActivityCompat.requestPermissions(requireActivity(), permissionArrayList.toTypedArray(), 0)
        } else {
            initiateRequest()
        }
    }

    private fun initiateRequest() {
        setCamera()
    }

    internal fun setCamera() {
        // The handler is registered before startCamera so that decoded results reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // The camera starts only when the granted count equals the number of permissions in the
        // result, so a single denial or an empty result leaves it off.
        var grantedCount = 0
        if (grantResults.isNotEmpty()) {
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++
                }
            }
            if (grantedCount == permissions.size) {
                initiateRequest()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mScannerView.stopCamera();
    }

    override fun onResume() {
        super.onResume()
        // onPause and handleResult stop the camera, so resuming sets the handler again and
        // restarts scanning.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera()
    }

    override fun handleResult(rawResult: Result?) {
        // The trim removes leading and trailing characters at or below a space, control characters
        // included. The checks below run in order, so a value holding both "$" and "&" takes the
        // "$" branch.
        val qrCodeValue = rawResult!!.text.toString().trim { it <= ' ' }
        // Scanning stops after one result until onResume restarts the camera.
        mScannerView.stopCamera()

        Log.d("QRCode", qrCodeValue)
        if (qrCodeValue.contains("$")) {
            // The raw value is forwarded only when the number from Utitlity.getMobileNumber has
            // ten characters; otherwise nothing happens and no toast is shown.
            if (Utitlity.getMobileNumber(qrCodeValue).length == 10) {
                Toast.makeText(requireActivity(), "Mobile No", Toast.LENGTH_SHORT).show()
                mainActivity.fundRequestIntent(1081, qrCodeValue)
            }
        } else if (qrCodeValue.contains("&")) {
            Toast.makeText(requireActivity(), "Upi", Toast.LENGTH_SHORT).show()
            val startIndex = qrCodeValue.indexOf("a=") + 2
            val startQRStr = qrCodeValue.substring(startIndex)
            // the id runs to the next parameter, or to the end when it is the last one
            val endIndex = startQRStr.indexOf("&")
            val upiId = if (endIndex >= 0) startQRStr.substring(0, endIndex) else startQRStr
            Log.d("zzxc", "" + qrCodeValue)
            Log.d("zzxc", "" + startQRStr)
            Log.d("zzxc", "" + upiId)

            val p: Pattern = Pattern.compile("@")
            val m: Matcher = p.matcher(upiId)
            // An id without "@" gets the "Not Match Data" toast instead of a payment screen.
            if (m.find()) {
                Log.d("zzxc>>>>>>>", "" + qrCodeValue)
                var resultAmt = ""

                // The am= key must come at the start or right after "?" or "&", so a key such as
                // pam= does not match. In the example above the match is "&am=", which gives
                // resultAmt 10. With no am= key the amount stays empty.
                val amtMatch = Regex("(^|[?&])am=").find(qrCodeValue)
                if (amtMatch != null) {
                    val startIndexAmt = amtMatch.range.last + 1
                    val startQRStrAmt = qrCodeValue.substring(startIndexAmt)
                    val endIndexAmt = startQRStrAmt.indexOf("&")
                    resultAmt = if (endIndexAmt >= 0) startQRStrAmt.substring(0, endIndexAmt) else startQRStrAmt

                    Log.d("zzxc", "" + startQRStrAmt)
                    Log.d("zzxc", "" + resultAmt)
                }

                val i = Intent(context, RechargeActivity::class.java)
                i.putExtra("Frag_Type", 33)
                i.putExtra("ServiceTypeName", "Upi")
                i.putExtra("way", "QrDirect")
                i.putExtra("upiId", upiId)
                i.putExtra("upiAmt", resultAmt)
                startActivity(i)
            } else {
                Toast.makeText(requireActivity(), "Not Match Data", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(requireActivity(), "No Data Found", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mScannerView.stopCamera();
    }

    companion object {

        fun newInstance(): QRscanFragment {
            return QRscanFragment()
        }

    }
}
