/*
 * Converts one MIR application entry between its fields and the fixed byte image the device
 * exchanges. size() adds the field widths in declaration order and rounds up to a multiple of
 * four. toBytes() fills a zeroed array of that size at a running offset, and toBean() reads the
 * same offsets back. All three must list the fields in the same order and widths, so any field
 * change has to be made in each of them.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

/**
 * One MIR application entry (Mir_AddApp_Api / Mir_GetApp_Api). Fields in declaration
 * order, longs as 4 bytes: 185 bytes, padded to 188.
 */
public class MIR_APPLIST {

    // ---AID
    public byte[] AID = new byte[16];

    /**
     * Number of meaningful bytes in AID; toBytes still sends the whole 16-byte array.
     */
    public byte AidLen;

    // ---Application Version Number
    public byte[] Version = new byte[2];

    // ---Selection Flag (0 partial match, 1 exact match)
    public byte SelFlag;

    // ---Contactless floor limit
    public long FloorLimit;

    // ---CVM required limit
    public long CVMLimit;

    // ---Transaction limit without on-device CVM
    public long TransLimitNoCDCVM;

    // ---Transaction limit with on-device CVM
    public long TransLimitCDCVM;

    // ---Terminal Action Code : Denial
    public byte[] TACDenial = new byte[6];

    // ---Terminal Action Code : Online
    public byte[] TACOnline = new byte[6];

    // ---Terminal Action Code : Default
    public byte[] TACDefault = new byte[6];

    // ---Terminal TPM Capabilities (DF55)
    public byte[] TPMCapabilities = new byte[2];

    // ---Transaction Recovery Limit (DF56)
    public byte TransRecoveryLimit;

    public byte[] reserved = new byte[128];

    /**
     * Offsets: AID 0, AidLen 16, Version 17, SelFlag 19, the four limits at 20, 24, 28 and 32,
     * TACs at 36, 42 and 48, TPMCapabilities 54, TransRecoveryLimit 56, reserved 57 to 184; bytes
     * 185 to 187 stay zero from the allocation.
     */
    public byte[] toBytes() {
        int len = 0;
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

        // Only the first 4 bytes of longToBytes' result are copied, so each limit takes a 4-byte
        // slot although the field is a Java long.
        tmp = CommonConvert.longToBytes(FloorLimit);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        tmp = CommonConvert.longToBytes(CVMLimit);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        tmp = CommonConvert.longToBytes(TransLimitNoCDCVM);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        tmp = CommonConvert.longToBytes(TransLimitCDCVM);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        System.arraycopy(TACDenial, 0, msgByte, len, TACDenial.length);
        len += TACDenial.length;

        System.arraycopy(TACOnline, 0, msgByte, len, TACOnline.length);
        len += TACOnline.length;

        System.arraycopy(TACDefault, 0, msgByte, len, TACDefault.length);
        len += TACDefault.length;

        System.arraycopy(TPMCapabilities, 0, msgByte, len, TPMCapabilities.length);
        len += TPMCapabilities.length;

        msgByte[len] = TransRecoveryLimit;
        len += 1;

        System.arraycopy(reserved, 0, msgByte, len, reserved.length);
        len += reserved.length;

        // 结构体按四字节对齐: msgByte is zero-filled, so the padding is already in place.
        return msgByte;
    }

    /**
     * Uses the current array lengths, so arrays replaced with other lengths shift every later
     * offset away from the device layout; with the declared sizes the sum is 185.
     */
    public int size() {
        int cnt = 0;
        cnt += AID.length;
        cnt += 1;
        cnt += Version.length;
        cnt += 1;
        cnt += 4;
        cnt += 4;
        cnt += 4;
        cnt += 4;
        cnt += TACDenial.length;
        cnt += TACOnline.length;
        cnt += TACDefault.length;
        cnt += TPMCapabilities.length;
        cnt += 1;
        cnt += reserved.length;
        // 结构体按四字节对齐
        if (cnt % 4 != 0) {
            // Rounds up to the next multiple of four: 185 % 4 is 1, so 3 is added and the result
            // is 188.
            cnt += 4 - cnt % 4;
        }
        return cnt;
    }

    /**
     * buf must hold at least 185 bytes from offset 0, or System.arraycopy or an index throws;
     * fields read before the failure keep their new values, and the padding is never read.
     */
    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;

        // Each array field is replaced by a new copy, so references to the old array keep the old
        // contents.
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

        // Limits are widened from the same 4-byte slots toBytes writes, at offsets 20, 24, 28 and
        // 32.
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
        TransLimitNoCDCVM = CommonConvert.bytesToLong(tmp);
        len += 4;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TransLimitCDCVM = CommonConvert.bytesToLong(tmp);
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

        tmp = new byte[TPMCapabilities.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TPMCapabilities = tmp;
        len += tmp.length;

        TransRecoveryLimit = buf[len];
        len += 1;

        tmp = new byte[reserved.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        reserved = tmp;
        len += tmp.length;
    }
}
