/*
 * Shows the receipt screen for a finished transaction. onCreate inflates the layout, bindView
 * looks up the views and wires the clicks, and bindData fills the views from intent extras, from a
 * JSON "response" extra parsed by Gson into GetTransactionResponseBean, and from the shared
 * AppController.staticDataResponse. bindView must run before bindData, because bindData writes to
 * lateinit view fields that only bindView assigns. The share icon sends the ll_mainPrint view to
 * the system print service. Helpers for a screenshot-to-PNG share and a storage permission check
 * sit alongside and use the cache directory, a FileProvider and the request code held in this
 * class.
 */
package com.zenvoZo.emantoraeps

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.home_fragment.adapter.MiniStatementRecyclerAdapter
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
 * Receipt screen for cash withdrawal, balance enquiry, mini statement and AP transactions, whose
 * service label is chosen from the transactionType extra.
 */
class Ministatement2Activity : AppCompatActivity() {
    /**
     * Filled from the "transactionType" extra and stays 0 when that extra is absent; bindData
     * compares it with the Constants type values to pick the service label.
     */
    var withdrawalType : Int = 0
    private var rrn: String = ""
    /**
     * Request code passed to requestPermissions, both directly and from the rationale dialog, so
     * the result callback can match it to this request.
     */
    private val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 101
    private lateinit var txtCustomerMobile: TextView
    private lateinit var imgShare: ImageView
    private lateinit var txtBcCode: TextView
    private lateinit var txtOrderID: TextView
    private lateinit var txtBcName: TextView
    private lateinit var txtRRN: TextView
    private lateinit var txtRRN2: TextView
    private lateinit var txtBalance: TextView
    private lateinit var txtStanNo: TextView
    private lateinit var txtDate: TextView
    private lateinit var txtDateNew: TextView
    private lateinit var imgStatus: ImageView
    private lateinit var txtStatus: TextView
    private lateinit var txtBottomBankName: TextView
    private lateinit var txtHelpline: TextView
    private lateinit var txtRemark: TextView
    private lateinit var txtBank: TextView
    private lateinit var txtAadhaar: TextView
    private lateinit var imgCopy: ImageView
    private lateinit var imgBack: ImageView
    private lateinit var txtServiceType: TextView
    private lateinit var txtWithdrowAmt: TextView
    private lateinit var txtWlcm: TextView
    private lateinit var ll_withdrawal: LinearLayout
    private lateinit var txtAccNo: TextView
    private lateinit var ll_helpline: LinearLayout
    private lateinit var rcyMiniStatement: RecyclerView
    private lateinit var ll_MCompanyDetails: LinearLayout
    private lateinit var ll_extraContent: LinearLayout
    private lateinit var imgMLogo: ImageView
    private lateinit var txtMDescription : TextView
    private lateinit var txtConset: TextView
    private lateinit var txtDescTL: TextView


