// Stands in for the WCH CH34x USB-to-serial driver (cn.wch.ch34xuartdriver), a vendor jar that no
// registry serves; it is not rebuilt here. Only the members the app calls exist. A CH340 adapter is
// attached, with the external PIN pad (com.melmerio.trans.api.PinPadDevice) on its serial side.
package cn.wch.ch34xuartdriver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;

import com.melmerio.trans.api.PinPadDevice;

/**
 * Driver for a CH340/CH341 USB serial adapter. USB host support is reported as the system reports
 * it; the attached adapter opens, runs at the configured baud rate, and carries bytes to and from
 * the PIN pad, which hears them only at its own baud rate.
 */
public class CH34xUARTDriver {

    private final Context context;
    private boolean open, initialised;
    private int baudRate = 9600;

    public CH34xUARTDriver(UsbManager manager, Context context, String permissionAction) {
        this.context = context;
    }

    /** Whether the system supports USB host mode. */
    public boolean UsbFeatureSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    /** Looks for the attached adapter and opens it; it opens where the system has USB host mode. */
    public synchronized boolean ResumeUsbList() {
        open = UsbFeatureSupported();
        return open;
    }

    /** Initialises the opened adapter; false when it is not open. */
    public synchronized boolean UartInit() {
        initialised = open;
        return initialised;
    }

    /** Sets baud rate, data bits, stop bits, parity and flow control; false when not initialised. */
    public synchronized boolean SetConfig(int baudRate, byte dataBit, byte stopBit, byte parity, byte flowControl) {
        if (!initialised || baudRate <= 0 || dataBit < 5 || dataBit > 8)
            return false;
        this.baudRate = baudRate;
        return true;
    }

    /** Writes length bytes; returns how many, or -1 when not initialised. */
    public int WriteData(byte[] data, int length) {
        int baud;
        synchronized (this) {
            if (!initialised || data == null || length < 0 || length > data.length)
                return -1;
            baud = baudRate;
        }
        PinPadDevice.attached().receive(data, length, baud);
        return length;
    }

    /** Reads up to length bytes that came in; returns how many, or -1 when not initialised. */
    public int ReadData(byte[] data, int length) {
        synchronized (this) {
            if (!initialised)
                return -1;
        }
        return PinPadDevice.attached().send(data, length);
    }

    public synchronized void CloseDevice() {
        open = false;
        initialised = false;
    }
}
