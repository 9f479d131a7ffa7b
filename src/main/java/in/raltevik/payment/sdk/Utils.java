package in.raltevik.payment.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * Helpers of the payment SDK: hex/ASCII conversion, padding, PAN masking, card network and
 * transaction type names, asset reading, connectivity and keyboard.
 */
public class Utils {

    private static final String TAG = "Utils";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Utils() {
    }

    /**
     * Hex text to bytes, two characters per byte: "3035" gives {0x30, 0x35}. An odd length is
     * read as if a leading '0' were present; a character that is not a hex digit counts as 0.
     */
    public static byte[] hexString2Bytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String s = hex.length() % 2 == 0 ? hex : "0" + hex;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Math.max(Character.digit(s.charAt(2 * i), 16), 0);
            int lo = Math.max(Character.digit(s.charAt(2 * i + 1), 16), 0);
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** Bytes to upper-case hex text, {0x12, 0xAB} gives "12AB"; null gives "". */
    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * The len bytes from offset read as ASCII text; len is cut to the bytes available. Null when
     * bytes is null.
     */
    public static String bytesToAscii(byte[] bytes, int offset, int len) {
        if (bytes == null || offset < 0 || offset > bytes.length) {
            return null;
        }
        int count = Math.max(0, Math.min(len, bytes.length - offset));
        return new String(bytes, offset, count, StandardCharsets.US_ASCII);
    }

    /** Each character as its two-digit ASCII hex code: "05" gives "3035". */
    public static String asciiToHex(String ascii) {
        if (ascii == null) {
            return "";
        }
        return bytes2HexString(ascii.getBytes(StandardCharsets.US_ASCII));
    }

    /** Hex codes back to ASCII text: "3035" gives "05". */
    public static String hexToAscii(String hex) {
        if (hex == null) {
            return "";
        }
        return new String(hexString2Bytes(hex), StandardCharsets.US_ASCII);
    }

    /**
     * A string as the hex of its ASCII bytes, the form the encryption input takes: "016" gives
     * "303136".
     */
    public static String str2HexStr(String str) {
        return asciiToHex(str);
    }

    /**
     * Zero bytes appended up to the next multiple of 8, the TDES block size; data already a
     * multiple of 8 is returned as it is.
     */
    public static byte[] padData(byte[] data) {
        int rem = data.length % 8;
        if (rem == 0) {
            return data;
        }
        byte[] out = new byte[data.length + 8 - rem];
        System.arraycopy(data, 0, out, 0, data.length);
        return out;
    }