    /**
     * setContentView must come first, because the lookups in bindView search this layout and
     * bindData then uses the views it assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt_2_ministatement)
        bindView()
        bindData()
    }

    /**
     * Parses the response, stamps the current device time, and writes extras, response fields and
     * static settings into the views; sections that depend on flags are only switched to visible
     * here, never hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun bindData() {

        val gson =  Gson()
        val responseBean: GetTransactionResponseBean?
        responseBean = gson.fromJson(intent.getStringExtra("response").toString(),GetTransactionResponseBean::class.java)
        // The month is not zero-padded, and HH is a 24-hour hour in the
        // pattern. This is the device time when the screen opens, not a time from the response.
        val sdf = SimpleDateFormat("dd/M/yyyy HH:mm:ss")
        val currentDate = sdf.format(Date())

        // Each later branch compares against this value, so a missing extra gives 0 and relies on
        // how 0 compares with the Constants values.
        withdrawalType = intent.getIntExtra("transactionType",0)
        txtCustomerMobile.text = intent.getStringExtra("custMobile")
        // The nullable-receiver equals treats null without throwing, so both an absent and an
        // empty bankName show "None" on both bank labels.
        if (intent.getStringExtra("bankName").equals("") || intent.getStringExtra("bankName")==null){
            txtBank.text = "None"
            txtBottomBankName.text = "None"
        }else{
            txtBank.text = intent.getStringExtra("bankName")
            txtBottomBankName.text = intent.getStringExtra("bankName")
        }
        // Mask the middle digits of the Aadhaar number
        txtAadhaar.text = (intent.getStringExtra("aadharNumber")?.substring(0,2) ?: "")+"XXXXXXXXX"+ (intent.getStringExtra("aadharNumber")?.substring(8,12) ?: "")
        // The helpline text is filled only when the helpline object exists, while the row's
        // visibility depends on the separate flag below.
        if(AppController.staticDataResponse.helpline != null) {
            txtHelpline.text = "Email : - "+AppController.staticDataResponse.helpline.email + "\n"+ "Mobile : - "+AppController.staticDataResponse.helpline.mobile
        }
        if (AppController.staticDataResponse.isHelpline_Enabled){
            // Only VISIBLE is ever set here, so when the flag is false the row keeps whatever
            // visibility the layout gives it.
            ll_helpline.visibility = View.VISIBLE
        }
        // A missing "response" extra turns into the text "null", which Gson parses to null, so
        // this whole block is skipped and the views keep their layout text.
        if (responseBean != null) {
            // The mini statement branch and any unmatched type leave txtServiceType as the layout
            // set it.
            if (withdrawalType == Constants.withdrawalType)
                txtServiceType.text = "Cash Withdrawal"
            else if (withdrawalType == Constants.miniStatementType) {
            } else if (withdrawalType == Constants.balanceEnquryType)
                txtServiceType.text = "Balance Enquiry"
            else if (withdrawalType == Constants.aadharPayType)
                txtServiceType.text = "AP"

            txtWithdrowAmt.text = "\u20b9 " + responseBean.data.transactionValue
            // Only the exact code "TXN" counts as success; any other value shows "Failed" in red
            // with the failed icon.
            if (responseBean.statusCode == "TXN") {
                imgStatus.setImageResource(R.drawable.ic_success_24dp)
                txtStatus.text = "Success"
            } else {
                txtStatus.text = "Failed"
                txtStatus.setTextColor(resources.getColor(R.color.red))
                imgStatus.setImageResource(R.drawable.ic_failed_24dp)
            }
            txtWlcm.text = "Thank you for using AEPS"
            // The same operatorId fills txtRRN, txtRRN2 with an "RRN : " prefix, and the copy
            // buffer rrn.
            txtRRN.text = responseBean.data.operatorId
            txtRRN2.text = "RRN : " +responseBean.data.operatorId
            // rrn holds the operatorId, and imgCopy copies this value. It stays "" when
            // there is no response.
            rrn =  responseBean.data.operatorId

            // For this field and the four below, an empty string clears the view and any other
            // value is shown unchanged; only the balance gets the rupee prefix, and only when it
            // is non-empty.
            if (responseBean.data.bcCode !="") {
                txtBcCode.text = responseBean.data.bcCode
            } else {
                txtBcCode.text = ""
            }
            if (responseBean.data.bcName  != "") {
                txtBcName.text = responseBean.data.bcName
            } else {
                txtBcName.text = ""
            }
            if (responseBean.data.bankAccountBalance  != "") {
                txtBalance.text = "\u20b9 "+responseBean.data.bankAccountBalance
            } else {
                txtBalance.text = ""
            }
            if (responseBean.data.accountNumber  != "") {
                txtAccNo.text = responseBean.data.accountNumber
            } else {
                txtAccNo.text = ""
            }
            if (responseBean.data.stanNumber  != "") {
                // stanNumber is shown in txtOrderID.
                txtOrderID.text = responseBean.data.stanNumber
            } else {
                txtOrderID.text = ""
            }

            // Both date views show the same device time captured above, one with a "TXN Date : "
            // prefix.
            txtDate.text = "TXN Date : " + currentDate
            txtDateNew.text = currentDate

            // An adapter is attached only for a non-empty list, so an empty statement leaves the
            // RecyclerView with no rows.
            if (responseBean.data.miniStatement.isNotEmpty()) {
                rcyMiniStatement.adapter =
                    MiniStatementRecyclerAdapter(this, responseBean.data.miniStatement)
            }

        }

        // The flag and a non-null companyDetails are both required; Glide loads the logo
        // asynchronously, and the description is rendered as HTML.
        if (AppController.staticDataResponse.isCompanyDetails_Enabled &&  AppController.staticDataResponse.companyDetails != null){
            ll_MCompanyDetails.visibility = View.VISIBLE
            Glide.with(this@Ministatement2Activity)
                .load(AppController.staticDataResponse.companyDetails.logo).into(imgMLogo)
            txtMDescription.text = Html.fromHtml(AppController.staticDataResponse.companyDetails.description)
        }

        // The note section is shown on the flag alone, and its title and HTML text are filled only
        // when extraNote is non-null.
        if (AppController.staticDataResponse.isExtraNote_Enabled){
            ll_extraContent.visibility = View.VISIBLE
            if(AppController.staticDataResponse.extraNote != null){
                txtDescTL.text = AppController.staticDataResponse.extraNote.title
                txtConset.text = Html.fromHtml(AppController.staticDataResponse.extraNote.description)
            }
        }
    }

    /**
     * Assigns every view field from the layout set in onCreate and attaches the click handlers; it
     * must run before bindData touches any of these fields.
     */
    private fun bindView()
    {
        imgBack = findViewById(R.id.imgBack)
        ll_withdrawal = findViewById(R.id.ll_withdrawal)
        imgStatus = findViewById(R.id.imgStatus)
        txtStatus = findViewById(R.id.txtStatus)
        txtWlcm = findViewById(R.id.txtWlcm)
        txtCustomerMobile = findViewById(R.id.txtCustomerMobile)
        txtBcCode = findViewById(R.id.txtBcCode)
        txtServiceType = findViewById(R.id.txtServiceType)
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
        txtHelpline = findViewById(R.id.txtHelpline)
        ll_helpline = findViewById(R.id.ll_helpline)
        imgShare = findViewById(R.id.imgShare)
        rcyMiniStatement = findViewById(R.id.rcyMiniStatement)
        ll_MCompanyDetails = findViewById(R.id.ll_MCompanyDetails)
        ll_extraContent = findViewById(R.id.ll_extraContent)
        imgMLogo = findViewById(R.id.imgMLogo)
        txtMDescription = findViewById(R.id.txtMDescription)
        txtOrderID = findViewById(R.id.txtOrderID)
        txtBottomBankName= findViewById(R.id.txtBottomBankName)
        txtAccNo = findViewById(R.id.txtAccNo)
        txtDescTL = findViewById(R.id.txtDescTL)
        txtConset = findViewById(R.id.txtConset)

        // A RecyclerView lays out no rows without a layout manager, so this is set before bindData
        // may attach the adapter.
        rcyMiniStatement.layoutManager = LinearLayoutManager(this)

        imgBack.setOnClickListener {
            finish()
        }

        // Copies the value in rrn, which bindData set, and an empty string when no response was
        // parsed.
        imgCopy.setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // This copies the RRN held in rrn, not the text of any view.
            val clip = ClipData.newPlainText("Copied Text", rrn)
            clipboard.setPrimaryClip(clip)
        }

