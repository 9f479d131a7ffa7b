/*
 * Shows a general alert whose title, message and up to two button labels come from the
 * constructor. It reports the tapped button through dialogClickListner, with true for positive and
 * false for negative, and either tap then dismisses the dialog.
 */
package com.zenvoZo.emantoraeps.dialog_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zenvoZo.R
import com.zenvoZo.emantoraeps.utils.DialogClickListner

class CommanAlertDialogFragment(val title:String, val btnNegative:String, val btnPositive:String, val message: String, val dialogClickListner: DialogClickListner?) : DialogFragment() {

    /**
     * Empty texts and a null listener are used for system re-creation; onCreate then dismisses the
     * dialog.
     */
    constructor() : this("", "", "", "", null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a rotation or restore: the caller's listener is gone
        if (dialogClickListner == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_alert_dialog, container)
        val txtDialogTitle: TextView = view.findViewById(R.id.txtDialogTitle)
        val txtMsgDialog: TextView = view.findViewById(R.id.txtMsgDialog)
        val btnNegative: TextView = view.findViewById(R.id.btnNegative)
        val btnPositive: TextView = view.findViewById(R.id.btnPositive)
        txtDialogTitle.setText(title)
        txtMsgDialog.setText(message)
        btnNegative.setText(this.btnNegative)
        btnPositive.setText(this.btnPositive)

        // An empty negative label only skips this branch, so that button keeps the visibility set
        // in the layout. The positive button, by contrast, is hidden outright when its label is
        // empty.
        if(this.btnNegative.length>0) {
            btnNegative.visibility=View.VISIBLE
        }
        if(this.btnPositive.length>0) {
            btnPositive.visibility=View.VISIBLE
        }else{
            btnPositive.visibility=View.GONE
        }

        btnPositive.setOnClickListener(View.OnClickListener {
             dialogClickListner?.onDialogClick(true)
             dismiss()
        })

        btnNegative.setOnClickListener(View.OnClickListener {
            dialogClickListner?.onDialogClick(false)
            dismiss()
        })

        return view
    }


}
