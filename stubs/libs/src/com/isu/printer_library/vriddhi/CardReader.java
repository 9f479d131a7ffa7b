// Stands in for the ISU "vriddhi" AEM printer library (com.isu.printer_library.vriddhi), a device
// library that no registry serves; it is not rebuilt here. Only the members the app calls exist.
package com.isu.printer_library.vriddhi;

/**
 * Card scanner of a connected AEM printer. With no printer connected no scan data ever arrives, so
 * the decoders have nothing to decode and return records with every field null.
 */
public class CardReader {

    /** Track of a magnetic-stripe read. */
    public enum CARD_TRACK {
    }

    private final IAemCardScanner scanner;

    CardReader(IAemCardScanner scanner) {
        this.scanner = scanner;
    }

    public DLCardData decodeDLData(String buffer) {
        return new DLCardData();
    }

    public RCCardData decodeRCData(String buffer) {
        return new RCCardData();
    }

    /** Fields of a driving-licence card. */
    public static class DLCardData {
        public String NAME;
        public String SWD_OF;
        public String DOB;
        public String DL_NUM;
        public String ISS_AUTH;
        public String DOI;
        public String VALID_TP;
        public String VALID_NTP;
    }

    /** Fields of a vehicle registration card. */
    public static class RCCardData {
        public String REG_NUM;
        public String REG_NAME;
        public String REG_UPTO;
    }
}
