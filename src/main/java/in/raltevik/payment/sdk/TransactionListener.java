/*
 * Callback contract from a payment flow to its host. It covers card and application selection, PIN
 * pad display, requests for amount or PIN, the start and outcome of a transaction, and mobile
 * payment and key exchange requests.
 */
package in.raltevik.payment.sdk;

import java.util.ArrayList;
import java.util.HashMap;

public interface TransactionListener {

    void showTransactionList(ArrayList<TransactionModel> transactionModels);
    int processMultiAID(String[] showAIDList);
    void updatePinpad(int inputLen);
    void refreshPinpadLayout(int x, int y, int orientation, String enteredPIN);
    void dismissPinpad();
    void onCardDetected(int cardType, String networkType, String pan, String cardHolderName);

    void onRequestAmount();
    void onRequestInputPIN();
    void onTransactionFailure(String error);
    void onTransactionSuccess(HashMap<String, String> map, String status);
    void onTransactionStarted();

    void onMobilePaymentRequest();
    void keyExchangeRequired();
}
