package com.sdk.matmsdk.utils

import com.isu.printer_library.vriddhi.AEMPrinter

/**
 * The Bluetooth receipt printer the user last connected to, kept for the process so that later
 * prints skip the chooser. MatmActivity clears it when the Bluetooth link drops.
 */
object GetPosConnectedPrinter {
    var aemPrinter: AEMPrinter? = null
}
