// Stands in for the ISU "vriddhi" AEM printer library (com.isu.printer_library.vriddhi), a device
// library that no registry serves; it is not rebuilt here. Only the members the app calls exist.
package com.isu.printer_library.vriddhi;

/**
 * Printer handle of the connected AEM printer. The paper is this stand-in's memory: what is
 * printed is kept until torn off (and shown in the log as "[printer] ..."); font and alignment
 * commands are taken and leave no mark.
 */
public class AEMPrinter {

    private static final StringBuilder PAPER = new StringBuilder();

    AEMPrinter() {
    }

    /** What was printed since the last tear-off; the paper is then blank. */
    public static synchronized String tearOff() {
        String printed = PAPER.toString();
        PAPER.setLength(0);
        return printed;
    }

    public void print(String text) {
        synchronized (AEMPrinter.class) {
            PAPER.append(text);
        }
        if (!text.isBlank())
            System.out.println("[printer] " + text.trim());
    }

    public void setFontType(byte fontType) {
    }

    public void POS_FontThreeInchCENTER() {
    }

    public void POS_FontThreeInchRIGHT() {
    }

    public void setCarriageReturn() {
        print("\n");
    }
}
