/*
 * Keeps the customer mobile number in step with an EditText. After every edit, the trimmed field
 * text is written to AppController.mobileNo, to the fragment's mobNumber, and to preferences under
 * "LoginAepsMobNo". The other two callbacks do nothing.
 */
package com.zenvoZo.emantoraeps.home_fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.zenvoZo.controller.AppController

class MobileNumberWatcher
(private val ed_number: EditText,
 private val fragment: MiniStatementFragment
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    // Reads the EditText rather than s, so the input " 9876543210 " is stored everywhere as
    // "9876543210".
    override fun afterTextChanged(s: Editable) {
        AppController.mobileNo = ed_number.text.toString().trim()
        fragment.mobNumber = ed_number.text.toString().trim()
        fragment.prefManager.putString("LoginAepsMobNo",fragment.mobNumber)
    }
}
