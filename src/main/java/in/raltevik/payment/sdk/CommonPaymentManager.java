/*
 * Runs a payment terminal's flows against a remote API: login with OTP and password changes, then
 * building card transaction requests and completing, reversing or voiding them. The fields
 * transactionSession, cardType and transactionType hold the current transaction and must be set
 * before doTransaction. doTransaction stores the request it builds in
 * transactionSession.apiRequest, and doReversal later reuses it. Results reach the
 * TransactionListener or LoginListener through Retrofit callbacks. doComplete is the exception: it
 * blocks on a latch until its callback runs, retries, and then falls back to doReversal.
 */
package in.raltevik.payment.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonPaymentManager {
  /**
   * Shared by doTransaction, doComplete, doReversal and doVoid, which read card data from it and
   * write host results such as transactionId, rrn, approvalCode and accountBalance back into it.
   */
  TransactionSession transactionSession;
  /**
   * Compared against CARD_TYPE_MAG, CARD_TYPE_IC and CARD_TYPE_PICC. It decides which ISO fields
   * are sent and whether doTransaction reports the outcome to the listener itself.
   */
  byte cardType;
  /**
   * Compared against the RaltevikPaymentConstants transaction types. It selects DE03, DE18, DE48,
   * DE54 and DE61, and the success text used in doComplete.
   */
  int transactionType;
  String TAG = CommonPaymentManager.class.getSimpleName();
  String packageName = "in.raltevik.payment.app.key";

  Context mContext;
  Activity currentActivity;
  TransactionListener mTransactionListener;

  boolean sdkIntialized = false;
  /**
   * Set to true only by login when the server reports a first login. Cleared at the start of login
   * and changePassword.
   */
  boolean changePasswordRequested = false;

  /**
   * Counts as logged in when the stored login token is not the empty string. setTerminalParameters
   * is where that token is stored.
   */
  public boolean isLoggedIn() {
    return !TerminalParameters.getInstance().getLoginToken().equals("");
  }

  public void setCurrentActivity(Activity activity) {
    currentActivity = activity;
  }

  /**
   * Reports whether the current card read fell back. doTransaction uses this flag to send
   * is_card_fallback and to omit DE23.
   */
  public boolean isFallbackSet() {
    return transactionSession.isFallback;
  }

  /**
   * Tells the listener a request has started, then asks for today's transactions for the masked
   * card number of the current session. A non-empty list goes to showTransactionList. An empty
   * list and any non-200 code both report "No Transactions found", and a network failure reports
   * the exception message.
   */
  public void getTodayTransactions() {
    mTransactionListener.onTransactionStarted();

    ApiRequest apiRequest = new ApiRequest();
    apiRequest.masked_pan = Utils.getMaskedPan(transactionSession.cardNumber);

    Callback<TransactionResponse> callback = new Callback<TransactionResponse>() {
      @Override
      public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
        // The body is only read inside the 200 branch, since other codes may carry no body.
        TransactionResponse apiResponse = response.body();
        if (response.code() == 200) {
          if (apiResponse.docs.size() > 0)
            mTransactionListener.showTransactionList(apiResponse.docs);
          else {
            mTransactionListener.onTransactionFailure("No Transactions found");
          }
        } else {
          mTransactionListener.onTransactionFailure("No Transactions found");
        }
      }

      @Override
      public void onFailure(Call<TransactionResponse> call, Throwable t) {
        mTransactionListener.onTransactionFailure(t.getMessage());
      }
    };

    Map<String, Object> params = new HashMap<>();
    ApiClient.getInstance().getTodayTransactions(apiRequest, params, callback);
  }

  public boolean isChangePasswordRequested() {
    return changePasswordRequested;
  }

  public boolean isSdkIntialized() {
    return sdkIntialized;
  }

  /**
   * Parses the last six characters of the KSN as hexadecimal. For example, a KSN ending in
   * "00001A" gives 26. The KSN must be at least six characters long.
   */
  public int getTransactionCount() {
    String ksnStr = transactionSession.ksn;
    return Integer.parseInt(ksnStr.substring(ksnStr.length() - 6, ksnStr.length()), 16);
  }

  /**
   * Sends the completion for the current transaction and blocks the calling thread until the
   * callback counts down the latch. ret and errorMsg are one-element arrays so the anonymous
   * callback can write to them. The calling thread must not be the one that delivers the callback,
   * or await never returns. On failure it calls itself with retry - 1, so retry 2 allows up to
   * three attempts before the reversal.
   */
  public void doComplete(int retry) {
    final int ret[] = {0};
    final String[] errorMsg = {"Something went wrong"};
    final CountDownLatch countDownLatch = new CountDownLatch(1);

    ApiRequest apiRequest = new ApiRequest();
    apiRequest.device_serial_no = transactionSession.device_serial_no;
    apiRequest.transaction_id = transactionSession.transactionId;
    // TVR, TSI, TC and script results are copied only when present, so absent chip results stay
    // unset in the request.
    if (transactionSession.tvr != null && !transactionSession.tvr.isEmpty())
      apiRequest.tvr = transactionSession.tvr;
    if (transactionSession.tsi != null && !transactionSession.tsi.isEmpty())
      apiRequest.tsi = transactionSession.tsi;
    if (transactionSession.tc != null && !transactionSession.tc.isEmpty())
      apiRequest.transaction_certificate = transactionSession.tc;
    if (transactionSession.scriptResults != null)
      apiRequest.script_results = Utils.bytes2HexString(transactionSession.scriptResults);

    Callback<ApiResponse> callback = new Callback<ApiResponse>() {
      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Only a 200 counts as success. A 404 replaces the default error text, and every other
        // code keeps it.
        if (response.code() == 200) {
          ret[0] = 1;
        } else if (response.code() == 404) {
          errorMsg[0] = "Transaction Not Found";
        }
        // The latch is counted down on both paths so the waiting thread always resumes once the
        // call finishes.
        countDownLatch.countDown();
      }

      @Override
      public void onFailure(Call<ApiResponse> call, Throwable t) {
        errorMsg[0] = t.getMessage();
        countDownLatch.countDown();
      }
    };

    ApiClient.getInstance().doComplete(apiRequest, callback);

    // An interrupt ends the wait early. The outcome then depends on whether the callback had
    // already set ret[0].
    try {
      countDownLatch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    if (ret[0] == 1) {
      String successText = "Approved";
      // Balance enquiry and micro ATM show the balance saved by doTransaction from DE54 in place
      // of "Approved".
      if (transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY || transactionType == RaltevikPaymentConstants.MICROATM) {
        // Formats with the en-IN currency format. For example, 1234.5 becomes 1,234.50 with the
        // rupee symbol.
        String amt = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionSession.accountBalance);
        successText = "Balance: " + amt;
      }
      mTransactionListener.onTransactionSuccess(transactionSession.getResultData(), successText);
    } else {
      if (retry == 0) {
        // doReversal sends reversalResponseCode as DE39, so it has to be set before the call.
        transactionSession.reversalResponseCode = "68";
        doReversal();
      } else {
        doComplete(retry - 1);
      }
    }
  }

  /**
   * Uses the change-password token stored earlier by login or verifyTerminalOtp. The flag and the
   * stored change_password_token entry are cleared before the request, so both are gone whatever
   * the response.
   */
  public void changePassword(String password, final LoginListener loginListener) {
    String token = TerminalParameters.getInstance().getChangePasswordToken();
    ApiRequest apiRequest = new ApiRequest();
    apiRequest.password = password;
    changePasswordRequested = false;
    TerminalParameters.getInstance().removeKey("change_password_token");

    ApiClient.getInstance().changePassword(token, apiRequest, new Callback<ApiResponse>() {
      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // A 422 passes the server's validation message from the error body. Other codes, and
        // transport failures, are split into "no connectivity" and a generic message by checking
        // the network state.
        if (response.code() == 200) {
          loginListener.onChangePasswordSuccess();
        } else if (response.code() == 422) {
          loginListener.onChangePasswordFailure(Utils.getErrorMessage(response.errorBody()));
        } else if (!Utils.isNetworkConnected(mContext)) {
          loginListener.onFailure("No Internet Connectivity");
        } else {
          loginListener.onFailure("Something went wrong");
        }
      }

      @Override
      public void onFailure(Call<ApiResponse> call, Throwable t) {
        if (!Utils.isNetworkConnected(mContext)) {
          loginListener.onFailure("No Internet Connectivity");
        } else {
          loginListener.onFailure("Something went wrong");
        }
      }
    });
  }

  /**
   * Starts password recovery. A 200 asks the listener to collect an OTP, which is then passed to
   * verifyTerminalOtp.
   */
  public void forgotPassword(final String username, final LoginListener loginListener) {
    ApiRequest apiRequest = new ApiRequest();
    apiRequest.username = username;
    apiRequest.device_serial_no = getDeviceSerialNumber(3);
    ApiClient.getInstance().forgotPassword(apiRequest, new Callback<ApiResponse>() {
      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.code() == 200) {
          loginListener.requestVerifyOtp();
        } else if (response.code() == 422) {
          loginListener.onFailure(Utils.getErrorMessage(response.errorBody()));
        } else if (!Utils.isNetworkConnected(mContext)) {
          loginListener.onFailure("No Internet Connectivity");
        } else {
          loginListener.onFailure("Something went wrong");
        }
      }

      @Override
      public void onFailure(Call<ApiResponse> call, Throwable t) {
        if (!Utils.isNetworkConnected(mContext)) {
          loginListener.onFailure("No Internet Connectivity");
        } else {
          loginListener.onFailure("Something went wrong");
        }
      }
    });
  }

  /**
   * Checks the OTP for the user on this device. On 200 it stores the "token" response header as
   * the change-password token and calls requestChangePassword(true), which leads to
   * changePassword.
   */
  public void verifyTerminalOtp(final String username, final String otp, final LoginListener loginListener) {
    ApiRequest apiRequest = new ApiRequest();
    apiRequest.username = username;
    apiRequest.otp = otp;
    apiRequest.device_serial_no = getDeviceSerialNumber(3);
    ApiClient.getInstance().verifyTerminalOtp(apiRequest, new Callback<ApiResponse>() {
      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.code() == 200) {
          String token = response.headers().get("token");
          TerminalParameters.getInstance().setChangePasswordToken(token);
          loginListener.requestChangePassword(true);
        } else if (response.code() == 422) {
          loginListener.onVerifyOtpFailure(Utils.getErrorMessage(response.errorBody()));
        } else if (!Utils.isNetworkConnected(mContext)) {
          loginListener.onFailure("No Internet Connectivity");
        } else {
          loginListener.onFailure("Something went wrong");
        }
      }

      @Override
      public void onFailure(Call<ApiResponse> call, Throwable t) {
        if (!Utils.isNetworkConnected(mContext)) {
          loginListener.onFailure("No Internet Connectivity");
        } else {
          loginListener.onFailure("Something went wrong");
        }
      }
    });
  }

  /**
   * Logs in with the user's credentials, the device serial and, when available, the IMEI. A 200
   * response leads to exactly one of three outcomes: a forced password change, a direct success,
   * or a key exchange followed by success.
   */
  public void login(final String username, final String password, final LoginListener loginListener) {
    ApiRequest apiRequest = new ApiRequest();
    changePasswordRequested = false;
    apiRequest.username = username;
    apiRequest.password = password;
    apiRequest.device_serial_no = getDeviceSerialNumber(3);
    String imeiNumber = TerminalUtils.getImeiNumber(mContext);
    // The IMEI is only sent when TerminalUtils returns one.
    if (imeiNumber != null)
      apiRequest.imei_number = imeiNumber;
    ApiClient.getInstance().login(apiRequest, new Callback<ApiResponse>() {
      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse apiResponse = response.body();
        if (response.code() == 200) {
          // The session token arrives as a response header, not in the body.
          final String token = response.headers().get("token");
          // First login is checked first, so in that case no terminal parameters are stored and
          // the token is kept only as the change-password token.
          if (apiResponse.is_first_login) {
            changePasswordRequested = true;
            TerminalParameters.getInstance().setChangePasswordToken(token);
            loginListener.requestChangePassword(false);
          } else if (apiResponse.is_key_exchange_completed) {
            setTerminalParameters(token, apiResponse);
            loginListener.onSuccess(false);
          } else {
            startKeyExchange(loginListener, token, apiResponse);
          }
        } else if (response.code() == 422) {
          loginListener.onFailure(Utils.getErrorMessage(response.errorBody()));
        } else if (!Utils.isNetworkConnected(mContext)) {
          loginListener.onFailure("No Internet Connectivity");
        } else {
          loginListener.onFailure("Something went wrong");
        }
      }

      @Override
      public void onFailure(Call<ApiResponse> call, Throwable t) {
        if (!Utils.isNetworkConnected(mContext)) {
          loginListener.onFailure("No Internet Connectivity");
        } else {
          // Unlike the other flows, a transport failure while online reports the exception message
          // itself.
          loginListener.onFailure(t.getMessage());
        }
      }
    });
  }

  /**
   * Builds the authorization request from transactionSession, cardType and transactionType, saves
   * it in transactionSession.apiRequest, and sends it. The optional latch is counted down on every
   * response and failure so a waiting caller can read the results from the session. Only
   * magnetic-stripe results are reported to the listener here; the outcome of chip and contactless
   * cards is left to whoever waits on the latch.
   */
  public void doTransaction(final CountDownLatch countDownLatch) {
    mTransactionListener.onTransactionStarted();

    ApiRequest apiRequest = new ApiRequest();
    apiRequest.device_serial_no = transactionSession.device_serial_no;

    OnlineTransactionData onlineTransactionData = new OnlineTransactionData(transactionSession);
    apiRequest.masked_pan = onlineTransactionData.getMaskedPan();
    // Session amounts are in minor units. For example, 12345 is sent as 123.45.
    apiRequest.amount = ((double) transactionSession.amount) / 100.0;
    apiRequest.other_amount = ((double) transactionSession.otherAmount) / 100.0;
    apiRequest.tid = onlineTransactionData.getTerminalId();
    apiRequest.card_type = Utils.getCardType(cardType);
    apiRequest.aid = onlineTransactionData.getAid();
    apiRequest.network = onlineTransactionData.getNetworkType(apiRequest.aid);
    // The network is kept in the session so later steps can use it.
    transactionSession.network = apiRequest.network;
    apiRequest.is_pin_entered = transactionSession.isPinEntered;
    apiRequest.payment_method = "card";
    apiRequest.card_holder_name = onlineTransactionData.getCardHolderName();
    apiRequest.card_application_name = onlineTransactionData.getCardApplicationName();
    apiRequest.transaction_group = "pos";

    if (!TextUtils.isEmpty(transactionSession.mobileNumber))
      apiRequest.mobile_number = transactionSession.mobileNumber;

    // Balance enquiry and micro ATM are sent in the "microatm" group; every other type stays in
    // "pos".
    if (transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY || transactionType == RaltevikPaymentConstants.MICROATM) {
      apiRequest.transaction_group = "microatm";
    }

    apiRequest.transaction_type = Utils.getTransactionType(transactionType);
    apiRequest.is_card_fallback = transactionSession.isFallback;
    apiRequest.app_version = "1.1.41";

    apiRequest.iso_data = apiRequest.new IsoData();
    apiRequest.iso_data.ksn = onlineTransactionData.getKSN();

    apiRequest.iso_data.DE02 = onlineTransactionData.getEncryptedPAN();

    // DE03 depends on the transaction type. For cash at POS and purchase with cashback it also
    // depends on the network. Any other type gets "000000".
    if (transactionType == RaltevikPaymentConstants.MICROATM)
      apiRequest.iso_data.DE03 = "410000";
    else if (transactionType == RaltevikPaymentConstants.CASH_AT_POS) {
      if (apiRequest.network.equals("master"))
        apiRequest.iso_data.DE03 = "090000";
      else
        apiRequest.iso_data.DE03 = "010000";
    } else if (transactionType == RaltevikPaymentConstants.PURCHASE_WITH_CASHBACK) {
      if (apiRequest.network.equals("visa"))
        apiRequest.iso_data.DE03 = "000000";
      else
        apiRequest.iso_data.DE03 = "090000";
    } else if (transactionType == RaltevikPaymentConstants.REFUND)
      apiRequest.iso_data.DE03 = "200000";
    else if (transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY)
      apiRequest.iso_data.DE03 = "311000";
    else
      apiRequest.iso_data.DE03 = "000000";

    // DE18 is added only for micro ATM and balance enquiry.
    if (transactionType == RaltevikPaymentConstants.MICROATM || transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
      apiRequest.iso_data.DE18 = "6012";
    }

    apiRequest.iso_data.DE04 = onlineTransactionData.getAmount();

    apiRequest.iso_data.DE11 = onlineTransactionData.getStan();

    apiRequest.iso_data.DE22 = onlineTransactionData.getPosEntryMode();

    // The expiry date (DE14) is sent only for the visa and master networks.
    if (apiRequest.network.equals("visa") || apiRequest.network.equals("master"))
      apiRequest.iso_data.DE14 = onlineTransactionData.getExpiryDate();

    // The card sequence number (DE23) is left out for fallback reads.
    if (!transactionSession.isFallback) {
      String de23 = onlineTransactionData.getCardSequenceNumber();
      Log.d(TAG, "DE23: " + de23);
      apiRequest.iso_data.DE23 = de23;
    }

    apiRequest.iso_data.DE35 = onlineTransactionData.getEncryptedTrack2Data();

    apiRequest.iso_data.DE40 = onlineTransactionData.getServiceCodeCondition();

    apiRequest.iso_data.DE41 = apiRequest.tid;

    // Encrypted track 1 (DE45) is sent only for magnetic-stripe reads that captured track 1.
    if (cardType == RaltevikPaymentConstants.CARD_TYPE_MAG && transactionSession.track1 != null)
      apiRequest.iso_data.DE45 = onlineTransactionData.getEncryptedTrack1Data();

    // For non-ATM types, rupay and diners get a fixed DE48, master gets the transaction category
    // code, and other networks get none. ATM types always get the fixed ATM value.
    if (transactionType != RaltevikPaymentConstants.MICROATM && transactionType != RaltevikPaymentConstants.BALANCE_ENQUIRY) {
      if (apiRequest.network.equals("rupay") || apiRequest.network.equals("diners")) {
        apiRequest.iso_data.DE48 = "051005POS0107800205";
      } else if (apiRequest.network.equals("master")) {
        apiRequest.iso_data.DE48 = onlineTransactionData.getTransactionCategoryCode();
      }
    } else {
      apiRequest.iso_data.DE48 = "051005ATM01";
    }

    // The PIN block (DE52) is sent only for an online PIN, meaning a PIN was entered and it was
    // not verified offline.
    if (transactionSession.isPinEntered && !transactionSession.isOfflinePin)
      apiRequest.iso_data.DE52 = onlineTransactionData.getEncryptedPinData();

    // DE54 is sent for purchase with cashback, and for cash at POS on master. The boolean tells
    // getOtherAmount whether this is the cash-at-POS case.
    if (transactionType == RaltevikPaymentConstants.PURCHASE_WITH_CASHBACK || (transactionType == RaltevikPaymentConstants.CASH_AT_POS && apiRequest.network.equals("master"))) {
      apiRequest.iso_data.DE54 = onlineTransactionData.getOtherAmount(transactionType == RaltevikPaymentConstants.CASH_AT_POS);
    }

    // Chip and contactless reads add encrypted IC data and, when present, TVR and TSI.
    if (cardType == RaltevikPaymentConstants.CARD_TYPE_IC || cardType == RaltevikPaymentConstants.CARD_TYPE_PICC) {
      apiRequest.iso_data.DE55 = onlineTransactionData.getEncryptedICData();
      String tvr = transactionSession.tvr;
      String tsi = transactionSession.tsi;
      if (tvr != null) {
        apiRequest.tvr = tvr;
      }
      if (tsi != null) {
        apiRequest.tsi = tsi;
      }
    }

    // DE60 is sent for every network except master.
    if (!apiRequest.network.equals("master"))
      apiRequest.iso_data.DE60 = onlineTransactionData.getAdditionalPosData();

    // For visa non-ATM types, cashback puts the other amount in DE61 padded to 12 digits (5000
    // becomes "000000005000") and cash at POS copies DE04; other visa types leave DE61 unset.
    // Every other case uses the additional data when there is any.
    if (apiRequest.network.equals("visa") && transactionType != RaltevikPaymentConstants.MICROATM && transactionType != RaltevikPaymentConstants.BALANCE_ENQUIRY) {
      if (transactionType == RaltevikPaymentConstants.PURCHASE_WITH_CASHBACK)
        apiRequest.iso_data.DE61 = String.format("%012d", transactionSession.otherAmount);
      else if (transactionType == RaltevikPaymentConstants.CASH_AT_POS)
        apiRequest.iso_data.DE61 = apiRequest.iso_data.DE04;
    } else {
      String additionalData = onlineTransactionData.getAdditionalData();
      if (additionalData != null)
        apiRequest.iso_data.DE61 = additionalData;
    }

    apiRequest.iso_data.DE106 = "0.00=0.00";

    // Custom fields are applied last, after all ISO fields are set.
    apiRequest = setCustomFields(apiRequest);

    // Saved so doReversal can reuse aid, network and the original DE04, DE11, DE22, DE23, DE40 and
    // DE54.
    transactionSession.apiRequest = apiRequest;

    Callback<ApiResponse> callback = new Callback<ApiResponse>() {
      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse apiResponse = response.body();
        // On approval it records the transaction id, builds the charge slip URL as base URL + "/"
        // + id, and keeps the rrn, timestamp and approval code (DE38) when present.
        if (response.code() == 200) {
          transactionSession.isHostApproved = true;
          transactionSession.transactionId = apiResponse.transaction_id;
          transactionSession.chargeSlipUrl = RaltevikPaymentConstants.getInstance().getChargeSlipUrl() + "/" + transactionSession.transactionId;
          transactionSession.rrn = apiResponse.rrn;

          if (apiResponse.created_at != null)
            transactionSession.txnDateTime = apiResponse.created_at;

          if (apiResponse.iso_data.DE38 != null)
            transactionSession.approvalCode = apiResponse.iso_data.DE38;

          // For balance enquiry and micro ATM, the balance is cut from DE54 at a position that
          // depends on the prefix. For example, a "1002356..." value uses characters 8 to 20. A
          // prefix not listed leaves accountBalance unchanged.
          if (apiResponse.iso_data.DE54 != null && (transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY || transactionType == RaltevikPaymentConstants.MICROATM)) {
            String de54 = apiResponse.iso_data.DE54;
            // The position of the balance amount depends on the DE54 prefix
            String balanceAmtStr = "";
            if (de54.startsWith("1002356"))
              balanceAmtStr = de54.substring(8, 20);
            else if (de54.startsWith("1001356"))
              balanceAmtStr = de54.substring(28, 40);
            else if (de54.startsWith("0002356"))
              balanceAmtStr = de54.substring(8, 20);
            else if (de54.startsWith("0001356"))
              balanceAmtStr = de54.substring(28, 40);
            if (!balanceAmtStr.isEmpty()) {
              // The 12 digits are in minor units. For example, "000000123456" becomes 1234.56.
              BigInteger accountBalance = new BigInteger(balanceAmtStr);
              transactionSession.accountBalance = accountBalance.doubleValue() / 100;
            }
          }

          // Decrypting the returned DE55 stores any issuer scripts in the session for the
          // chip-card steps that follow.
          if (apiResponse.iso_data.DE55 != null)
            decryptDE55(apiResponse.iso_data.DE55);

          // Magnetic-stripe approvals finish here. The KSN is advanced only after the listener has
          // been told.
          if (cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            mTransactionListener.onTransactionSuccess(transactionSession.getResultData(), "Approved");
            KeyManager.getInstance().increaseKSN();
          }
        } else {
          // A declined magnetic-stripe card gets a generic failure. For other cards, a 422 body is
          // parsed for a key-exchange request, or else for DE39, DE55 and response_description,
          // which are stored in the session. A parse error is only logged.
          if (cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            mTransactionListener.onTransactionFailure("Transaction Failed");
          } else {
            if (response.code() == 422) {
              try {
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                if (jObjError.has("key_exchange_required")) {
                  mTransactionListener.keyExchangeRequired();
                } else {
                  if (jObjError.has("iso_data")) {
                    JSONObject isoData = jObjError.getJSONObject("iso_data");
                    if (isoData.has("DE39")) {
                      transactionSession.responseCode = isoData.getString("DE39");
                    }

                    if (isoData.has("DE55")) {
                      String de55 = jObjError.getJSONObject("iso_data").getString("DE55");
                      decryptDE55(de55);
                    }
                  }

                  if (jObjError.has("response_description")) {
                    transactionSession.responseDescription = jObjError.getString("response_description");
                    Log.d(TAG, "responseDescription: " + transactionSession.responseDescription);
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }

        // The latch is released after all session writes, so a waiting thread sees the final
        // state.
        if (countDownLatch != null)
          countDownLatch.countDown();
      }

      @Override
      public void onFailure(Call<ApiResponse> call, Throwable t) {
        // On transport failure the latch is released first. Only magnetic-stripe cards report the
        // error from here.
        if (countDownLatch != null)
          countDownLatch.countDown();

        if (cardType == RaltevikPaymentConstants.CARD_TYPE_MAG)
          mTransactionListener.onTransactionFailure(t.getMessage());
      }
    };

    ApiClient.getInstance().doTransaction(apiRequest, callback);
  }

  /**
   * Copies each of the ten configured custom fields into the request only when it is non-empty. It
   * returns the same request object it was given.
   */
  public ApiRequest setCustomFields(ApiRequest apiRequest) {
    if (Utils.isStrNotEmpty(RaltevikPaymentConstants.getInstance().CUSTOM_FIELD1))
      apiRequest.custom_field1 = RaltevikPaymentConstants.getInstance().CUSTOM_FIELD1;
    if (Utils.isStrNotEmpty(RaltevikPaymentConstants.getInstance().CUSTOM_FIELD2))
      apiRequest.custom_field2 = RaltevikPaymentConstants.getInstance().CUSTOM_FIELD2;
    if (Utils.isStrNotEmpty(RaltevikPaymentConstants.getInstance().CUSTOM_FIELD3))
      apiRequest.custom_field3 = RaltevikPaymentConstants.getInstance().CUSTOM_FIELD3;
    if (Utils.isStrNotEmpty(RaltevikPaymentConstants.getInstance().CUSTOM_FIELD4))
      apiRequest.custom_field4 = RaltevikPaymentConstants.getInstance().CUSTOM_FIELD4;
    if (Utils.isStrNotEmpty(RaltevikPaymentConstants.getInstance().CUSTOM_FIELD5))
      apiRequest.custom_field5 = RaltevikPaymentConstants.getInstance().CUSTOM_FIELD5;
    if (Utils.isStrNotEmpty(RaltevikPaymentConstants.getInstance().CUSTOM_FIELD6))
      apiRequest.custom_field6 = RaltevikPaymentConstants.getInstance().CUSTOM_FIELD6;
    if (Utils.isStrNotEmpty(RaltevikPaymentConstants.getInstance().CUSTOM_FIELD7))
      apiRequest.custom_field7 = RaltevikPaymentConstants.getInstance().CUSTOM_FIELD7;
    if (Utils.isStrNotEmpty(RaltevikPaymentConstants.getInstance().CUSTOM_FIELD8))
      apiRequest.custom_field8 = RaltevikPaymentConstants.getInstance().CUSTOM_FIELD8;
    if (Utils.isStrNotEmpty(RaltevikPaymentConstants.getInstance().CUSTOM_FIELD9))
      apiRequest.custom_field9 = RaltevikPaymentConstants.getInstance().CUSTOM_FIELD9;
    if (Utils.isStrNotEmpty(RaltevikPaymentConstants.getInstance().CUSTOM_FIELD10))
      apiRequest.custom_field10 = RaltevikPaymentConstants.getInstance().CUSTOM_FIELD10;
    return apiRequest;
  }

  /**
   * Decrypts DE55 through KeyManager, turns the bytes into ASCII and strips every character that
   * is not a letter or digit. If the first three characters are not "000", they are dropped and
   * the rest is stored as issuerScripts. For example, "012ABCD" stores "ABCD", while "000..."
   * leaves issuerScripts untouched. The stripped text must have at least three characters.
   */
  public void decryptDE55(String DE55) {
    byte[] decryptedData = KeyManager.getInstance().getDecryptedData(DE55);
    String icData = Utils.bytesToAscii(decryptedData, 0, decryptedData.length);
    Log.d("DE55 decryptedData", "length: " + icData.length());
    icData = icData.replaceAll("[^a-zA-Z0-9]", "");
    if (!icData.substring(0, 3).equals("000")) {
      icData = icData.substring(3, icData.length());
      transactionSession.issuerScripts = icData;
    }
  }

  /**
   * Reverses the current transaction. doTransaction must have run first, because aid, network and
   * several ISO fields are copied from transactionSession.apiRequest. DE38 carries the stored
   * approval code, and DE39 carries reversalResponseCode.
   */
  public void doReversal() {
    ApiRequest apiRequest = new ApiRequest();
    OnlineTransactionData onlineTransactionData = new OnlineTransactionData(transactionSession);

    apiRequest.device_serial_no = transactionSession.device_serial_no;
    apiRequest.masked_pan = onlineTransactionData.getMaskedPan();
    apiRequest.amount = ((double) transactionSession.amount) / 100.0;
    apiRequest.tid = onlineTransactionData.getTerminalId();

    apiRequest.transaction_id = transactionSession.transactionId;
    apiRequest.card_type = Utils.getCardType(this.cardType);
    apiRequest.aid = transactionSession.apiRequest.aid;
    apiRequest.network = transactionSession.apiRequest.network;
    apiRequest.payment_method = "card";
    apiRequest.transaction_type = "reversal";
    apiRequest.is_card_fallback = false;
    apiRequest.app_version = "1.1.41";

    apiRequest.iso_data = apiRequest.new IsoData();

    apiRequest.iso_data.ksn = onlineTransactionData.getKSN();

    apiRequest.iso_data.DE02 = onlineTransactionData.getEncryptedPAN();

    if (!TextUtils.isEmpty(transactionSession.mobileNumber))
      apiRequest.mobile_number = transactionSession.mobileNumber;

    // This DE03 mapping differs from doTransaction: cashback always gets "090000", and balance
    // enquiry falls through to the default.
    if (transactionType == RaltevikPaymentConstants.CASH_AT_POS) {
      if (apiRequest.network.equals("master"))
        apiRequest.iso_data.DE03 = "090000";
      else
        apiRequest.iso_data.DE03 = "010000";
    } else if (transactionType == RaltevikPaymentConstants.MICROATM)
      apiRequest.iso_data.DE03 = "410000";
    else if (transactionType == RaltevikPaymentConstants.PURCHASE_WITH_CASHBACK)
      apiRequest.iso_data.DE03 = "090000";
    else if (transactionType == RaltevikPaymentConstants.REFUND)
      apiRequest.iso_data.DE03 = "200000";
    else
      apiRequest.iso_data.DE03 = "000000";

    apiRequest.iso_data.DE38 = transactionSession.approvalCode;
    apiRequest.iso_data.DE39 = transactionSession.reversalResponseCode;

    apiRequest.iso_data.DE04 = transactionSession.apiRequest.iso_data.DE04;
    apiRequest.iso_data.DE11 = transactionSession.apiRequest.iso_data.DE11;
    apiRequest.iso_data.DE22 = transactionSession.apiRequest.iso_data.DE22;
    apiRequest.iso_data.DE23 = transactionSession.apiRequest.iso_data.DE23;
    apiRequest.iso_data.DE40 = transactionSession.apiRequest.iso_data.DE40;
    apiRequest.iso_data.DE41 = apiRequest.tid;

    if (transactionSession.apiRequest.iso_data.DE54 != null)
      apiRequest.iso_data.DE54 = transactionSession.apiRequest.iso_data.DE54;

    // Here IC data is added only for contact chip cards, requested with the true flag.
    if (cardType == RaltevikPaymentConstants.CARD_TYPE_IC) {
      apiRequest.iso_data.DE55 = onlineTransactionData.getEncryptedICData(true);
    }

    // DE61 is sent for networks other than visa, and always for micro ATM.
    if (!apiRequest.network.equals("visa") || transactionType == RaltevikPaymentConstants.MICROATM) {
      String additionalData = onlineTransactionData.getAdditionalData();
      if (additionalData != null)
        apiRequest.iso_data.DE61 = additionalData;
    }

    apiRequest.iso_data.DE106 = "0.00=0.00";

    apiRequest = setCustomFields(apiRequest);

    Callback<ApiResponse> callback = new Callback<ApiResponse>() {
      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // A successful reversal is still reported through onTransactionFailure, since the original
        // transaction did not complete. The KSN advances only on success.
        if (response.code() == 200) {
          mTransactionListener.onTransactionFailure("Transaction reversed");
          KeyManager.getInstance().increaseKSN();
        } else {
          mTransactionListener.onTransactionFailure("Transaction was not successful and reversal failed");
        }
      }

      @Override
      public void onFailure(Call<ApiResponse> call, Throwable t) {
        mTransactionListener.onTransactionFailure(t.getMessage());
      }
    };

    ApiClient.getInstance().doReversal(apiRequest, callback);
  }

  /**
   * Voids an earlier transaction taken from a TransactionModel, such as one listed by
   * getTodayTransactions. The id, amount, aid, network, type and auth code come from the model,
   * while card and terminal data come from the current session.
   */
  public void doVoid(TransactionModel transactionModel) {
    ApiRequest apiRequest = new ApiRequest();
    apiRequest.device_serial_no = transactionSession.device_serial_no;
    OnlineTransactionData onlineTransactionData = new OnlineTransactionData(transactionSession);
    apiRequest.masked_pan = onlineTransactionData.getMaskedPan();
    apiRequest.amount = transactionModel.amount;
    apiRequest.tid = onlineTransactionData.getTerminalId();

    apiRequest.transaction_id = transactionModel._id;
    apiRequest.card_type = Utils.getCardType(this.cardType);
    apiRequest.aid = transactionModel.aid;
    apiRequest.network = transactionModel.network;
    apiRequest.payment_method = "card";
    apiRequest.transaction_type = "void";
    apiRequest.is_card_fallback = false;
    apiRequest.app_version = "1.1.41";

    if (!TextUtils.isEmpty(transactionSession.mobileNumber))
      apiRequest.mobile_number = transactionSession.mobileNumber;

    apiRequest.iso_data = apiRequest.new IsoData();

    apiRequest.iso_data.ksn = onlineTransactionData.getKSN();

    apiRequest.iso_data.DE02 = onlineTransactionData.getEncryptedPAN();

    // DE03 is chosen from the model's transaction type string, and cash_at_pos and microatm are
    // handled the same way.
    if (transactionModel.transaction_type.equals("cash_at_pos") || transactionModel.transaction_type.equals("microatm"))
      if (apiRequest.network.equals("master"))
        apiRequest.iso_data.DE03 = "090000";
      else
        apiRequest.iso_data.DE03 = "010000";
    else if (transactionModel.transaction_type.equals("purchase_with_cashback"))
      apiRequest.iso_data.DE03 = "090000";
    else if (transactionModel.transaction_type.equals("refund"))
      apiRequest.iso_data.DE03 = "200000";
    else
      apiRequest.iso_data.DE03 = "000000";


    // DE39 is fixed for voids, and DE38 carries the original auth code.
    apiRequest.iso_data.DE39 = "17";
    apiRequest.iso_data.DE38 = transactionModel.auth_code;

    // Amount in paise
    Integer amount = (int) Math.round(transactionModel.amount * 100);

    // Padded to 12 digits. For example, 99.99 rounds to 9999 and is sent as "000000009999".
    apiRequest.iso_data.DE04 = String.format("%012d", amount);
    apiRequest.iso_data.DE22 = onlineTransactionData.getPosEntryMode();

    apiRequest.iso_data.DE14 = onlineTransactionData.getExpiryDate();

    apiRequest.iso_data.DE23 = onlineTransactionData.getCardSequenceNumber();

    apiRequest.iso_data.DE40 = onlineTransactionData.getServiceCodeCondition();

    apiRequest.iso_data.DE41 = apiRequest.tid;

    String additionalData = onlineTransactionData.getAdditionalData();
    if (additionalData != null)
      apiRequest.iso_data.DE61 = onlineTransactionData.getAdditionalData();

    apiRequest.iso_data.DE106 = "0.00=0.00";

    apiRequest = setCustomFields(apiRequest);

    Callback<ApiResponse> callback = new Callback<ApiResponse>() {
      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Success advances the KSN. A 422 that asks for key exchange triggers keyExchangeRequired,
        // and every other outcome reports "Void was not successful".
        if (response.code() == 200) {
          mTransactionListener.onTransactionSuccess(transactionSession.getResultData(), "Void Successful");
          KeyManager.getInstance().increaseKSN();
        } else if (response.code() == 422) {
          try {
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            if (jObjError.has("key_exchange_required")) {
              mTransactionListener.keyExchangeRequired();
            } else {
              mTransactionListener.onTransactionFailure("Void was not successful");
            }
          } catch (Exception e) {
            e.printStackTrace();
            mTransactionListener.onTransactionFailure("Void was not successful");
          }
        } else {
          mTransactionListener.onTransactionFailure("Void was not successful");
        }
      }

      @Override
      public void onFailure(Call<ApiResponse> call, Throwable t) {
        mTransactionListener.onTransactionFailure("Something went wrong");
      }
    };

    ApiClient.getInstance().doVoid(apiRequest, callback);
  }

  /**
   * Clears the stored keys, loads the TLK and KCV pair chosen by IS_PRODUCTION, then runs
   * KeyExchangeAsyncTask with the login token. The TLK load result is only logged, and the task
   * runs either way. On success the terminal parameters are stored before the listener's
   * onSuccess(true), so the login counts as complete only after the exchange.
   */
  public void startKeyExchange(final LoginListener loginListener, final String token, final ApiResponse apiResponse) {
    KeyManager.getInstance().removeKeys();
    byte[] tlk = Utils.hexString2Bytes("TEST_TLK_HEX_PLACEHOLDER");
    byte[] kcv = Utils.hexString2Bytes("TEST_KCV_HEX_PLACEHOLDER");
    if (RaltevikPaymentConstants.getInstance().IS_PRODUCTION) {
      tlk = Utils.hexString2Bytes("PRODUCTION_TLK_HEX_PLACEHOLDER");
      kcv = Utils.hexString2Bytes("PRODUCTION_KCV_HEX_PLACEHOLDER");
    }

    if (KeyManager.getInstance().loadTlk(tlk, kcv))
      Log.d(TAG, "TLK loaded Successfully");

    KeyExchangeAsyncTask keyExchangeAsyncTask = new KeyExchangeAsyncTask(token, new KeyExchangeListener() {
      @Override
      public void onSuccess() {
        setTerminalParameters(token, apiResponse);
        loginListener.onSuccess(true);
      }

      @Override
      public void onFailure(String error) {
        loginListener.onFailure(error);
      }
    });

    keyExchangeAsyncTask.execute();
  }

  /**
   * Stores the login token, which makes isLoggedIn true when it is non-empty, along with the
   * terminal and merchant details from the login response. Transaction sets are written only when
   * present, so otherwise the earlier ones remain.
   */
  public void setTerminalParameters(String token, ApiResponse apiResponse) {
    TerminalParameters.getInstance().setLoginToken(token);
    TerminalParameters.getInstance().setTid(apiResponse.tid);
    TerminalParameters.getInstance().setMid(apiResponse.mid);
    TerminalParameters.getInstance().setMerchantName(apiResponse.merchant_name);
    TerminalParameters.getInstance().setMerchantAddress(apiResponse.merchant_address);
    TerminalParameters.getInstance().setMerchantPincode(apiResponse.merchant_pincode);
    TerminalParameters.getInstance().setMerchantTcc(apiResponse.merchant_tcc);
    if (apiResponse.txn_sets != null)
      TerminalParameters.getInstance().setTerminalTxnSets(apiResponse.txn_sets);
  }

  public void logout() {
    // Calls clearAll on TerminalParameters, the store that login and key exchange write to.
    TerminalParameters.getInstance().clearAll();
  }

  public void printChargeSlip() {

  }

  /**
   * Returns the platform's Build.SERIAL value. It is used as the device serial in login, OTP and
   * password recovery requests.
   */
  public String getDeviceSerialNumber(int retry) {
    return Build.SERIAL;
  }
}
