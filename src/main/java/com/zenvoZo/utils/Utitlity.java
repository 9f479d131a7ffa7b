package com.zenvoZo.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.activity.RechargeStatusActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.CustomerInfoResponse;
import com.zenvoZo.web_service.model.GetOperatorBillFetchResponseBean;
import com.zenvoZo.web_service.model.GetRechargeResponesBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helpers that the screens of the app share: connection check, dialogs, messages, status bar,
 * the messaging token, field checks, dates, images, screenshots, spoken status, device details,
 * and the recharge, bill fetch and DTH customer info requests that every bill payment screen
 * sends the same way.
 */
public class Utitlity {

    private static Utitlity instance;

    /** Request code of the location permission request; the login screens read it back. */
    public static final int PERMISSION_REQUEST_CODE = 1001;

    private TextToSpeech textToSpeech;
    private boolean textToSpeechReady;
    private String pendingSpeech;

    public static synchronized Utitlity getInstance() {
        if (instance == null)
            instance = new Utitlity();
        return instance;
    }

    public static boolean CheckNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public ProgressDialog getProgressDialog(Context context, String message) {
        return new com.zenvoZo.emantoraeps.utils.Utitlity().getProgressDialog(context, message);
    }

    /**
     * Stores the messaging token once the messaging service hands it out; a failure leaves the
     * stored one as it is.
     */
    public void getToken(Context context, PrefManager prefManager) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful())
                prefManager.setDeviceToken(task.getResult());
            else
                Log.d("token", "Fetching FCM registration token failed", task.getException());
        });
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackBar(String message, Activity activity) {
        Snackbar.make(activity.findViewById(android.R.id.content), "" + message, Snackbar.LENGTH_LONG).show();
    }

    /** The same message bar, for the callers that name the activity first. */
    public static void showSnackBar(Activity activity, String message) {
        getInstance().showSnackBar(message, activity);
    }

    /** The message bar anchored at a view of a fragment or dialog. */
    public void showSnacbar_frg(View view, String message) {
        Snackbar.make(view, "" + message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A dialog that only its buttons close; an empty btnNegative leaves the single positive button.
     */
    public void ShowDialogNoCancable(Context context, String title, String btnNegative, String btnPositive,
                                     String message, DialogClickListner dialogClickListner) {
        new CustomAlertDialog(context, title, btnNegative, btnPositive, message, dialogClickListner).show();
    }

    public void ShowDialogNoCancable(Context context, String title, String btnPositive, String message,
                                     DialogClickListner dialogClickListner) {
        ShowDialogNoCancable(context, title, "", btnPositive, message, dialogClickListner);
    }

    /** A one-button alert with the message, e.g. an error answer of the AePS service. */
    public void initializeDialog(Context context, String message) {
        ShowDialogNoCancable(context, "Alert", "Ok", "" + message, isClick -> { });
    }

    // ---------------------------------------------------------------- field checks

    /** True when the field holds text other than blanks. */
    public boolean checkEmpty(EditText editText) {
        return editText != null && editText.getText() != null && editText.getText().toString().trim().length() > 0;
    }

    /** True when the field holds exactly ten characters (a mobile number). */
    public boolean checkMobile(EditText editText) {
        return new com.zenvoZo.emantoraeps.utils.Utitlity().checkMobile(editText);
    }

    /** True when the field holds an amount above zero. */
    public boolean checkAmountlength(EditText editText) {
        if (!checkEmpty(editText))
            return false;
        try {
            return Double.parseDouble(editText.getText().toString().trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean checkEmailValidation(String email) {
        return new com.zenvoZo.emantoraeps.utils.Utitlity().checkEmailValidation(email);
    }

    /** At least 4 characters with a digit, a capital letter and a symbol, and no blank. */
    public boolean checkPasswordValidation(String password) {
        return new com.zenvoZo.emantoraeps.utils.Utitlity().checkPasswordValidation(password);
    }

    /** Twelve digits passing the Verhoeff check. */
    public boolean validateAadharNumber(String aadharNumber) {
        return new com.zenvoZo.emantoraeps.utils.Utitlity().validateAadharNumber(aadharNumber);
    }

    /**
     * The mobile number of a member QR code ("First Last$9876543210", as MyQRCodeActivity writes
     * it): the part after the first "$", or "" when there is none.
     */
    public static String getMobileNumber(String qrCode) {
        if (qrCode == null)
            return "";
        String[] parts = qrCode.split("\\$");
        return parts.length > 1 ? parts[1].trim() : "";
    }

    // ---------------------------------------------------------------- identifiers and device

    /** A fresh unique id for a request, so that the server takes a resent request only once. */
    public String guidNubmer() {
        return UUID.randomUUID().toString();
    }

    /** A random 32-character hex key that ties a login to this device. */
    public static String getRandomKey() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes)
            key.append(String.format(Locale.US, "%02x", b));
        return key.toString();
    }

    /** The device's first IPv4 address that is not the loopback, or "" without a network. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            Log.e("Utitlity", "no network interface", e);
        }
        return "";
    }

    /** e.g. "Android 14 (SDK 34) Google Pixel 7". */
    public String getSystemDetial() {
        return "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ") "
                + Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isAndroid8() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return com.zenvoZo.emantoraeps.utils.Utitlity.Companion.isPackageInstalled(packageName, context.getPackageManager());
    }

    /**
     * Fetches the device's public IP address from api.ipify.org in the background and keeps it in
     * AppController.publicIPAddress, which the money transfer requests send as EndPointIPAddress.
     */
    public class GetPublicIP extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String publicIP = "";
            try (Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A")) {
                publicIP = s.hasNext() ? s.next().trim() : "";
            } catch (IOException e) {
                Log.e("PublicIP", "cannot reach api.ipify.org", e);
            }
            return publicIP;
        }

        @Override
        protected void onPostExecute(String publicIp) {
            super.onPostExecute(publicIp);
            Log.d("PublicIP", "" + publicIp);
            if (!TextUtils.isEmpty(publicIp))
                AppController.publicIPAddress = publicIp;
        }
    }

    // ---------------------------------------------------------------- permissions and keyboard

    /** Asks for the location permissions (request code 1001), which the login screens need. */
    public void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /** True when the permissions that requestPermission asks for are granted. */
    public boolean checkLocationPermissions(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideKeyboard(Activity activity) {
        new com.zenvoZo.emantoraeps.utils.Utitlity().hideKeyboard(activity);
    }

    /** Opens the soft keyboard for the field that has the focus. */
    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        WindowCompat.getInsetsController(activity.getWindow(), view).show(WindowInsetsCompat.Type.ime());
    }

    // ---------------------------------------------------------------- texts and dates

    /** Puts the text on the clipboard under the label and says so. */
    public void copyText(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null)
            return;
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text == null ? "" : text));
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }

    /** Shows the text underlined. */
    public void textViewUnderline(String text, TextView textView) {
        SpannableString content = new SpannableString(text == null ? "" : text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);
    }

    /** Shows HTML (bank instructions, offer descriptions) as styled text. */
    public static void setHtmlText(TextView textView, String html) {
        textView.setText(HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /** A date picked as day-month-year without padding ("5-3-2024") as "05-03-2024". */
    public String updateLabel(String date) {
        try {
            Date parsed = new SimpleDateFormat("d-M-yyyy", Locale.US).parse(date);
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** The date forms the server writes, the fullest first. */
    private static final String[] SERVER_DATE_PATTERNS = {"MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", "MM/dd/yyyy", "yyyy-MM-dd"};

    /**
     * A server date ("3/25/2024 4:05:09 PM") as "25-03-2024 04:05 PM"; a date without a time as
     * "25-03-2024". Text in no known form comes back as it is.
     */
    public static String parseDateToddMMyyyy(String time) {
        if (TextUtils.isEmpty(time))
            return "";
        for (String pattern : SERVER_DATE_PATTERNS) {
            SimpleDateFormat input = new SimpleDateFormat(pattern, Locale.US);
            input.setLenient(false);
            try {
                Date date = input.parse(time.trim());
                String output = pattern.contains("mm") ? "dd-MM-yyyy hh:mm a" : "dd-MM-yyyy";
                return new SimpleDateFormat(output, Locale.US).format(date);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return time;
    }

    // ---------------------------------------------------------------- images and screenshots

    /** Loads the image at the URL into the view; an empty URL leaves the view as it is. */
    public void getImage(Context context, ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url))
            return;
        Picasso.get().load(url).into(imageView);
    }

    /**
     * Scales a picked photo down to at most 1024 pixels on its longer side and keeps it as a JPEG
     * in the app's files ("profile_image.jpg"); returns that file, or the original file when it
     * cannot be read as an image.
     */
    public static File compressImage(String imagePath, Context context) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            return new File(imagePath);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1024)
            sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null)
            return new File(imagePath);
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > 1024) {
            float scale = 1024f / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap)
                bitmap.recycle();
            bitmap = scaled;
        }
        File file = new File(context.getFilesDir(), "profile_image.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Log.e("Utitlity", "cannot write " + file, e);
            return new File(imagePath);
        } finally {
            bitmap.recycle();
        }
        return file;
    }

    /**
     * Pictures the view (e.g. a receipt card), shows the picture in screenimage, keeps it as a
     * JPEG and offers it to share.
     */
    public void takeScreenshot(ScreenshotType screenshotType, Activity activity, View view, ImageView screenimage) {
        Bitmap bitmap = null;
        if (screenshotType == ScreenshotType.FULL)
            bitmap = ScreenshotUtils.getScreenShot(view);
        if (bitmap == null) {
            Toast.makeText(activity, "Failed to take screenshot!!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (screenimage != null)
            screenimage.setImageBitmap(bitmap);
        File directory = ScreenshotUtils.getMainDirectoryName(activity);
        File file = ScreenshotUtils.store(bitmap, "screenshot" + screenshotType + ".jpg", directory);
        if (file == null) {
            Toast.makeText(activity, "Failed to save screenshot!!", Toast.LENGTH_SHORT).show();
            return;
        }
        shareScreenshot(file, activity);
    }

    /** Offers the image file to the apps that can send a picture (through the app's FileProvider). */
    public void shareScreenshot(File file, Activity activity) {
        if (file == null || activity == null)
            return;
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------- dialogs

    /** Shows the layout in a dialog of the given theme (0: the default one) and returns it. */
    public Dialog openDailog(int layout, int style, Activity activity) {
        Dialog dialog = style == 0 ? new Dialog(activity) : new Dialog(activity, style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the layout in a sheet that slides up from the bottom (a BottomSheetDialog) and returns
     * it. Typed Dialog: its findViewById is not marked nullable, which the Kotlin callers rely on.
     */
    public Dialog openBootmSheetDailog(int layout, int style, Activity activity) {
        BottomSheetDialog dialog = style == 0 ? new BottomSheetDialog(activity) : new BottomSheetDialog(activity, style);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /** Shows the layout over the whole screen and returns the dialog. */
    public Dialog fullScreenDailog(int layout, Activity activity) {
        Dialog dialog = new Dialog(activity, com.zenvoZo.R.style.DialogFullscreen);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        return dialog;
    }

    // ---------------------------------------------------------------- outside apps

    /** Opens the URL in Chrome, or in any browser when Chrome is missing. */
    public void openChromeURL(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException noBrowser) {
                Toast.makeText(context, "No browser available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Opens the portal's page that adds money to the wallet through a payment gateway. */
    public void callPGURL(Context context) {
        PrefManager prefManager = new PrefManager(context);
        String url = AppController.domainMain + AppController.subDomainWebView
                + "?AppType=" + prefManager.getAppType()
                + "&type=AddMoneyViaGateway&ResellerMsrNo=" + AppController.resellerMsrNo
                + "&LoginID=" + prefManager.getString("userID_")
                + "&LoginPassword=" + URLEncoder.encode("" + prefManager.getString("password_"));
        openChromeURL(context, url);
    }

    /** Opens the mail app with a new mail to the address. */
    public void makeEmail(Context context, String emailId) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailId));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No mail app available", Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the dialler with the number. */
    public void makeCall(Context context, String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No phone app available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the user drag the support button anywhere on its parent; a tap (no drag) dials the
     * support phone.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void movabalebutton(String phone, View button, Activity activity) {
        final float[] start = new float[4];
        final boolean[] dragged = new boolean[1];
        final int slop = android.view.ViewConfiguration.get(activity).getScaledTouchSlop();
        button.setOnTouchListener((view, event) -> {
            View parent = (View) view.getParent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    start[0] = event.getRawX();
                    start[1] = event.getRawY();
                    start[2] = view.getX();
                    start[3] = view.getY();
                    dragged[0] = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - start[0];
                    float dy = event.getRawY() - start[1];
                    if (!dragged[0] && Math.hypot(dx, dy) < slop)
                        return true;
                    dragged[0] = true;
                    float maxX = parent == null ? Float.MAX_VALUE : parent.getWidth() - view.getWidth();
                    float maxY = parent == null ? Float.MAX_VALUE : parent.getHeight() - view.getHeight();
                    view.setX(Math.max(0, Math.min(maxX, start[2] + dx)));
                    view.setY(Math.max(0, Math.min(maxY, start[3] + dy)));
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragged[0])
                        view.performClick();
                    return true;
                default:
                    return false;
            }
        });
        button.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(phone))
                makeCall(activity, phone);
        });
    }

    // ---------------------------------------------------------------- spoken status

    /** Prepares the speech engine (English, India) that RechargeStatusVoice speaks with. */
    public void voicecode(Context context) {
        if (context == null || textToSpeech != null)
            return;
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(new Locale("en", "IN"));
                textToSpeechReady = true;
                if (pendingSpeech != null) {
                    speak(pendingSpeech);
                    pendingSpeech = null;
                }
            } else {
                Log.e("TextToSpeech", "initialisation failed: " + status);
                textToSpeech = null;
            }
        });
    }

    /** Speaks a transaction status ("Recharge successfull of 10Rupee"); waits for the engine if needed. */
    public void RechargeStatusVoice(String status) {
        if (TextUtils.isEmpty(status))
            return;
        if (textToSpeechReady)
            speak(status);
        else
            pendingSpeech = status;
    }

    private void speak(String text) {
        if (textToSpeech != null)
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "status");
    }

    // ---------------------------------------------------------------- recharge and bills

    /**
     * Opens the screen (PaymentMethodActivity) where a B2C customer chooses how to pay a recharge
     * or bill, with its details under the keys that screen reads.
     */
    public void passData(Context context, Class<?> screen, String operatorImage, String operatorName, String operatorID,
                         String number, String amount, String customerName, String dueDate, String cycleUnit,
                         String customerNumber, String email) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("sumary_image", operatorImage);
        intent.putExtra("sumary_operator_name", operatorName);
        intent.putExtra("sumary_operator_id", operatorID);
        intent.putExtra("sumary_mobileno", number);
        intent.putExtra("sumary_Amt", amount);
        intent.putExtra("cust_name", customerName);
        intent.putExtra("cust_duedate", dueDate);
        intent.putExtra("cycle_unit", cycleUnit);
        intent.putExtra("mobileno_optional", customerNumber);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    /** The RequestJson fields every request of the logged-in member carries. */
    private JSONObject memberRequest(Context context, String actionName) throws JSONException {
        PrefManager prefManager = new PrefManager(context);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ActionName", actionName);
        jsonObject.put("LoginID", prefManager.getString("userID_"));
        jsonObject.put("LoginPassword", prefManager.getString("password_"));
        jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
        jsonObject.put("AppType", AppController.appType);
        return jsonObject;
    }

    private static HashMap<String, String> requestMap(JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        map.put("RequestJson", jsonObject.toString());
        return map;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static void dismiss(Activity activity, ProgressDialog progressDialog) {
        if (progressDialog.isShowing() && !activity.isFinishing())
            progressDialog.dismiss();
    }

    /**
     * Recharges or pays a bill from the wallet (ActionName "Recharge"). The values are those of
     * the recharge JSON that the payment gateway flow keeps (RechargeNumber, OperatorID, CircleId,
     * Amount, CustName, Cycle, DueDate, CouponCodeStr, CouponAmt, PromoCode, CustomerNumber,
     * CustomerEmailID, offerType). When the server takes the request (StatusCode "0") the result
     * screen RechargeStatusActivity opens with the transaction and the calling screen closes;
     * otherwise the server's message is shown.
     */
    public void rechargeRequest(Activity activity, String rechargeNumber, String operatorID, String circleId,
                                String amount, String custName, String cycle, String dueDate, String couponCodeStr,
                                String couponAmt, String promoCode, String customerNumber, String customerEmailID,
                                String offerType) {
        if (activity == null)
            return;
        ProgressDialog progressDialog = getProgressDialog(activity, "Please wait");
        try {
            JSONObject jsonObject = memberRequest(activity, "Recharge");
            jsonObject.put("LoginIP", getLocalIpAddress());
            jsonObject.put("GUID", guidNubmer());
            jsonObject.put("RechargeNumber", orEmpty(rechargeNumber));
            jsonObject.put("OperatorID", orEmpty(operatorID));
            jsonObject.put("CircleId", orEmpty(circleId));
            jsonObject.put("Amount", orEmpty(amount));
            jsonObject.put("CustName", orEmpty(custName));
            jsonObject.put("Cycle", orEmpty(cycle));
            jsonObject.put("DueDate", orEmpty(dueDate));
            jsonObject.put("CouponCodeStr", orEmpty(couponCodeStr));
            jsonObject.put("CouponAmt", orEmpty(couponAmt));
            jsonObject.put("PromoCode", orEmpty(promoCode));
            jsonObject.put("CustomerNumber", orEmpty(customerNumber));
            jsonObject.put("CustomerEmailID", orEmpty(customerEmailID));
            jsonObject.put("offerType", orEmpty(offerType));
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getRecharge(requestMap(jsonObject)).enqueue(new Callback<GetRechargeResponesBean>() {
                @Override
                public void onResponse(Call<GetRechargeResponesBean> call, Response<GetRechargeResponesBean> response) {
                    dismiss(activity, progressDialog);
                    GetRechargeResponesBean body = response.body();
                    if (body == null) {
                        showSnackBar("Recharge failed (" + response.code() + "), please try again", activity);
                    } else if ("0".equals(body.getStatusCode()) && body.getData() != null && !body.getData().isEmpty()) {
                        openRechargeStatus(activity, body.getMessage(), body.getData().get(0), amount, customerNumber);
                    } else {
                        showSnackBar(body.getMessage(), activity);
                    }
                }

                @Override
                public void onFailure(Call<GetRechargeResponesBean> call, Throwable t) {
                    dismiss(activity, progressDialog);
                    showSnackBar(t.getMessage(), activity);
                }
            });
        } catch (JSONException e) {
            Log.e("Utitlity", "recharge request", e);
        }
    }

    /** The result screen of a recharge, with the keys that RechargeStatusFragment reads. */
    private void openRechargeStatus(Activity activity, String message, GetRechargeResponesBean.DataBean data,
                                    String requestedAmount, String customerNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("RechargeStatus", orEmpty(data.getStatus()));
        bundle.putString("RechargeMSG", orEmpty(message));
        bundle.putString("RechargeAmount", TextUtils.isEmpty(data.getRechargeAmount()) ? orEmpty(requestedAmount) : data.getRechargeAmount());
        bundle.putString("RemainingBalance", orEmpty(data.getRemainingBalance()));
        bundle.putString("TransID", orEmpty(data.getTransID()));
        bundle.putString("Provider", orEmpty(data.getOperatorName()));
        bundle.putString("tdate", parseDateToddMMyyyy(data.getAddDate()));
        bundle.putString("optURL", orEmpty(data.getOperatorImage()));
        bundle.putString("APIMessage", orEmpty(data.getAPIMessage()));
        bundle.putString("AdditionalInfo", orEmpty(data.getAdditionalInfo()));
        bundle.putString("StatusRegion", orEmpty(data.getAPIErrorCode()));
        bundle.putString("CustomerName", orEmpty(data.getCustomerName()));
        bundle.putString("CustomerNumber", orEmpty(customerNumber));
        bundle.putString("isOpenScratch", "true");
        if (!TextUtils.isEmpty(data.getRemainingBalance()))
            AppController.balance = data.getRemainingBalance();

        Intent intent = new Intent(activity, RechargeStatusActivity.class);
        intent.putExtra("rechagStatus", bundle);
        intent.putExtra("way", "Recharge");
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Fetches the open bill of a consumer number (ActionName "BillFetch", with OperatorID,
     * RechargeNumber, ServiceTypeID and the operator's two extra fields as Param1/Param2). The
     * listener gets amount, customer name, due date and the service type ID; a refusal shows the
     * server's message.
     */
    public void billFetchRequest(Activity activity, String operatorID, String number, String serviceTypeID,
                                 String param1, String param2, BillFetchClickListner listener) {
        if (activity == null)
            return;
        ProgressDialog progressDialog = getProgressDialog(activity, "Please wait");
        try {
            JSONObject jsonObject = memberRequest(activity, "BillFetch");
            jsonObject.put("OperatorID", orEmpty(operatorID));
            jsonObject.put("RechargeNumber", orEmpty(number));
            jsonObject.put("ServiceTypeID", orEmpty(serviceTypeID));
            jsonObject.put("Param1", orEmpty(param1));
            jsonObject.put("Param2", orEmpty(param2));
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getBillFetch(requestMap(jsonObject)).enqueue(new Callback<GetOperatorBillFetchResponseBean>() {
                @Override
                public void onResponse(Call<GetOperatorBillFetchResponseBean> call, Response<GetOperatorBillFetchResponseBean> response) {
                    dismiss(activity, progressDialog);
                    GetOperatorBillFetchResponseBean body = response.body();
                    if (body == null) {
                        showSnackBar("Bill fetch failed (" + response.code() + "), please try again", activity);
                    } else if ("0".equals(body.getStatusCode()) && body.getData() != null && !body.getData().isEmpty()) {
                        GetOperatorBillFetchResponseBean.DataBean bill = body.getData().get(0);
                        listener.onClick(orEmpty(bill.getBillAmount()), orEmpty(bill.getCustomerName()), orEmpty(bill.getDueDate()), orEmpty(serviceTypeID));
                    } else {
                        showSnackBar(body.getMessage(), activity);
                    }
                }

                @Override
                public void onFailure(Call<GetOperatorBillFetchResponseBean> call, Throwable t) {
                    dismiss(activity, progressDialog);
                    showSnackBar(t.getMessage(), activity);
                }
            });
        } catch (JSONException e) {
            Log.e("Utitlity", "bill fetch request", e);
        }
    }

    /**
     * Asks the DTH operator about a subscriber: actionName is "CustomerInfo" (the subscriber's
     * details) or "DTHHeavyRefresh" (resend the box's entitlements), sent with OperatorID,
     * RechargeNumber and CustomerNumber. The answer's message and records are shown in a dialog
     * and the records go to the listener.
     */
    public void CustomerInfoRequest(Activity activity, String operatorID, String number, String actionName,
                                    String customerNumber, CustomerInfoClickListner listener) {
        if (activity == null)
            return;
        ProgressDialog progressDialog = getProgressDialog(activity, "Please wait");
        try {
            JSONObject jsonObject = memberRequest(activity, actionName);
            jsonObject.put("OperatorID", orEmpty(operatorID));
            jsonObject.put("RechargeNumber", orEmpty(number));
            jsonObject.put("CustomerNumber", orEmpty(customerNumber));
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getCustomerInfo(requestMap(jsonObject)).enqueue(new Callback<CustomerInfoResponse>() {
                @Override
                public void onResponse(Call<CustomerInfoResponse> call, Response<CustomerInfoResponse> response) {
                    dismiss(activity, progressDialog);
                    CustomerInfoResponse body = response.body();
                    if (body == null) {
                        showSnackBar("Request failed (" + response.code() + "), please try again", activity);
                    } else if ("0".equals(body.getStatusCode())) {
                        List<CustomerInfoResponse.Datum> data = body.getData();
                        if (!activity.isFinishing())
                            ShowDialogNoCancable(activity, "DTHHeavyRefresh".equals(actionName) ? "Heavy Refresh" : "Customer Info",
                                    "Ok", customerInfoText(body.getMessage(), data), isClick -> { });
                        if (listener != null)
                            listener.onClick(data);
                    } else {
                        showSnackBar(body.getMessage(), activity);
                    }
                }

                @Override
                public void onFailure(Call<CustomerInfoResponse> call, Throwable t) {
                    dismiss(activity, progressDialog);
                    showSnackBar(t.getMessage(), activity);
                }
            });
        } catch (JSONException e) {
            Log.e("Utitlity", "customer info request", e);
        }
    }

    /** The message, then each record's fields as "Name : value" lines (HTML for the dialog). */
    private static String customerInfoText(String message, List<CustomerInfoResponse.Datum> data) {
        StringBuilder text = new StringBuilder(TextUtils.htmlEncode(orEmpty(message)));
        if (data != null) {
            Gson gson = new Gson();
            for (CustomerInfoResponse.Datum datum : data) {
                JsonElement tree = gson.toJsonTree(datum);
                if (!tree.isJsonObject())
                    continue;
                JsonObject fields = tree.getAsJsonObject();
                for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                    if (field.getValue().isJsonNull())
                        continue;
                    String value = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString();
                    text.append("<br>").append(TextUtils.htmlEncode(field.getKey())).append(" : ").append(TextUtils.htmlEncode(value));
                }
            }
        }
        return text.toString();
    }
}
