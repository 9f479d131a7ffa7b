package com.sdk.matmsdk.ui.theme

import androidx.compose.ui.graphics.Color

/** Colours of the micro-ATM screens. */
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

/** Text colour of the printer-selection dialog. */
val blueText = Color(0xFF1A4D8F)
