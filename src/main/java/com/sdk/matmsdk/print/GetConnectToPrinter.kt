package com.sdk.matmsdk.print

import android.content.Context
import android.util.Log
import com.pax.dal.IPrinter
import com.pax.dal.entity.EFontTypeAscii
import com.pax.dal.entity.EFontTypeExtCode
import com.pax.dal.exceptions.PrinterDevException

/**
 * The built-in printer of a PAX (A910) terminal, reached through the NeptuneLite DAL. init() must
 * run first; the layout calls queue lines and start() prints them and returns the printer status
 * as text. Without a DAL (not a PAX terminal) every call does nothing; printer errors are logged.
 */
object GetConnectToPrinter {
    private const val TAG = "GetConnectToPrinter"
    private var printer: IPrinter? = null

    fun init(context: Context) {
        printer = GetDalFromPrintNeptuneLiteListener.getDal(context)?.printer
        run("init") { it.init() }
    }

    fun fontSet(asciiFontType: EFontTypeAscii, cFontType: EFontTypeExtCode) {
        run("fontSet") { it.fontSet(asciiFontType, cFontType) }
    }

    fun spaceSet(wordSpace: Byte, lineSpace: Byte) {
        run("spaceSet") { it.spaceSet(wordSpace, lineSpace) }
    }

    fun printStr(str: String, charset: String?) {
        run("printStr") { it.printStr(str, charset) }
    }

    fun step(b: Int) {
        run("step") { it.step(b) }
    }

    fun leftIndents(indent: Short) {
        run("leftIndent") { it.leftIndent(indent.toInt()) }
    }

    fun setInvert(isInvert: Boolean) {
        run("invert") { it.invert(isInvert) }
    }

    /** Prints what was queued and returns the printer's status as text. */
    fun start(): String {
        val p = printer ?: return "Printer not available"
        return try {
            statusCode2Str(p.start())
        } catch (e: PrinterDevException) {
            Log.e(TAG, "start: ${e.message}")
            e.message ?: "Printer error"
        }
    }

    private fun run(name: String, action: (IPrinter) -> Unit) {
        val p = printer ?: return
        try {
            action(p)
        } catch (e: PrinterDevException) {
            Log.e(TAG, "$name: ${e.message}")
        }
    }

    /** Status codes of the PAX printer. */
    private fun statusCode2Str(status: Int): String = when (status) {
        0 -> "Success"
        1 -> "Printer is busy"
        2 -> "Out of paper"
        3 -> "The format of print data packet error"
        4 -> "Printer malfunctions"
        8 -> "Printer over heats"
        9 -> "Printer voltage is too low"
        240 -> "Printing is unfinished"
        252 -> "The printer has not installed font library"
        254 -> "Data package is too long"
        else -> "Unknown printer status $status"
    }
}
