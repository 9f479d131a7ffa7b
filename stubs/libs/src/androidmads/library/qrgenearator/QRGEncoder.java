/*
 * Stand-in for the androidmads.library.qrgenearator library (QRGenerator), written for this
 * project from the way its code calls it; not the library's own source.
 */
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Makes a square QR code bitmap of the given side (pixels) from a text, with ZXing. The type
 * "TEXT_TYPE" encodes the data as it is; the bundle is for other types and is not needed there.
 */
public class QRGEncoder {

    private static final String TEXT_TYPE = "TEXT_TYPE";

    private final String contents;
    private final int dimension;
    private int colorBlack = 0xFF000000;
    private int colorWhite = 0xFFFFFFFF;

    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        if (!TEXT_TYPE.equals(type))
            throw new IllegalArgumentException("QR type not supported: " + type);
        this.contents = data;
        this.dimension = dimension;
    }

    /** The colour of the dark modules. */
    public void setColorBlack(int colorBlack) {
        this.colorBlack = colorBlack;
    }

    /** The colour of the light modules and the quiet zone. */
    public void setColorWhite(int colorWhite) {
        this.colorWhite = colorWhite;
    }

    /** The QR code, or null when the text cannot be encoded (empty, or too long for a QR code). */
    public Bitmap getBitmap() {
        if (contents == null || contents.isEmpty() || dimension <= 0)
            return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(contents))
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++)
                    pixels[offset + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            Log.e("QRGEncoder", "cannot encode the text as a QR code", e);
            return null;
        }
    }
}
