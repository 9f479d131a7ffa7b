/*
 * Requests enhanced keypad input from the terminal with one framed command packet, and copies the
 * entered bytes into the caller's buffer only when the reply status is 13.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class InputApi {
    /*增强输入*/
    public static int GetScanfEx_Api(int mode, int Min, int Max, byte[] outBuf, int TimeOut,
                                     int StartRow, int EndRow, int howstr, int defMode) {
        try {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            PackageUtils.addStart(data);
            /* 长度预留，最后再添加 */
            index += 1 + 2;
            PackageUtils.addCmd(data, 0x2C, index);
            index += 2;
            // Parameters go out in this order, which differs from the signature: mode, Min, Max
            // and TimeOut through the int overload, StartRow and EndRow narrowed to one byte each,
            // then howstr and defMode.
            index += PackageUtils.addParam(data, mode, index);
            index += PackageUtils.addParam(data, Min, index);
            index += PackageUtils.addParam(data, Max, index);
            index += PackageUtils.addParam(data, TimeOut, index);
            index += PackageUtils.addParam(data, (byte) StartRow, index);
            index += PackageUtils.addParam(data, (byte) EndRow, index);
            index += PackageUtils.addParam(data, howstr, index);
            index += PackageUtils.addParam(data, defMode, index);
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;
            PackageUtils.addEnd(data, index);

            index += 1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            // The status is read as an int; any value other than 13 is returned with outBuf
            // untouched.
            ret = PackageUtils.parseParamInt(RecvBuf);
            if (ret == 13) {
                // RecvBuf[0] is a signed Java byte, so it is masked to read clen as 0-255.
                int clen = RecvBuf[0] & 0xFF;
                // clen + 1 bytes are taken, so a first byte of 0x05 copies six bytes into outBuf
                // from its start.
                byte[] inputData = PackageUtils.parseParamBytesFixed(RecvBuf, clen + 1);
                ByteUtils.memcpy(outBuf, inputData);
            }
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }
}
