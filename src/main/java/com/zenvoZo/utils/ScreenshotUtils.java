package com.zenvoZo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture of a view (a receipt, a QR card) and keeps it as a JPEG in the app's own
 * picture folder, from where it is shared.
 */
public class ScreenshotUtils {

    /**
     * Draws the view as it is laid out now onto a white background; null when the view has no
     * size yet.
     */
    public static Bitmap getScreenShot(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The folder "Screenshots" in the app's external pictures folder (its internal files folder
     * where there is no external storage); made when missing.
     */
    public static File getMainDirectoryName(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null)
            base = context.getFilesDir();
        File directory = new File(base, "Screenshots");
        if (!directory.exists() && !directory.mkdirs())
            Log.e("ScreenshotUtils", "cannot make " + directory);
        return directory;
    }

    /**
     * Writes the bitmap as a JPEG named fileName into the directory, replacing an older one;
     * returns the file, or null when it could not be written.
     */
    public static File store(Bitmap bm, String fileName, File saveFilePath) {
        File file = new File(saveFilePath, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            Log.e("ScreenshotUtils", "cannot write " + file, e);
            return null;
        }
    }
}
