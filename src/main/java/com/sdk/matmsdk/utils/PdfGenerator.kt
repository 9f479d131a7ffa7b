package com.sdk.matmsdk.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.sdk.matmsdk.model.response.MatmTransactionResponse
import com.sdk.matmsdk.pdf.PdfActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Draws a one-page mATM receipt from the response onto a PdfDocument and writes it to filepath. It
 * then opens the file in PdfActivity or in an external PDF viewer through a FileProvider URI; if
 * writing fails it returns early and opens nothing.
 */
fun createPdf(
    filepath: String,
    context: Context,
    pdfData: MatmTransactionResponse,
    currentDateTime: String
) {
    // Page size in PDF points; the centered text at x 400 sits near the middle of the 792-point
    // width.
    val pageHeight = 1120
    val pagewidth = 792
    val pdfDocument = PdfDocument()
    val paint = Paint()
    val failure = Paint()
    val title = Paint()
    val value = Paint()
    val amount = Paint()
    val center_heading = Paint()
    val right_heading = Paint()
    val success = Paint()
    val transaction = Paint()

    // Only page 1 is started, so every line must fit between y 100 and y 980.
    val mypageInfo = PdfDocument.PageInfo.Builder(pagewidth, pageHeight, 1).create()
    val myPage = pdfDocument.startPage(mypageInfo)
    val canvas = myPage.canvas

    failure.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    title.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    value.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    amount.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    success.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    transaction.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    failure.textSize = 40f
    failure.color = Color.RED
    failure.textAlign = Paint.Align.CENTER
    title.textSize = 26f

    title.textAlign = Paint.Align.LEFT
    success.textSize = 40f
    success.color = Color.GREEN
    success.textAlign = Paint.Align.CENTER

    center_heading.textSize = 36f
    center_heading.textAlign = Paint.Align.CENTER

    right_heading.textSize = 26f
    right_heading.textAlign = Paint.Align.RIGHT

    // center_heading centers each string on x 400, so text spreads evenly to both sides of that
    // point.
    canvas.drawText(MatmSdkConstants.SHOP_NAME, 400f, 100f, center_heading)
    canvas.drawText("Receipt", 400f, 150f, center_heading)

    // Case-insensitive, so "SUCCESS" or "Success" both draw the green Success line; any other
    // value draws the red Failed line.
    if (pdfData.flag.equals("success", true))
        canvas.drawText("Success", 400f, 200f, success)
    else
        canvas.drawText("Failed", 400f, 200f, failure)

    canvas.drawText("Date/Time : " + currentDateTime, 50f, 280f, title)

    canvas.drawText("Operation Performed : mATM", 50f, 330f, title)

    canvas.drawText("Transaction Details", 400f, 400f, center_heading)
    // Null fields print as empty text through ?: "", so the label still appears.
    canvas.drawText("Transaction ID: " + (pdfData.TRANSACTION_ID ?: ""), 50f, 480f, title)
    canvas.drawText("MID: " + (pdfData.MID ?: ""), 50f, 530f, title)
    canvas.drawText("Terminal ID: " + (pdfData.TID ?: "") + " ", 50f, 580f, title)
    canvas.drawText("RRN: " + (pdfData.RRN_NO ?: ""), 50f, 630f, title)
    canvas.drawText("Card No.: " + (pdfData.CARD_NUMBER ?: "") + " ", 50f, 680f, title)

    // Only a "failure" flag hides the balance; a flag that is neither success nor failure shows
    // Failed above but still prints AMOUNT here.
    if (pdfData.flag.equals("failure", true)) {
        canvas.drawText("Balance Amount: N/A", 50f, 730f, title)
    } else {
        canvas.drawText("Balance Amount:" + "₹" + pdfData.AMOUNT, 50f, 730f, title)
    }
    // Exact, case-sensitive match on "cash"; every other type, including "Cash", is labelled
    // Balance Enquiry.
    if (pdfData.TRANSACTION_TYPE=="cash")
        canvas.drawText("Transaction Type: Cash Withdrawal", 50f, 780f, title)
    else
        canvas.drawText("Transaction Type: Balance Enquiry", 50f, 780f, title)



    // Same test as the type line, so the amount line always agrees with the type shown.
    if (pdfData.TRANSACTION_TYPE=="cash")
        canvas.drawText("Transaction Amount: " + "₹" + pdfData.TRANSACTION_AMOUNT, 50f, 830f, title)
    else
        canvas.drawText("Transaction Amount: N/A", 50f, 830f, title)


    // right_heading is right-aligned, so these lines end at x 700.
    canvas.drawText("Thank You", 700f, 930f, right_heading)
    canvas.drawText(MatmSdkConstants.BRAND_NAME, 700f, 980f, right_heading)

    // The page must be finished before writeTo is called.
    pdfDocument.finishPage(myPage)
    val file = File(filepath)
    if (file.exists())
        file.delete()

    try {
        // use closes the stream even when writeTo throws.
        FileOutputStream(filepath).use { pdfDocument.writeTo(it) }
    } catch (e: IOException) {
        e.printStackTrace()
        Log.e("TAG", "createPdf: ${e.printStackTrace()}")
        // The document is closed on both the error and success paths to release it.
        pdfDocument.close()
        return
    }
    pdfDocument.close()

    val pdfFile = File(filepath)
    // The authority is the package name plus ".provider"; without a matching provider declaration
    // getUriForFile throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(
        context,
        context.applicationContext.packageName + ".provider",
        pdfFile
    )
    Toast.makeText(context, "PDF file generated successfully.", Toast.LENGTH_SHORT).show()
    // Wiseasy and A910 terminals show the PDF in the SDK's own viewer
    if (MatmSdkConstants.device_type.contains("Wiseasy") || MatmSdkConstants.device_type.contains("A910")) {
        val intent = Intent(context, PdfActivity::class.java)
        // PdfActivity gets only the path under "pdfFilePath", not the content URI.
        intent.putExtra("pdfFilePath", filepath)
        context.startActivity(intent)
    } else {
        val pdfOpenintent = Intent("android.intent.action.VIEW")
        context.packageManager
        pdfOpenintent.apply {
            // Assigning flags replaces earlier ones, so the read grant is added after it.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            // The read grant lets the external viewer open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, "application/pdf")

        }
        try {

            // When no app handles application/pdf, the exception is caught and nothing opens,
            // although the success toast has already shown.
            context.startActivity(pdfOpenintent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

}
