package com.zenvoZo.emantoraeps

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zenvoZo.R
import com.zenvoZo.emantoraeps.models.model_response.ErrorResponse
import com.zenvoZo.emantoraeps.models.model_response.TransactionResponse
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shown by MiniStatementFragment when a transaction was not approved, with the reason: the bank's
 * response text ("iso8583"), or else the message of the reply in "success_model" (an ErrorResponse
 * when "isStatusDesc" is "STATUS", else a TransactionResponse). "Done" closes it.
 */
class AeFailerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ae_failer)

        findViewById<TextView>(R.id.txtMessage).text = reason()
        findViewById<TextView>(R.id.txtDate).text =
            SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).format(Date())
        findViewById<Button>(R.id.btnDone).setOnClickListener { finish() }
    }

    private fun reason(): String {
        intent.getStringExtra("iso8583")?.takeIf { it.isNotBlank() }?.let { return it }
        val json = intent.getStringExtra("success_model") ?: return "Transaction failed"
        val message = if (intent.getStringExtra("isStatusDesc") == "STATUS") {
            Gson().fromJson(json, ErrorResponse::class.java)?.let { it.resMessage ?: it.statusDesc }
        } else {
            Gson().fromJson(json, TransactionResponse::class.java)?.message
        }
        return message?.takeIf { it.isNotBlank() } ?: "Transaction failed"
    }
}
