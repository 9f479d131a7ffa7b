/*
 * Shows a searchable list of banks from AppController.bankList in a dialog and hands the tapped
 * bank to the caller's listener before closing. Each change in the search field calls filterBank,
 * which builds a filtered copy and pushes it into the adapter made in onCreateView, so that view
 * must exist before any filtering. A tap goes from the adapter through an inner listener to
 * itemSelected, and the dialog is then dismissed.
 */
package com.zenvoZo.emantoraeps.dialog_fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.home_fragment.adapter.BankListRecyclerAdapter
import com.zenvoZo.emantoraeps.models.ItemsViewModel
import com.zenvoZo.emantoraeps.models.bank_models.Data
import com.zenvoZo.emantoraeps.utils.ItemBankSelectListner

class BankListDialogFragment(val itemSelected: ItemBankSelectListner?,val withdrawalType:Int) : DialogFragment() {
    private var mList = ArrayList<ItemsViewModel>()
    private lateinit var bankListAdapter:BankListRecyclerAdapter
    /**
     * Used when the system re-creates the fragment; it supplies no listener, so the check in
     * onCreate closes the dialog.
     */
    constructor() : this(null, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a rotation or restore: the caller's listener is gone
        if (itemSelected == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_dailog_bank, container)
        val rl_bankList: RecyclerView = view.findViewById(R.id.rl_bankList)
        val ed_search: EditText = view.findViewById(R.id.ed_search)

         ed_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterBank(s.toString())
            }
        })

        rl_bankList.layoutManager = LinearLayoutManager(activity)
        // The adapter starts with the shared bank list as is and gets withdrawalType unchanged;
        // the inner listener wraps itemSelected so that each selection also closes the dialog.
        bankListAdapter = BankListRecyclerAdapter(AppController.bankList.value,object : ItemBankSelectListner{
            override fun onItemSelect(bank: Data) {
                itemSelected?.onItemSelect(bank)
                dismiss()
            }
        }, activity as Activity,withdrawalType)
        rl_bankList.adapter = bankListAdapter
        dialog?.setTitle("Select Bank")
        return view
    }

    private fun filterBank(fillterText: String) {
        val bankList=ArrayList<Data>()
        // When no bank list is loaded, the adapter is not updated and keeps whatever it already
        // shows.
        if(AppController.bankList.value.isNullOrEmpty()){
            return
        }
            // Case-insensitive match on the bank name; an empty filter shows every bank
            if(fillterText.isNotEmpty()){
        // For example, typing "sb" keeps a bank named "SBI", because both sides are lowercased
        // before contains.
        for (item in AppController.bankList.value!!) {
            if (item.name.lowercase().contains(fillterText.lowercase())) {
                bankList.add(item)
            }
        }
            }else{
                bankList.addAll(AppController.bankList.value!!)
            }
        // filterBank builds a new list on each call, so the shared AppController list is not
        // changed by filtering.
        bankListAdapter.updateItems(bankList)
    }


    interface Callback {
        fun accept()
    }

    /**
     * Reads targetFragment as a Callback. If no target is set, nothing happens. If the target does
     * not implement Callback, the ClassCastException is logged and rethrown.
     */
    fun onClick(v: View) {
        var callback: Callback? = null
        try {
            callback = targetFragment as Callback?
        } catch (e: ClassCastException) {
            Log.e(javaClass.simpleName, "Callback of this class must be implemented by target fragment!", e)
            throw e
        }
        if (callback != null) {
            callback.accept()
            dismiss()
        }
    }

}
