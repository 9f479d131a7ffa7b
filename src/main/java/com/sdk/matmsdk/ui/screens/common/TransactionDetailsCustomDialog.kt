/*
 * Shows the outcome of the most recent micro-ATM transaction as a modal card of label and value
 * rows, with one close button under them. All data comes from the process-wide MatmSdkConstants at
 * composition time, and the dialog holds no state of its own. The server-sent CloseButton only
 * styles the button. Both ways of closing, the button and a dismiss request, go to the caller's
 * onDismiss.
 */
package com.sdk.matmsdk.ui.screens.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.CloseButton
import com.sdk.matmsdk.utils.MatmSdkConstants

/**
 * Dialog with every field of the stored transaction result (MatmSdkConstants
 * .matmTransactionResponse), one label and value per row; missing values show as "N/A". The close
 * button takes its colour, corner radii and text from the server-driven closeButton and falls back
 * to a plain blue "Close" button when the server sent none. Closing or dismissing calls onDismiss.
 */
@Composable
fun TransactionDetailsCustomDialog(onDismiss: () -> Unit, closeButton: CloseButton?) {
    // matmTransactionResponse is a plain companion var, not Compose state, so it is read once per
    // composition. A response stored after the dialog appears shows only when something else
    // recomposes it. When it is null, every value below is null and each row reads "N/A".
    val response = MatmSdkConstants.matmTransactionResponse
    // Each pair is a label and a nullable string, and list order is on-screen order: 17 rows,
    // Status first and AID last. Showing another field takes one more pair here.
    val rows = listOf(
        "Status" to response?.flag,
        "Transaction ID" to response?.TRANSACTION_ID,
        "Transaction Type" to response?.TRANSACTION_TYPE,
        "Transaction Amount" to response?.TRANSACTION_AMOUNT,
        "Balance Amount" to response?.AMOUNT,
        "RRN" to response?.RRN_NO,
        "Response Code" to response?.RESPONSE_CODE,
        "Date/Time" to response?.date_time,
        "MID" to response?.MID,
        "TID" to response?.TID,
        "Invoice" to response?.INVOICE,
        "Approval Code" to response?.APPR_CODE,
        "Card Number" to response?.CARD_NUMBER,
        "Card Holder Name" to response?.CARD_HOLDERNAME,
        "Card Type" to response?.CARD_TYPE,
        "Application" to response?.APP_NAME,
        "AID" to response?.AID
    )

    // Any level of this chain may be null, and each corner below falls back on its own, so a
    // partial shape is allowed.
    val corners = closeButton?.shape?.roundedCornerShape
    // A string parseColor rejects throws inside runCatching and becomes null. Both that case and a
    // missing colour end at the same default blue: "#1A4D8F" parses, while "#GG0000" falls back.
    val buttonColor = closeButton?.closeBtnColor?.let { hex ->
        runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrNull()
    } ?: Color(0xFF1A4D8F)
    // Radii must be whole numbers of dp. For example, topStart "12" gives 12.dp, but "12dp", "8.5"
    // or a missing value fail toIntOrNull and give 4.dp.
    val buttonShape = RoundedCornerShape(
        topStart = (corners?.topStart?.toIntOrNull() ?: 4).dp,
        topEnd = (corners?.topEnd?.toIntOrNull() ?: 4).dp,
        bottomStart = (corners?.bottomStart?.toIntOrNull() ?: 4).dp,
        bottomEnd = (corners?.bottomEnd?.toIntOrNull() ?: 4).dp
    )

    // Back or an outside tap only calls onDismiss; the dialog stays on screen until the caller
    // stops composing it.
    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            elevation = 5.dp
        ) {
            // The padding sits outside the scroll, so the rows scroll inside a fixed 16.dp margin
            // when they are taller than the screen.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Transaction Details",
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(10.dp))
                Divider()
                // Each Pair is destructured into its label and its value.
                rows.forEach { (label, value) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The label and the value each take weight 1f, so they split the row width
                        // evenly, and long values wrap inside their half.
                        Text(text = label, color = Color.Gray, fontSize = 14.sp, modifier = Modifier.weight(1f))
                        // An empty string shows "N/A" just as null does. Past the check, value is
                        // smart-cast to a non-null String.
                        Text(
                            text = if (value.isNullOrEmpty()) "N/A" else value,
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.End,
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The button calls the same onDismiss as a dismiss request, so the caller cannot
                // tell the two apart.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier
                        .bounceClick()
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 45.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = buttonColor,
                        contentColor = Color.White
                    ),
                    shape = buttonShape
                ) {
                    // The button text and size follow the server values when present: fontSize
                    // "18" gives 18.sp, while a missing or non-integer value gives 16.sp and a
                    // missing text gives "Close".
                    Text(
                        text = closeButton?.text?.value ?: "Close",
                        fontSize = (closeButton?.text?.fontSize?.toIntOrNull() ?: 16).sp
                    )
                }
            }
        }
    }
}
