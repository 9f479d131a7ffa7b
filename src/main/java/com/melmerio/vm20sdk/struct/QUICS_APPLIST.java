/*
 * Converts one contactless application entry to and from the fixed byte image exchanged with the
 * reader. toBytes writes each field in declaration order at a running offset into an array of
 * size() bytes, and toBean reads the fields back from the same offsets. size adds up the field
 * widths and rounds the total up to a multiple of 4. All three methods must list the same fields
 * with the same widths. Array widths come from the current field arrays, so assigning an array of
 * another length to any field shifts every later offset in all three methods.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

/**
 * One qUICS (UnionPay contactless) application entry (qUICS_AddApp_Api /
 * qUICS_GetApp_Api), laid out like EMV_APPLIST with the contactless limits and their check flags.
 * Fields in declaration order, longs as 4 bytes: 326 bytes, padded to 328.
 */
public class QUICS_APPLIST {

    // ---AID
    public byte[] AID = new byte[16];

    public byte AidLen;

    // ---Application Version Number
    public byte[] Version = new byte[2];

    // ---Selection Flag (0 partial match, 1 exact match)
    public byte SelFlag;

    // ---Target Percentage for Random Selection
    public byte TargetPer;

    // ---Maximum Target Percentage for Biased Random Selection
    public byte MaxTargetPer;

    // ---1: perform Random Transaction Selection
    public byte RandTransSel;

    // ---Velocity Checking Support Flag
    public byte VelocityCheck;

    // ---Threshold value for Biased Random Selection
    public long Threshold;

    // ---Terminal Action Code : Denial
    public byte[] TACDenial = new byte[6];

    // ---Terminal Action Code : Online
    public byte[] TACOnline = new byte[6];

    // ---Terminal Action Code : Default
    public byte[] TACDefault = new byte[6];

    // ---Default DDOL
    public byte[] dDOL = new byte[128];

    // ---Terminal Risk Management Data, 9 bytes
    public byte[] RiskManData = new byte[9];

    // ---Contactless floor limit check flag
    public byte FloorLimitCheck;

    // ---CVM required limit check flag
    public byte CVMLimitCheck;

    // ---Contactless transaction limit check flag
    public byte TransLimitCheck;

    // ---Contactless floor limit
    public long FloorLimit;

    // ---CVM required limit
    public long CVMLimit;

    // ---Contactless transaction limit
    public long CLTransLimit;

    /**
     * Carried through unchanged and counted in the 326 data bytes; its 128 bytes run from offset
     * 198 to 325.
     */
    public byte[] reserved = new byte[128];

    public byte[] toBytes() {
        int len = 0;
        // Sized by size(), which is 328, so the two padding bytes after offset 325 stay zero.
        byte[] msgByte = new byte[size()];
        byte[] tmp;

        System.arraycopy(AID, 0, msgByte, len, AID.length);
        len += AID.length;

        msgByte[len] = AidLen;
        len += 1;

        System.arraycopy(Version, 0, msgByte, len, Version.length);
        len += Version.length;

        msgByte[len] = SelFlag;
        len += 1;

        msgByte[len] = TargetPer;
        len += 1;

        msgByte[len] = MaxTargetPer;
        len += 1;

        msgByte[len] = RandTransSel;
        len += 1;

        msgByte[len] = VelocityCheck;
        len += 1;

        // Threshold sits at offset 24, after 24 bytes of AID, AidLen, Version and five single-byte
        // fields. Only the first four bytes returned by longToBytes are copied, so the image keeps
        // 32 bits of the value.
        tmp = CommonConvert.longToBytes(Threshold);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        System.arraycopy(TACDenial, 0, msgByte, len, TACDenial.length);
        len += TACDenial.length;

        System.arraycopy(TACOnline, 0, msgByte, len, TACOnline.length);
        len += TACOnline.length;

        System.arraycopy(TACDefault, 0, msgByte, len, TACDefault.length);
        len += TACDefault.length;

        System.arraycopy(dDOL, 0, msgByte, len, dDOL.length);
        len += dDOL.length;

        System.arraycopy(RiskManData, 0, msgByte, len, RiskManData.length);
        len += RiskManData.length;

        // The three check flags take offsets 183, 184 and 185, just after the 9 bytes of
        // RiskManData.
        msgByte[len] = FloorLimitCheck;
        len += 1;

        msgByte[len] = CVMLimitCheck;
        len += 1;

        msgByte[len] = TransLimitCheck;
        len += 1;

        // The three limits follow at offsets 186, 190 and 194, four bytes each, in the same order
        // that toBean reads them.
        tmp = CommonConvert.longToBytes(FloorLimit);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        tmp = CommonConvert.longToBytes(CVMLimit);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        tmp = CommonConvert.longToBytes(CLTransLimit);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        // After this copy len is 326. The array is 328 bytes long, so the last two bytes are the
        // zero padding.
        System.arraycopy(reserved, 0, msgByte, len, reserved.length);
        len += reserved.length;

        // 结构体按四字节对齐: msgByte is zero-filled, so the padding is already in place.
        return msgByte;
    }

    /**
     * Each 1 or 4 below is the width of a scalar field that toBytes writes, taken in the same
     * order.
     */
    public int size() {
        int cnt = 0;
        cnt += AID.length;
        cnt += 1;
        cnt += Version.length;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 4;
        cnt += TACDenial.length;
        cnt += TACOnline.length;
        cnt += TACDefault.length;
        cnt += dDOL.length;
        cnt += RiskManData.length;
        cnt += 1;
        cnt += 1;
        cnt += 1;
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

    /**
     * buf must hold at least 326 bytes, or an index or arraycopy call fails partway through,
     * leaving some fields already overwritten. The two padding bytes are never read. Each array
     * field is replaced by a new array rather than filled in place, so a reference taken before
     * the call still sees the old contents.
     */
    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;

        tmp = new byte[AID.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        AID = tmp;
        len += tmp.length;

        AidLen = buf[len];
        len += 1;

        tmp = new byte[Version.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        Version = tmp;
        len += tmp.length;

        SelFlag = buf[len];
        len += 1;

        TargetPer = buf[len];
        len += 1;

        MaxTargetPer = buf[len];
        len += 1;

        RandTransSel = buf[len];
        len += 1;

        VelocityCheck = buf[len];
        len += 1;

        // Reads the same four bytes that toBytes wrote for Threshold, at offset 24, and rebuilds
        // the value through bytesToLong.
        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        Threshold = CommonConvert.bytesToLong(tmp);
        len += 4;

        tmp = new byte[TACDenial.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TACDenial = tmp;
        len += tmp.length;

        tmp = new byte[TACOnline.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TACOnline = tmp;
        len += tmp.length;

        tmp = new byte[TACDefault.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TACDefault = tmp;
        len += tmp.length;

        tmp = new byte[dDOL.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        dDOL = tmp;
        len += tmp.length;

        tmp = new byte[RiskManData.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        RiskManData = tmp;
        len += tmp.length;

        FloorLimitCheck = buf[len];
        len += 1;

        CVMLimitCheck = buf[len];
        len += 1;

        TransLimitCheck = buf[len];
        len += 1;

        // The three limits are read from offsets 186, 190 and 194, matching the order in toBytes.
        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        FloorLimit = CommonConvert.bytesToLong(tmp);
        len += 4;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        CVMLimit = CommonConvert.bytesToLong(tmp);
        len += 4;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        CLTransLimit = CommonConvert.bytesToLong(tmp);
        len += 4;

        // reserved is read from offset 198; the final len of 326 is not used afterwards.
        tmp = new byte[reserved.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        reserved = tmp;
        len += tmp.length;
    }
}
