/*
 * Runs the merchant home screen. A bottom navigation bar swaps four fragments into one container,
 * and a button opens the payment screen for a result. Full-screen dialogs show support contacts,
 * an about page, one transaction's details and its charge slip. The payment result returns through
 * onActivityResult, which reloads the home fragment only when it is the one on screen. Transaction
 * detail leads to the charge slip for card payments, and the charge slip leads to sharing the slip
 * as an image or sending its link by SMS. On older platform versions, sharing first waits for a
 * storage permission request, so the slip's web view is kept in a field that the permission
 * callback can read.
 */
package in.raltevik.payment.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {

    /**
     * Opens the payment screen when tapped. The click listener is set in onCreate.
     */
    Button startPaymentBtn;
    /**
     * The fragment last shown, set by loadFragment as soon as the transaction is queued and
     * re-read from the container in onActivityResult.
     */
    Fragment currentFragment;
    /**
     * Holds the web view of the charge slip dialog opened most recently. showChargeSlip sets it,
     * and onRequestPermissionsResult reads it after the user answers the storage prompt, because
     * that callback gets no view of its own.
     */
    WebView chargeSlipWebview;

    /**
     * Sets up the payment button and the bottom navigation, then shows the home fragment as the
     * first screen. The first fragment goes through loadFragment like every later one, so it is
     * also pushed onto the back stack.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raltevik_activity_home);

        startPaymentBtn = findViewById(R.id.startPaymentBtn);
        startPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });

        BottomNavigationView navigation = findViewById(R.id.home_navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        loadFragment(new HomeFragment());
    }


    /**
     * Maps each of the four navigation items to a new fragment instance, so switching tabs never
     * reuses an earlier fragment's state. Returning true marks the item as selected. An unknown id
     * returns false and leaves the current selection as it is.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int id = item.getItemId();

            if (id == R.id.navigation_home) {
                loadFragment(new HomeFragment());
                return true;
            } else if (id == R.id.navigation_sales) {
                loadFragment(new TransactionFragment());
                return true;
            } else if (id == R.id.navigation_reports) {
                loadFragment(new ReportFragment());
                return true;
            } else if (id == R.id.navigation_account) {
                loadFragment(new AccountFragment());
                return true;
            }

            return false;
        }
    };

    /**
     * Acts only on request code 0, which is the code startPayment uses. Completed, cancelled and
     * void-cancelled results trigger a reload of the home data. Any other result code does nothing
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refresh the home screen once a payment started from here has finished
        if ((requestCode == 0) && (resultCode == RaltevikPaymentConstants.TRANSACTION_COMPLETED || resultCode == RaltevikPaymentConstants.TRANSACTION_CANCELLED || resultCode == RaltevikPaymentConstants.VOID_CANCELLED)) {
            // The fragment is looked up in the container again, not taken from the field. A back
            // press pops the stack without updating currentFragment, so the field may not match
            // what is on screen. Any fragment other than the home fragment is left alone.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (currentFragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) currentFragment;
                homeFragment.loadHomeFragmentData();
            }
        }
    }

    /**
     * Puts the given fragment into the frame container in place of the current one and pushes the
     * change onto the back stack, so the back key returns to the previous screen.
     * commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
     * state, but the change can then be lost on restore. The field is set right away, although the
     * transaction itself runs later.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * Starts the payment screen with a SOURCE extra of 1 and request code 0. onActivityResult
     * checks for that same 0 before it reloads anything.
     */
    public void startPayment() {
        Intent intent = new Intent(HomeActivity.this, PaymentActivity.class);
        intent.putExtra("SOURCE", 1);
        startActivityForResult(intent, 0);
    }

    /**
     * Shows a full-screen support dialog that fetches contact details once it appears. The
     * progress bar is visible first. A 200 response fills a list with one row for each non-empty
     * contact field. Any other status, or a failed call, shows the error panel, which has a retry
     * button.
     */
    public void showServiceSupportDialog() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.raltevik_layout_support, null);

        final Dialog dialog = new Dialog(this, R.style.RaltevikTheme);
        dialog.setContentView(layout);

        final ProgressBar progressBar = layout.findViewById(R.id.progressBarSupport);
        final LinearLayout errorState = layout.findViewById(R.id.supportErrorState);
        final TextView errorStateText = layout.findViewById(R.id.errorStateText);
        final ListView listView = layout.findViewById(R.id.supportNavList);
        final Button errorStateRefresh = layout.findViewById(R.id.errorStateRefresh);
        final Toolbar toolbar = layout.findViewById(R.id.supportToolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The fetch starts when the dialog is shown, not before, so the views it updates are
        // already attached. Retry reuses this same listener.
        DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ApiClient.getInstance().getSupportDetails(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        progressBar.setVisibility(View.GONE);

                        // Only status 200 counts as success. Any other code, including other 2xx
                        // codes, shows the error panel, and the panel keeps whatever text the
                        // layout gives it.
                        if (response.code() == 200) {
                            listView.setVisibility(View.VISIBLE);

                            // Rows are added in a fixed order: email, mobile, messaging,
                            // telephone, website. Each row is added only when its field is
                            // non-empty, so a response with only a phone number gives a single
                            // Telephone row. The id key is what the click handler matches on. The
                            // image, text and sub_text keys feed the adapter.
                            final ArrayList<HashMap<String, Object>> listItems = new ArrayList<>();
                            ApiResponse apiResponse = response.body();

                            if (!TextUtils.isEmpty(apiResponse.email)) {
                                HashMap<String, Object> item = new HashMap<>();
                                item.put("id", "email");
                                item.put("image", R.drawable.raltevik_ic_email_primary);
                                item.put("text", "Email");
                                item.put("sub_text", apiResponse.email);
                                listItems.add(item);
                            }

                            if (!TextUtils.isEmpty(apiResponse.mobile_number)) {
                                HashMap<String, Object> item = new HashMap<>();
                                item.put("id", "mobile_number");
                                item.put("image", R.drawable.raltevik_ic_mobile_primary);
                                item.put("text", "Mobile Number");
                                item.put("sub_text", apiResponse.mobile_number);
                                listItems.add(item);
                            }

                            if (!TextUtils.isEmpty(apiResponse.whatsapp_number)) {
                                HashMap<String, Object> item = new HashMap<>();
                                item.put("id", "whatsapp_number");
                                item.put("image", R.drawable.raltevik_ic_whatsapp_primary);
                                item.put("text", "Whatsapp");
                                item.put("sub_text", apiResponse.whatsapp_number);
                                listItems.add(item);
                            }

                            if (!TextUtils.isEmpty(apiResponse.phone_number)) {
                                HashMap<String, Object> item = new HashMap<>();
                                item.put("id", "phone_number");
                                item.put("image", R.drawable.raltevik_ic_phone_primary);
                                item.put("text", "Telephone");
                                item.put("sub_text", apiResponse.phone_number);
                                listItems.add(item);
                            }

                            if (!TextUtils.isEmpty(apiResponse.website)) {
                                HashMap<String, Object> item = new HashMap<>();
                                item.put("id", "website");
                                item.put("image", R.drawable.raltevik_ic_chat_primary);
                                item.put("text", "Website");
                                item.put("sub_text", apiResponse.website);
                                listItems.add(item);
                            }

                            NavListAdapter navListAdapter = new NavListAdapter(listItems, HomeActivity.this);
                            listView.setAdapter(navListAdapter);

                            // The clicked position indexes straight into listItems. It matches the
                            // adapter's row order because the adapter was built from the same
                            // list. Email opens a chooser with the address filled in. Mobile and
                            // telephone open the dialer on a tel: URI. The messaging row first
                            // checks that its fixed package can take a send intent. The website
                            // row opens the stored text as a URI.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    HashMap<String, Object> item = listItems.get(i);

                                    if (item.get("id").equals("email")) {
                                        Intent mailer = new Intent(Intent.ACTION_SEND);
                                        mailer.setType("message/rfc822");
                                        mailer.putExtra(Intent.EXTRA_EMAIL, new String[]{(String) item.get("sub_text")});
                                        startActivity(Intent.createChooser(mailer, "Contact Support"));
                                    }

                                    if (item.get("id").equals("mobile_number")) {
                                        Uri mobileUri = Uri.parse("tel:" + item.get("sub_text"));
                                        Intent mobileDialer = new Intent(Intent.ACTION_DIAL, mobileUri);
                                        startActivity(mobileDialer);
                                    }

                                    if (item.get("id").equals("phone_number")) {
                                        Uri phoneUri = Uri.parse("tel:" + item.get("sub_text"));
                                        Intent phoneDialer = new Intent(Intent.ACTION_DIAL, phoneUri);
                                        startActivity(phoneDialer);
                                    }

                                    if (item.get("id").equals("whatsapp_number")) {
                                        Intent whatsAppIntent = new Intent();
                                        whatsAppIntent.setAction(Intent.ACTION_SEND);
                                        whatsAppIntent.setPackage("com.whatsapp");

                                        // resolveActivity returns null when no installed activity
                                        // in that package accepts the intent. In that case a
                                        // snackbar is shown instead of starting an activity that
                                        // cannot be found.
                                        if (whatsAppIntent.resolveActivity(getPackageManager()) == null) {
                                            showSnakBar("Whatsapp not installed");
                                        } else {
                                            startActivity(whatsAppIntent);
                                        }
                                    }

                                    if (item.get("id").equals("website")) {
                                        Uri websiteUri = Uri.parse((String) item.get("sub_text"));
                                        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, websiteUri);
                                        startActivity(websiteIntent);
                                    }

                                }
                            });

                        } else {
                            errorState.setVisibility(View.VISIBLE);
                        }
                    }

                    // Called for transport errors, not for HTTP error codes. The message depends
                    // on whether the device reports a network connection at that moment.
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);

                        if (!Utils.isNetworkConnected(HomeActivity.this)) {
                            errorStateText.setText("No Internet Connectivity");
                        } else {
                            errorStateText.setText("Something went wrong");
                        }

                        errorState.setVisibility(View.VISIBLE);
                    }
                });

            }
        };

        // Retry puts the dialog back into its loading state and calls the show listener directly,
        // which repeats the fetch without reopening the dialog. The listener never reads its
        // argument, so passing null is harmless.
        errorStateRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                errorState.setVisibility(View.GONE);
                onShowListener.onShow(null);
            }
        });

        // The listener must be set before show, or the first fetch would not start when the dialog
        // appears.
        dialog.setOnShowListener(onShowListener);
        dialog.show();
    }

    /**
     * Shows a static full-screen about dialog with a fixed version label. The back arrow dismisses
     * it.
     */
    public void showAboutDialog() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.raltevik_layout_about, null);

        final Dialog dialog = new Dialog(this, R.style.RaltevikTheme);
        dialog.setContentView(layout);
        TextView appVersion = layout.findViewById(R.id.appVersion);
        appVersion.setText("VERSION: 1.1.41");

        Toolbar toolbar = layout.findViewById(R.id.aboutToolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fills a full-screen dialog from one transaction. It shows a status badge, the amount as
     * currency, the creation time converted to +05:30 and a network logo. It also renders a block
     * of HTML details into a single TextView. Card payments get a toolbar menu that leads to the
     * charge slip.
     */
    public void showTransactionDetail(final TransactionModel transactionModel) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.raltevik_layout_transaction_detail, null);

        final Dialog dialog = new Dialog(this, R.style.RaltevikTheme);
        dialog.setContentView(layout);

        Toolbar toolbar = layout.findViewById(R.id.transactionDetailToolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Item 0 opens the charge slip, using the transaction's _id as the last path
                // segment of the slip URL. Returning false does not stop other menu handling.
                if (item.getItemId() == 0) {
                    showChargeSlip(transactionModel._id);
                }

                return false;
            }
        });

        toolbar.setTitle(Utils.getTransactionTypeText(transactionModel.transaction_type));
        // Tints the overflow icon white so it stands out on the toolbar background.
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // Menu items exist only for card payments, so UPI and other methods show no overflow
        // actions. The Refund entry, id 1, is added only when the transaction is settled.
        if (transactionModel.payment_method.equals("card")) {
            toolbar.inflateMenu(R.menu.raltevik_menu_placeholder);
            toolbar.getMenu().add(0, 0, 0, "Charge Slip");
            if (transactionModel.is_settled) {
                toolbar.getMenu().add(0, 1, 0, "Refund");
            }
        }

        ImageView transactionImage = layout.findViewById(R.id.transactionImage);
        TextView transactionRRN = layout.findViewById(R.id.transactionRRN);
        TextView transactionDescription = layout.findViewById(R.id.transactionDescription);
        TextView transactionDate = layout.findViewById(R.id.transactionDate);
        TextView transactionAmount = layout.findViewById(R.id.transactionAmount);
        LinearLayout transactionStatus = layout.findViewById(R.id.transactionStatus);
        TextView transactionStatusText = layout.findViewById(R.id.transactionStatusText);
        TextView transactionDetailView = layout.findViewById(R.id.transactionDetailView);

        // The UPI image set here can still be replaced by the network checks further down, because
        // those run later.
        if (transactionModel.payment_method.equals("upi")) {
            transactionImage.setImageResource(R.drawable.raltevik_ic_upi);
        }

        transactionRRN.setText(transactionModel.rrn);
        // Status is matched exactly and in lower case. A value outside these three leaves the
        // badge text and background as the layout defines them.
        if (transactionModel.status.equals("success")) {
            transactionStatusText.setText("SUCCESS");
            transactionStatus.setBackgroundResource(R.drawable.raltevik_status_success);
        } else if (transactionModel.status.equals("pending")) {
            transactionStatusText.setText("PENDING");
            transactionStatus.setBackgroundResource(R.drawable.raltevik_status_warning);
        } else if (transactionModel.status.equals("failed")) {
            transactionStatusText.setText("FAILED");
            transactionStatus.setBackgroundResource(R.drawable.raltevik_status_danger);
        }

        // Uses the currency instance for the en-IN locale, so the symbol and digit grouping follow
        // that locale rather than the device's.
        String amt = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionModel.amount);
        transactionAmount.setText(amt);

        // created_at is read as UTC, with milliseconds and a literal Z, and shown at +05:30. For
        // example, 10:00:00.000Z is shown as 03:30 PM.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
        fmtOut.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        // date stays null when parsing fails. The raw created_at string is then shown unchanged,
        // so an unexpected format still shows up as text.
        Date date = null;
        try {
            date = fmt.parse(transactionModel.created_at);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The description line is shown only when a description is present. Otherwise it keeps the
        // visibility set in the layout.
        if (transactionModel.response_description != null) {
            transactionDescription.setVisibility(View.VISIBLE);
            transactionDescription.setText(transactionModel.response_description);
        }

        transactionDate.setText(date != null ? fmtOut.format(date) : transactionModel.created_at);

        // Network names are matched exactly. An unknown network keeps whichever image was set
        // before. A network value of upi picks the union pay image, which is separate from the
        // payment_method check above.
        if (transactionModel.network.equals("visa")) {
            transactionImage.setImageResource(R.drawable.raltevik_ic_visa);
        } else if (transactionModel.network.equals("master")) {
            transactionImage.setImageResource(R.drawable.raltevik_ic_mastercard);
        } else if (transactionModel.network.equals("rupay")) {
            transactionImage.setImageResource(R.drawable.raltevik_ic_rupay);
        } else if (transactionModel.network.equals("diners")) {
            transactionImage.setImageResource(R.drawable.raltevik_ic_diners);
        } else if (transactionModel.network.equals("jcb")) {
            transactionImage.setImageResource(R.drawable.raltevik_ic_jcb);
        } else if (transactionModel.network.equals("upi")) {
            transactionImage.setImageResource(R.drawable.raltevik_ic_unionpay);
        }

        // The details are built as one HTML string, each entry a small heading followed by a
        // paragraph, with br tags for spacing. Card-only fields come first, then fields shared by
        // all methods, then settlement figures for settled transactions only, and last the hold
        // flag. TID is always shown, even when empty.
        String transactionDetailText = "";

        if (transactionModel.payment_method.equals("card")) {
            transactionDetailText += "<h6><font color='black'>Card Number</font></h6><p>" + transactionModel.masked_pan + "</p><br>";
            transactionDetailText += "<h6><font color='black'>Card Type</font></h6><p>" + Utils.toTitleCase(transactionModel.card_type) + "</p><br>";

            if (!TextUtils.isEmpty(transactionModel.card_holder_name))
                transactionDetailText += "<h6><font color='black'>Card Holder Name</font></h6><p>" + transactionModel.card_holder_name + "</p><br>";

            if (!TextUtils.isEmpty(transactionModel.card_application_name))
                transactionDetailText += "<h6><font color='black'>Card Application Name</font></h6><p>" + transactionModel.card_application_name + "</p><br>";
        }

        transactionDetailText += "<h6><font color='black'>Payment Method</font></h6><p>" + Utils.toTitleCase(transactionModel.payment_method) + "</p><br>";

        if (!TextUtils.isEmpty(transactionModel.auth_code))
            transactionDetailText += "<h6><font color='black'>Auth Code</font></h6><p>" + transactionModel.auth_code + "</p><br>";

        transactionDetailText += "<h6><font color='black'>TID</font></h6><p>" + transactionModel.tid + "</p>";

        // A settled transaction adds six currency amounts, from merchant incentive to net payment,
        // each formatted the same way as the main amount. A red NO replaces the whole block when
        // the transaction is not settled.
        if (transactionModel.is_settled) {
            transactionDetailText += "<br><h6><font color='black'>Settled</font></h6><p style='color: green;'><b>YES</b></p><br>";
            String amount = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionModel.merchant_incentive);
            transactionDetailText += "<h6><font color='black'>Merchant incentive</font></h6><p>" + amount + "</p><br>";

            amount = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionModel.service_fee);
            transactionDetailText += "<h6><font color='black'>Service Fee</font></h6><p>" + amount + "</p><br>";

            amount = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionModel.min_util_fee);
            transactionDetailText += "<h6><font color='black'>Min util fee</font></h6><p>" + amount + "</p><br>";

            amount = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionModel.total_mdr);
            transactionDetailText += "<h6><font color='black'>Total MDR</font></h6><p>" + amount + "</p><br>";

            amount = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionModel.total_tax);
            transactionDetailText += "<h6><font color='black'>Total Tax</font></h6><p>" + amount + "</p><br>";

            amount = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionModel.net_payment);
            transactionDetailText += "<h6><font color='black'>Net payment</font></h6><p>" + amount + "</p>";

            // settlement_date is parsed with the same UTC pattern as created_at but shown as a
            // date only, at +05:30. For example, a value at 20:00:00.000Z falls on the following
            // calendar day at 01:30. A parse failure shows the raw string.
            if (!TextUtils.isEmpty(transactionModel.settlement_date)) {
                SimpleDateFormat fmt2 = new SimpleDateFormat("dd MMM, yyyy");
                fmt2.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));

                try {
                    date = fmt.parse(transactionModel.settlement_date);
                } catch (ParseException e) {
                    // date is reset because it may still hold the parsed created_at. Without the
                    // reset, a failed parse here would show the creation day as the settlement
                    // date.
                    date = null;
                    e.printStackTrace();
                }

                transactionDetailText += "<br><h6><font color='black'>Settled Date</font></h6><p>" + (date != null ? fmt2.format(date) : transactionModel.settlement_date) + "</p>";
            }

        } else {
            transactionDetailText += "<br><h6><font color='black'>Settled</font></h6><p style='color: red;'><b>NO</b></p>";
        }

        if (transactionModel.is_hold) {
            transactionDetailText += "<br><h6><font color='black'>Transaction on Hold</font></h6><p style='color: green;'><b>YES</b></p>";
        } else {
            transactionDetailText += "<br><h6><font color='black'>Transaction on Hold</font></h6><p style='color: red;'><b>NO</b></p>";
        }

        // From API 24 the overload with flags is used. Older versions only have the one-argument
        // form, which uses the legacy parsing mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            transactionDetailView.setText(Html.fromHtml(transactionDetailText, Html.FROM_HTML_MODE_COMPACT));
        else
            transactionDetailView.setText(Html.fromHtml(transactionDetailText));
        dialog.show();
    }

    /**
     * Loads the charge slip page in a full-screen web view. The URL is the base URL from the
     * constants, a slash, then the transaction id. The Share and Send SMS actions are added only
     * after the page finishes loading, so neither can act on an empty view.
     */
    public void showChargeSlip(final String transactionId) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.raltevik_layout_charge_slip, null);

        final Dialog dialog = new Dialog(this, R.style.RaltevikTheme);
        dialog.setContentView(layout);

        final String url = RaltevikPaymentConstants.getInstance().getChargeSlipUrl() + "/" + transactionId;

        final Toolbar toolbar = layout.findViewById(R.id.chargeSlipToolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final WebView webView = layout.findViewById(R.id.chargeSlipWebview);
        // Kept in the field so the permission callback can share this view once the user answers
        // the storage prompt.
        chargeSlipWebview = webView;

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == 0) {
                    // Older versions need the storage permission before the slip image can be saved
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        shareChargeSlip(webView);
                    else ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }

                // Item 1 sends the slip's URL by SMS, not the image.
                if (item.getItemId() == 1) {
                    showSmsDialog(url);
                }

                return false;
            }
        });

        final ProgressBar progressBar = layout.findViewById(R.id.progressBarChargeSlip);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Loads every link inside this web view instead of handing it to an external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // The menu is cleared before the two items are added again. Every finished load,
            // including redirects, runs this code, so without the clear the items would pile up.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                toolbar.getMenu().clear();
                toolbar.inflateMenu(R.menu.raltevik_menu_placeholder);
                toolbar.getMenu().add(0, 0, 0, "Share");
                toolbar.getMenu().add(0, 1, 0, "Send SMS");
            }
        });
        webView.loadUrl(url);

        dialog.show();
    }

    /**
     * Request code 1 is the storage request made from the charge slip menu. Sharing goes ahead
     * only when the first permission was granted. A denial, or an empty result from an interrupted
     * request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    shareChargeSlip(chargeSlipWebview);
            }
        }
    }

    /**
     * Asks for a mobile number in an alert that cannot be cancelled, so only its two buttons close
     * it. Submit validates the number first. An invalid number shows an inline error and keeps the
     * dialog open. A valid one closes the dialog and hands a message containing the slip URL to
     * the SMS app.
     */
    public void showSmsDialog(final String url) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.raltevik_layout_sms_mobile_form, null);

        EditText mobileField = layout.findViewById(R.id.smsMobile);
        final Button cancelBtn = layout.findViewById(R.id.cancel_sms_mobile);
        final Button submitBtn = layout.findViewById(R.id.submit_sms_mobile);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isValidPhone(mobileField.getText().toString())) {
                    String message = "Download Charge slip from " + url;
                    String mobileNumber = mobileField.getText().toString();
                    dialog.dismiss();
                    smsChargeSlip(message, mobileNumber);
                } else {
                    mobileField.setError("Please enter a valid mobile number");
                }
            }
        });
    }

    /**
     * Empty or null text is rejected before matching. Patterns.PHONE then requires the whole
     * string to be digits with optional plus, brackets and common separators, so 12-345 678 passes
     * and any letter fails.
     */
    public boolean isValidPhone(CharSequence phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(phone).matches();
        }
    }

    /**
     * Opens a messaging app on an sms: URI for the number. The text goes in the sms_body extra,
     * which is skipped when empty.
     */
    public void smsChargeSlip(String message, String mobileNumber) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:" + mobileNumber));

        if (!TextUtils.isEmpty(message))
            sendIntent.putExtra("sms_body", message);

        startActivity(sendIntent);
    }

    /**
     * Draws the web view to a bitmap and saves it through the storage helper. The returned URI is
     * offered to a share chooser as a PNG stream.
     */
    public void shareChargeSlip(WebView webView) {
        Bitmap bitmap = screenshot(webView);
        Uri bitmapUri = SaveImageUtilKt.saveMediaToStorage(HomeActivity.this, bitmap);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);

        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Captures the whole page, not just the visible part. Content height is scaled by the zoom and
     * rounded, so 1000 at scale 2.0 gives a bitmap 2000 pixels tall, as wide as the view. Any
     * exception returns null, for example when createBitmap rejects a zero width or height because
     * the view is not laid out yet.
     */
    public static Bitmap screenshot(WebView webView) {
        try {
            float scale = webView.getScale();
            int height = (int) (webView.getContentHeight() * scale + 0.5);
            Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a long snackbar attached to the activity's root content view, so it works whichever
     * fragment is on screen.
     */
    public void showSnakBar(String msg) {
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show();
    }

}
