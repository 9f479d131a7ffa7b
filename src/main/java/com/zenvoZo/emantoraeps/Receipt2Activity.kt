/*
 * Shows the receipt for a finished transaction, filled from a JSON response bean and plain values
 * passed in the launching intent. onCreate inflates the layout, bindView looks up every view and
 * wires the buttons, then bindData writes the intent data, the shared
 * AppController.staticDataResponse sections and the bean's fields into those views. The share
 * button prints the scroll container through PrintManager, while the copy button puts the stored
 * RRN on the clipboard. A second path renders the same container to a PNG in the cache and sends
 * it with ACTION_SEND, and a permission helper requests external storage read access with an
 * optional rationale dialog.
 */
package com.zenvoZo.emantoraeps

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.print.PrintManager
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.adapter.ViewPrintAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.models.GetTransactionResponseBean
import com.zenvoZo.emantoraeps.utils.Constants
import com.google.gson.Gson

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class Receipt2Activity : AppCompatActivity() {
    private lateinit var imgBack: ImageView
    private lateinit var txtDescTL: TextView
    private lateinit var txtConset: TextView
    private lateinit var ll_withdrawal: LinearLayout
    private lateinit var imgMLogo: ImageView
    private lateinit var imgStatus: ImageView
    /**
     * Read from the "transactionType" extra, defaulting to 0, and compared against the Constants
     * type codes to choose the service label.
     */
    var withdrawalType:Int = 0
    private lateinit var txtStatus: TextView
    private lateinit var txtWlcm: TextView
    private lateinit var txtServiceType: TextView
    private lateinit var txtBcCode: TextView
    private lateinit var txtWithdrowAmt: TextView
    private lateinit var txtBcName: TextView
    private lateinit var txtRRN: TextView
    private lateinit var txtRRN2: TextView
    private lateinit var txtBalance: TextView
    private lateinit var txtAadhaar: TextView
    private lateinit var txtStanNo: TextView
    private lateinit var txtBank: TextView
    private lateinit var txtHelpline: TextView
    private lateinit var txtRemark: TextView
    private lateinit var txtAccountNo: TextView
    private lateinit var txtDate: TextView
    private lateinit var txtDateNew: TextView
    private lateinit var txtCustomerMobile: TextView
    private lateinit var txtMDescription: TextView
    private lateinit var imgShare: ImageView
    private lateinit var imgCopy: ImageView
    private lateinit var tvHome: TextView
    private lateinit var ll_extraContent: LinearLayout
    private lateinit var ll_MCompanyDetails: LinearLayout
    private lateinit var ll_helpline: LinearLayout
    private lateinit var txtOrderID: TextView
    /**
     * Set to the response's operatorId by bindData and copied by imgCopy; it stays "" when no
     * response bean could be parsed.
     */
    private var rrn: String? = ""

    /**
     * bindView must run before bindData, because bindData writes to the lateinit views and would
     * throw UninitializedPropertyAccessException on any view not yet assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt_2)
        bindView()
        bindData()
    }

    /**
     * Hands the whole scroll container to ViewPrintAdapter, which produces the document; the null
     * attributes leave paper size and layout to the system print dialog.
     */
    fun printPDF() {
        val printManager = getSystemService(PRINT_SERVICE) as PrintManager

        val printAdapter = ViewPrintAdapter(this,findViewById(R.id.scrollNested))

        printManager.print(
            "print_any_view_job_name", printAdapter,
            null
        )
    }
    private fun bindData() {
        val gson = Gson()
        // A missing "response" extra becomes the string "null", which Gson parses to a null bean,
        // so every field below is read only inside the responseBean != null check.
        val responseBean = gson.fromJson(intent.getStringExtra("response").toString(), GetTransactionResponseBean::class.java)

        // Month is not zero-padded and hh is a 12-hour clock followed by an AM/PM marker, so 15:05:09 in
        // July prints as "…/7/… 03:05:09 PM".
        var sdf = SimpleDateFormat("dd/M/yyyy hh:mm:ss a")
        // The receipt date is the device clock at the moment of display, not a time taken from the
        // response.
        var currentDate = sdf.format(Date())
        System.out.println(" C DATE is  " + currentDate)
        withdrawalType = intent.getIntExtra("transactionType",0)

        txtCustomerMobile.text = intent.getStringExtra("custMobile")
        // Masked Aadhaar: first two and last four digits stay visible
        txtAadhaar.text = (intent.getStringExtra("aadharNumber")?.substring(0,2)?:"")+"XXXXXXXXX"+ (intent.getStringExtra("aadharNumber")?.substring(8,12)?:"")
        txtRemark.text = intent.getStringExtra("remark")
        // A null extra fails the first test without throwing, because Kotlin's equals on a null
        // String? just returns false; the null check then catches it, so both an absent and an
        // empty name show "None".
        if (intent.getStringExtra("bankName")
                .equals("", ignoreCase = false) || intent.getStringExtra("bankName") == null
        ) {
            txtBank.text = "None"
        } else {
            txtBank.text = intent.getStringExtra("bankName")
        }

        // The helpline text is filled whenever data exists, but the section only becomes visible
        // when the separate enabled flag is set.
        if (AppController.staticDataResponse.helpline!=null) {
            txtHelpline.text =
                "Email : - " + AppController.staticDataResponse.helpline.email+"\nMobile : - "+ AppController.staticDataResponse.helpline.mobile

        }
        if (AppController.staticDataResponse.isHelpline_Enabled) {
            ll_helpline.visibility = View.VISIBLE

        }
        // Glide loads the logo asynchronously, so the image can appear after the rest of the
        // receipt.
        if (AppController.staticDataResponse.isCompanyDetails_Enabled&&AppController.staticDataResponse.companyDetails!=null) {
            ll_MCompanyDetails.visibility = View.VISIBLE
            Glide.with(this)
                .load(AppController.staticDataResponse.companyDetails.logo)
                .into(imgMLogo)
            txtMDescription.text =
                Html.fromHtml(AppController.staticDataResponse.companyDetails.description);
        }
        // The panel is shown on the flag alone; if extraNote is null it stays visible with
        // whatever text the layout already holds.
        if (AppController.staticDataResponse.isExtraNote_Enabled) {
            ll_extraContent.visibility = View.VISIBLE
            if (AppController.staticDataResponse.extraNote!=null) {
                txtDescTL.text =
                    AppController.staticDataResponse.extraNote.title

                txtConset.text = Html.fromHtml(AppController.staticDataResponse.extraNote.description);

            }
        }

        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the home screen cannot
        // return to this receipt.
        tvHome.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        if(responseBean!=null) {
            // The mini statement branch and any code matching no branch leave the service type
            // text as the layout set it.
            if (withdrawalType == Constants.withdrawalType) {
                txtServiceType.text = "Cash Withdrawal"
            }
            else if (withdrawalType == Constants.miniStatementType){

            }
            else if (withdrawalType == Constants.balanceEnquryType) {
                txtServiceType.text = "Balance Enquiry"

            }
            else if (withdrawalType == Constants.aadharPayType) {
                txtServiceType.text = "AP"

            }

            txtWithdrowAmt.text = "₹ "+responseBean.data.transactionValue

            // Only the exact status "TXN" counts as success; any other value, including null,
            // shows Failed with the red text and failure icon.
            if (responseBean.statusCode == "TXN") {
                imgStatus.setImageResource(R.drawable.ic_success_24dp)
                txtStatus.text = "Success"
            } else {
                txtStatus.text = "Failed"
                txtStatus.setTextColor(resources.getColor(R.color.red))
                imgStatus.setImageResource(R.drawable.ic_failed_24dp)
            }
            txtWlcm.text = "Thank you for using AEPS"
            txtOrderID.text = responseBean.data.stanNumber
            // The operatorId is shown twice, plain and with an "RRN : " prefix, and kept in rrn
            // for the copy button.
            txtRRN.text = responseBean.data.operatorId
            txtRRN2.text = "RRN : "+responseBean.data.operatorId
            rrn = responseBean.data.operatorId
            txtBalance.text = "₹ "+responseBean.data.bankAccountBalance
            txtStanNo.text = responseBean.data.stanNumber
            txtBcCode.text = responseBean.data.bcCode
            txtBcName.text = responseBean.data.bcName
            // A null accountNumber also passes this test, since null.equals("") is false, and the
            // TextView then shows nothing.
            if (!responseBean.data.accountNumber.equals("")){
                txtAccountNo.text= responseBean.data.accountNumber

            }else
            {
                txtAccountNo.text= ""
            }
        }
        // Both date views are written even when the bean is null, so a receipt without response
        // data still carries a date.
        txtDate.text = "TXN Date : $currentDate"
        txtDateNew.text = ""+currentDate

    }

    /**
     * Every lookup depends on setContentView having already inflated activity_receipt_2; an id
     * that is absent from that layout would make findViewById return null.
     */
    private fun bindView() {
        imgBack = findViewById(R.id.imgBack)
        ll_withdrawal = findViewById(R.id.ll_withdrawal)
        imgStatus = findViewById(R.id.imgStatus)
        txtStatus = findViewById(R.id.txtStatus)
        txtWlcm = findViewById(R.id.txtWlcm)
        txtCustomerMobile = findViewById(R.id.txtCustomerMobile)
        txtBcCode = findViewById(R.id.txtBcCode)
        txtServiceType = findViewById(R.id.txtServiceType)
        tvHome = findViewById(R.id.tvHome)
        txtBcName = findViewById(R.id.txtBcName)
        txtRRN = findViewById(R.id.txtRRN)
        txtRRN2 = findViewById(R.id.txtRRN2)
        txtBalance = findViewById(R.id.txtBalance)
        txtStanNo = findViewById(R.id.txtStanNo)
        txtDate = findViewById(R.id.txtDate)
        txtDateNew = findViewById(R.id.txtDateNew)
        txtHelpline = findViewById(R.id.txtHelpline)
        txtRemark = findViewById(R.id.txtRemark)
        txtBank = findViewById(R.id.txtBankName)
        txtAadhaar = findViewById(R.id.txtAadhaar)
        txtWithdrowAmt = findViewById(R.id.txtWithdrowAmt)
        imgShare = findViewById(R.id.imgShare)
        imgCopy = findViewById(R.id.imgCopy)
        ll_helpline = findViewById(R.id.ll_helpline)
        ll_MCompanyDetails = findViewById(R.id.ll_MCompanyDetails)
        ll_extraContent = findViewById(R.id.ll_extraContent)
        imgMLogo = findViewById(R.id.imgMLogo)
        txtMDescription = findViewById(R.id.txtMDescription)
        txtAccountNo = findViewById(R.id.txtAccountNo)
        txtDescTL = findViewById(R.id.txtDescTL)
        txtConset = findViewById(R.id.txtConset)
        txtOrderID = findViewById(R.id.txtOrderID)
        imgBack.setOnClickListener {

            finish()
        }
        // Looks up the same view a second time; the listener attached after it starts a print job
        // rather than sharing an image.
        imgShare = findViewById(R.id.imgShare)
        imgShare.setOnClickListener {
            printPDF()
        }
        // Copies rrn as plain text, so the clipboard receives an empty string when no bean was
        // parsed.
        imgCopy.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText("Copied Text", rrn)
            clipboard.setPrimaryClip(clip)
        }
    }
    /**
     * Sizes the bitmap from the scroll view's first child, which is the full content, so the
     * capture covers the whole receipt rather than just the visible part; sharing happens only if
     * saving returned a uri.
     */
    private fun takeScreenShot() {

        val view: View = findViewById(R.id.scrollNested)
        val scrollView = findViewById<NestedScrollView>(R.id.scrollNested)

        val totalHeight = scrollView.getChildAt(0).height
        val totalWidth = scrollView.getChildAt(0).width
        val bitmap = getBitmapFromView(view, totalHeight, totalWidth)
        val uri: Uri? = saveImage(bitmap)

        uri?.let { shareImageUri(it) }
    }
    /**
     * Always writes to cache/images/shared_image.png, replacing the previous capture. PNG is
     * lossless, so the quality value 90 has no effect. An IOException leaves uri null, and the
     * caller then skips sharing. The authority must match a FileProvider declared with a path
     * covering the cache images folder, or getUriForFile throws.
     */
    private fun saveImage(image: Bitmap): Uri? {
        val imagesFolder: File = File(cacheDir, "images")
        var uri: Uri? = null
        try {
            imagesFolder.mkdirs()
            val file = File(imagesFolder, "shared_image.png")
            val stream = FileOutputStream(file)
            image.compress(Bitmap.CompressFormat.PNG, 90, stream)
            stream.flush()
            stream.close()
            uri = FileProvider.getUriForFile(this, "com.emantor.aepssdk.provider", file);
        } catch (e: IOException) {

        }
        return uri;
    }
    /**
     * Both sizes must be above zero, or createBitmap throws. At 4 bytes per ARGB_8888 pixel, a
     * 1080 by 3000 capture takes 12,960,000 bytes. The background, or white when there is none, is
     * painted first so the PNG has no transparent gaps behind the content.
     */
    fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(
            totalWidth,
            totalHeight, Bitmap.Config.ARGB_8888
        );
        val canvas = Canvas(returnedBitmap);
        val bgDrawable = view.background;
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content uri without holding
     * storage permission itself.
     */
    private fun shareImageUri(uri: Uri) {
        var intent = Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        startActivity(intent);
    }
    /**
     * The same request code is used both for direct requests and for requests made from the
     * rationale dialog.
     */
    private val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 101

    /**
     * Below API 23 permissions are granted at install, so the method returns true. Otherwise it
     * returns false when the permission is missing and starts an asynchronous request, whose
     * outcome arrives later through the activity's permission-result callback. The context must be
     * a non-null Activity, because of the !! and the cast.
     */
    fun checkPermissionREAD_EXTERNAL_STORAGE(
        context: Context?
    ): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        context as Activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    showDialog("External storage", context, Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    ActivityCompat.requestPermissions(
                        context,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                    )
                }
                return false
            } else {
                return true
            }
        } else {
            return true
        }
    }



    /**
     * Yes repeats the request with the same code; cancelling or dismissing the dialog makes no
     * request.
     */
    fun showDialog(
        msg: String, context: Context?,
        permission: String
    ) {
        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setCancelable(true)
        alertBuilder.setTitle("Permission necessary")
        alertBuilder.setMessage("$msg permission is necessary")
        alertBuilder.setPositiveButton(android.R.string.yes,
            DialogInterface.OnClickListener { dialog, which ->
                ActivityCompat.requestPermissions(
                    (context as Activity?)!!, arrayOf(permission),
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                )
            })
        alertBuilder.create().show()
    }

}
