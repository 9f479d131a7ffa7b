// Stands in for the ISU "vriddhi" AEM printer library (com.isu.printer_library.vriddhi), a device
// library that no registry serves; it is not rebuilt here. Only the members the app calls exist.
package com.isu.printer_library.vriddhi;

/** Callbacks of CardReader for the data the printer's card scanner reads. */
public interface IAemCardScanner {
    void onScanMSR(String buffer, CardReader.CARD_TRACK cardtrack);

    void onScanDLCard(String buffer);

    void onScanRCCard(String buffer);

    void onScanRFD(String buffer);

    void onScanPacket(String buffer);
}
