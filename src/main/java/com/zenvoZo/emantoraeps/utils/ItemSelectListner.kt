/*
 * Callback contract that reports a selected item as a String value.
 */
package com.zenvoZo.emantoraeps.utils

interface ItemSelectListner {

    public fun onItemSelect(index : String)
}
