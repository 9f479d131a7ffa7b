// Stands in for the ISU "vriddhi" AEM printer library (com.isu.printer_library.vriddhi), a device
// library that no registry serves; it is not rebuilt here. Only the members the app calls exist.
package com.isu.printer_library.vriddhi;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Entry point of the AEM Bluetooth printer library. This stand-in has no paired printer: the
 * paired list is empty, connecting fails and pairing reports failure.
 */
public class AEMScrybeDevice {

    private final IAemScrybe callback;
    private AEMPrinter aemPrinter;

    public AEMScrybeDevice(IAemScrybe callback) {
        this.callback = callback;
    }

    /** Names of the paired AEM printers; none are paired. */
    public ArrayList<String> getPairedPrinters() {
        return new ArrayList<>();
    }

    public void connectToPrinter(String printerName) throws IOException {
        throw new IOException("Unable to connect: no paired printer named " + printerName);
    }

    public CardReader getCardReader(IAemCardScanner scanner) {
        return new CardReader(scanner);
    }

    /** The printer of the current connection, null while none is connected. */
    public AEMPrinter getAemPrinter() {
        return aemPrinter;
    }

    public String pairPrinter(String printerName) {
        return "Pairing failed: " + printerName + " not found";
    }
}
