/*
 * Drives the terminal's display and LEDs by sending one framed command per call through
 * TranProc.MposSendRecvPacket. Each packet is laid out the same way: start marker, two reserved
 * length bytes, a two-byte command, its parameters, the length written at offset 1, one skipped
 * byte and an end marker. The screen methods return nothing and ignore the reply, while the image
 * and LED methods read a four-byte int from offset 5 of the reply. No state is kept between calls;
 * each builds fresh 2048-byte arrays.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class LcdApi {
    /*清屏*/
    public static void ScrCls_Api() {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x09, index);
            index += 2;
            // Clearing takes no parameters, so the length passed is index − 2 = 3: the command
            // bytes and the skipped byte.
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    /*清除指定行*/
    public static void ScrClrLine_Api(int ucStartLine, int ucEndLine) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x0A, index);
            index += 2;
            // Both line numbers are narrowed to one byte, so values above 255 wrap; 300 goes out
            // as 44.
            index += PackageUtils.addParam(data, (byte) ucStartLine, index);
            index += PackageUtils.addParam(data, (byte) ucEndLine, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    /*背光灯设置*/
    public static void ScrBackLight_Api(int Time) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x0c, index);
            index += 2;
            // Time goes through the int overload, unlike the byte-sized line and font arguments.
            index += PackageUtils.addParam(data, Time, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    /*字体大小设置*/
    public static void ScrFontSet_Api(int FontSize) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x0d, index);
            index += 2;
            // Only the low eight bits of FontSize are sent.
            index += PackageUtils.addParam(data, (byte) FontSize, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    /*液晶屏显示*/
    public static void ScrDisp_Api(int x0, int y0, String str, int MODE_eCardBrand) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x0E, index);
            index += 2;
            // Here addParam's return is ignored and index moves by a fixed 4, so the layout
            // depends on the int overload writing exactly four bytes; any other count would
            // misplace every later field and the length.
            PackageUtils.addParam(data, x0, index);
            index += 4;
            PackageUtils.addParam(data, y0, index);
            index += 4;
            // The string's size comes from addParam's return, so its encoding and any length
            // prefix are left to PackageUtils.
            index += PackageUtils.addParam(data, str, index);
            // The mode byte is likewise followed by a fixed step of 1; with a string taking n
            // bytes, index reaches 14 + n and the length written is 12 + n.
            PackageUtils.addParam(data, (byte) MODE_eCardBrand, index);
            index += 1;
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    /*液晶屏显示的是Logo*/
    public static void ScrDrLogoxy_Api(int LogoWighX, int LogoHightY, int StartX, int StartY, byte[] LogogDot) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x31, index);
            index += 2;
            // Width, height and start position go out as four int parameters before the dot data;
            // the whole packet, dot data included, has to fit in the 2048-byte data array.
            index += PackageUtils.addParam(data, LogoWighX, index);
            index += PackageUtils.addParam(data, LogoHightY, index);
            index += PackageUtils.addParam(data, StartX, index);
            index += PackageUtils.addParam(data, StartY, index);
            index += PackageUtils.addParam(data, LogogDot, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            // Nothing is returned, so a logo the terminal rejects goes unreported.
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    public static int ScrDispImage_Api(byte[] fileName, int x, int y) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x10, index);
            index += 2;
            // The file name is sent as raw bytes, so the caller chooses its encoding and any
            // terminator.
            index += PackageUtils.addParam(data, fileName, index);
            index += PackageUtils.addParam(data, x, index);
            index += PackageUtils.addParam(data, y, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            // A zero or negative transport result is returned before this point; otherwise the
            // result is the int in the four reply bytes at offset 5.
            ret = PackageUtils.parseParamInt(ByteUtils.subBytes(RecvBuf, 5, 4));
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    public static int LedLightOn_Api(int enNumberLight) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x32, index);
            index += 2;
            // The LED selector is narrowed to a single byte.
            index += PackageUtils.addParam(data, (byte) enNumberLight, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            ret = PackageUtils.parseParamInt(ByteUtils.subBytes(RecvBuf, 5, 4));
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    public static int LedLightOff_Api(int enNumberLight) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            // Switching off uses its own command code but the same one-byte selector and four-byte
            // int reply as LedLightOn_Api.
            PackageUtils.addCmd(data, 0x64, index);
            index += 2;
            index += PackageUtils.addParam(data, (byte) enNumberLight, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            ret = PackageUtils.parseParamInt(ByteUtils.subBytes(RecvBuf, 5, 4));
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }
}
