/*
 * Shows a non-cancellable confirmation dialog from layout_alert_dialog with a title, an HTML
 * message and one or two buttons, then reports the pressed button to a DialogClickListner as true
 * or false and closes. The constructor only stores texts and listener; onCreate applies them.
 */
package com.zenvoZo.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private DialogClickListner dialogClickListner;
    private String title, btnNeg, btnPost, message;
    private TextView btnNegative, btnPositiv;

    public CustomAlertDialog(@NonNull Context context, String title, String btnNeg, String btnposs,String message, DialogClickListner dialogClickListner) {
        super(context);
        this.context = context;
        this.title = title;
        this.btnNeg = btnNeg;
        this.btnPost = btnposs;
        this.message = message;
        this.dialogClickListner = dialogClickListner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android refuses window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both cancel paths off, back presses and outside taps do nothing, so only a button
        // click closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_alert_dialog);

        btnNegative = findViewById(R.id.btnNegative);
        btnPositiv = findViewById(R.id.btnPositive);
        btnNegative.setOnClickListener(this);
        btnPositiv.setOnClickListener(this);

        TextView txtMessage = findViewById(R.id.txtMsgDialog);
        TextView txtDialogTitle= findViewById(R.id.txtDialogTitle);



        txtDialogTitle.setText(title);
        // Parsed as HTML, so tags such as <b> are rendered and a literal < in plain text must be
        // escaped.
        txtMessage.setText(Html.fromHtml(message));

        btnNegative.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        btnNegative.setText(btnNeg);
        btnPositiv.setText(btnPost);

        // Only an exactly empty label hides the button, e.g. btnNeg "" gives a one-button dialog;
        // a null label would throw here.
        if (btnNeg.equalsIgnoreCase("")){
            btnNegative.setVisibility(View.GONE);
        }else {
            btnNegative.setVisibility(View.VISIBLE);
        }
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Transparent window background so the layout's own shape is the only visible frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onClick(View view) {

        if(view == btnPositiv){
            dialogClickListner.onDialogClick(true);
        } else if(view == btnNegative){
            dialogClickListner.onDialogClick(false);

        }
        // Runs after any click, so the listener sees the result before the dialog is dismissed.
        dismiss();
    }
}
