package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

/**
 * One payWave application entry with its reader limits (PayWave_AddApp_Api /
 * PayWave_GetApp_Api). Each limit is used only when its check flag is 1. Fields in declaration
 * order, longs as 4 bytes: 173 bytes, padded to 176.
 */
public class PAYWAVE_APPLIST {

    // ---AID
    public byte[] AID = new byte[16];

    public byte AidLen;

    // ---Selection Flag (0 partial match, 1 exact match)
    public byte SelFlag;

    // ---Terminal Transaction Qualifiers (9F66)
    public byte[] TTQ = new byte[4];

    // ---1: status check (one unit of currency goes online)
    public byte bStatusCheck;

    // ---1: check zero amounts
    public byte bZeroAmtCheck;

    // ---Zero amount option: 0 go online, 1 decline
    public byte ZeroAmtCheckOpt;

    // ---1: apply TransLimit
    public byte bTransLimitCheck;

    // ---1: apply CVMLimit
    public byte bCVMLimitCheck;

    // ---1: apply FloorLimit
    public byte bFloorLimitCheck;

    // ---1: TermFloorLimit is present
    public byte bHasFloorLimit;

    // ---Reader contactless transaction limit
    public long TransLimit;

    // ---Reader contactless floor limit
    public long FloorLimit;

    // ---Terminal floor limit (9F1B)
    public long TermFloorLimit;

    // ---Reader CVM required limit
    public long CVMLimit;

    public byte[] reserved = new byte[128];

    public byte[] toBytes() {
        int len = 0;
        byte[] msgByte = new byte[size()];
        byte[] tmp;

        System.arraycopy(AID, 0, msgByte, len, AID.length);
        len += AID.length;

        msgByte[len] = AidLen;
        len += 1;

        msgByte[len] = SelFlag;
        len += 1;

        System.arraycopy(TTQ, 0, msgByte, len, TTQ.length);
        len += TTQ.length;

        msgByte[len] = bStatusCheck;
        len += 1;

        msgByte[len] = bZeroAmtCheck;
        len += 1;

        msgByte[len] = ZeroAmtCheckOpt;
        len += 1;

        msgByte[len] = bTransLimitCheck;
        len += 1;

        msgByte[len] = bCVMLimitCheck;
        len += 1;

        msgByte[len] = bFloorLimitCheck;
        len += 1;

        msgByte[len] = bHasFloorLimit;
        len += 1;

        tmp = CommonConvert.longToBytes(TransLimit);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        tmp = CommonConvert.longToBytes(FloorLimit);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        tmp = CommonConvert.longToBytes(TermFloorLimit);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        tmp = CommonConvert.longToBytes(CVMLimit);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        System.arraycopy(reserved, 0, msgByte, len, reserved.length);
        len += reserved.length;

        // 结构体按四字节对齐: msgByte is zero-filled, so the padding is already in place.
        return msgByte;
    }

    public int size() {
        int cnt = 0;
        cnt += AID.length;
        cnt += 1;
        cnt += 1;
        cnt += TTQ.length;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 4;
        cnt += 4;
        cnt += 4;
        cnt += 4;
        cnt += reserved.length;
        // 结构体按四字节对齐
        if (cnt % 4 != 0) {
            cnt += 4 - cnt % 4;
        }
        return cnt;
    }

    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;

        tmp = new byte[AID.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        AID = tmp;
        len += tmp.length;

        AidLen = buf[len];
        len += 1;

        SelFlag = buf[len];
        len += 1;

        tmp = new byte[TTQ.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TTQ = tmp;
        len += tmp.length;

        bStatusCheck = buf[len];
        len += 1;

        bZeroAmtCheck = buf[len];
        len += 1;

        ZeroAmtCheckOpt = buf[len];
        len += 1;

        bTransLimitCheck = buf[len];
        len += 1;

        bCVMLimitCheck = buf[len];
        len += 1;

        bFloorLimitCheck = buf[len];
        len += 1;

        bHasFloorLimit = buf[len];
        len += 1;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TransLimit = CommonConvert.bytesToLong(tmp);
        len += 4;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        FloorLimit = CommonConvert.bytesToLong(tmp);
        len += 4;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TermFloorLimit = CommonConvert.bytesToLong(tmp);
        len += 4;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        CVMLimit = CommonConvert.bytesToLong(tmp);
        len += 4;

        tmp = new byte[reserved.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        reserved = tmp;
        len += tmp.length;
    }
}
