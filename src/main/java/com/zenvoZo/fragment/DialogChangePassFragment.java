/*
 * Shows a dialog listing the rules for a new password or a new PIN, chosen by the "Frag_Type"
 * argument, with a close icon that dismisses it. The rule text is static HTML rendered through
 * Html.fromHtml.
 */
package com.zenvoZo.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenvoZo.R;

public class DialogChangePassFragment extends DialogFragment {
    String messge;
    private TextView txtTermsCon, txtTitle;
    /**
     * HTML bullet lists for display only: the password rules allow 8 to 20 characters and the PIN
     * rules exactly 4 digits. Nothing here checks input against them.
     */
    private static final String termsCondiPass = "<ul><li>Password should be a mix of alphabets and numerals or alphabets and special characters($#^@\\&%_.~!*) without any space in between.</li><li>The password length should be between 8 to 20 characters.</li><li>New password cannot be the same as any of the last three login password.</li></ul>";
    private static final String termsCondiPin = "<ul><li>Pin should be numeric only.</li><li>The pin length should be 4 characters.</li><li>New pin cannot be the same as any of the last three login pin.</li></ul>";
    private ImageView imgClose;


    public DialogChangePassFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_change_pass, container, false);
        binndView(v);
        return v;
    }

    private void binndView(View v) {
        txtTermsCon = v.findViewById(R.id.txt_termsCondition);
        txtTitle = v.findViewById(R.id.txtTitle);
        // Requires arguments. Frag_Type 101 selects the password rules and title; any other value
        // selects the PIN ones, including a missing key, which getInt reads as 0.
        if (getArguments().getInt("Frag_Type") == 101) {
            txtTermsCon.setText(Html.fromHtml(termsCondiPass));
            txtTitle.setText("Please keep these in mind while changing your password");
        } else {
            txtTermsCon.setText(Html.fromHtml(termsCondiPin));
            txtTitle.setText("Please keep these in mind while changing your PIN");
        }

        imgClose = v.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the default dialog.
        return super.onCreateDialog(savedInstanceState);
    }
}
