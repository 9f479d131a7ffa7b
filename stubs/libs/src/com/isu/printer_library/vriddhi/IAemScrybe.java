// Stands in for the ISU "vriddhi" AEM printer library (com.isu.printer_library.vriddhi), a device
// library that no registry serves; it is not rebuilt here. Only the members the app calls exist.
package com.isu.printer_library.vriddhi;

import java.util.ArrayList;

/** Callback of AEMScrybeDevice for the end of a Bluetooth printer discovery. */
public interface IAemScrybe {
    void onDiscoveryComplete(ArrayList<String> aemPrinterList);
}
