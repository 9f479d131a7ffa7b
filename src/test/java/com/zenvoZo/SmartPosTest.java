/*
 * Launches the smart-POS demo activity and checks, through Robolectric's captured log, that
 * start-up wrote to the secure element, logged the hardware version and a version bundle, and left
 * data in flash slot 1. It then presses the demo's test button and checks the logged secure-memory
 * write. The logged helper finds log lines by tag and prefix, and runUntil polls it.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melmerio.trans.api.SystemApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import host.Host;

/** The smart-POS demo screen runs the trans API against the SDK service stand-in. */
public class SmartPosTest extends AppTestBase {

    /**
     * Returns the first message under the tag that starts with the prefix, or null when none has
     * been logged yet, so a runUntil condition can wait for it.
     */
    private static String logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.startsWith(start))
                return item.msg;
        return null;
    }

    @Test
    public void theDemoInitialisesWritesFlashAndItsButtonUsesTheSecureMemory() {
        host = Host.launch(com.example.a90apiservicestest.MainActivity.class, false);
        // Waits up to 5 seconds for the write result to be logged, then checks that it is 0.
        host.runUntil(() -> logged("tag", "basic write file to se ret:") != null, 5_000);
        assertEquals("basic write file to se ret:0", logged("tag", "basic write file to se ret:"));
        String hardware = SystemApi.getHardwareVersion();
        assertNotNull(hardware);
        assertEquals("getHardwareVersion:" + hardware, logged("tag", "getHardwareVersion:"));
        // The bundle is logged under its own tag, and its text must name both version keys.
        String versions = logged("getversion", "Bundle");
        assertTrue(versions, versions.contains("APICORE_VER") && versions.contains("HARDWARE_VER"));
        byte[] flash = new byte[15];
        // Expects 15 bytes back, exactly the length of "A data number 1".
        assertEquals(15, SystemApi.readFlashData_Api(1, flash));
        assertEquals("A data number 1", new String(flash));

        host.click(R.id.a90_btn_test);
        // Matched exactly, including the full-width comma the demo logs.
        assertEquals("write ret = 0，dataOut :abc111", logged("TW", "write ret = 0，"));
    }
}
