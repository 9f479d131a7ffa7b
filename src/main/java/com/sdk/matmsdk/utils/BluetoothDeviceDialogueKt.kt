/*
 * Shows a modal dialog that lists printer names and lets the user pick one. Tapping a name passes
 * that name to the pairPrinter callback, and tapping the close icon flips the view model's
 * isStartPrinting flag. TransactionDialogText is a small styled text helper that the dialog uses
 * for its title.
 */
package com.sdk.matmsdk.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sdk.matmsdk.MatmViewModel
import com.sdk.matmsdk.R
import com.sdk.matmsdk.ui.theme.blueText
import java.util.ArrayList

@Composable
fun BluetoothDeviceDialog(viewModel: MatmViewModel, printerName: ArrayList<String>, pairPrinter :(String) -> Unit) {
    // The empty onDismissRequest and DialogProperties(false, false) turn off dismissal by back
    // press and by tapping outside. The dialog stays on screen until the caller stops composing
    // it.
    Dialog(onDismissRequest = {
        /*do nothing*/
    }, properties = DialogProperties(false, false)) {
        Card(
            modifier = Modifier.fillMaxWidth().defaultMinSize(minWidth = 318.dp),
            shape = RoundedCornerShape(4.dp),
            elevation = 5.dp
        ) {

            Column(modifier = Modifier.fillMaxWidth(), Arrangement.Top, Alignment.Start) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 14.dp, horizontal = 21.dp),
                    Arrangement.SpaceBetween,
                    Alignment.Top
                ) {
                    TransactionDialogText("Select Printer to connect", fontSize = 16.sp)
                    Icon(
                        painterResource(id = R.drawable.ic_baseline_close_24),
                        contentDescription = "close icon",
                        modifier = Modifier
                            .size(ButtonDefaults.IconSize)
                            .clickable {
                                // This toggles the flag rather than setting it to a fixed value,
                                // so a tap while it is true makes it false.
                                viewModel.isStartPrinting().value =
                                    !viewModel.isStartPrinting().value
                            },
                        tint = Color.Black
                    )
                }
                Divider()
                Spacer(modifier = Modifier.height(16.dp))

                LazyColumn() {
                    // items(count) supplies each row's index as it, and that index is used to read
                    // printerName. An empty list shows only the header, divider and spacer.
                    items(printerName.size) {
                        Text(printerName[it], modifier = Modifier.clickable {
                            // The callback receives the name string, not the index. Duplicate
                            // names in the list therefore reach the caller as identical values.
                            pairPrinter(printerName[it])
                        }.fillMaxWidth(), textAlign = TextAlign.Center
                        )
                        Divider(modifier = Modifier.padding(5.dp))
                    }

                }


            }
        }
    }

}


/**
 * Defaults to 14sp in blueText; the dialog title overrides the size to 16sp.
 */
@Composable
fun TransactionDialogText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 14.sp,
    fontColor: Color = blueText

) {

    Text(
        text,
        modifier,
        color = fontColor,
        fontSize = fontSize

    )

}
