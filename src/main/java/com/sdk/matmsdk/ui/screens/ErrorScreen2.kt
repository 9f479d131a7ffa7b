/*
 * Shows a full-screen error page: a numeric code read from the shared MatmSdkConstants object is
 * mapped to a short label and drawn under an error icon. The label is recomputed on each
 * recomposition. Both the system back gesture and the top-bar arrow finish the hosting Activity
 * instead of navigating back within it.
 */
package com.sdk.matmsdk.ui.screens

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sdk.matmsdk.R
import com.sdk.matmsdk.utils.MatmSdkConstants

/**
 * Full-screen error view whose message is picked from the numeric code in
 * MatmSdkConstants.errorCode.
 */
@Composable
fun ErrorScreen2() {
    // The composition's context is cast to Activity in both back paths, so closing this screen
    // ends the whole host Activity.
    val context = LocalContext.current
    // The empty initial value is never drawn, because the when below assigns a label before the
    // Text reads it.
    var errorText by remember { mutableStateOf("") }
    // Reassigned on every recomposition, so the shown text follows the current errorCode; any
    // code not listed here falls back to "Error".
    errorText = when(MatmSdkConstants.errorCode){
        // For example, errorCode 4046 shows "CardExpire", while an unlisted code such as 4002
        // falls through to "Error".
        4046->{
            "CardExpire"
        }
        4001->{
            "BlockCard"
        }
        4003->{
            "BlockApplication"
        }
        4006->{
            "UnknownAID"
        }
        4011->{
            "Transaction is denied"
        }
        else->{
            "Error"
        }
    }
    // The handler is always enabled, so it takes over the system back press and finishes the
    // Activity, just as the arrow button does.
    BackHandler(true) {
        (context as Activity).finish()
    }
    Scaffold(
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                IconButton(
                    onClick = {
                        (context as Activity).finish()
                    },
                ) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = "Back",
                        tint = MaterialTheme.colors.onSurface
                    )
                }
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The column is top-arranged and does not apply the Scaffold padding, so these two
            // fixed spacers alone set where the icon and text sit vertically.
            Spacer(modifier = Modifier.height(85.dp))
            // The empty contentDescription marks the icon as decorative, because the bold text
            // below carries the error meaning.
            Image(
                painter = painterResource(id = R.drawable.ic_error),
                contentDescription = "",
                modifier = Modifier.size(85.dp)
            )
            Spacer(modifier = Modifier.height(35.dp))
            Text(
                text = errorText,
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
