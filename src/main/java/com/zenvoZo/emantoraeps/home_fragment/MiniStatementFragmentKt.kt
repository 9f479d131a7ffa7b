/*
 * Declares a private Intent extension that takes a string key and a transaction response bean and
 * passes both to putExtra.
 */
@file:JvmName("MiniStatementFragmentKt")

package com.zenvoZo.emantoraeps.home_fragment

import android.content.Intent

import com.zenvoZo.emantoraeps.models.GetTransactionResponseBean

private fun Intent.putExtra(s: String, body: GetTransactionResponseBean?) {
    putExtra(s, body)
}
