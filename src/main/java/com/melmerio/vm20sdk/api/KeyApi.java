/*
 * Keypad commands sent as framed packets through TranProc.MposSendRecvPacket: waiting for a key,
 * flushing, muting and reading a key. Each call builds its own buffers; the flush and mute calls
 * discard the reply, while the two readers return a value parsed from it, or the transport result
 * when that is zero or negative. Exceptions are logged, and the readers then return -1.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class KeyApi {
    /*等待按键*/
    public static int WaitAnyKey_Api(int iTimeOut) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x33, index);
            index += 2;
            index += PackageUtils.addParam(data, iTimeOut, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }
            // Exactly four bytes from offset 5, the first field after the five header bytes, are
            // read as an int; the other methods here drop the header and read a single byte
            // instead.
            ret = PackageUtils.parseParamInt(ByteUtils.subBytes(RecvBuf, 5, 4));
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /*清空键盘*/
    public static void KBFlush_Api() {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x35, index);
            index += 2;
            // With no parameters index is 5, so the length written is 3: the two command bytes
            // plus the skipped byte.
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            // The reply is ignored, so the caller cannot tell whether the flush was carried out.
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    /*按键静音设置*/
    public static void KBMute_Api(int flag) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x29, index);
            index += 2;
            // Only the low eight bits of flag are sent, so 256 goes out as 0.
            index += PackageUtils.addParam(data, (byte) flag, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    public static int GetKey_Api() {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x69, index);
            index += 2;
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            // Unlike WaitAnyKey_Api, the key is read as one byte from the reply after the
            // five-byte header.
            ret = PackageUtils.parseParamByte(RecvBuf);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }
}
