/*
 * Runs a payment flow on Android. It reads settings, credentials and an amount from the launching
 * intent into the shared RaltevikPaymentConstants singleton, then shows either a transaction-type
 * screen or goes straight to card detection or a UPI QR payment. Outcomes go back to the caller
 * through setResult codes and an "error" extra, and the activity then finishes. The UPI path
 * fetches a QR code from the API, loads its image on a worker thread, and opens a socket.io
 * connection keyed by the transaction id; a five-minute countdown falls back to polling the status
 * endpoint. The dialog, socket and countdown are kept in fields so that closing the dialog stops
 * them all.
 */
package in.raltevik.payment.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are bound in onCreate. Methods such as storeIntentData, navigatePaymentScreen and
 * disableForm touch them, so those methods must only be called after onCreate.
 */
public class CommonPaymentActivity extends AppCompatActivity {

    /**
     * Raw image bytes from the "LOGO" extra, decoded onto the splash logo by storeIntentData.
     */
    byte[] logo;
    /**
     * Set from the "MOBILE_NUMBER" extra. The UPI request replaces it with the mobile field's text
     * when that field is not empty.
     */
    String mobileNumber;
    EditText amountEditText, mobileEditText;
    LinearLayout splashScreen, transactionListLayout, paymentAmountLayout, paymentMobileLayout;
    RelativeLayout closeTransaction;
    CardDetectFragment cardDetectFragment;
    ImageView splashScreenLogo;
    TextView progressBarText;
    /**
     * Amount from the "AMOUNT" extra in hundredths. It is read with getIntExtra, so it never
     * exceeds the int range, and it is 0 when the extra is absent.
     */
    long transactionAmount;
    /**
     * Key/value pairs that transactionSuccess copies one by one into the result intent; it clears
     * the map afterwards.
     */
    HashMap<String, String> transactionSuccessResultData;
    /**
     * The UPI dialog. It is kept so that cancel and the result callbacks can dismiss it, and its
     * dismiss listener tears down the socket and the countdown.
     */
    Dialog upiDialog;
    /**
     * The socket of the most recent initSocketConnection call. Each QR refresh replaces it with a
     * new connection.
     */
    Socket upiSocket;
    /**
     * Countdown of the latest QR code, kept so that dismissing the dialog can cancel it before
     * onFinish starts a status poll.
     */
    CountDownTimer upiStatusTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflation must follow super.onCreate, and every findViewById below needs the layout set
        // first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raltevik_activity_payment);

        // init components of layout
        splashScreen = findViewById(R.id.splash);
        amountEditText = findViewById(R.id.amount);
        mobileEditText = findViewById(R.id.inputMobile);
        splashScreenLogo = findViewById(R.id.splashScreenLogo);
        progressBarText = findViewById(R.id.progressBarText);
        paymentAmountLayout = findViewById(R.id.paymentAmountLayout);
        paymentMobileLayout = findViewById(R.id.paymentMobileNumberLayout);

        // The watcher caps the amount at two decimals and 9999999 as the user types; see
        // amountEditTextWatch.
        amountEditTextWatch(amountEditText);

