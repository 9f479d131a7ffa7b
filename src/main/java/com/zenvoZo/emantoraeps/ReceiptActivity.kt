/*
 * Builds a transaction receipt screen from intent extras, a JSON transaction response parsed with
 * Gson, and the shared configuration held in AppController.staticDataResponse. onCreate first
 * binds every view field and click listener, then fills the views, so the binding must come first.
 * The share icon hands the scrolling receipt to Android's print framework through
 * ViewPrintAdapter. Separate helpers can render the same scroll content to a PNG in the cache
 * directory and share it through a FileProvider URI. Another pair of helpers checks the
 * external-storage read permission and, when needed, requests it, with or without an explanatory
 * dialog.
 */
package com.zenvoZo.emantoraeps

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.print.PrintDocumentAdapter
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
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.home_fragment.adapter.ViewPrintAdapter
import com.zenvoZo.emantoraeps.models.GetTransactionResponseBean
import com.zenvoZo.emantoraeps.utils.Constants
import com.google.gson.Gson

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every lateinit view field is assigned only in bindView; reading one before that throws
 * UninitializedPropertyAccessException.
 */
class ReceiptActivity : AppCompatActivity() {
    private lateinit var txtStatus: TextView
    private lateinit var txtWlcm: TextView
    private lateinit var txtCustomerMobile: TextView
    private lateinit var txtBcName: TextView
    private lateinit var txtBcCode: TextView
    private lateinit var txtBcLocation: TextView
    private lateinit var txtStanNo: TextView
    private lateinit var txtRRN: TextView
    private lateinit var txtDate: TextView
    private lateinit var txtBalance: TextView
    private lateinit var imgStatus: ImageView
    private lateinit var tvHome: TextView
    private lateinit var txtHelpline: TextView
    private lateinit var txtRemark: TextView
    private lateinit var txtBank: TextView
    private lateinit var txtAadhaar: TextView
    private lateinit var txtAccNo: TextView
    private lateinit var txtWithdrowAmt: TextView
    private lateinit var ll_withdrawal: LinearLayout
    private lateinit var ll_MCompanyDetails: LinearLayout
    private lateinit var ll_extraContent: LinearLayout
    private lateinit var viewWithdrwalAmt: View
    private lateinit var txtServiceType: TextView
    private lateinit var imgShare: ImageView
    private lateinit var ll_helpline: LinearLayout
    private lateinit var imgMLogo: ImageView
    private lateinit var txtMDescription: TextView
    private lateinit var txtDescTL: TextView
    private lateinit var txtConset: TextView
    /**
     * The direct request and the dialog's request both use this code, so one permission-result
     * handler can match either path by this value.
     */
    private val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 101
    private lateinit var imgBack: ImageView
    /**
     * Holds the "transactionType" extra read in bindData, or 0 when the extra is absent; it is
     * compared with the Constants values to choose which amount and service label appear.
     */
    var withdrawalType: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt)
        // bindData writes into the fields that bindView assigns, so swapping these two calls would
        // crash on the first setText.
        bindView()
        bindData()
    }

    /**
     * Prints whatever the scrollNested container currently holds; ViewPrintAdapter decides how
     * that view becomes print pages.
     */
    fun printPDF() {
        val printManager =
            getSystemService(Context.PRINT_SERVICE) as PrintManager
        val printAdapter: PrintDocumentAdapter = ViewPrintAdapter(
            this,
            findViewById(R.id.scrollNested)
        )
        // Passing null attributes leaves paper size and similar settings to the system print
        // dialog's defaults.
        printManager.print("print_any_view_job_name", printAdapter, null)
    }


    private fun bindData() {

        val gson = Gson()

        // A missing "response" extra becomes the text "null", which Gson parses to a null bean, so
        // the whole transaction block below is skipped rather than crashing.
        val responseBean: GetTransactionResponseBean? =
            gson.fromJson(intent.getStringExtra("response").toString(), GetTransactionResponseBean::class.java)
        // Month is not zero-padded and hh is a 12-hour clock followed by an AM/PM marker, so 14:07:09 in
        // March prints as "…/3/… 02:07:09 PM".
        val sdf = SimpleDateFormat("dd/M/yyyy hh:mm:ss a")
        // This is the device time when the receipt is shown, not a time taken from the transaction
        // response.
        val currentDate = sdf.format(Date())
        println(" C DATE is  " + currentDate)

        withdrawalType = intent.getIntExtra("transactionType", 0)

        txtCustomerMobile.setText(intent.getStringExtra("custMobile"))
        // The Aadhaar mask that follows needs at least 12 characters, because substring(8, 12)
        // throws when the string is shorter. For example, "123456789012" becomes
        // "12XXXXXXXXX9012", and a missing extra yields only the nine X's.
        txtRemark.setText(intent.getStringExtra("remark"))
        // Masked Aadhaar: first two and last four digits stay visible
        txtAadhaar.setText(
            StringBuilder().append(
                intent.getStringExtra(
                    "aadharNumber"
                )?.substring(0, 2) ?: ""
            )
                .append("XXXXXXXXX")
                .append(intent.getStringExtra("aadharNumber")?.substring(8, 12) ?: "").toString()
        )
        // Kotlin's String?.equals is null-safe, so a missing bankName is not equal to "" and
        // setText(null) leaves the field blank; only an empty string shows "None".
        if (!intent.getStringExtra("bankName").equals("")) {
            intent.getStringExtra("bankName").equals("")
            txtBank.setText(intent.getStringExtra("bankName"))
        } else {
            txtBank.setText("None")
        }

        // The helpline text is filled whenever helpline data exists, but the panel is only made
        // visible by the flag below; this code never hides it.
        if (AppController.staticDataResponse.helpline != null) {
            txtHelpline.setText("Email : - " + AppController.staticDataResponse.helpline.email + "\nMobile : - " + AppController.staticDataResponse.helpline.mobile)
        }
        if (AppController.staticDataResponse.isHelpline_Enabled) {
            ll_helpline.setVisibility(View.VISIBLE)
        }

        // Both the flag and non-null company details are required. Glide loads the logo
        // asynchronously, and the description is rendered as HTML.
        if (AppController.staticDataResponse.isCompanyDetails_Enabled && AppController.staticDataResponse.companyDetails != null) {
            ll_MCompanyDetails.setVisibility(View.VISIBLE)
            Glide.with(this)
                .load(AppController.staticDataResponse.companyDetails.logo)
                .into(imgMLogo)
            txtMDescription.setText(Html.fromHtml(AppController.staticDataResponse.companyDetails.description));
        }

        // The panel is shown on the flag alone, so with a null extraNote it stays visible with
        // whatever text the layout already holds.
        if (AppController.staticDataResponse.isExtraNote_Enabled) {
            ll_extraContent.setVisibility(View.VISIBLE)
            if (AppController.staticDataResponse.extraNote != null) {
                txtDescTL.setText(AppController.staticDataResponse.extraNote.title)
                txtConset.setText(Html.fromHtml(AppController.staticDataResponse.extraNote.description))
            }
        }
        if (responseBean != null) {

            // Only a cash withdrawal makes the amount row and its separator visible; the other
            // types just set text in views whose visibility comes from the layout.
            if (withdrawalType == Constants.withdrawalType) {
                txtWithdrowAmt.setText(responseBean.data.transactionValue)
                ll_withdrawal.setVisibility(View.VISIBLE)
                viewWithdrwalAmt.setVisibility(View.VISIBLE)
                txtServiceType.setText("Cash Withdrawal")

            } else if (withdrawalType == Constants.miniStatementType) {
                // mini statement shows no amount
            } else if (withdrawalType == Constants.balanceEnquryType) {
                // Balance enquiry puts the account balance into the amount field and sets its own
                // service label.
                txtWithdrowAmt.setText(responseBean.data.bankAccountBalance)
                txtServiceType.setText("Balance Enquiry")
            } else if (withdrawalType == Constants.aadharPayType) {
                // Aadhaar pay also shows the account balance as the amount but leaves the service
                // label as the layout defines it.
                txtWithdrowAmt.setText(responseBean.data.bankAccountBalance)

            }

            // Only the exact code "TXN" counts as success; any other value, including null, gives
            // the red "Failed" text and the failed icon.
            if (responseBean.statusCode == "TXN") {
                imgStatus.setImageResource(R.drawable.ic_success_24dp)
                txtStatus.setText("Success")
            } else {
                txtStatus.setText("Failed")
                txtStatus.setTextColor(resources.getColor(R.color.red))
                imgStatus.setImageResource(R.drawable.ic_failed_24dp)
            }


            txtWlcm.setText("Thank you for using AEPS")

            txtBcName.setText(responseBean.data.bcName)
            txtStanNo.setText(responseBean.data.stanNumber)
            txtRRN.setText(responseBean.data.operatorId)
            txtBcCode.setText(responseBean.data.bcCode)

            // The same null-safe equals rule applies: a null location shows blank, while an empty
            // string shows "None".
            if (!responseBean.data.bcLocation.equals("")) {
                responseBean.data.bcLocation.equals("")
                txtBcLocation.setText(responseBean.data.bcLocation)
            } else {
                txtBcLocation.setText("None")
            }

            // For example, a balance of "1500.00" is shown as "₹ 1500.00".
            if (!responseBean.data.bankAccountBalance.equals("")) {
                txtBalance.setText("₹ " + responseBean.data.bankAccountBalance)
            } else {
                txtBalance.setText("")
            }

            if (!responseBean.data.accountNumber.equals("")) {
                txtAccNo.setText(responseBean.data.accountNumber)
            } else {
                txtAccNo.setText("")
            }
        }

        // This runs even when the response bean is null, so the date line always appears.
        txtDate.setText("TXN Date : " + currentDate)
    }

    private fun bindView() {
        imgBack = findViewById(R.id.imgBack)
        ll_withdrawal = findViewById(R.id.ll_withdrawal)
        imgStatus = findViewById<ImageView>(R.id.imgStatus)
        txtStatus = findViewById<TextView>(R.id.txtStatus)
        txtWlcm = findViewById<TextView>(R.id.txtWlcm)
        txtCustomerMobile = findViewById<TextView>(R.id.txtCustomerMobile)
        tvHome = findViewById<TextView>(R.id.tvHome)
        txtBcCode = findViewById<TextView>(R.id.txtBcCode)
        ll_helpline = findViewById<LinearLayout>(R.id.ll_helpline)
        txtBcName = findViewById<TextView>(R.id.txtBcName)
        txtBcLocation = findViewById<TextView>(R.id.txtBcLocation)
        txtRRN = findViewById<TextView>(R.id.txtRRN)
        txtBalance = findViewById<TextView>(R.id.txtBalance)
        txtStanNo = findViewById<TextView>(R.id.txtStanNo)
        txtDate = findViewById<TextView>(R.id.txtDate)
        txtHelpline = findViewById<TextView>(R.id.txtHelpline)
        txtRemark = findViewById<TextView>(R.id.txtRemark)
        txtBank = findViewById<TextView>(R.id.txtBankName)
        txtAadhaar = findViewById<TextView>(R.id.txtAadhaar)
        txtWithdrowAmt = findViewById<TextView>(R.id.txtWithdrowAmt)
        txtAccNo = findViewById<TextView>(R.id.txtAccNo)
        viewWithdrwalAmt = findViewById<View>(R.id.viewWithdrwalAmt)
        txtServiceType = findViewById<TextView>(R.id.txtServiceType)
        imgShare = findViewById<ImageView>(R.id.imgShare)
        ll_MCompanyDetails = findViewById<LinearLayout>(R.id.ll_MCompanyDetails)
        ll_extraContent = findViewById<LinearLayout>(R.id.ll_extraContent)
        imgMLogo = findViewById<ImageView>(R.id.imgMLogo)
        txtMDescription = findViewById<TextView>(R.id.txtMDescription)
        txtDescTL = findViewById<TextView>(R.id.txtDescTL)
        txtConset = findViewById<TextView>(R.id.txtConset)



        // Finishing returns to whichever activity launched the receipt.
        imgBack.setOnClickListener {
            finish()
        }

        tvHome.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, leaving a
            // fresh MainActivity as the only one, so Back cannot return to this receipt.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        // The share icon starts a print job, not the PNG share path.
        imgShare.setOnClickListener {
            printPDF()

        }
    }

    /**
     * Renders the full scroll content to a bitmap, saves it, and opens a share chooser; if saving
     * fails, nothing is shared and no error is shown.
     */
    private fun takeScreenShot() {
        val view: View = findViewById<View>(R.id.scrollNested)
        val scrollView = findViewById<NestedScrollView>(R.id.scrollNested)
        // A NestedScrollView hosts a single child whose size covers all scrollable content, not
        // just the visible part. Before layout these sizes are 0, and Bitmap.createBitmap throws
        // on a zero dimension.
        val totalHeight = scrollView.getChildAt(0).getHeight()
        val totalWidth = scrollView.getChildAt(0).getWidth()

        val bitmap = getBitmapFromView(view, totalHeight, totalWidth)
        val uri = saveImage(bitmap)

        if (uri != null) {
            shareImageUri(uri)
        }
    }


    /**
     * Every call writes to the same cache file, images/shared_image.png, overwriting the previous
     * image. An IOException is swallowed and null is returned, so the caller skips sharing.
     */
    private fun saveImage(image: Bitmap): Uri? {
        val imagesFolder = File(cacheDir, "images")
        var uri: Uri? = null
        try {
            imagesFolder.mkdirs()
            val file = File(imagesFolder, "shared_image.png")
            val stream = FileOutputStream(file)
            // PNG is lossless, so Android ignores the quality value of 90 for this format.
            image.compress(Bitmap.CompressFormat.PNG, 90, stream)
            stream.flush()
            stream.close()
            // The authority string must match a FileProvider declared for the app with a path
            // covering cacheDir/images, or getUriForFile throws.
            uri = FileProvider.getUriForFile(
                this,
                "com.zenvoZo.emantoraeps.provider",
                file
            )
        } catch (e: IOException) {
        }
        return uri
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of the given size, painting the view's own
     * background first or plain white when it has none.
     */
    fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable: Drawable? = view.getBackground()
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            // Without this fill, areas the view does not paint would stay transparent in the saved
            // PNG.
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return returnedBitmap
    }

    private fun shareImageUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // The read grant lets the receiving app open the content URI, which is not otherwise
        // accessible outside this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/png"
        startActivity(intent)
    }

    /**
     * Returns true when running below Android M or when the permission is already granted.
     * Otherwise it starts a request and returns false. The context must be a non-null Activity, or
     * the !! and the cast throw.
     */
    fun checkPermissionREAD_EXTERNAL_STORAGE(
        context: Context?
    ): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                // When the system says a rationale should be shown, the dialog explains first and
                // requests the permission only on the positive button; otherwise the request goes
                // straight out.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        (context as Activity?)!!,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    showDialog(
                        "External storage", context,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                } else {
                    ActivityCompat.requestPermissions(
                        (context as Activity?)!!,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                    )
                }
                // A false result means the answer arrives later through the activity's
                // permission-result callback with code 101, not through this return value.
                return false
            } else {
                return true
            }
        } else {
            return true
        }
    }

    /**
     * Builds a cancelable dialog whose message appends " permission is necessary" to msg. For
     * example, "External storage" becomes "External storage permission is necessary".
     */
    fun showDialog(msg: String, context: Context?, permission: String) {
        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setCancelable(true)
        alertBuilder.setTitle("Permission necessary")
        alertBuilder.setMessage(msg + " permission is necessary")
        // Only the positive button issues the request; cancelling or dismissing leaves the
        // permission ungranted and sends no request.
        alertBuilder.setPositiveButton(android.R.string.yes
        ) { dialog, which ->
            ActivityCompat.requestPermissions(
                (context as Activity?)!!,
                arrayOf<String>(permission),
                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
            )
        }
        alertBuilder.create().show()
    }



}
