// Stand-in for the terminal's built-in printer service (device, not rebuilt): there is no printer
// service, so every call throws a RemoteException saying so.
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

/**
 * Client of the terminal's thermal printer (used by the micro-ATM receipt on WPOS-3 terminals):
 * print type and status, init, text lines with font, size, alignment and style, paper feed, and
 * finish. Status codes: 0 ok, 1 parameter error, 138 out of paper, 139 overheat.
 */
public class Printer {

    /** Message of the RemoteException every call throws. */
    public static final String NO_SERVICE = "no printer service";

    public enum Font {
        SANS_SERIF
    }

    public enum Align {
        LEFT, CENTER, RIGHT
    }

    public Printer(Context context) {
    }

    public int setPrintType(int type) throws RemoteException {
        throw new RemoteException(NO_SERVICE);
    }

    /** Puts the printer status into status[0]. */
    public int getPrinterStatus(int[] status) throws RemoteException {
        throw new RemoteException(NO_SERVICE);
    }

    public int printInit() throws RemoteException {
        throw new RemoteException(NO_SERVICE);
    }

    public int clearPrintDataCache() throws RemoteException {
        throw new RemoteException(NO_SERVICE);
    }

    public int setGrayLevel(int level) throws RemoteException {
        throw new RemoteException(NO_SERVICE);
    }

    /**
     * Queues a line with its offset, letter and line spacing, font, size, alignment and bold,
     * italic and underline flags.
     */
    public int printStringExt(String text, int offset, float letterSpacing, float lineSpacing, Font font, int size,
                              Align align, boolean bold, boolean italic, boolean underline) throws RemoteException {
        throw new RemoteException(NO_SERVICE);
    }

    /** Queues a line with its size, alignment and bold and italic flags. */
    public int printString(String text, int size, Align align, boolean bold, boolean italic) throws RemoteException {
        throw new RemoteException(NO_SERVICE);
    }

    /** Prints what is queued and feeds the paper by the given number of lines. */
    public int printPaper(int lines) throws RemoteException {
        throw new RemoteException(NO_SERVICE);
    }

    public int printFinish() throws RemoteException {
        throw new RemoteException(NO_SERVICE);
    }
}
