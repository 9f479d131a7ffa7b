/*
 * Shows the first page of a PDF as a bitmap in an ImageView. The PDF's path comes from the
 * launching intent's "pdfFilePath" extra. onCreate reads that path and wraps it in a File, then
 * calls convertPdfToImage. convertPdfToImage opens a read-only descriptor, hands it to a
 * PdfRenderer, and draws page 0 into a bitmap. It then closes the page, the renderer and the
 * descriptor. getFileName turns a content or file Uri into a display name and is separate from the
 * rendering path.
 */
package com.sdk.matmsdk.pdf

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sdk.matmsdk.R
import java.io.File

class PdfActivity : AppCompatActivity() {
    lateinit var pdfImageView: ImageView
    private lateinit var pdfRenderer: PdfRenderer
    private lateinit var parcelFileDescriptor: ParcelFileDescriptor
    private lateinit var currentPage: PdfRenderer.Page
    var pdfFilePath: String = ""
    private lateinit var pdfFile: File
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)
        pdfImageView = findViewById(R.id.pdfImageView)

        // The !! throws if the extra is absent, so the launching intent must always carry the
        // path.
        pdfFilePath = intent.getStringExtra("pdfFilePath")!!

        pdfFile = File(pdfFilePath)
        val fileUri = Uri.fromFile(pdfFile)

        if (fileUri != null) {
            convertPdfToImage()
            Log.d("Filepath", "PdfFilepath  " + pdfFilePath)

        } else {
            Toast.makeText(this, "Unable to get the Filepath", Toast.LENGTH_SHORT).show()
        }

    }
    private fun convertPdfToImage() {
        try {
            // Any failure here, such as a missing file or non-PDF content, is caught below and
            // only printed, which leaves the ImageView empty.
            parcelFileDescriptor =
                ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            pdfRenderer = PdfRenderer(parcelFileDescriptor)
            // A document with zero pages renders nothing and shows no message.
            if (pdfRenderer.pageCount > 0) {
                 currentPage = pdfRenderer.openPage(0)
                // Bitmap size matches the first page
                val bitmapWidth = currentPage.width
                // Page sizes are in points, so an A4 page of 595 by 842 gives a bitmap of the same
                // size, about 2,003,960 bytes at 4 bytes per pixel.
                val bitmapHeight = currentPage.height

                // Create a new Bitmap
                val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)

                // With no clip rectangle and no transform, the whole page is scaled to fill the
                // bitmap.
                currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                // Set the bitmap to the ImageView
                pdfImageView.setImageBitmap(bitmap)
             }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The isInitialized checks let cleanup run even when opening failed partway. Resources
            // are released in the reverse order they were opened.
            if (::currentPage.isInitialized) currentPage.close()
            if (::pdfRenderer.isInitialized) pdfRenderer.close()
            if (::parcelFileDescriptor.isInitialized) parcelFileDescriptor.close()
        }
    }
    fun getFileName(uri: Uri): String? {
        var fileName: String? = null
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
            // use closes the cursor even if reading a column throws.
            cursor?.use {
                if (it.moveToFirst()) {
                    val displayNameIndex = it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    fileName = it.getString(displayNameIndex)
                }
            }
        }
        if (fileName == null) {
            fileName = uri.lastPathSegment
        }

        return fileName
    }
}
