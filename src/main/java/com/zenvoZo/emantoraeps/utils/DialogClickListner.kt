/*
 * Callback contract that passes back whether a dialog was confirmed.
 */
package com.zenvoZo.emantoraeps.utils

interface DialogClickListner {
    public fun onDialogClick(confirmed: Boolean)
}
