/*
 * Stand-in for the com.paytm.pgsdk library (Paytm All-in-One payment SDK), written for this
 * project from the way its code calls it; not the library's own source.
 */
package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * How a payment ends: a response from Paytm, or one of the error and cancel paths.
 */
public interface PaytmPaymentTransactionCallback {

    /** Paytm's answer (STATUS, ORDERID, TXNAMOUNT, RESPMSG, ...). */
    void onTransactionResponse(Bundle responseData);

    void networkNotAvailable();

    void onErrorProceed(String message);

    void clientAuthenticationFailed(String message);

    void someUIErrorOccurred(String message);

    void onErrorLoadingWebPage(int errorCode, String description, String failingUrl);

    void onBackPressedCancelTransaction();

    /** The payment did not go through; the bundle holds the order's STATUS, ORDERID and RESPMSG. */
    void onTransactionCancel(String message, Bundle bundle);
}
