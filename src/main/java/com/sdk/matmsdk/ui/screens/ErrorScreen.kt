/*
 * Shows an empty screen whose only control is a top-bar back arrow, and closes the hosting
 * Activity when that arrow or the system back button is pressed.
 */
package com.sdk.matmsdk.ui.screens

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun ErrorScreen() {
    val context = LocalContext.current

    // Always enabled, so system back closes the Activity instead of popping navigation; the cast
    // means this composable must be hosted directly by an Activity context.
    BackHandler(true) {
        (context as Activity).finish()
    }

    Scaffold(
        topBar = {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Does the same thing as the back handler above, so both exits behave alike.
                IconButton(onClick = { (context as Activity).finish() }) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                }
            }
        }) {

    }
}
