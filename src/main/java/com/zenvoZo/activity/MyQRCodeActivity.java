/*
 * Builds a payment QR screen from profile data saved in preferences. The user's full name and
 * mobile number are shown as text and encoded into a QR bitmap sized to the screen. The printer
 * icon sends the card view to the system print service. The screenshot icon captures the card
 * layout to a JPEG, shows it in a preview image and passes the file to a share helper. The printer
 * row is hidden for both actions and made visible again on resume or right after the capture.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.zenvoZo.R;
import com.zenvoZo.adapter.ViewPrintAdapter;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.ScreenshotType;
import com.zenvoZo.utils.ScreenshotUtils;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQRCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView companyLogoIv, qrImageIv, iv_screenshot, iv_printer;
    private TextView companyNameTv, mobileNoTv, QR_username;
    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    private Context context;
    RelativeLayout relativeLayout;
    LinearLayout linearLayout;
    Bitmap bitmap;
    CardView screen_card;
    ImageView screenimage;
    private RelativeLayout RR_screenshot, RR_printer;
    private String sharePath = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        bindView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onClick hides the printer row before printing; returning from the print dialog resumes
        // this activity, which restores the row.
        RR_printer.setVisibility(View.VISIBLE);
    }

    private void bindView() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("My QR Code");
        context = this;
        this.prefManager = new PrefManager(context);
        this.progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        relativeLayout = findViewById(R.id.card_result);
        linearLayout = findViewById(R.id.LL_screen);
        screen_card = findViewById(R.id.screen_card);
        screenimage = findViewById(R.id.screenimage);

        this.companyNameTv = findViewById(R.id.companyNameTv);
        this.mobileNoTv = findViewById(R.id.mobileNoTv);
        this.QR_username = findViewById(R.id.QR_user_name);
        this.companyLogoIv = findViewById(R.id.companyLogoIv);
        this.qrImageIv = findViewById(R.id.qrImageIv);
        this.RR_printer = findViewById(R.id.RR_printer);
        this.iv_printer = findViewById(R.id.iv_printer);
        this.iv_screenshot = findViewById(R.id.iv_screenshot);
        // The saved profile JSON is parsed into the login bean, whose first and last name fill the
        // name label below.
        this.getLoginDetailResponseBean = new Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);

        String mobileNo = prefManager.getString("MobileNo_");
        // Company detail is parsed only inside this try, so a missing or malformed value just
        // prints the stack trace and the screen keeps the mobile number read above.
        try {
            JSONObject jsonObject1 = new JSONObject(prefManager.getCompanyDetail());
            jsonObject1.getJSONArray("Data").getJSONObject(0).getString("CompanyName");
            jsonObject1.getJSONArray("Data").getJSONObject(0).getString("CompanyLogo");
            mobileNo = prefManager.getString("MobileNo_");

        } catch (Exception e) {
            e.printStackTrace();
        }


        this.companyNameTv.setText("Scan & Pay Using " + getString(R.string.app_name) + " App to");
        this.mobileNoTv.setText(mobileNo);
        String name = getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName();
        this.QR_username.setText(name);

        // QR code size: three quarters of the smaller screen dimension
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // Sizing from the smaller side lets the square code fit in either orientation; for
        // example, a 1080 by 1920 screen gives 1080, and 1080 * 3 / 4 = 810 pixels. Multiplying
        // before dividing keeps integer precision.
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;

        //setting the QRCode
        QRGEncoder qrgEncoder = new QRGEncoder(prefManager.getString("Name_") + " " + prefManager.getString("lastName_") + "$" + mobileNo, null, "TEXT_TYPE", smallerDimension);
        // The encoder above is given the first name, a space, the last name, "$" and the mobile
        // number from preferences; for example, A, B and 900 give "A B$900". These two calls swap
        // its colours, so the code is drawn white on black.
        qrgEncoder.setColorBlack(Color.WHITE);
        qrgEncoder.setColorWhite(Color.BLACK);
        try {
            // Glide loads the generated bitmap into the image view; any exception thrown here is
            // only logged and leaves the image empty.
            Glide.with(getApplicationContext()).
                    load(qrgEncoder.getBitmap()).into(qrImageIv);
        } catch (Exception v) {
            Log.v("TAG", v.toString());
        }

        iv_printer.setOnClickListener(this);
        iv_screenshot.setOnClickListener(this);
    }

    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }


    private void share(String path) {

        Log.d("ffff", path);
        File imagePath = new File(path);
        Uri uri = Uri.fromFile(imagePath);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        if (view == iv_printer) {


            // The printer row is hidden and the dotted border applied before the card_result view
            // is handed to ViewPrintAdapter for the print job.
            RR_printer.setVisibility(View.GONE);
            linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.doted_boder));
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            String jobName = "print_any_view_job_name";
            printManager.print(jobName, new ViewPrintAdapter(MyQRCodeActivity.this, findViewById(R.id.card_result)), null);
        }

        if (view == iv_screenshot) {
            // The hide and the restore happen in the same click on the UI thread, around the
            // synchronous capture in takeScreenshot.
            RR_printer.setVisibility(View.GONE);

             takeScreenshot(ScreenshotType.FULL);
            RR_printer.setVisibility(View.VISIBLE);
        }

    }


    private void takeScreenshot(ScreenshotType screenshotType) {
        Bitmap b = null;
        // Only FULL yields a bitmap, taken from the LL_screen layout; any other type leaves it
        // null and falls through to the failure toast.
        switch (screenshotType) {
            case FULL:
                //If Screenshot type is FULL take full page screenshot i.e our root container.
                b = ScreenshotUtils.getScreenShot(linearLayout);
                break;
            default:
                break;
        }

        if (b != null) {

            showScreenShotImage(b);//show bitmap over imageview
            // The bitmap is previewed, written as a JPEG named after the screenshot type into the
            // directory ScreenshotUtils chooses, and that file goes to the share helper.
            File saveFile = ScreenshotUtils.getMainDirectoryName(this);//get the path to save screenshot
            File file = ScreenshotUtils.store(b, "screenshot" + screenshotType + ".jpg", saveFile);//save the screenshot to selected path
            Utitlity.getInstance().shareScreenshot(file, this);
        } else
            //If bitmap is null show toast message
            Toast.makeText(this, "Failed to take screenshot!!", Toast.LENGTH_SHORT).show();

    }

    private void showScreenShotImage(Bitmap b) {
        screenimage.setImageBitmap(b);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow is treated as back and consumes the event.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {

        }
    }


}
