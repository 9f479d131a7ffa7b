package `in`.raltevik.payment.sdk

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

/**
 * Saves bitmap as a PNG in the shared Pictures collection and returns its content Uri, which other
 * apps can read (HomeActivity shares it). From Android 10 it is written through MediaStore into
 * Pictures/; before that it is inserted into the media store, which needs the storage permission
 * HomeActivity asks for. Returns null when bitmap is null or the image cannot be written.
 */
fun saveMediaToStorage(context: Context, bitmap: Bitmap?): Uri? {
    if (bitmap == null) return null
    val filename = "charge_slip_${System.currentTimeMillis()}.png"
    val resolver = context.contentResolver
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
            val written = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
            if (!written) {
                resolver.delete(uri, null, null)
                null
            } else uri
        } else {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.insertImage(resolver, bitmap, filename, "Charge slip")?.let { Uri.parse(it) }
        }
    } catch (e: Exception) {
        Log.e("SaveImageUtil", "saveMediaToStorage: ${e.message}")
        null
    }
}
