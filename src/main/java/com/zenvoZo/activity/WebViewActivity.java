/*
 * Opens one portal page per Frag_Type code. A static table maps each code to a title and a page
 * type. pageUrl builds the content URL from AppController's domain and the member's stored log-in,
 * and the WebView loads it with a progress bar shown during each load. Code 183 skips the table
 * and loads a URL passed in the intent, and unknown codes close the activity. Back steps through
 * the WebView's history before leaving.
 */
package com.zenvoZo.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a portal page in a WebView. The "Frag_Type" extra picks the page: each code maps to a
 * title and to the page type that App_Content.aspx serves for the logged-in member. Code 183 opens
 * the URL given in "runPaymentUrl"; 174 passes the service named in "Demoservicename".
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * The table is filled once, in the static block. Each value is {title, type}, read below as
     * page[0] and page[1]. Codes not listed, such as 150, get null.
     */
    private static final Map<Integer, String[]> PAGES = new HashMap<>();

    static {
        // Several codes share a title, such as 113, 134 and 143 for "Terms & Conditions", but
        // differ in page type, so the title alone does not identify the page.
        page(14, "AePS", "AePS");
        page(112, "FAQ", "FAQ");
        page(113, "Terms & Conditions", "TermsAndConditions");
        page(120, "DMT Terms & Conditions", "DMTTermsAndConditions");
        page(121, "News & Events", "News");
        page(122, "Help & Support", "HelpAndSupport");
        page(123, "About Us", "AboutUs");
        page(124, "Contact Us", "ContactUs");
        page(125, "Feedback", "Feedback");
        page(126, "Offline Services", "OfflineServices");
        page(127, "Micro ATM AePS", "MicroATMAEPS");
        page(128, "PAN Card (UTI)", "PANUTI");
        page(129, "PAN Card (NSDL)", "PANNSDL");
        page(130, "Digital Signature", "DigitalSignature");
        page(131, "Bus Booking", "BusBooking");
        page(132, "Flight Booking", "FlightBooking");
        page(133, "Hotel Booking", "HotelBooking");
        page(134, "Terms & Conditions", "PolicyTermsAndConditions");
        page(135, "Grievance Policy", "GrievancePolicy");
        page(136, "Privacy Policy", "PrivacyPolicy");
        page(137, "Cancellation & Refund", "CancellationAndRefund");
        page(138, "My Package", "MyPackage");
        page(139, "My Members", "MyMember");
        page(140, "My Bank Accounts", "MyBankAccounts");
        page(141, "My KYC Details", "MyKYCDetails");
        page(142, "Downline Balance", "DownlineBalance");
        page(143, "Terms & Conditions", "LoginTermsAndConditions");
        page(144, "My Cashback", "MyCashback");
        page(145, "Forgot Password", "ForgotPassword");
        page(146, "My Outlet", "MyOutlet");
        page(147, "2-Step Verification", "TwoStepVerification");
        page(148, "DTH Connection", "DTHConnection");
        page(151, "DMT Rates & Charges", "DMT1RatesAndCharges");
        page(152, "DMT Profit Report", "DMTProfitReport");
        page(154, "Sign Up", "SignUp");
        page(156, "AePS2 Rates & Commission", "AePS2RatesAndCommission");
        page(157, "AePS2 Terms & Conditions", "AePS2TermsAndConditions");
        page(158, "AePS2 Profit Report", "AePS2ProfitReport");
        page(159, "AePS2 Agent Registration", "AePS2AgentRegistration");
        page(160, "AePS2 Settlement", "AePS2Settlement");
        page(161, "AePS Rates & Commission", "AePSRatesAndCommission");
        page(162, "AePS Terms & Conditions", "AePSTermsAndConditions");
        page(163, "AePS Profit Report", "AePSProfitReport");
        page(164, "AePS Agent Registration", "AePSAgentRegistration");
        page(165, "Move To Bank", "MoveToBank");
        page(166, "Add Fund", "AddMoneyViaGateway");
        page(167, "Credit Wallet Report", "CreditWalletReport");
        page(168, "AePS Withdrawal Report", "AePSWithdrawalReport");
        page(169, "Consultation Services", "Consultation");
        page(170, "My Referral History", "ReferralHistory");
        page(171, "My Redeem History", "RedeemHistory");
        page(172, "Refer & Earn", "ReferAndEarn");
        page(173, "DMT Rates & Charges", "DMT2RatesAndCharges");
        page(174, "Consultation", "ConsultationService");
        page(175, "My Shopping History", "ShoppingHistory");
        page(178, "DMT Rates & Charges", "DMT3RatesAndCharges");
        page(179, "Redeem", "Redeem");
        page(180, "Support Tickets", "SupportTickets");
        page(182, "KYC Verification", "KYC");
        page(185, "Verification Suite", "VerificationSuite");
    }

    /**
     * put replaces an existing entry, so a code listed twice keeps only its last line.
     */
    private static void page(int code, String title, String type) {
        PAGES.put(code, new String[]{title, type});
    }

    /**
     * Kept as fields because the client callbacks and onBackPressed use them after onCreate.
     */
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        WebSettings settings = webView.getSettings();
        // These settings apply to every page this WebView loads, including the code-183 URL.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a client set, links the pages follow load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is shown again for each new page load, not only the first one.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        // A missing extra gives 0, which is not in the table and so ends in finish().
        int fragType = getIntent().getIntExtra("Frag_Type", 0);
        String serviceName = getIntent().getStringExtra("Demoservicename");
        // For code 183 the title is the Demoservicename extra, and neither the table nor pageUrl
        // is used.
        if (fragType == 183) {
            setTitle(serviceName);
            webView.loadUrl(getIntent().getStringExtra("runPaymentUrl"));
            return;
        }
        String[] page = PAGES.get(fragType);
        // An unknown code closes the screen before any page loads.
        if (page == null) {
            finish();
            return;
        }
        // For example, code 145 gives the title "Forgot Password" and the type "ForgotPassword".
        setTitle(page[0]);
        webView.loadUrl(pageUrl(page[1], serviceName));
    }

    /**
     * The portal's content page of the given type for the logged-in member.
     */
    private String pageUrl(String type, String serviceName) {
        // Preferences are read on every call. A missing userID_ or password_ becomes "" through
        // orEmpty, so the parameter is still sent, with an empty value.
        PrefManager prefManager = new PrefManager(this);
        // The base is domainMain followed directly by subDomainWebView, and appendQueryParameter
        // encodes each value. For example, type "ForgotPassword" with no stored log-in ends in
        // "&type=ForgotPassword&ResellerMsrNo=…&LoginID=&LoginPassword=".
        Uri.Builder url = Uri.parse(AppController.domainMain + AppController.subDomainWebView).buildUpon()
                .appendQueryParameter("AppType", AppController.appType)
                .appendQueryParameter("type", type)
                .appendQueryParameter("ResellerMsrNo", AppController.resellerMsrNo)
                .appendQueryParameter("LoginID", orEmpty(prefManager.getString("userID_")))
                .appendQueryParameter("LoginPassword", orEmpty(prefManager.getString("password_")));
        // ServiceName is added for any code whose intent carries Demoservicename, not only for
        // 174.
        if (serviceName != null)
            url.appendQueryParameter("ServiceName", serviceName);
        // Parameters keep the order they were appended in.
        return url.build().toString();
    }

    /**
     * Null becomes "" so the query parameter is always present.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike back, the up arrow leaves at once, whatever the WebView history holds.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first walks the WebView history and leaves the activity only from the first page
     * loaded.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