    /**
     * value left-padded with '0' to length characters; a longer value keeps its last length
     * characters. Null counts as empty.
     */
    public static String padLeftZeros(String value, int length) {
        String s = value == null ? "" : value;
        if (s.length() >= length) {
            return s.substring(s.length() - length);
        }
        StringBuilder sb = new StringBuilder(length);
        for (int i = s.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }

    /**
     * value right-padded with spaces to length characters; a longer value is cut to its first
     * length characters. Null counts as empty.
     */
    public static String padRightSpaces(String value, int length) {
        String s = value == null ? "" : value;
        if (s.length() >= length) {
            return s.substring(0, length);
        }
        StringBuilder sb = new StringBuilder(length).append(s);
        while (sb.length() < length) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Whether bit bitNo of byte byteNo of a hex value is set, both counted from 1 as the EMV
     * specifications do: bytes from the left, bits from b1 (least significant) to b8. For example
     * TVR byte 2 bit 5 is "requested service not allowed". False when the value is too short.
     */
    public static boolean isBitSet(String hex, int byteNo, int bitNo) {
        byte[] bytes = hexString2Bytes(hex);
        if (byteNo < 1 || byteNo > bytes.length || bitNo < 1 || bitNo > 8) {
            return false;
        }
        return (bytes[byteNo - 1] & (1 << (bitNo - 1))) != 0;
    }

    /** Whether the whole of input matches regex. */
    public static boolean regexMatch(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean isStrNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * The PAN with all but its first six and last four digits replaced by 'X', as
     * "476173XXXXXX0119"; numbers of ten digits or fewer show only their last four. Null stays
     * null.
     */
    public static String getMaskedPan(String pan) {
        if (pan == null) {
            return null;
        }
        int len = pan.length();
        if (len <= 4) {
            return pan;
        }
        int head = len > 10 ? 6 : 0;
        StringBuilder sb = new StringBuilder(len);
        sb.append(pan, 0, head);
        for (int i = head; i < len - 4; i++) {
            sb.append('X');
        }
        sb.append(pan, len - 4, len);
        return sb.toString();
    }

    /**
     * The network name the host uses for a card, from the registered application provider id
     * (the first ten hex digits) of its EMV AID: "visa", "master", "rupay", "diners", "jcb",
     * "upi" (UnionPay) or "other".
     */
    public static String getNetworkType(String aid) {
        if (aid == null || aid.length() < 10) {
            return "other";
        }
        String rid = aid.substring(0, 10).toUpperCase(Locale.ROOT);
        switch (rid) {
            case "A000000003":
                return "visa";
            case "A000000004":
                return "master";
            case "A000000524":
                return "rupay";
            case "A000000152":
                return "diners";
            case "A000000065":
                return "jcb";
            case "A000000333":
                return "upi";
            default:
                return "other";
        }
    }

    /** The network name the host uses for a card detected from its PAN. */
    public static String getNetworkType(CardType cardType) {
        if (cardType == null) {
            return "other";
        }
        switch (cardType) {
            case VISA:
                return "visa";
            case MASTERCARD:
            case MAESTRO:
                return "master";
            case RUPAY:
                return "rupay";
            case DINERS_CLUB:
                return "diners";
            case JCB:
                return "jcb";
            case CHINA_UNION_PAY:
                return "upi";
            default:
                return "other";
        }
    }

    /** How the card was read, as the host names it: 0 swipe, 1 chip, 2 contactless. */
    public static String getCardType(byte cardType) {
        switch (cardType) {
            case RaltevikPaymentConstants.CARD_TYPE_MAG:
                return "magstripe";
            case RaltevikPaymentConstants.CARD_TYPE_IC:
                return "chip";
            case RaltevikPaymentConstants.CARD_TYPE_PICC:
                return "contactless";
            default:
                return "";
        }
    }

    /**
     * The host's transaction type key of a RaltevikPaymentConstants type code, the same keys the
     * transaction-type grid uses; unknown codes are a purchase.
     */
    public static String getTransactionType(int transactionType) {
        switch (transactionType) {
            case RaltevikPaymentConstants.CASH_AT_POS:
                return "cash_at_pos";
            case RaltevikPaymentConstants.PURCHASE_WITH_CASHBACK:
                return "purchase_with_cashback";
            case RaltevikPaymentConstants.VOID:
                return "void";
            case RaltevikPaymentConstants.REFUND:
                return "refund";
            case RaltevikPaymentConstants.MICROATM:
                return "microatm";
            case RaltevikPaymentConstants.TIP:
                return "tip";
            case RaltevikPaymentConstants.PREAUTH:
                return "preauth";
            case RaltevikPaymentConstants.BALANCE_ENQUIRY:
                return "balance_enquiry";
            case RaltevikPaymentConstants.UPI:
                return "upi";
            case RaltevikPaymentConstants.PURCHASE:
            default:
                return "purchase";
        }
    }

    /**
     * Display name of a transaction type key, the labels of the transaction-type grid; other keys
     * are shown in title case.
     */
    public static String getTransactionTypeText(String transactionType) {
        if (transactionType == null) {
            return "";
        }
        switch (transactionType) {
            case "purchase":
                return "Sale";
            case "cash_at_pos":
                return "Cash @ POS";
            case "purchase_with_cashback":
                return "Cashback";
            case "void":
                return "Void";
            case "refund":
                return "Refund";
            case "microatm":
                return "Cash Withdrawal";
            case "tip":
                return "Tip";
            case "preauth":
                return "Preauth";
            case "balance_enquiry":
                return "Balance Enquiry";
            case "upi":
                return "UPI";
            default:
                return toTitleCase(transactionType);
        }
    }

    public static String getTransactionTypeTextByInt(int transactionType) {
        return getTransactionTypeText(getTransactionType(transactionType));
    }

    /** Words split at '_' or spaces, each capitalised and joined by a space: "cash_at_pos" gives "Cash At Pos". */
    public static String toTitleCase(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String word : text.trim().split("[_\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(word.substring(0, 1).toUpperCase(Locale.ROOT))
                    .append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    /**
     * The "error" text of a 422 error body ({"error": "..."}), or "Something went wrong" when the
     * body is missing or holds no such text.
     */
    public static String getErrorMessage(ResponseBody errorBody) {
        String message = "Something went wrong";
        if (errorBody == null) {
            return message;
        }
        try {
            JSONObject json = new JSONObject(errorBody.string());
            if (json.has("error")) {
                message = json.getString("error");
            }
        } catch (Exception e) {
            Log.e(TAG, "getErrorMessage: " + e.getMessage());
        }
        return message;
    }

    /** Whether the device has a connected network; false without a context. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The text of the asset fileName read as UTF-8, or null when it cannot be read. */
    public static String getAssetsJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "getAssetsJson " + fileName + ": " + e.getMessage());
            return null;
        }
    }

    /** Hides the soft keyboard of activity. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The drawable as PNG bytes, the form the LOGO extra of PaymentActivity takes. Bitmap
     * drawables give their bitmap; any other drawable is drawn at its intrinsic size (1x1 when it
     * has none). Null gives null.
     */
    public static byte[] getVariableImage(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
