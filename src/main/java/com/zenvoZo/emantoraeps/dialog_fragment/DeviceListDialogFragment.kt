/*
 * Lists the entries of AppController.mList in a dialog, passes the String the adapter reports for
 * the tapped entry to the caller's listener, and then closes. Selection runs from
 * DeviceListRecyclerAdapter through an inner listener to itemSelected.
 */
package com.zenvoZo.emantoraeps.dialog_fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.home_fragment.adapter.DeviceListRecyclerAdapter
import com.zenvoZo.emantoraeps.utils.ItemSelectListner
import com.google.gson.Gson

class DeviceListDialogFragment(val itemSelected: ItemSelectListner?) : DialogFragment() {

    /**
     * This is the re-creation path: with no listener, onCreate dismisses the dialog.
     */
    constructor() : this(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a rotation or restore: the caller's listener is gone
        if (itemSelected == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_dailog_devicelist, container)
        val rl_bankList: RecyclerView = view.findViewById(R.id.rl_bankList)
        rl_bankList.layoutManager = LinearLayoutManager(activity)
        // Serializes the whole list to JSON with Gson for a debug log each time the view is
        // created.
        Log.d("bankList", Gson().toJson(AppController.mList))
        // The shared list is handed over as is, with no filtering in this dialog.
        rl_bankList.adapter = DeviceListRecyclerAdapter(AppController.mList,object : ItemSelectListner{
            override fun onItemSelect(index: String) {
                itemSelected?.onItemSelect(index)
                dismiss()
            }
        })
        dialog?.setTitle("Select Device")
        return view
    }
}
