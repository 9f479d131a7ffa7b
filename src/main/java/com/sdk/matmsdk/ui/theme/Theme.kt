package com.sdk.matmsdk.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val MatmColorPalette = lightColors(
    primary = Purple500,
    primaryVariant = Purple700,
    secondary = Teal200,
    background = Color.White,
    surface = Color.White
)

/**
 * Material theme of the micro-ATM screens. It is always light, because the screens draw their
 * text in black.
 */
@Composable
fun Compose_MatmTheme(content: @Composable () -> Unit) {
    MaterialTheme(colors = MatmColorPalette, content = content)
}
