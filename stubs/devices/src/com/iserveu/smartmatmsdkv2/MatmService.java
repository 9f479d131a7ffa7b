/*
 * Stand-in for iServeU's micro-ATM service app (com.iserveu.smartmatmsdkv2, the one for PAX and
 * MoreFun card readers), not that app: the iServeU SDK (com.sdk.matmsdk) starts its launcher
 * intent for a result with the app's request as JSON in "dataToService". It answers at once, as if
 * the card of a customer with Rs 5000.00 in the bank had been read and the PIN given: a balance
 * enquiry ("transactionType" 0) or a cash withdrawal ("1", "transactionAmount") with the result
 * extras the SDK reads. A request without the provider's client ID or reference is refused
 * ("errorResponse"); a withdrawal above the Rs 10000 a micro ATM pays at a time is denied by the
 * issuer ("error1Response" 4011); one above the balance fails with ISO response code 51.
 */
package com.iserveu.smartmatmsdkv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MatmService extends Activity {

    private static final BigDecimal BALANCE = new BigDecimal("5000.00"), LIMIT = new BigDecimal("10000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, answer(getIntent().getStringExtra("dataToService")));
        finish();
    }

    private static Intent answer(String json) {
        JSONObject request;
        try {
            request = new JSONObject(String.valueOf(json));
        } catch (JSONException e) {
            return new Intent().putExtra("errorResponse", "Invalid request");
        }
        String reference = request.optString("clientRefID");
        if (request.optString("clientID").isEmpty() || reference.isEmpty())
            return new Intent().putExtra("errorResponse", "Invalid client credentials");
        boolean cash = "1".equals(request.optString("transactionType"));
        BigDecimal amount = cash ? new BigDecimal(request.optString("transactionAmount", "0")) : BigDecimal.ZERO;
        if (amount.compareTo(LIMIT) > 0)
            return new Intent().putExtra("error1Response", 4011);
        boolean paid = amount.compareTo(BALANCE) <= 0;
        String rrn = String.valueOf(100000000000L + Math.abs(reference.hashCode()) % 900000000000L);
        System.out.println("[device] micro ATM " + (cash ? "cash withdrawal of Rs " + amount : "balance enquiry")
                + (paid ? "" : " declined (51)") + " for " + reference);
        return new Intent()
                .putExtra("flag", paid ? "success" : "failure")
                .putExtra("TRANSACTION_ID", reference)
                .putExtra("TRANSACTION_TYPE", cash ? "cash" : "balance")
                .putExtra("TRANSACTION_AMOUNT", amount.toPlainString())
                .putExtra("RRN_NO", rrn)
                .putExtra("RESPONSE_CODE", paid ? "00" : "51")
                .putExtra("AMOUNT", (paid ? BALANCE.subtract(amount) : BALANCE).toPlainString())
                .putExtra("MID", "ISU" + request.optString("clientID"))
                .putExtra("TID", "T" + rrn.substring(0, 7))
                .putExtra("CARD_TYPE", "RUPAY")
                .putExtra("CARD_NUMBER", "6521XXXXXXXX4417")
                .putExtra("CARD_HOLDERNAME", "MEERA IYER")
                .putExtra("date_time", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
    }
}
