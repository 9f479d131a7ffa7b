package com.sdk.matmsdk.utils

import android.os.Build
import android.os.Environment
import java.io.File

/** Where the receipt PDFs are written. */
object PdfFileUtils {

    /**
     * Returns the path of the folder folderName inside the shared Documents directory, ending in
     * a separator, and creates the folder when it is missing.
     */
    fun commonDocumentDirPath(folderName: String): String {
        val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), folderName)
        } else {
            File(Environment.getExternalStorageDirectory(), "Documents" + File.separator + folderName)
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath + File.separator
    }
}
