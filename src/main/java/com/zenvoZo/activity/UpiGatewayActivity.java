/*
 * Completes a payment in one of two ways: a upi: URL is handed to whatever installed app handles
 * it, and any other payment URL is loaded in a JavaScript-enabled WebView. The page reports back
 * through a bridge registered as "Interface". Its paymentResponse opens
 * PaymentGatewayStatusActivity with client_txn_id as the order ID and closes this screen, while
 * errorResponse only shows a toast.
 */
package com.zenvoZo.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.paymentgateway.PaymentGatewayStatusActivity;

public class UpiGatewayActivity extends AppCompatActivity {
    String TAG = "MainActivity";
    WebView mWebView;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_gateway);

        // Remote WebView inspection is switched on only when the app is built debuggable.
        if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        ActionBar mActionbar = getSupportActionBar();
        // The home button set up here is handled in onOptionsItemSelected as a plain back press.
        mActionbar.setHomeButtonEnabled(true); //for back button
        mActionbar.setDisplayHomeAsUpEnabled(true); //for back button
        mActionbar.setTitle("Upi Gateway");


        // Required extra: startsWith is called on it directly, so the caller must supply
        // paymentUrl.
        String paymentUrl = getIntent().getStringExtra("paymentUrl");
        context = this;
        mWebView = findViewById(R.id.webView);
        // Configured before any loadUrl, so the JavaScript bridge already exists when the page
        // runs.
        initWebView();


        // A upi: link goes to an external app and the WebView loads nothing. If no app can handle
        // the link, only a toast appears.
        if (paymentUrl.startsWith("upi:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(paymentUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No UPI app found.", Toast.LENGTH_SHORT).show();
            }
        } else {
            mWebView.loadUrl(paymentUrl);
        }

    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Page scripts reach WebviewInterface as window.Interface, and only its
        // @JavascriptInterface methods can be called.
        mWebView.addJavascriptInterface(new WebviewInterface(), "Interface");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

    public class WebviewInterface {


        WebviewInterface() {

        }

        @JavascriptInterface
        public void paymentResponse(String client_txn_id,String txn_id) {
            Log.i(TAG, txn_id);
            Log.i(TAG, client_txn_id);
                Intent intent = new Intent(UpiGatewayActivity.this, PaymentGatewayStatusActivity.class).putExtra("orderID",client_txn_id);
                startActivity(intent);
                finish();
            Toast.makeText(context, "Payment has been Done.", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void errorResponse() {
            Toast.makeText(context, "Transaction Error.", Toast.LENGTH_SHORT).show();
        }

    }
}
