/*
 * Runs the PIN-pad firmware update over the simulated serial port and checks what the pad
 * received. update() fills a seeded firmware image, attaches the pad, builds a one-entry
 * pp_update.ini with the given version and file name, opens the port at the given line speed, runs
 * PPAutoUpdate with callbacks that set the port speed and record progress, and closes the port in
 * finally. Tests then read the pad's stored files, packet sizes and restart count.
 */
package com.zenvoZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmerio.trans.api.ExComm;
import com.melmerio.trans.api.PinPadDevice;
import com.melmerio.trans.api.Rs232Api;
import com.melmerio.utils.PPUpdate;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** PIN-pad firmware update over the serial port, by the update list in pp_update.ini. */
public class PinPadUpdateTest extends AppTestBase {

    private final byte[] firmware = new byte[3000];
    private int progress;

    /** Plugs in the pad, opens its port at 38400 and runs the update with this list entry. */
    private int update(PinPadDevice pad, int lineBaud, String version, String file) {
        // Seed 7 gives the same 3000 bytes on every call, so the stored file can be compared byte
        // for byte.
        new Random(7).nextBytes(firmware);
        PinPadDevice.attach(pad);
        Map<String, byte[]> assets = new HashMap<>();
        assets.put("pp_update.ini", ("[APPNUM]\nappnum=1\n[APP01]\nversion=" + version + "\nappname=" + file + "\n").getBytes());
        assets.put(file, firmware);
        Rs232Api.PortOpen_Api(ExComm.PinpadPort);
        Rs232Api.PortSetBaud_Api(ExComm.PinpadPort, lineBaud, 8, 0, 1);
        try {
            return PPUpdate.PPAutoUpdate(new PPUpdate.UpdateSerialPortAndShowOper() {
                public void setPortBauds(int baud, byte dataBits, byte stopBits, byte parity, byte flow) {
                    // The callback's arguments come as baud, data bits, stop bits, parity and
                    // flow; Rs232Api takes parity before stop bits, so they are reordered and flow
                    // is dropped.
                    Rs232Api.PortSetBaud_Api(ExComm.PinpadPort, baud, dataBits, parity, stopBits);
                }

                public int displayContentCallback(String content) {
                    return 0;
                }

                public int downloadProgressCallback(String name, int size, int done) {
                    // Keeps the last count reported, which should end at the full size.
                    progress = done;
                    return 0;
                }

                public int getTheOriginalBaud() {
                    // Reports the speed the port was opened at, taken from update()'s argument.
                    return lineBaud;
                }
            }, name -> new ByteArrayInputStream(assets.get(name)));
        } finally {
            // The port is closed even when the update throws.
            Rs232Api.PortClose_Api(ExComm.PinpadPort);
        }
    }

    @Test
    public void aV10PPadTakesTheNewerFirmwareInPackets() {
        PinPadDevice pad = new PinPadDevice("V10P0", "V10P0A018030100");
        assertEquals(0, update(pad, 38400, "V10P0A019060100", "v10p.bin"));
        // The pad stores the image as v10app.bin, not under the list's file name.
        assertArrayEquals(firmware, pad.files().get("v10app.bin"));
        // 3000 bytes go out as 1024 + 1024 + 952.
        assertEquals(Arrays.asList(1024, 1024, 952), pad.packets());
        assertEquals(3000, progress);
        assertEquals(1, pad.restarts());
    }

    @Test
    public void anOlderPadGetsTheFileThroughItsFileSystem() {
        PinPadDevice pad = new PinPadDevice("V10PA", "V10PAA018030100");
        assertEquals(0, update(pad, 38400, "V10PAA019060100", "v10pa.bin"));
        // This pad's image goes to app.bin, with a TmsHead whose first byte is 1 and an update
        // table that lists app.bin.
        assertArrayEquals(firmware, pad.files().get("app.bin"));
        assertEquals(1, pad.files().get("TmsHead")[0]);
        assertTrue(new String(pad.files().get("TmsUpdateTable")).startsWith("app.bin"));
        assertEquals(1, pad.restarts());
    }

    @Test
    public void aPadThatIsCurrentTooOldOrSilentIsLeftAlone() {
        PinPadDevice current = new PinPadDevice("V10P0", "V10P0A019060100");
        // A pad already on the listed version returns 3.
        assertEquals(3, update(current, 38400, "V10P0A019060100", "v10p.bin"));
        PinPadDevice old = new PinPadDevice("V10P0", "V10P0A015092500");
        assertEquals(4, update(old, 38400, "V10P0A019060100", "v10p.bin"));
        PinPadDevice silent = new PinPadDevice("V10P0", "V10P0A018030100");
        // With the line at 9600 instead of 38400 the pad gives no answer, and 1 is returned.
        assertEquals(1, update(silent, 9600, "V10P0A019060100", "v10p.bin"));
        // None of the three pads had any file written.
        assertTrue(current.files().isEmpty() && old.files().isEmpty() && silent.files().isEmpty());
    }
}