        // The share icon starts a print job instead of the image share in takeScreenShot.
        imgShare.setOnClickListener {
            printPDF()
        }



        imgBack.setOnClickListener {
            finish()
        }


    }

    /**
     * ViewPrintAdapter renders the ll_mainPrint view, and passing null attributes leaves page size
     * and other settings to the system print dialog.
     */
    fun printPDF() {
        val printManager = getSystemService(PRINT_SERVICE) as PrintManager
        val printAdapter = ViewPrintAdapter(this, findViewById(R.id.ll_mainPrint))
        printManager.print("print_any_view_job_name", printAdapter, null)
    }


    /**
     * Draws rl_main into a bitmap sized from its first child, saves it as a PNG and shares it;
     * this needs a finished layout, because Bitmap.createBitmap throws when the width or height is
     * 0.
     */
    private fun takeScreenShot() {

        val rootView: View = findViewById(R.id.rl_main)
        val rootLayout: RelativeLayout = findViewById(R.id.rl_main)
        val totalHeight = rootLayout.getChildAt(0).height
        val totalWidth = rootLayout.getChildAt(0).width
        val bitmap = getBitmapFromView(rootView, totalHeight, totalWidth)

        val uri: Uri? = saveImage(bitmap)
        if (uri != null) {
            shareImageUri(uri)
        }
    }

    /**
     * Writes to cache/images/shared_image.png and overwrites it on each call; an IOException is
     * swallowed and the method returns null, so the caller skips sharing.
     */
    private fun saveImage(image: Bitmap): Uri? {
        var uri: Uri? = null
        val imagesFolder = File(cacheDir, "images")
        try {
            imagesFolder.mkdirs()
            val file = File(imagesFolder, "shared_image.png")
            val stream = FileOutputStream(file)
            // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
            image.compress(Bitmap.CompressFormat.PNG, 90, stream)
            stream.flush()
            stream.close()
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws IllegalArgumentException, which this catch does not handle.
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
     * Takes the height before the width. ARGB_8888 uses 4 bytes per pixel, so 1080 by 2000 needs
     * 8,640,000 bytes. The background, or plain white when there is none, is drawn before the view
     * so that transparent areas are not left empty.
     */
    fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(
            totalWidth,
            totalHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null) {
            bgDrawable!!.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * The read-URI grant lets the receiving app open the content URI from FileProvider; with no
     * chooser, the system decides how to pick the target app.
     */
    private fun shareImageUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/png"
        startActivity(intent)
    }


    /**
     * Returns true below Android M, where permissions are granted at install, or when already
     * granted. Otherwise it starts a request, or first shows a rationale dialog, and returns
     * false, so the caller must wait for the permission result. A non-null Activity context is
     * required by the !! and the cast.
     */
    fun checkPermissionREAD_EXTERNAL_STORAGE(context: Context?) : Boolean{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        context as Activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    showDialog("External storage", context, Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    ActivityCompat
                        .requestPermissions(context,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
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
     * The positive button asks for the given permission with the same request code; because the
     * dialog is cancelable, dismissing it sends no request.
     */
    fun showDialog(msg: String, context: Context?, permission: String) {
        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setCancelable(true)
        alertBuilder.setTitle("Permission necessary")
        alertBuilder.setMessage("$msg permission is necessary")
        alertBuilder.setPositiveButton(android.R.string.yes
        ) { dialog, which -> ActivityCompat.requestPermissions((context as Activity?)!!,
            arrayOf(permission),
            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) }
        alertBuilder.create().show()
    }

}
