/*
 * Controls the magnetic-stripe reader through the same framed request/reply exchange: open, close,
 * reset, polling for a swipe and reading the card data. Open, close and the swipe poll return the
 * first reply byte after the five-byte header, reset ignores the reply, and the read returns a
 * status plus, when that status is 0x31, a length and data copied into the caller's arrays. Each
 * call builds fresh 2048-byte buffers and exceptions are logged, giving -1 where a value is
 * returned.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class MagCardApi {
    /**
     * 功能 : 打开刷卡器
     * 返回 : 0 : 成功
     -1 : 失败
     */
    public static int MagOpen_Api() {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x38, index);
            index += 2;
            // None of these commands carry parameters, so index is 5 and the length written is 3.
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;

            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            // A zero or negative result from the exchange is handed back as is; only a positive
            // result leads to parsing the status.
            if (ret <= 0)
                return ret;
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamByte(RecvBuf);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * 功能 : 关闭刷卡器
     * 返回 : 0成功  -1失败
     */
    public static int MagClose_Api() {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x39, index);
            index += 2;
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;

            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamByte(RecvBuf);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * 功能 : 刷卡器复位
     * 参数 : 无
     * 返回 : 无
     */
    public static void MagReset_Api() {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x3A, index);
            index += 2;
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            // The reply is not checked, so a reset failure is silent.
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }


    /**
     * 功能 : 检测是否已刷卡
     * 返回 : 设备返回的状态字节，异常时为 -1
     */
    public static int MagSwiped_Api() {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x3B, index);
            index += 2;
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;

            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            // The status byte is returned as the device sent it, with no meaning added here.
            ret = PackageUtils.parseParamByte(RecvBuf);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }


    /**
     * 功能 : 读取刷卡器之后的数据
     * 参数 : rbuf ： 返回的数据结构
     * rlen ： 返回的数据结构长度
     * 返回 : 0x31 : 读取成功，数据写入 rbuf   -1 : 异常
     */
    public static int MagRead_Api(byte[] rbuf, short[] rlen) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x3C, index);
            index += 2;
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;

            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamByte(RecvBuf);
            // Only status 0x31 carries data: a short length is read next, then that many bytes,
            // copied into rbuf from its start; with any other status rbuf and rlen are left as
            // passed.
            if (ret == 0x31) {
                rlen[0] = PackageUtils.parseParamShort(RecvBuf);
                byte[] CARDATA = PackageUtils.parseParamBytesFixed(RecvBuf, rlen[0]);
                ByteUtils.memcpy(rbuf, CARDATA);
            }
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

}
