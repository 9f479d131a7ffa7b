// Stands in for the ISU "vriddhi" AEM printer library (com.isu.printer_library.vriddhi), a device
// library that no registry serves; it is not rebuilt here. Only the members the app calls exist.
package com.isu.printer_library.vriddhi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the AEM Bluetooth printer library. This phone is paired with one AEM printer,
 * PAIRED; connecting to it gives its AEMPrinter, connecting to any other name fails as an
 * unreachable device does.
 */
public class AEMScrybeDevice {

    /** The name of the AEM printer paired with this phone. */
    public static final String PAIRED = "AEM-ISU-01";

    private final IAemScrybe callback;
    private AEMPrinter aemPrinter;

    public AEMScrybeDevice(IAemScrybe callback) {
        this.callback = callback;
    }

    /** Names of the paired AEM printers. */
    public ArrayList<String> getPairedPrinters() {
        return new ArrayList<>(List.of(PAIRED));
    }

    public void connectToPrinter(String printerName) throws IOException {
        if (!PAIRED.equals(printerName))
            throw new IOException("read failed, socket might closed or timeout: Service discovery failed");
        aemPrinter = new AEMPrinter();
    }

    public CardReader getCardReader(IAemCardScanner scanner) {
        return new CardReader(scanner);
    }

    /** The printer of the current connection, null while none is connected. */
    public AEMPrinter getAemPrinter() {
        return aemPrinter;
    }

    public String pairPrinter(String printerName) {
        return PAIRED.equals(printerName) ? "Paired" : "Pairing failed: " + printerName + " not found";
    }
}