        transactionListLayout = findViewById(R.id.transaction_list_layout);
        Toolbar toolbar = findViewById(R.id.transaction_list_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is hidden before cancelTransaction. For an in-app flow,
                // cancelTransaction leaves the activity open and reloads the type fragment behind
                // it.
                transactionListLayout.setVisibility(View.GONE);
                cancelTransaction("Transaction Cancelled");
            }
        });

        // Keeps the soft keyboard hidden when the screen opens, so the amount field does not grab
        // it at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        closeTransaction = findViewById(R.id.closeTransaction);
        closeTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on close only asks for confirmation. Leaving happens in the dialog's
                // positive button.
                confirmTransactionDialog();
            }
        });
    }

    /**
     * Copies the intent extras into the shared constants singleton and returns the same intent
     * unchanged. The logo is decoded whatever the transaction type is. The other settings, the
     * amount and the mobile number are only stored when TRANSACTION_TYPE is 0 or more. A missing
     * TRANSACTION_TYPE defaults to -1, which marks an in-app flow and leaves the singleton as it
     * was.
     */
    public Intent storeIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras at all, nothing is read and the fields keep their defaults (amount 0,
        // mobile number null).
        if (bundle != null) {
            boolean debug = intent.getBooleanExtra("DEBUG_MODE", false);
            boolean production = intent.getBooleanExtra("PRODUCTION", false);
            boolean retryTxn = intent.getBooleanExtra("RETRY_TXN", false);
            // Defaults to 2000 when the caller sets no timeout.
            long successDismissTimeout = intent.getLongExtra("SUCCESS_DISMISS_TIMEOUT", 2000);
            int transactionType = intent.getIntExtra("TRANSACTION_TYPE", -1);
            boolean printReceipt = intent.getBooleanExtra("PRINT_RECEIPT", false);
            boolean reprintReceipt = intent.getBooleanExtra("REPRINT_RECEIPT", false);

            logo = bundle.getByteArray("LOGO");
            // The logo is optional. Without it the layout's own splash image stays.
            if(logo != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(logo, 0, logo.length);
                splashScreenLogo.setImageBitmap(bmp);
            }

            String loginId = intent.getStringExtra("LOGIN_ID");
            String loginPassword = intent.getStringExtra("LOGIN_PASSWORD");

            String customField1 = intent.getStringExtra("CUSTOM_FIELD1");
            String customField2 = intent.getStringExtra("CUSTOM_FIELD2");
            String customField3 = intent.getStringExtra("CUSTOM_FIELD3");
            String customField4 = intent.getStringExtra("CUSTOM_FIELD4");
            String customField5 = intent.getStringExtra("CUSTOM_FIELD5");
            String customField6 = intent.getStringExtra("CUSTOM_FIELD6");
            String customField7 = intent.getStringExtra("CUSTOM_FIELD7");
            String customField8 = intent.getStringExtra("CUSTOM_FIELD8");
            String customField9 = intent.getStringExtra("CUSTOM_FIELD9");
            String customField10 = intent.getStringExtra("CUSTOM_FIELD10");

            RaltevikPaymentConstants raltevikPaymentConstants;
            if(transactionType > -1) {
                transactionAmount = intent.getIntExtra("AMOUNT", 0);
                mobileNumber = intent.getStringExtra("MOBILE_NUMBER");

                // The chained setters write into the shared singleton. Later reads, such as
                // TRANSACTION_TYPE in navigatePaymentScreen and EXT_APP in the dialogs, see these
                // values. setExtApp(true) is what makes the cancel and error paths return a result
                // instead of staying open.
                raltevikPaymentConstants = RaltevikPaymentConstants.getInstance()
                                        .setIsDebug(debug)
                                        .setIsProduction(production)
                                        .setExtApp(true)
                                        .setRetryTxn(retryTxn)
                                        .setPrintReceipt(printReceipt)
                                        .setRePrintReceipt(reprintReceipt)
                                        .setSuccessDismissTimeout(successDismissTimeout)
                                        .setTransactionType(transactionType);

                // Credentials are stored only when both are non-null and non-empty. A half-filled
                // pair leaves any earlier login settings in the singleton untouched.
                if (loginId != null && loginPassword != null && !loginId.isEmpty() && !loginPassword.isEmpty()) {
                    raltevikPaymentConstants.setLoginId(loginId)
                            .setLoginPassword(loginPassword);
                }

                // The ten custom fields are passed through as given, null included.
                raltevikPaymentConstants.setCustomField1(customField1)
                        .setCustomField2(customField2)
                        .setCustomField3(customField3)
                        .setCustomField4(customField4)
                        .setCustomField5(customField5)
                        .setCustomField6(customField6)
                        .setCustomField7(customField7)
                        .setCustomField8(customField8)
                        .setCustomField9(customField9)
                        .setCustomField10(customField10);
            }
        }

        return intent;
    }

    /**
     * Decides the first screen from the type stored by storeIntentData. A type of 0 or more skips
     * the type picker: UPI opens the QR dialog and every other type starts card detection. A
     * negative type shows the picker fragment.
     */
    public void navigatePaymentScreen() {
        int transactionType = RaltevikPaymentConstants.getInstance().TRANSACTION_TYPE;
        if(transactionType > -1) {

            // PaymentManager gets the same type before any screen starts, so the payment it runs
            // matches the type the caller asked for.
            PaymentManager.getInstance().setTransactionType(transactionType);

            // set payment amount
            if(transactionAmount > 0) {
                // The amount arrives in hundredths and is shown with two decimals, so
                // 12345 shows as "123.45".
                amountEditText.setText(BigDecimal.valueOf(transactionAmount, 2).toPlainString());
            }

            // The splash is hidden on both branches before the next screen appears.
            splashScreen.setVisibility(View.GONE);

            // 20: UPI scan to pay
            if (transactionType == RaltevikPaymentConstants.UPI) {
                showUpiScanToPayDialog();
            } else {
                // false means this is a first attempt, not a fallback read.
                startCardDetection(false);
            }
        } else {
            showPaymentScreen();
        }
    }

    /**
     * Entry for the in-app flow: hides the splash and shows the transaction-type picker in the
     * fragment container.
     */
    public void showPaymentScreen() {
        splashScreen.setVisibility(View.GONE);
        loadFragment(new TransactionTypeFragment());
    }

    /**
     * Limits typed amounts to two decimals and a ceiling of 9999999. Calling setText inside
     * onTextChanged fires the watcher again with the new text. That nested pass passes every
     * check, so the recursion stops after one level. Examples: "12.345" has the dot at index 2 and
     * length 6, so diff is 4; the last character is dropped and the text becomes "12.34".
     * "12345678" has no dot and parses above the ceiling, so it becomes its first seven
     * characters, "1234567".
     */
    private void amountEditTextWatch(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {}

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().length() > 0) {

                    // Texts of three characters or fewer with a dot, such as "1.5", fall through
                    // to the last branch, where they parse below the ceiling and stay unchanged.
                    if(s.toString().length() > 3 && s.toString().contains(".")) {

                        // diff counts the dot plus the digits after it, so 3 means exactly two
                        // decimals.
                        int diff = s.toString().length() - s.toString().indexOf(".");

                        if(diff > 3) {
                            editText.setText(s.toString().substring(0, s.length()-1));
                            editText.setSelection(editText.getText().length());
                        } else if(Double.parseDouble(s.toString()) > 9999999) {
                            editText.setText("9999999");
                            editText.setSelection(editText.getText().length());
                        }
                    } else if(s.toString().contains(".") && s.toString().length() == 1) {
                        editText.setText("");
                    } else if(Double.parseDouble(s.toString()) > 9999999) {
                        // Without a dot the text is a plain integer, so keeping seven characters
                        // gives at most 9999999.
                        editText.setText(s.toString().substring(0,7));
                        editText.setSelection(editText.getText().length());
                    }
                }
            }
        });
    }

    /**
     * Each screen replaces the one in payment_frame_container and is added to the back stack.
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state, where a plain commit would throw. That matters because callers such as
     * cancelTransaction may run late in the lifecycle.
     */
    public void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.payment_frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Logs in, or changes the password when PaymentManager says a change was requested; in that
     * case the username is not used. The listener maps each outcome to a result code and finishes.
     * The one exception is success, which continues to navigatePaymentScreen.
     */
    public void terminalLogin(String usernameStr, String passwordStr) {
        LoginListener loginListener = new LoginListener() {
            @Override
            public void onSuccess(boolean loadCardParameters) {
                // Card parameters load from a file on a worker thread so the UI thread does not
                // block. Navigation is posted back to the UI thread afterwards, because it touches
                // views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only when the login reports that the card parameters need loading;
                        // otherwise the thread goes straight to navigation.
                        if (loadCardParameters) {
                            KeyManager.getInstance().loadCardParametersFromFile();
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // show success
                                showSnakBar("Login Successful");
                                navigatePaymentScreen();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("error", error);
                        // The caller gets LOGIN_FAILED with the server's message under "error".
                        setResult(RaltevikPaymentConstants.LOGIN_FAILED, intent);
                        finish();
                    }
                });
            }

            @Override
            public void requestChangePassword(boolean forgot) {
                Intent intent = new Intent();
                // The caller learns that a password change is needed through the result code
                // alone; the intent carries no extras.
                setResult(RaltevikPaymentConstants.CHANGE_PASSWORD, intent);
                finish();
            }

            @Override
            public void onChangePasswordSuccess() {
                // No intent here, so the caller receives a null data intent.
                setResult(RaltevikPaymentConstants.CHANGE_PASSWORD_SUCCESS);
                finish();
            }

            @Override
            public void onChangePasswordFailure(String error) {
                Intent intent = new Intent();
                intent.putExtra("error", error);
                setResult(RaltevikPaymentConstants.CHANGE_PASSWORD_FAILED, intent);
                finish();
            }

            @Override
            public void requestVerifyOtp() {

            }

            @Override
            public void onVerifyOtpFailure(String error) {

            }
        };

        // The flag decides which of the two requests runs. Both report through the same listener.
        if (PaymentManager.getInstance().isChangePasswordRequested()) {
            PaymentManager.getInstance().changePassword(passwordStr, loginListener);
        } else {
            PaymentManager.getInstance().login(usernameStr, passwordStr, loginListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the fixed request code 0 used by goActivity and the LOGIN_SUCCESS result. Any
        // other combination is ignored.
        if(requestCode == 0 && resultCode == RaltevikPaymentConstants.LOGIN_SUCCESS) {
            showSnakBar("Login Successful");
            goActivity(HomeActivity.class, null);
        }
    }

    /**
     * Starts the given activity with a fresh intent; see the three-argument form for how
     * requestCode is used.
     */
    public void goActivity(Class<?> activity, Integer requestCode) {
        Intent intent = new Intent(this, activity);
        goActivity(activity, requestCode, intent);
    }

    /**
     * A non-null requestCode starts the target for a result, using request code 0, and keeps this
     * activity open. A null requestCode adds FLAG_ACTIVITY_FORWARD_RESULT so the target's result
     * goes to whoever started this activity, and then this one finishes.
     */
    public void goActivity(Class<?> activity, Integer requestCode, Intent intent) {
        // setClass overwrites any component already on the intent, so extras put on it by the
        // caller are kept but the target is always the given class.
        intent.setClass(this, activity);
        if(requestCode != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 0);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Needs cardDetectFragment to be set, because the progress indicator is shown on it before
     * PaymentManager voids the transaction.
     */
    public void returnTransaction(TransactionModel transactionModel) {
        cardDetectFragment.startProgress("Processing");
        PaymentManager.getInstance().doVoid(transactionModel);
    }

    /**
     * Checks the amount first, then the mobile number, and shows a snackbar only for the first
     * failure. The amount must parse to at least 1, so "0.5" fails. The mobile number is optional.
     * When given, it must be ten digits starting with 6 to 9: "9876543210" passes, while
     * "5876543210" and "987654321" fail.
     */
    public boolean isValidData() {
        boolean returnValue = true;

        String amountStr = amountEditText.getText().toString();
        String mobileStr = mobileEditText.getText().toString();

        if (amountStr.isEmpty() || (!amountStr.isEmpty() && Float.parseFloat(amountStr) < 1)) {
            showSnakBar("Enter a valid amount");
            returnValue = false;
        } else if (!mobileStr.isEmpty() && !Utils.regexMatch("^[6-9]\\d{9}$", mobileStr)) {
            showSnakBar("Enter a valid mobile number");
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Runs detection on a new thread with an other-amount of 0, so this can be called from the UI
     * thread without blocking it.
     */
    public void startCardDetection(final boolean isFallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startCardDetection(isFallback, 0L);
            }
        }).start();
    }

    public void startCardDetection(final boolean isFallback, long otherAmount) {

    }

    /**
     * Shows a non-cancellable dialog asking for an extra amount. It uses the same typing limits as
     * the main amount field. On submit, a positive amount starts detection off the UI thread.
     */
    public void showOtherAmountForm() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.raltevik_layout_other_amount_form, null);

        EditText otherAmountField = layout.findViewById(R.id.otherAmount);
        Button cancelBtn = layout.findViewById(R.id.cancel_cashback_amount);
        Button submitBtn = layout.findViewById(R.id.submit_cashback_amount);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        // With the ceiling of 9999999.99 enforced here, the hundredths value below tops out at
        // 999999999, which still fits in an int.
        amountEditTextWatch(otherAmountField);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amtStr = otherAmountField.getText().toString();
                // An empty field is rejected before parsing, because Double.parseDouble would
                // throw on it.
                if(amtStr == null || amtStr.isEmpty()) {
                    otherAmountField.setError("Please enter a valid amount");
                    return;
                }

                // Converts to hundredths, rounded to the nearest, so "12.5" becomes 1250.
                double amountDouble = (Double.parseDouble(otherAmountField.getText().toString())*100);
                final Integer amount = (int) Math.round(amountDouble);

                // Amounts that round to zero hundredths are rejected; for example "0.004" gives
                // 0.4, which rounds to 0.
                if (amount > 0) {
                    dialog.dismiss();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            startCardDetection(false, amount);
                        }
                    }).start();
                } else {
                    otherAmountField.setError("Please enter a valid amount");
                }
            }
        });
    }

    /**
     * Hides and locks the form once a transaction is under way. The work is posted to the UI
     * thread, so worker threads may call it.
     */
    public void disableForm() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeTransaction.setVisibility(View.GONE);
                paymentAmountLayout.setVisibility(View.GONE);
                paymentMobileLayout.setVisibility(View.GONE);
                amountEditText.setEnabled(false);
                mobileEditText.setEnabled(false);
            }
        });
    }

    /**
     * Ends a cancelled flow. An external caller (type 0 or more) gets a cancel code with the
     * message under "error", and the activity finishes. The in-app flow instead restores and
     * clears the form and shows the type picker again.
     */
    public void cancelTransaction(String error) {
        int transactionType = RaltevikPaymentConstants.getInstance().TRANSACTION_TYPE;

        if(transactionType > -1) {
            Intent intent = new Intent();
            intent.putExtra("error", error);

            // 3: void transaction
            if(transactionType == RaltevikPaymentConstants.VOID) {
                setResult(RaltevikPaymentConstants.VOID_CANCELLED, intent);
            } else {
                setResult(RaltevikPaymentConstants.TRANSACTION_CANCELLED, intent);
            }

            finish();
        } else {
            // show the form again
            closeTransaction.setVisibility(View.VISIBLE);

            paymentAmountLayout.setVisibility(View.VISIBLE);
            paymentMobileLayout.setVisibility(View.VISIBLE);

            amountEditText.setEnabled(true);
            mobileEditText.setEnabled(true);

            amountEditText.setText(null);
            mobileEditText.setText(null);

            loadFragment(new TransactionTypeFragment());
        }
    }

    /**
     * timeout is in milliseconds, as Timer.schedule expects. With autoDismiss, transactionSuccess
     * runs once on the Timer's own thread after the delay; otherwise it runs at once on the
     * caller's thread.
     */
    public void completeTransaction(long timeout, boolean autoDismiss) {
        if(autoDismiss) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the Timer's background thread after this
                    // single run.
                    timer.cancel();
                    transactionSuccess();
                }
            }, timeout);
        } else {
            transactionSuccess();
        }
    }

    /**
     * Returns TRANSACTION_COMPLETED with each stored pair as a string extra. A null map gives a
     * result with no extras.
     */
    public void transactionSuccess() {
        Intent intent = new Intent();
        if(transactionSuccessResultData != null) {
            for(String key : transactionSuccessResultData.keySet()) {
                intent.putExtra(key, transactionSuccessResultData.get(key));
            }
        }
        // The map is cleared so that a second call cannot send the same data again.
        transactionSuccessResultData = null;
        setResult(RaltevikPaymentConstants.TRANSACTION_COMPLETED, intent);
        finish();
    }

    public void retryTransaction(boolean isFallback) {
        startCardDetection(isFallback);
    }

    /**
     * Asks before leaving. Yes closes any open UPI dialog, which also stops its socket and
     * countdown. Then it finishes, with a cancel result only for an external caller; otherwise no
     * result code is set here. No simply closes the prompt.
     */
    public void confirmTransactionDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Cancel Transaction")
                .setMessage("Are you sure you don't want to continue the transaction?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(upiDialog != null && upiDialog.isShowing()) {
                            upiDialog.dismiss();
                        }

                        if(RaltevikPaymentConstants.getInstance().EXT_APP) {
                            Intent intent = new Intent();
                            intent.putExtra("error", "Transaction Cancelled");
                            setResult(RaltevikPaymentConstants.TRANSACTION_CANCELLED, intent);
                        }
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Shown when keys must be exchanged again, and cannot be dismissed without pressing OK. OK
     * logs out, then either returns a cancel result to an external caller or, in the in-app flow,
     * moves to LoginActivity and finishes this activity.
     */
    public void confirmKeyExchangeLogout() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Key Exchange Required")
                .setMessage("Key Exchange is not completed or either resetted")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PaymentManager.getInstance().logout();

                        if(RaltevikPaymentConstants.getInstance().EXT_APP) {
                            Intent intent = new Intent();
                            intent.putExtra("error", "Key Exchange is not completed or either resetted");
                            setResult(RaltevikPaymentConstants.TRANSACTION_CANCELLED, intent);
                            finish();
                        } else {
                            // A null requestCode makes goActivity forward any pending result and
                            // finish this activity.
                            goActivity(LoginActivity.class, null);
                        }
                    }
                }).show();
    }

    public void showSnakBar(String msg) {
        // Attached to the window's content view, so it works whichever fragment is showing.
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Builds and shows the full-screen UPI dialog. The QR request is made in its show listener,
     * and the refresh button reruns that same listener. After the image loads, a countdown starts
     * and a socket waits for the payment status. Closing the dialog in any way runs the dismiss
     * listener below.
     */
    public void showUpiScanToPayDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.raltevik_layout_upi, null);
        upiDialog = new Dialog(this, R.style.RaltevikTheme);
        upiDialog.setContentView(layout);

        ProgressBar progressBar = layout.findViewById(R.id.progressBarUpi);
        LinearLayout errorState = layout.findViewById(R.id.upiErrorState);
        TextView errorStateText = layout.findViewById(R.id.errorStateText);
        Button errorStateRefresh = layout.findViewById(R.id.errorStateRefresh);
        ScrollView upiQrCodeScan = layout.findViewById(R.id.upiQrCodeScan);
        TextView upiVpaId = layout.findViewById(R.id.upiVpaId);
        ImageView upiQrCode = layout.findViewById(R.id.upiQrCode);
        RelativeLayout closeUpi = layout.findViewById(R.id.closeUpi);
        TextView upiCountDownTimer = layout.findViewById(R.id.upiCountDownTimer);

        DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.tid = TerminalParameters.getInstance().getTid();
                // The amount is sent as the typed decimal, not in hundredths, and is 0 when the
                // field is empty.
                apiRequest.amount = (!TextUtils.isEmpty(amountEditText.getText().toString())) ? Double.parseDouble(amountEditText.getText().toString()) : 0;
                apiRequest.transaction_group = "upi";
                apiRequest.payment_method = "upi";
                apiRequest.transaction_type = "purchase";
                apiRequest.network = "other";
                // The mobile number is optional here. When the field is empty, the one from the
                // intent stays in mobileNumber but is not sent.
                if (!TextUtils.isEmpty(mobileEditText.getText().toString())) {
                    mobileNumber = mobileEditText.getText().toString();
                    apiRequest.mobile_number = mobileNumber;
                }

                ApiClient.getInstance().getUpiQrCode(apiRequest, new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Only HTTP 200 counts. Any other code shows the error state with the
                        // refresh button.
                        if (response.code() == 200) {
                            ApiResponse apiResponse = response.body();

                            upiVpaId.setText(apiResponse.vpa_id);

                            String qrCodeUrl = apiResponse.qr_code_url;
                            // The image download is network I/O, which Android does not allow on
                            // the main thread, so it runs on its own thread and posts the result
                            // back.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        URL imageUrl = new URL(qrCodeUrl);
                                        URLConnection connection = imageUrl.openConnection();
                                        final Bitmap image;
                                        try (InputStream inputStream = connection.getInputStream()) {
                                            image = BitmapFactory.decodeStream(inputStream);
                                        } finally {
                                            // Disconnecting in finally releases the connection
                                            // whether decoding succeeds or throws.
                                            if (connection instanceof HttpURLConnection) {
                                                ((HttpURLConnection) connection).disconnect();
                                            }
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                upiQrCode.setImageBitmap(image);
                                                upiQrCodeScan.setVisibility(View.VISIBLE);
                                                progressBar.setVisibility(View.GONE);

                                                // Five minutes in total (300000 ms), ticking once a
                                                // second. It is only created here; it starts when
                                                // the socket connects.
                                                CountDownTimer countDownTimer = new CountDownTimer(300000, 1000) {
                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        // Shows mm:ss by subtracting the whole minutes from
                                                        // the total seconds. For example, 125000 ms gives 2
                                                        // minutes and 125 - 120 = 5 seconds, shown as
                                                        // "02:05".
                                                        upiCountDownTimer.setText("" + String.format("%02d:%02d",
                                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        // When the countdown ends without a socket status,
                                                        // the server is polled off the main thread with 2
                                                        // retries, giving up to three attempts.
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                checkUpiTransactionStatus(apiResponse.transaction_id, 2);
                                                            }
                                                        }).start();
                                                    }
                                                };
                                                upiStatusTimer = countDownTimer;

                                                // From here on the socket owns the countdown: its
                                                // connect event starts it.
                                                initSocketConnection(apiResponse.transaction_id, countDownTimer);
                                            }
                                        });

                                    } catch (Exception e) {
                                        // Any failure while fetching or decoding the image shows
                                        // the same error state and leaves the QR view hidden.
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setVisibility(View.GONE);
                                                errorStateText.setText("Getting Dynamic QR Code Failed");
                                                errorState.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }
                            }).start();

                        } else {
                            progressBar.setVisibility(View.GONE);
                            errorStateText.setText("Getting Dynamic QR Code Failed");
                            errorState.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // Tells a lost connection apart from other request failures, so the user
                        // sees which one happened.
                        if (!Utils.isNetworkConnected(CommonPaymentActivity.this)) {
                            errorStateText.setText("No Internet Connectivity");
                        } else {
                            errorStateText.setText("Something went wrong");
                        }
                        errorState.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        closeUpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmTransactionDialog();
            }
        });

        errorStateRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                errorState.setVisibility(View.GONE);
                upiQrCodeScan.setVisibility(View.GONE);
                // The listener ignores its argument, so null is enough to rerun the QR request
                // from scratch.
                onShowListener.onShow(null);
            }
        });

        upiDialog.setOnShowListener(onShowListener);
        // Every path that closes the dialog also disconnects the socket and cancels the countdown,
        // so no status arrives and no new poll starts after that.
        upiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(upiSocket != null) {
                    upiSocket.disconnect();
                }
                if(upiStatusTimer != null) {
                    upiStatusTimer.cancel();
                }
            }
        });
        upiDialog.show();
    }

    /**
     * Opens a socket.io connection to the "/upi" namespace under the configured socket URL. The
     * login token goes in the handshake auth and the transaction id in the query. The server
     * reports the result on an event named after the transaction id. If the socket never connects,
     * the countdown never starts, so neither the timer display nor its fallback poll runs.
     */
    public void initSocketConnection(final String transactionId, final CountDownTimer countDownTimer) {
        final URI uri = URI.create(RaltevikPaymentConstants.getInstance().getSocketUrl() + "/upi");

        IO.Options options = IO.Options.builder()
                .setAuth(Collections.singletonMap("token", TerminalParameters.getInstance().getLoginToken()))
                .setQuery("transaction_id=" + transactionId)
                .build();

        upiSocket = IO.socket(uri, options);

        // Registering with once means each listener fires at most one time for this socket, so one
        // status event leads to at most one status check.
        upiSocket.once("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("Socket.EVENT_CONNECT", "Connected");
                // Starting the countdown only after the connection is up means the five minutes
                // are spent listening for the status.
                countDownTimer.start();
            }
        });

        upiSocket.once("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("Socket.EVENT_DISCONNECT", "Disconnected");
            }
        });

        upiSocket.once("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("Socket.CONNECT_ERROR", "Error connecting");
            }
        });

        // Payloads that are not a JSONObject are ignored, and the dialog keeps waiting for the
        // countdown.
        upiSocket.once(transactionId, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("Socket.EVENT_STATUS", "status");
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        // Any status other than "success" counts as failure. A payload without
                        // "status" throws, and the exception message becomes the error. A success
                        // is read back from the status reply, whose fields make the result.
                        if(data.getString("status").equals("success")) {
                            // checkUpiTransactionStatus blocks until its requests finish. Here it
                            // runs on the socket library's event thread, not the UI thread.
                            checkUpiTransactionStatus(transactionId, 2);
                        } else{
                            upiErrorCallback("Transaction Failed");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        upiErrorCallback(e.getMessage());
                    }
                }
            }
        });

        upiSocket.connect();
    }

    /**
     * Closes the UPI dialog, which also stops the socket and the countdown. An external caller
     * then gets TRANSACTION_CANCELLED with the message and the activity finishes. In the in-app
     * flow only a snackbar shows and the activity stays open.
     */
    public void upiErrorCallback(String message) {
        if(upiDialog != null && upiDialog.isShowing()) {
            upiDialog.dismiss();
        }

        if(RaltevikPaymentConstants.getInstance().EXT_APP) {
            Intent intent = new Intent();
            intent.putExtra("error", message);
            setResult(RaltevikPaymentConstants.TRANSACTION_CANCELLED, intent);
            finish();
        } else {
            showSnakBar(message);
        }
    }

    /**
     * Finishes with code 1 and the status reply's fields under the keys of a card's result, as
     * transactionSuccess does.
     */
    public void upiSuccessCallback(UpiStatusResponse status) {
        // Dismissing first runs the dialog's dismiss listener, which disconnects the socket and
        // cancels the countdown before the activity finishes.
        if(upiDialog != null && upiDialog.isShowing()) {
            upiDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.putExtra("transaction_id", status.transaction_id);
        intent.putExtra("rrn", status.rrn);
        intent.putExtra("amount", status.amount);
        intent.putExtra("transaction_type", status.transaction_type);
        // The reply's created_at is returned under the "datetime" key.
        intent.putExtra("datetime", status.created_at);
        setResult(RaltevikPaymentConstants.TRANSACTION_COMPLETED, intent);
        finish();
    }

    /**
     * Polls the UPI status and blocks the calling thread until the request finishes. retry is the
     * number of extra attempts left, so 2 gives up to three requests back to back with no delay.
     * Only status "S" counts as success. The result callbacks run on the UI thread.
     */
    public void checkUpiTransactionStatus(final String transactionId, final int retry) {
        // One-element arrays let the request thread write results that this method reads after the
        // latch; an anonymous class can only capture effectively final locals.
        final UpiStatusResponse[] ret = {null};
        // This default message is kept unless the server sends an error or the network turns out
        // to be down.
        final String[] errorMsg = {"Something went wrong"};

        ApiRequest apiRequest = new ApiRequest();
        // A Retrofit Call can be executed only once, so each retry makes a new one through the
        // recursive call.
        final Call<UpiStatusResponse> call = ApiClient.getInstance().getUpiTransactionStatus(transactionId, apiRequest);

        // The latch counts down once the request thread ends, whatever happened, so await cannot
        // wait forever on a request that has returned.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<UpiStatusResponse> response = call.execute();
                    // A 200 reply whose status is not "S" and that has no error text keeps the
                    // default message. Non-200 replies do the same.
                    if(response.code() == 200) {
                        UpiStatusResponse apiResponse = response.body();
                        if (apiResponse.status != null && apiResponse.status.equals("S")) {
                            ret[0] = apiResponse;
                        } else if (apiResponse.error != null) {
                            errorMsg[0] = apiResponse.error;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A thrown request only changes the message when the device is offline; other
                    // exceptions keep the default.
                    if (!Utils.isNetworkConnected(CommonPaymentActivity.this)) {
                        errorMsg[0] = "No Internet Connectivity";
                    }
                }
                countDownLatch.countDown();
            }
        }).start();

        try {
            // If the wait is interrupted, ret stays null and the attempt counts as a failure.
            countDownLatch.await();
            //now we can use the ret and errorMsg
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Recursion depth equals the retries left, so retry 2 makes at most three calls. Each call
        // blocks its thread in turn.
        if(ret[0] != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    upiSuccessCallback(ret[0]);
                }
            });
        } else if(retry > 0) {
            // The next attempt starts at once with no pause between requests.
            checkUpiTransactionStatus(transactionId, retry - 1);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    upiErrorCallback(errorMsg[0]);
                }
            });
        }
    }
}
