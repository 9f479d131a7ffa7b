/*
 * Shows a success or failure status: a status code of "0" gets the success icon and a green
 * message, any other code the failure icon and a red message. The code and message travel in the
 * fragment arguments, are copied into st_code and st_msg in onCreate, and are read in bindView
 * when the view is built. The OK button closes both the dialog and its activity, while the close
 * icon closes only the dialog.
 */
package com.zenvoZo.fragment_dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvoZo.R;
import com.zenvoZo.utils.PrefManager;

public class UPIStatusDialogFragment extends DialogFragment {

    public static final String TAG = UPIStatusDialogFragment.class.getSimpleName();


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * onCreate overwrites these defaults with the status that the constructor put in the
     * arguments, so a dialog that the system re-creates shows it too. A null status_code would
     * throw in bindView, where equals is called on it.
     */
    private String st_code="", st_msg="";
    private ImageView imgClose;
    private Context context;
    private String mParam1;
    private String mParam2;


    /**
     * Stores the code under param1 and the message under param2; onCreate reads them back by the
     * same keys.
     */
    public UPIStatusDialogFragment(String status_code, String status_msg) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, status_code);
        args.putString(ARG_PARAM2, status_msg);
        setArguments(args);
    }

    public UPIStatusDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the empty defaults stay, so the empty code takes the failure branch
        // with an empty message.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            st_code = mParam1;
            st_msg = mParam2;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_upi_status, container, false);
        bindView(v);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches don't close the dialog; only the OK button or the close
        // icon does.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    private void bindView(View v) {
        context = getActivity();
        PrefManager prefManager = new PrefManager(context);

        TextView ok=v.findViewById(R.id.ok);
        ImageView iv_status=v.findViewById(R.id.iv_status);
        ImageView iv_close=v.findViewById(R.id.iv_close);
        TextView tv_msg=v.findViewById(R.id.tv_msg);
        // Only the exact string "0" counts as success; "00", "1" or "" all show the failure icon
        // and red text.
        if(st_code.equals("0")) {
            iv_status.setImageDrawable(getResources().getDrawable(R.drawable.success));
            tv_msg.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
            tv_msg.setText(st_msg);
        }else{
            iv_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed_24dp));
            tv_msg.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
            tv_msg.setText(st_msg);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Finishing the host activity after dismissing closes the screen that showed this
                // dialog as well.
                getActivity().finish();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
