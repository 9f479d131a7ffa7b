package com.zenvoZo;

import static org.junit.Assert.assertEquals;

import com.melmerio.utils.CommonConvert;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jalrarix.sdk4.base.BaseService;
import jalrarix.sdk4.base.ICallbackListener;
import jalrarix.sdk4.libbasebinder.Core;

/** Core's PIN entry and MAC calls reach the terminal base service stand-in. */
public class BaseServiceTest extends AppTestBase {

    private final Core core = new Core(RuntimeEnvironment.getApplication(), true); // breaks off what a test left
    private final List<byte[]> events = new ArrayList<>();
    /**
     * Appends each callback's data array to events in call order and answers 0, so a test can pick
     * a callback's payload by its index.
     */
    private final ICallbackListener listener = new ICallbackListener.Stub() {
        @Override
        public int emvCoreCallback(int command, byte[] data, byte[] result, int[] resultlen) {
            events.add(data);
            return 0;
        }
    };

    /**
     * The MAC test ends with the package check on; turning it off after every test keeps it from
     * staying on for whatever runs next.
     */
    @After
    public void packageCheckOff() throws Exception {
        core.setCheckPackageName(false);
    }

    @Test
    public void theCardholdersPinComesBackAsAnIso0BlockUnderThePinKey() throws Exception {
        // Keys must be queued before startPinInput, because the call reads them while it runs.
        BaseService.get().press("12B1234E");
        byte[] pan = "4761739001010119".getBytes();
        assertEquals(0, core.startPinInput(60, "com.zenvoZo", 0, 4, 6, 0, new byte[8], pan.length, pan, listener));
        assertEquals(8, events.size()); // 2 digits, clear, 4 digits, end
        // Index 7 is the eighth and last callback, the one sent when entry ends, and its data
        // carries the PIN block.
        assertEquals("03000208AC0708A3C923D34D", CommonConvert.bytes2HexString(events.get(7)));
    }

    @Test
    public void aPinEntryEndsCancelledBypassedOrTimedOut() throws Exception {
        // Each configEMVPINSetting call consumes the keys queued just before it. The outcome
        // depends on those keys and on the boolean flags, which differ between the calls: cancel
        // after 12C, bypass after a lone E, timeout after E123E with the second flag off, and
        // KEY_ABSENT once the first flag is set.
        BaseService.get().press("12C");
        assertEquals(Core.PIN_QUIT_CANCEL, core.configEMVPINSetting("com.zenvoZo", 0, 4, 6, 0, false, true, false, false, false, false));
        BaseService.get().press("E");
        assertEquals(Core.PIN_QUIT_BYPASS, core.configEMVPINSetting("com.zenvoZo", 0, 4, 6, 0, false, true, false, false, false, false));
        BaseService.get().press("E123E");
        assertEquals(Core.PIN_QUIT_TIMEOUT, core.configEMVPINSetting("com.zenvoZo", 0, 4, 6, 0, false, false, false, false, false, false));
        assertEquals(BaseService.KEY_ABSENT, core.configEMVPINSetting("com.zenvoZo", 0, 4, 6, 0, true, false, false, false, false, false));
    }

    @Test
    public void macsAndTheDeviceCodeComeFromTheTerminalsKeys() throws Exception {
        byte[] data = CommonConvert.hexStringToByte("0102030405060708090A0B0C0D0E0F10");
        byte[] mac = new byte[8];
        int[] len = new int[1];
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Uses the app's own package name, so the call succeeds while the package check is off.
        assertEquals(0, core.getMacEx(pkg, 8, new byte[8], data.length, data, 1, mac, len));
        assertEquals("A127BB803E7AD3D7", CommonConvert.bytes2HexString(mac));
        assertEquals("A9B6BD48", core.getDeviceEncryptData("WP30S2100123", "20240301"));

        // With the check on, the same call made in another package's name is refused before any
        // MAC is computed.
        core.setCheckPackageName(true);
        assertEquals(BaseService.WRONG_PACKAGE, core.getMacEx("other.app", 8, new byte[8], data.length, data, 1, mac, len));
    }
}
