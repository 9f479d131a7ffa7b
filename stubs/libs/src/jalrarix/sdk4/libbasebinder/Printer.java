// Stand-in for the terminal's built-in thermal printer (device, not rebuilt): it has paper and
// stays cool; queued lines go onto the paper at printPaper, which the host can read (paper()).
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the terminal's thermal printer (used by the micro-ATM receipt on WPOS-3 terminals):
 * print type and status, init, text lines with font, size, alignment and style, paper feed, and
 * finish. Status codes: 0 ok, 1 parameter error, 138 out of paper, 139 overheat; printing before
 * printInit is a parameter error.
 */
public class Printer {

    public static final int OK = 0, PARAM_ERROR = 1, OUT_OF_PAPER = 138, OVERHEAT = 139;

    public enum Font {
        SANS_SERIF
    }

    public enum Align {
        LEFT, CENTER, RIGHT
    }

    private static final List<String> paper = new ArrayList<>();
    private final List<String> queued = new ArrayList<>();
    private boolean initialised;
    private int grayLevel = 1;

    public Printer(Context context) {
    }

    /** The lines printed on this terminal so far, each as its alignment and text. */
    public static List<String> paper() {
        synchronized (paper) {
            return new ArrayList<>(paper);
        }
    }

    public int setPrintType(int type) throws RemoteException {
        return type == 0 || type == 1 ? OK : PARAM_ERROR;
    }

    /** Puts the printer status into status[0]. */
    public int getPrinterStatus(int[] status) throws RemoteException {
        if (status == null || status.length == 0)
            return PARAM_ERROR;
        status[0] = OK;
        return OK;
    }

    public int printInit() throws RemoteException {
        initialised = true;
        queued.clear();
        return OK;
    }

    public int clearPrintDataCache() throws RemoteException {
        queued.clear();
        return OK;
    }

    public int setGrayLevel(int level) throws RemoteException {
        if (level < 0 || level > 4)
            return PARAM_ERROR;
        grayLevel = level;
        return OK;
    }

    /**
     * Queues a line with its offset, letter and line spacing, font, size, alignment and bold,
     * italic and underline flags.
     */
    public int printStringExt(String text, int offset, float letterSpacing, float lineSpacing, Font font, int size,
                              Align align, boolean bold, boolean italic, boolean underline) throws RemoteException {
        return printString(text, size, align, bold, italic);
    }

    /** Queues a line with its size, alignment and bold and italic flags. */
    public int printString(String text, int size, Align align, boolean bold, boolean italic) throws RemoteException {
        if (!initialised || text == null || size <= 0 || align == null)
            return PARAM_ERROR;
        queued.add(align + " " + text);
        return OK;
    }

    /** Prints what is queued and feeds the paper by the given number of lines. */
    public int printPaper(int lines) throws RemoteException {
        if (!initialised || lines < 0)
            return PARAM_ERROR;
        synchronized (paper) {
            paper.addAll(queued);
            for (int i = 0; i < lines; i++)
                paper.add("");
        }
        queued.clear();
        return OK;
    }

    public int printFinish() throws RemoteException {
        initialised = false;
        return OK;
    }
}
