/*
 * Stand-in for the com.paytm.pgsdk library (Paytm All-in-One payment SDK), written for this
 * project from the way its code calls it; not the library's own source.
 */
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts the payment of a {@link PaytmOrder}. Paytm's payment pages and app are not part of this
 * build, so no payment can be made: every transaction ends unpaid, on the callback's
 * onTransactionCancel with STATUS "TXN_FAILURE" for the order. The answer comes on the main
 * thread after startTransaction returns, as the real answer would.
 */
public class TransactionManager {

    /** The message given with every unpaid answer. */
    private static final String NOT_AVAILABLE = "Paytm payments are not available in this build of the app";

    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;
    private boolean appInvokeEnabled = true;
    private String showPaymentUrl;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    /** Whether the Paytm app may be used for the payment (else only the web pages). */
    public void setAppInvokeEnabled(boolean appInvokeEnabled) {
        this.appInvokeEnabled = appInvokeEnabled;
    }

    /** The address of Paytm's payment page for the web flow. */
    public void setShowPaymentUrl(String showPaymentUrl) {
        this.showPaymentUrl = showPaymentUrl;
    }

    /**
     * Starts the payment for the activity; requestCode is the code the activity would get its
     * result under.
     */
    public void startTransaction(Activity activity, int requestCode) {
        final Bundle answer = new Bundle();
        answer.putString("STATUS", "TXN_FAILURE");
        answer.putString("ORDERID", order == null ? null : order.getOrderId());
        answer.putString("TXNAMOUNT", order == null ? null : order.getAmount());
        answer.putString("RESPMSG", NOT_AVAILABLE);
        Log.d("TransactionManager", "order " + answer.getString("ORDERID") + " ends unpaid ("
                + (appInvokeEnabled ? "app" : "web " + showPaymentUrl) + ")");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null)
                callback.onTransactionCancel(NOT_AVAILABLE, answer);
        });
    }
}
