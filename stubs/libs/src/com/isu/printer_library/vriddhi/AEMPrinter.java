// Stands in for the ISU "vriddhi" AEM printer library (com.isu.printer_library.vriddhi), a device
// library that no registry serves; it is not rebuilt here. Only the members the app calls exist.
package com.isu.printer_library.vriddhi;

import java.io.IOException;

/**
 * Printer handle of a connected AEM printer. There is no printer behind this stand-in, so every
 * write fails with an IOException, as it does on a closed Bluetooth socket.
 */
public class AEMPrinter {

    AEMPrinter() {
    }

    private static IOException notConnected() {
        return new IOException("No AEM printer connected");
    }

    public void print(String text) throws IOException {
        throw notConnected();
    }

    public void setFontType(byte fontType) throws IOException {
        throw notConnected();
    }

    public void POS_FontThreeInchCENTER() throws IOException {
        throw notConnected();
    }

    public void POS_FontThreeInchRIGHT() throws IOException {
        throw notConnected();
    }

    public void setCarriageReturn() throws IOException {
        throw notConnected();
    }
}
