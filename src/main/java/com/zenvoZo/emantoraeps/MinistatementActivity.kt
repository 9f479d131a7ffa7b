/*
 * Shows a mini-statement receipt for a transaction whose JSON response arrives as an intent extra,
 * filling header fields, a masked Aadhaar number and a list of statement entries. onCreate binds
 * the views first, then bindData reads intent extras and the shared
 * AppController.staticDataResponse to decide which helpline, company and extra-note sections
 * become visible. The print icon sends the rl_main layout to the system print service through
 * ViewPrintAdapter. Other helpers can draw that layout into a PNG in the cache, share it through a
 * FileProvider URI, and ask for read-storage permission with a rationale dialog.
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
import com.google.gson.Gson

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class MinistatementActivity : AppCompatActivity() {
    /**
     * Set in bindData from the "transactionType" extra, and 0 when that extra is absent.
     */
    var withdrawalType: Int = 0
    private lateinit var txtStanNO: TextView
    private lateinit var txtAadharNo: TextView
    private lateinit var txtTerminal: TextView
    private lateinit var txtRRN: TextView
    private lateinit var txtAccNo: TextView
    private lateinit var txtBankName: TextView
    private lateinit var txtBalance: TextView
    private lateinit var txtDate: TextView
    private lateinit var imgBack: ImageView
    private lateinit var rcyMiniStatement: RecyclerView
    private lateinit var txtHelpline :TextView
    private lateinit var ll_helpline :LinearLayout
    private lateinit var ll_MCompanyDetails :LinearLayout
    private lateinit var ll_extraContent :LinearLayout
    private lateinit var imgMLogo : ImageView
    private lateinit var txtMDescription :TextView
    private lateinit var txtDescTL :TextView
    private lateinit var txtConset :TextView
    private lateinit var imgPrint : ImageView


    /**
     * Request code 101 goes with both permission request paths, so the result callback can tell
     * which request it answers.
     */
    private val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 101
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ministatement)
        // bindView must run before bindData, because bindData writes to the lateinit views and
        // would throw UninitializedPropertyAccessException otherwise.
        bindView()
        bindData()
    }

    private fun bindData() {
        val gson = Gson()
        // A missing "response" extra becomes the text "null" through toString(), which Gson parses
        // to null, so the response block below is then skipped.
        val response = gson.fromJson<GetTransactionResponseBean>(
            intent.getStringExtra("response").toString(),
            GetTransactionResponseBean::class.java
        )
        // The month is unpadded and "HH" is a 24-hour clock, so 14:07:09 prints as 14:07:09.
        // This is the device's time when the screen opens, not a time taken
        // from the response.
        val sdf = SimpleDateFormat("dd/M/yyyy HH:mm:ss")
        val currentDate: String = sdf.format(Date())
         withdrawalType = intent.getIntExtra("transactionType", 0)
        // A missing or empty bankName shows "None". The Kotlin nullable equals returns false for
        // null against "", so the == null check is what catches the missing case.
        if (intent.getStringExtra("bankName")
                .equals("") || intent.getStringExtra("bankName") == null
        ) {
            txtBankName.text = "None"
        } else {
            txtBankName.text =
                "Bank Name :" + intent.getStringExtra("bankName")
        }

        // The helpline text is filled whenever helpline data exists, but the section is only shown
        // by the separate isHelpline_Enabled flag below.
        if (AppController.staticDataResponse.helpline!=null){
            txtHelpline.text="Email : - "+AppController.staticDataResponse.helpline.email+
                              "\nMobile : - "+AppController.staticDataResponse.helpline.mobile
        }

        if (AppController.staticDataResponse.isHelpline_Enabled){
            ll_helpline.visibility=View.VISIBLE
        }

        if (response != null) {
            txtDate.text = "TXN Date : $currentDate"
            // The balance is shown as sent, with only a rupee sign in front, for example "₹
            // 1520.50".
            txtBalance.text = "₹ " + response.data.bankAccountBalance
            txtAccNo.text = "Account Name :" + response.data.accountNumber
            txtRRN.text = "RRN No :" + response.data.operatorId
            txtTerminal.text = "BC Code : " + response.data.bcCode
            txtStanNO.text = "Stan No : " + response.data.stanNumber
            // Masked Aadhaar: first 2 and digits 9-12 stay visible
            txtAadharNo.text = (intent.getStringExtra("aadharNumber")?.substring(0,2)?:"") +
                    "XXXXXXXXX" + (intent.getStringExtra("aadharNumber")?.substring(8, 12)?:"")
            // With an empty statement no adapter is attached, so the list stays blank.
            if (response.data.miniStatement.isNotEmpty()) {
                rcyMiniStatement.adapter = MiniStatementRecyclerAdapter(
                    this,
                    response.data.miniStatement
                )
            }
        }

        // The company section appears only when the flag is on and companyDetails is non-null.
        // Glide loads the logo asynchronously into imgMLogo.
        if (AppController.staticDataResponse.isCompanyDetails_Enabled){
            if (AppController.staticDataResponse.companyDetails!=null){
                ll_MCompanyDetails.visibility=View.VISIBLE
                Glide.with(this)
                    .load(AppController.staticDataResponse.companyDetails.logo)
                    .into(imgMLogo)
                txtMDescription.text= Html.fromHtml(AppController.staticDataResponse.companyDetails.description)
            }
        }

        // The extra-note section becomes visible on the flag alone, so with a null extraNote it
        // shows the layout's default texts.
        if (AppController.staticDataResponse.isExtraNote_Enabled){
            ll_extraContent.visibility=View.VISIBLE
            if (AppController.staticDataResponse.extraNote != null) {
                txtDescTL.text=AppController.staticDataResponse.extraNote.title
                txtConset.text=Html.fromHtml(AppController.staticDataResponse.extraNote.description)
            }

        }
    }

    private fun bindView() {
        txtDate = findViewById(R.id.txtDateTime)
        txtRRN = findViewById(R.id.txtRRN)
        txtTerminal = findViewById(R.id.txtTerminal)
        txtStanNO = findViewById(R.id.txtStanNO)
        txtAadharNo = findViewById(R.id.txtAadharNo)
        imgBack = findViewById(R.id.imgBack)
        txtBalance = findViewById(R.id.txtBalance)
        txtBankName = findViewById(R.id.txtBankName)
        txtAccNo = findViewById(R.id.txtAccNo)
        rcyMiniStatement = findViewById(R.id.rcyMiniStatement)
        txtHelpline = findViewById(R.id.txtHelpline)
        ll_helpline = findViewById(R.id.ll_helpline)
        ll_MCompanyDetails = findViewById(R.id.ll_MCompanyDetails)
        ll_extraContent = findViewById(R.id.ll_extraContent)
        imgMLogo = findViewById(R.id.imgMLogo)
        txtMDescription = findViewById(R.id.txtMDescription)
        txtDescTL = findViewById(R.id.txtDescTL)
        txtConset = findViewById(R.id.txtConset)
        imgPrint = findViewById(R.id.imgPrint)

        // The layout manager is set here so that the adapter attached later in bindData can lay
        // out its rows.
        rcyMiniStatement.layoutManager = LinearLayoutManager(this)
        imgPrint.setOnClickListener {
            printPDF()
        }
        imgBack.setOnClickListener { finish() }

    }
    /**
     * Hands the rl_main view to ViewPrintAdapter. The null attributes let the print dialog use its
     * defaults, and the job name is what the print queue shows.
     */
    fun printPDF() {
        val printManager = this.getSystemService(Context.PRINT_SERVICE) as PrintManager

        val printAdapter = ViewPrintAdapter(this,findViewById(R.id.rl_main))
        printManager.print("print_any_view_job_name", printAdapter, null)
    }

    /**
     * The bitmap size comes from the first child of rl_main, not from rl_main itself, so a child
     * taller than the screen is captured at full height. A null URI from saveImage means nothing
     * is shared.
     */
    private fun takeScreenShot() {
        val rootView = findViewById<View>(R.id.rl_main)
        val rootLayout = findViewById<View>(R.id.rl_main) as RelativeLayout
        val totalHeight = rootLayout.getChildAt(0).height
        val totalWidth = rootLayout.getChildAt(0).width
        val bitmap = getBitmapFromView(rootView, totalHeight, totalWidth)
        val uri: Uri? = saveImage(bitmap)
        if (uri != null) {
            shareImageUri(uri)
        }
    }

    /**
     * Each call overwrites the same cache/images/shared_image.png. PNG is lossless, so the quality
     * value 90 has no effect. The URI resolves through the FileProvider registered under the given
     * authority.
     */
    private fun saveImage(image: Bitmap): Uri? {
        val imagesFolder = File(cacheDir, "images")
        var uri: Uri? = null
        try {
            imagesFolder.mkdirs()
            val file = File(imagesFolder, "shared_image.png")
            val stream = FileOutputStream(file)
            image.compress(Bitmap.CompressFormat.PNG, 90, stream)
            stream.flush()
            stream.close()
            uri = FileProvider.getUriForFile(this, "com.emantor.aepssdk.provider", file)
        } catch (e: IOException) {
            // no uri is returned when the image can't be written
        }
        return uri
    }

    /**
     * Bitmap.createBitmap takes width first, so the arguments are swapped relative to this
     * signature. A view that has not been laid out yet gives a 0 size, which createBitmap rejects.
     */
    fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int):  Bitmap {
        val returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        // The background is painted first, so areas the view leaves transparent come out as its
        // background, or white when it has none.
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    private fun shareImageUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // The read grant lets the receiving app open the content URI without any storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/png"
        startActivity(intent)
    }

    /**
     * Returns true at once below API 23, where permissions are granted at install time. Otherwise
     * it returns false while a request or rationale dialog is pending. The context must be a
     * non-null Activity, because of the !! and the cast.
     */
    fun checkPermissionREAD_EXTERNAL_STORAGE(
        context: Context?
    ): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // The rationale is shown when the user has denied the permission before; otherwise
                // the system prompt is requested directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        context as Activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    showDialog(
                        "External storage", context,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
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
     * For example, msg "External storage" gives "External storage permission is necessary". Only
     * the positive button starts the request, and cancelling the dialog leaves the permission
     * unrequested.
     */
    fun showDialog(
        msg: String, context: Context?,
        permission: String
    ) {
        val alertBuilder =
            AlertDialog.Builder(context)
        alertBuilder.setCancelable(true)
        alertBuilder.setTitle("Permission necessary")
        alertBuilder.setMessage("$msg permission is necessary")
        alertBuilder.setPositiveButton(
            android.R.string.yes
        ) { dialog, which ->
            ActivityCompat.requestPermissions(
                context as Activity, arrayOf(permission),
                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
            )
        }
        alertBuilder.create().show()
    }
}
