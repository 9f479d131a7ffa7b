/*
 * Reacts to a bank being picked from a list. It shows the selected-bank label and the bank
 * section, then passes the chosen Data with the label and icon views to the fragment's
 * getBankIdName.
 */
package com.zenvoZo.emantoraeps.home_fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenvoZo.emantoraeps.models.bank_models.Data
import com.zenvoZo.emantoraeps.utils.ItemBankSelectListner

class BankIdSelectListener
    (
    private val txtSelectedBank: TextView,
    private val llBankSection: LinearLayout,
    private val fragment: MiniStatementFragment,
    private val imgIcon: ImageView
) : ItemBankSelectListner {
    override fun onItemSelect(bank: Data) {
        txtSelectedBank.visibility = View.VISIBLE
        llBankSection.visibility = View.VISIBLE
        fragment.getBankIdName(bank, txtSelectedBank, imgIcon)

    }
}
