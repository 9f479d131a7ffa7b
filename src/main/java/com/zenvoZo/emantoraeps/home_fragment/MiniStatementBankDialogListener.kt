/*
 * Handles a customer-bank pick: the bank name is shown, the selected-bank label and bank section
 * are made visible, getBankIdName fills the label and icon, and the name and iin are saved under
 * bankNameCust and bankIDCust.
 */
package com.zenvoZo.emantoraeps.home_fragment

import android.view.View

import com.zenvoZo.emantoraeps.models.bank_models.Data
import com.zenvoZo.emantoraeps.utils.ItemBankSelectListner

class MiniStatementBankDialogListener(private val fragment: MiniStatementFragment) : ItemBankSelectListner {
    override fun onItemSelect(bank: Data) {
        fragment.txtAllBank.text = bank.name
        fragment.txtSelectedBank.visibility = View.VISIBLE
        fragment.llBankSection.visibility = View.VISIBLE
        fragment.getBankIdName(bank, fragment.txtSelectedBank, fragment.imgIcon)
        fragment.prefManager.putString("bankNameCust", bank.name)
        fragment.prefManager.putString("bankIDCust", bank.iin)
    }
}
