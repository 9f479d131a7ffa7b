/*
 * After each edit, the trimmed text of edAaNumber is copied into AppController.aadharNumber and
 * the fragment's uidNumber, then saved under the LoginAepsUID preference key.
 */
package com.zenvoZo.emantoraeps.home_fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.zenvoZo.controller.AppController

class MiniStatementAadharWatcher(private val edAaNumber: EditText, private val fragment: MiniStatementFragment ): TextWatcher{
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * This reads edAaNumber instead of s, so it is only correct when the watcher is attached to
     * that same field.
     */
    override fun afterTextChanged(s: Editable?) {
        AppController.aadharNumber = edAaNumber.text.toString().trim()
        fragment.uidNumber = edAaNumber.text.toString().trim()
        fragment.prefManager.putString(
            "LoginAepsUID",
            fragment.uidNumber
        )
    }
}
