package com.melmerio.vm20sdk.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

/**
 * Key to be written into the PED (PedWriteKey): the source key that protects it, the
 * destination slot, and the key value. The counterpart of StKcvInfo, which carries the check value.
 * Image: four single-byte fields, a 4-byte key length and a 24-byte value, 32 bytes.
 */
public class StKeyInfo implements StructInterface {

    // ---Type of the key that encrypts the value (0 when it is in clear)
    public byte ucSrcKeyType;

    // ---Index of that key
    public byte ucSrcKeyIdx;

    // ---Type of the key being written (TMK, PIN, MAC, data key)
    public byte ucDstKeyType;

    // ---Slot it is written to
    public byte ucDstKeyIdx;

    // ---Length of the key value: 8, 16 or 24
    public int iDstKeyLen;

    // ---Key value, possibly encrypted under the source key
    public byte[] aucDstKeyValue = new byte[24];

    @Override
    public byte[] toBytes() {
        int len = 0;
        byte[] msgByte = new byte[size()];
        byte[] tmp;

        msgByte[len] = ucSrcKeyType;
        len += 1;

        msgByte[len] = ucSrcKeyIdx;
        len += 1;

        msgByte[len] = ucDstKeyType;
        len += 1;

        msgByte[len] = ucDstKeyIdx;
        len += 1;

        tmp = CommonConvert.intToBytes(iDstKeyLen);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        System.arraycopy(aucDstKeyValue, 0, msgByte, len, aucDstKeyValue.length);
        len += aucDstKeyValue.length;

        // 结构体按四字节对齐: msgByte is zero-filled, so the padding is already in place.
        return msgByte;
    }

    @Override
    public int size() {
        int cnt = 0;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 4;
        cnt += aucDstKeyValue.length;
        // 结构体按四字节对齐
        if (cnt % 4 != 0) {
            cnt += 4 - cnt % 4;
        }
        return cnt;
    }

    @Override
    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;

        ucSrcKeyType = buf[len];
        len += 1;

        ucSrcKeyIdx = buf[len];
        len += 1;

        ucDstKeyType = buf[len];
        len += 1;

        ucDstKeyIdx = buf[len];
        len += 1;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        iDstKeyLen = CommonConvert.bytesToInt(tmp);
        len += 4;

        tmp = new byte[aucDstKeyValue.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        aucDstKeyValue = tmp;
        len += tmp.length;
    }
}
