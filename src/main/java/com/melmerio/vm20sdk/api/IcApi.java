/*
 * Wraps smart-card slot operations as framed request/reply packets sent through
 * TranProc.MposSendRecvPacket. Each method fills a fresh 2048-byte array in the same order: start
 * marker, two reserved length bytes, a two-byte command code, the parameters, the length written
 * back at offset 1, one skipped byte and an end marker. Replies have their first five bytes
 * dropped before PackageUtils reads the status and any data. The only shared state is
 * initmode_flag, which decides how IccInit_Api translates the voltage mode.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.ApduResp;
import com.melmerio.vm20sdk.struct.ApduSend;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class IcApi {

    /*ic卡初始化模式*/
    private static int initmode_flag = 1;

    /**
     * 功能 : ic卡检测
     * 参数 : CardNo : SLOT卡槽号
     * 		ITC_CONTACT 内置卡槽---usimcard slot1
     * 返回 : 0 : 卡存在	其他: 卡不存在
     */

    public static int IccDetect_Api(int CardNo) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            // index is now 3: byte 0 holds the start marker and bytes 1 and 2 stay free for the
            // length, so the two-byte command goes at offset 3.
            PackageUtils.addCmd(data, 0x05, index);
            index += 2;
            // addParam returns how many bytes it wrote, and adding that keeps index on the next
            // free offset.
            index += PackageUtils.addParam(data, (byte) CardNo, index);
            // The value passed is index − 2, which counts the command, the parameters and the byte
            // skipped below; if the slot takes one byte, index is 6 here and 4 is written.
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            // One byte is stepped over before the end marker, so with a one-byte slot the marker
            // lands at offset 7 and 8 bytes are sent.
            PackageUtils.addEnd(data, index);
            index += 1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            // A zero or negative transport result is returned unchanged, so the caller sees it
            // like any other non-zero "card absent" status.
            if (ret <= 0)
                return ret;
            // The first five reply bytes, the span that start, length and command take in a
            // request, are dropped so parsing begins after them.
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamByte(RecvBuf);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            // Any exception from packing, sending or parsing is logged and reported as -1.
            return -1;
        }
    }

    /**
     * 功能 : ic卡命令交换 命令类型为ISO7816命令
     * 参数 : ucSlot：SLOT卡槽号
     * 		ITC_CONTACT 内置卡槽---usimcard slot1
     * 		ITC_CONTACTLESS 内置卡槽---picc
     * 		ITC_SAM1 内置卡槽---SAM slot1
     * 		apduSend ：发送命令结构体
     * 		apdu_r :	返回数据结构体
     * 返回 : void
     */
    public static void IccIsoCommand_Api(int ucSlot, ApduSend apduSend, ApduResp apdu_r) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x08, index);
            index += 2;
            index += PackageUtils.addParam(data, (byte) ucSlot, index);
            // The APDU follows the slot byte as exactly apduSend.size() bytes taken from
            // apduSend.toBytes().
            index += PackageUtils.addParamFixed(data, apduSend.toBytes(), index, apduSend.size());
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            // On a failed exchange or an exception apdu_r is left as the caller passed it, since
            // nothing is returned.
            if (ret <= 0)
                return;
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            apdu_r.toBean(RecvBuf);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    /**
     * 功能 : ic卡初始化索引卡
     * 参数 : ucslot : SLOT卡槽号
     * 		ITC_CONTACT 内置卡槽---usimcard slot1
     * 		VccMode ：IC卡电压模式
     * 		pInBuf ： 返回的CARDATR
     * 		pInLen ： 返回的CARDATR LEN
     * 返回 : 0 : 成功  其他 : 失败
     */
    public static int IccInit_Api(int ucslot, int VccMode, byte[] pInBuf, short[] pInLen) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x06, index);
            index += 2;
            index += PackageUtils.addParam(data, (byte) ucslot, index);
            // While initmode_flag is 1, VccMode is remapped before sending: 0 becomes 1, 1 becomes
            // 3, 2 stays 2 and anything else becomes 1, so a caller's 1 goes out as 3; otherwise
            // it is sent as given.
            if (initmode_flag == 1) {
                VccMode = VccMode == 0 ? 1 : VccMode == 1 ? 3 : VccMode == 2 ? 2 : 1;
                index += PackageUtils.addParam(data, (byte) VccMode, index);
            } else
                index += PackageUtils.addParam(data, (byte) VccMode, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamByte(RecvBuf);
            // Only a zero status carries the ATR: a short length is read next, then that many
            // bytes, copied into pInBuf from its start; on any other status pInBuf and pInLen are
            // left untouched.
            if (ret == 0) {
                pInLen[0] = PackageUtils.parseParamShort(RecvBuf);
                byte[] CARDATA = PackageUtils.parseParamBytesFixed(RecvBuf, pInLen[0]);
                ByteUtils.memcpy(pInBuf, CARDATA);
            }
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * 功能 : ic卡关闭电源
     * 参数 : ucslot : SLOT卡槽号
     * 		ITC_CONTACT 内置卡槽---usimcard slot1
     * 返回 : void
     */
    public static void IccPowerOff_Api(int ucslot) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x07, index);
            index += 2;
            index += PackageUtils.addParam(data, (byte) ucslot, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);
            index += 1;
            // The reply is not inspected, so a failed power-off is not reported.
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    /**
     * 功能： 判断安全卡是否插好。
     * 参数 ：ucslot ：slot号
     *    SC_SLOT2      外置卡座---外部多媒体Smart Card slot2
     *    SC_SLOT3	内置卡槽---usimcard slot1
     * 返回  : 0 : 卡存在   其他 : 卡不存在
     */
    public static int IccDetectOut_Api(byte ucslot) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x14, index);
            index += 2;
            // The slot arrives as a byte and is sent without a cast; the reply is read as in
            // IccDetect_Api.
            index += PackageUtils.addParam(data, ucslot, index);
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

}
