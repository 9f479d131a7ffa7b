package com.zenvoZo.emantoraeps

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.emantoraeps.home_fragment.adapter.MiniStatementRecyclerAdapter
import com.zenvoZo.emantoraeps.models.model_response.TransactionResponse
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shown by MiniStatementFragment after an approved transaction: the bank's response text
 * ("iso8583") and, from the reply ("success_model", a TransactionResponse as JSON), the amount,
 * balance, bank, account, RRN (or the "bank_rrn_no" extra when the reply has none) and STAN, with
 * the time the screen opens, and the lines of a mini statement. "Done" closes it.
 */
class AeSuccessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ae_success)

        val response = intent.getStringExtra("success_model")
            ?.let { Gson().fromJson(it, TransactionResponse::class.java) }
        val data = response?.data

        findViewById<TextView>(R.id.txtMessage).text = intent.getStringExtra("iso8583") ?: ""
        findViewById<TextView>(R.id.txtWithdrowAmt).text = data?.transactionValue?.let { "₹ $it" } ?: ""
        findViewById<TextView>(R.id.txtBalance).text = data?.bankAccountBalance?.let { "₹ $it" } ?: ""
        findViewById<TextView>(R.id.txtBankName).text = data?.bankName ?: ""
        findViewById<TextView>(R.id.txtAccNo).text = data?.accountNumber ?: ""
        findViewById<TextView>(R.id.txtRRN).text =
            data?.operatorId?.takeIf { it.isNotEmpty() } ?: intent.getStringExtra("bank_rrn_no") ?: ""
        findViewById<TextView>(R.id.txtStanNo).text = data?.stanNumber ?: ""
        findViewById<TextView>(R.id.txtDate).text =
            SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).format(Date())

        val lines = findViewById<RecyclerView>(R.id.rcyMiniStatement)
        lines.layoutManager = LinearLayoutManager(this)
        lines.adapter = MiniStatementRecyclerAdapter(this, data?.miniStatement ?: emptyList())

        findViewById<Button>(R.id.btnDone).setOnClickListener { finish() }
    }
}
