/*
 * Shows one notification that the caller passes in as a serialized bean under the intent extra
 * "data". The title goes into a TextView, and the HTML description goes both into a TextView and
 * into a WebView. An optional attachment path is loaded as an image from a fixed host, and tapping
 * that image opens it in a full-screen dialog. The date text is set but its view is hidden.
 */
package com.zenvoZo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetNotificationListResponseBean;
import com.squareup.picasso.Picasso;

public class NotificationDetailActivity extends AppCompatActivity {
    private Context context;
    private ImageView imageIv;
    private TextView dateTimeTv,titleTv,descriptionTv;
    private WebView myWebView;
    public PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        bindView();
    }

    /**
     * Runs from onCreate after setContentView, because findViewById needs the inflated layout. It
     * sets up the up arrow and then fills every view from the bean in the intent.
     */
    private void bindView() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Description");
        context=this;
        prefManager=new PrefManager(context);
        imageIv=findViewById(R.id.imageIv);
        dateTimeTv=findViewById(R.id.dateTimeTv);
        titleTv=findViewById(R.id.titleTv);
        descriptionTv=findViewById(R.id.descriptionTv);
        myWebView = (WebView) findViewById(R.id.myWebView);
        // The date view is hidden here, yet its text is still filled in below, so showing it again
        // only needs this line changed.
        dateTimeTv.setVisibility(View.GONE);

        Intent intent = getIntent();
        // The sender must put the bean as a Serializable under exactly the key "data".
        GetNotificationListResponseBean.DataBean dataBean = (GetNotificationListResponseBean.DataBean) intent.getSerializableExtra("data");
        titleTv.setText(dataBean.getTitle());
        // Html.fromHtml turns the markup into styled text for the TextView, while the WebView
        // below gets the raw HTML string.
        descriptionTv.setText(Html.fromHtml(dataBean.getDescription()));
        dateTimeTv.setText(Utitlity.parseDateToddMMyyyy(dataBean.getAddDate()));
        // The base and history URLs are null, so the description is rendered as standalone HTML
        // decoded as UTF-8.
        myWebView.loadDataWithBaseURL(null, dataBean.getDescription(), "text/html", "UTF-8", null);
        try {
            // A null or empty attachment hides the image so the layout collapses. Otherwise the
            // relative path is appended to the fixed host prefix.
            if (dataBean.getAttachment2() != null && !dataBean.getAttachment2().equalsIgnoreCase("")) {
                String profileImg = dataBean.getAttachment2();
                Utitlity.getInstance().getImage(this, imageIv, "https://app.example/" + profileImg);
            } else {
                imageIv.setVisibility(View.GONE);
            }
            // The listener is attached even when the image is hidden, but a GONE view takes no
            // taps, so the dialog opens only for non-empty attachments.
            imageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String profileImg = dataBean.getAttachment2();
                    openFullScreenDialog("https://app.example/" + profileImg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the full-screen dialog from the shared utility and wires its close button. Picasso
     * then loads the image, showing the same drawable while loading and on error.
     */
    private void openFullScreenDialog(String imgUrl) {
        Dialog dialog = Utitlity.getInstance().fullScreenDailog(R.layout.fullscreen_dailog, this);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        ImageView ivFullImage = (ImageView) dialog.findViewById(R.id.ivFullImage);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Picasso.get()
                .load(imgUrl)
                .placeholder(R.drawable.looooder)
                .error(R.drawable.looooder)
                .into(ivFullImage);
    }


    /**
     * The toolbar up arrow acts like the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }
}
