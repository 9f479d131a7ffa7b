/*
 * Shows a confirmation dialog before a money transfer and reports the user's choice through
 * DialogClickListner. The constructor only stores the values. onCreate parses the beneficiary JSON
 * with Gson and falls back to an empty beneficiary when parsing fails or returns null. It then
 * writes each labelled line through line(). Back presses and outside touches do not close the
 * dialog, so its two buttons are the only way out.
 */
package com.zenvoZo.fragment_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.web_service.model.GetDMRLoginResponseBean;

/**
 * The summary a remitter confirms before a money transfer: the beneficiary (name, account, bank,
 * IFSC), the transfer mode, the amount and the wallet balance. Confirm reports true to the
 * listener, Cancel false; both close the dialog.
 */
public class DMRSummaryDialog extends Dialog {

    private final Context context;
    private final String beneficiryDetail;
    private final String title;
    private final String transferMode;
    private final String amount;
    private final String balance;
    private final DialogClickListner dialogClickListner;

    /**
     * @param beneficiryDetail the beneficiary as Gson JSON of
     *                         {@link GetDMRLoginResponseBean.DataBean.BeneficiariesBean}
     */
    public DMRSummaryDialog(@NonNull Context context, String beneficiryDetail, String title, String transferMode,
                            String amount, String balance, DialogClickListner dialogClickListner) {
        super(context);
        this.context = context;
        this.beneficiryDetail = beneficiryDetail;
        this.title = title;
        this.transferMode = transferMode;
        this.amount = amount;
        this.balance = balance;
        this.dialogClickListner = dialogClickListner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android throws an
        // AndroidRuntimeException if content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and touches outside the dialog cannot close it, so the listener hears of
        // the outcome only through one of the two buttons below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_dmr_summary);

        GetDMRLoginResponseBean.DataBean.BeneficiariesBean beneficiary = null;
        try {
            // Gson returns null for a null or empty string and throws JsonSyntaxException, a
            // JsonParseException, for malformed JSON; both cases end in the empty beneficiary
            // below.
            beneficiary = new Gson().fromJson(beneficiryDetail, GetDMRLoginResponseBean.DataBean.BeneficiariesBean.class);
        } catch (JsonParseException e) {
            // shown without the beneficiary's details
        }
        if (beneficiary == null)
            beneficiary = new GetDMRLoginResponseBean.DataBean.BeneficiariesBean();
        // The currency sign is appended to the label, so an amount of "500" shows as "Amount : ",
        // the sign and then "500"; a missing amount shows the sign followed by "-".
        String rs = context.getString(R.string.rs);
        ((TextView) findViewById(R.id.tvSummaryTitle)).setText(title);
        line(R.id.tvSummaryName, "Beneficiary : ", beneficiary.getName());
        line(R.id.tvSummaryAccount, "A/C : ", beneficiary.getAccount());
        line(R.id.tvSummaryBank, "Bank : ", beneficiary.getBank());
        line(R.id.tvSummaryIfsc, "IFSC Code : ", beneficiary.getIfsc());
        line(R.id.tvSummaryMode, "Transfer Mode : ", transferMode);
        line(R.id.tvSummaryAmount, "Amount : " + rs, amount);
        line(R.id.tvSummaryBalance, "Wallet Balance : " + rs, balance);

        findViewById(R.id.tvSummaryConfirm).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so it is already gone when the
            // caller reacts; with a null listener the button only closes the dialog.
            dismiss();
            if (dialogClickListner != null)
                dialogClickListner.onDialogClick(true);
        });
        findViewById(R.id.tvSummaryCancel).setOnClickListener(v -> {
            dismiss();
            if (dialogClickListner != null)
                dialogClickListner.onDialogClick(false);
        });

        // MATCH_PARENT width with WRAP_CONTENT height makes the dialog as wide as the window and
        // as tall as its content; the transparent window background leaves only the layout's own
        // drawing visible.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows "label value" in the text view, with "-" for a missing value. */
    private void line(int id, String label, String value) {
        ((TextView) findViewById(id)).setText(label + (TextUtils.isEmpty(value) ? "-" : value));
    }
}
