/*
 * Drives a card payment on the terminal: on creation it connects to the device and logs in on a
 * background thread, and it refreshes the security provider asynchronously. The connect thread
 * sends the user to the Bluetooth screen if the connection fails, no device address is stored or
 * Bluetooth is off. Otherwise it sends the user to login, or on to the payment or home screen.
 * startCardDetection turns the typed amount into hundredths, shows a card-detect fragment and
 * starts a transaction. The transaction listener's callbacks update that fragment on the UI thread
 * and write to the device screen, LED and beeper through displayText.
 */
package in.raltevik.payment.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.security.ProviderInstaller;
import com.melmerio.vm20sdk.api.LcdApi;
import com.melmerio.vm20sdk.api.SystemApi;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentActivity extends CommonPaymentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Neither call blocks onCreate: the SDK work runs on its own thread and the provider
        // install reports back through a listener.
        initPaymentSdk();
        upgradeSecurityProvider();
    }

    private void upgradeSecurityProvider() {
        // The outcome is only logged, so a failed install does not stop the payment flow.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                Log.d("ProviderInstaller", "Security Updated Successfully");
            }

            @Override
            public void onProviderInstallFailed(int i, Intent intent) {
                // Only the error code is logged; the recovery Intent passed in is not used.
                Log.d("ProviderInstaller", "errorCode: "+i);
            }
        });
    }

    public void initPaymentSdk(){
        // The Intent returned here is passed to every goActivity call below, so whichever screen
        // comes next gets the same data.
        Intent intent = storeIntentData();

        // Device connection and login run off the UI thread; every view change inside is posted
        // through runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // PaymentManager is a shared instance, so the device is initialised once and later
                // calls skip straight to routing.
                if(!PaymentManager.getInstance().isSdkIntialized()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBarText.setText("Connecting Device ...");
                        }
                    });
                    // A return value of 0 means the device connected; any other value sends the
                    // user to the Bluetooth screen with a "connectivity_error" extra and ends this
                    // thread's work.
                    int ret = PaymentManager.getInstance().init(getApplicationContext(), BluetoothActivity.isBluetoothEnabled());
                    if(ret != 0){
                        intent.putExtra("connectivity_error", "Failed to connect to the device");
                        goActivity(BluetoothActivity.class, null, intent);
                        return;
                    }
                }

                // A null or empty stored device address, or Bluetooth being off, means the device
                // must be paired again first.
                if(TextUtils.isEmpty(PaymentManager.getInstance().getMacAddress()) || !BluetoothActivity.isBluetoothEnabled()){
                    goActivity(BluetoothActivity.class, null, intent);
                }else{
                    // When EXT_APP is set, the terminal logs in again even if a session already
                    // exists.
                    if(!PaymentManager.getInstance().isLoggedIn() || RaltevikPaymentConstants.getInstance().EXT_APP){
                        String loginId = RaltevikPaymentConstants.getInstance().getLoginId();
                        String loginPassword = RaltevikPaymentConstants.getInstance().getLoginPassword();
                        // A credential that is null or empty sends the user to the login screen;
                        // otherwise the stored pair is used to log in without asking.
                        if(loginId == null || loginPassword == null || loginId.isEmpty() || loginPassword.isEmpty()){
                            goActivity(LoginActivity.class, RaltevikPaymentConstants.LOGIN_SUCCESS, intent);
                        }else{
                            terminalLogin(loginId, loginPassword);
                        }
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A missing SOURCE extra reads as -1, so only values of 0 or more
                                // go straight to payment.
                                int from = intent.getIntExtra("SOURCE", -1);
                                if(from > -1) {
                                    // A SOURCE extra opens the payment screen directly
                                    navigatePaymentScreen();
                                }else{
                                    goActivity(HomeActivity.class, null);
                                }
                            }
                        });
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    public void startCardDetection(boolean isFallback, final long otherAmount) {
        LcdApi.LedLightOff_Api(15);

        // An empty amount field leaves the amount at 0.
        double amount = 0.0;
        if(!amountEditText.getText().toString().isEmpty()){
            // The typed amount is scaled to hundredths and rounded, e.g. "12.345" becomes 1234.5
            // and Math.round gives 1235.
            amount = Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100);
        }

        // An empty mobile field keeps whatever mobileNumber already held.
        if(!TextUtils.isEmpty(mobileEditText.getText().toString())){
            mobileNumber = mobileEditText.getText().toString();
        }

        final Integer dispay_amount = (int) amount;

        // show card detect fragment
        disableForm();
        // The amount is rounded to the nearest hundredth above, so the fragment's double and the
        // int the transaction receives hold the same value.
        cardDetectFragment = new CardDetectFragment(amount, mobileNumber, logo);
        // The fragment is created before startTransaction so every listener callback below finds
        // cardDetectFragment set.
        loadFragment(cardDetectFragment);


        // The listener's device-screen calls are made directly, while fragment and view work is
        // posted to the UI thread; isFallback is passed through unchanged.
        PaymentManager.getInstance().startTransaction(dispay_amount, otherAmount, mobileNumber, this, new TransactionListener() {
            @Override
            public void onTransactionStarted() {
                displayText("Please Wait...", 2, false);
            }

            @Override
            public void onTransactionFailure(final String errMessage) {
                // backToMainMenu is true, so the device also returns to its main menu after
                // showing the error.
                displayText(errMessage, 8, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cardDetectFragment.showFailure(errMessage);
                    }
                });
            }

            @Override
            public void onTransactionSuccess(final HashMap<String, String> resultData, final String message) {
                displayText(message, 4, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result map is kept on the activity for use after this callback.
                        transactionSuccessResultData = resultData;
                        cardDetectFragment.showSuccess(message);

                        // incase balance is not present, close the screen automatically
                        if(!resultData.containsKey("account_balance")){
                            // When an account balance is present the screen stays open; only
                            // without one is it closed after SUCCESS_DISMISS_TIMEOUT.
                            completeTransaction(RaltevikPaymentConstants.getInstance().SUCCESS_DISMISS_TIMEOUT, true);
                        }
                    }
                });

            }

            @Override
            public void onCardDetected(int cardType, String channel, String pan, String cardholderName) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cardDetectFragment.startProgress("Processing");
                        cardDetectFragment.showCardDetails(cardType, channel, pan, cardholderName);
                    }
                });
            }

            @Override
            public void onMobilePaymentRequest() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cardDetectFragment.showFailure("Please refer to your mobile device.");
                    }
                });
            }

            @Override
            public void onRequestAmount() {

            }

            @Override
            public void showTransactionList(final ArrayList<TransactionModel> transactionList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        transactionListLayout.setVisibility(View.VISIBLE);
                        // A new adapter is built each time a list arrives, over the list given by
                        // the SDK.
                        final TransactionListAdapter adapter = new TransactionListAdapter(transactionList, PaymentActivity.this);

                        ListView listView = (ListView) findViewById(R.id.transaction_list);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The list is hidden first, and then the chosen transaction is
                                // passed to returnTransaction.
                                transactionListLayout.setVisibility(View.GONE);
                                TransactionModel transactionModel = transactionList.get(position);
                                returnTransaction(transactionModel);
                            }
                        });
                    }
                });
            }

            @Override
            public void onRequestInputPIN() {

            }

            @Override
            public void updatePinpad(int keyValue) {

            }

            @Override
            public void dismissPinpad() {

            }

            @Override
            public int processMultiAID(String[] aids) {
                // Returns 0 whatever AIDs are offered.
                return 0;
            }

            @Override
            public void keyExchangeRequired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmKeyExchangeLogout();
                    }
                });
            }

            @Override
            public void refreshPinpadLayout(int pin_state, int offlineTryTime,
                                            int offlineRemainTime, String amount) {
            }

        }, isFallback);
    }


    /**
     * Clears the device screen and shows txt on it, sets the LED from color_int and beeps once;
     * callers pass 2 while waiting, 8 on failure and 4 on success. With backToMainMenu set, it
     * also returns the device to its main menu and turns the LED off.
     */
    public void displayText(String txt, int color_int, boolean backToMainMenu) {
        LcdApi.LedLightOn_Api(color_int);
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(1, 0, txt, 8);

        SystemApi.Beep_Api(0);
        if(backToMainMenu){
            SystemApi.BackToMainMenu_Api();
            LcdApi.LedLightOff_Api(15);
        }
    }
}
