package com.sdk.matmsdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.sdk.matmsdk.ui.theme.Compose_MatmTheme

@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    // Nothing is placed inside the theme, so the preview shows only the background.
    Compose_MatmTheme {

    }
}
