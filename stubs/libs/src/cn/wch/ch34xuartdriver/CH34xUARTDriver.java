// Stands in for the WCH CH34x USB-to-serial driver (cn.wch.ch34xuartdriver), a vendor jar that no
// registry serves; it is not rebuilt here. Only the members the app calls exist.
package cn.wch.ch34xuartdriver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;

/**
 * Driver for a CH340/CH341 USB serial adapter. No adapter is ever attached behind this stand-in:
 * USB host support is reported as the system reports it, but the device list never yields an
 * adapter, so the port does not open and reads and writes fail.
 */
public class CH34xUARTDriver {

    private final Context context;

    public CH34xUARTDriver(UsbManager manager, Context context, String permissionAction) {
        this.context = context;
    }

    /** Whether the system supports USB host mode. */
    public boolean UsbFeatureSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    /** Looks for an attached adapter and opens it; false, as none is attached. */
    public boolean ResumeUsbList() {
        return false;
    }

    /** Initialises the opened adapter; false without one. */
    public boolean UartInit() {
        return false;
    }

    /** Sets baud rate, data bits, stop bits, parity and flow control; false without an adapter. */
    public boolean SetConfig(int baudRate, byte dataBit, byte stopBit, byte parity, byte flowControl) {
        return false;
    }

    /** Writes length bytes; -1 without an adapter. */
    public int WriteData(byte[] data, int length) {
        return -1;
    }

    /** Reads up to length bytes; -1 without an adapter. */
    public int ReadData(byte[] data, int length) {
        return -1;
    }

    public void CloseDevice() {
    }
}
