/*
 * Callback contract that hands the chosen bank Data item to its listener.
 */
package com.zenvoZo.emantoraeps.utils

import com.zenvoZo.emantoraeps.models.bank_models.Data

interface ItemBankSelectListner {

    public fun onItemSelect(bank : Data)
}
