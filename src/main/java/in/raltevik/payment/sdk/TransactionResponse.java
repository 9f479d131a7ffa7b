package in.raltevik.payment.sdk;

import java.util.ArrayList;

/**
 * Body of the terminal transaction lists (v1.0/transactions/terminal and .../terminal/today): the
 * transactions of the page in docs.
 */
public class TransactionResponse {

    public ArrayList<TransactionModel> docs = new ArrayList<>();
}
