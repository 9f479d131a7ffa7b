/*
 * Shows an HTML message about beneficiary account verification charges in a dialog whose button
 * both closes it and starts account validation in the host AddBeneficiaryActivity.
 */
package com.zenvoZo.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.AddBeneficiaryActivity;

public class Dialog_Bni_AC_varificationChargesFragment extends DialogFragment {
    public String mdata;
    public String wayType;
    private TextView txtTermsCon, txtTitle;
    private Button imgClose;


    /**
     * The caller also puts the message in the arguments, under "message", so that the system can
     * re-create the dialog through the no-argument constructor.
     */
    public Dialog_Bni_AC_varificationChargesFragment(String messge) {
        this.mdata = messge;
    }

    /**
     * Used when the system re-creates the dialog; the message then comes only from the arguments.
     */
    public Dialog_Bni_AC_varificationChargesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_bnif_ac_varification, container, false);
        binndView(v);
        return v;
    }

    private void binndView(View v) {
        txtTermsCon = v.findViewById(R.id.txt_bni_ac_varify);
        txtTitle = v.findViewById(R.id.txtTitle);
        // mdata is null after re-creation through the empty constructor, so the message is read
        // from the arguments. A value given to the constructor takes precedence.
        if (mdata == null)
            mdata = getArguments().getString("message");
        txtTermsCon.setText(Html.fromHtml(mdata));


        imgClose = v.findViewById(R.id.txt_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing doubles as confirmation: after dismissing, it calls CallAPIValidateAc on
                // the host, so the host must be an AddBeneficiaryActivity for the cast to succeed.
                dismiss();
                ((AddBeneficiaryActivity)getActivity()).CallAPIValidateAc();
            }
        });

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }



}
