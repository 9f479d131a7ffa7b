/*
 * Records the agent's bank pick: the bank's iin and name are stored in the fragment's bankIDAgent
 * and bankNameAgent, shown in txtAllBank, and saved under preference keys of the same names.
 */
package com.zenvoZo.emantoraeps.home_fragment

import android.util.Log
import android.widget.TextView

import com.zenvoZo.emantoraeps.models.bank_models.Data
import com.zenvoZo.emantoraeps.utils.ItemBankSelectListner
import com.google.gson.Gson

class MiniStatementShowDialogBankListener(private val fragment: MiniStatementFragment, private val txtAllBank: TextView) : ItemBankSelectListner {
    override fun onItemSelect(bank: Data) {
        Log.d("zxczc", Gson().toJson(bank))
        fragment.bankIDAgent = bank.iin
        fragment.bankNameAgent = bank.name
        txtAllBank.text = bank.name
        fragment.prefManager.putString("bankNameAgent", fragment.bankNameAgent)
        fragment.prefManager.putString("bankIDAgent", fragment.bankIDAgent)
    }
}
