/*
 * Holds one contactless application's configuration as a fixed-length byte record. The record has
 * fixed-size byte arrays for the AID, version, risk data, action codes and data object list,
 * single-byte kernel and capability flags, and four amount limits held as longs. The array setters
 * overwrite the existing arrays in place, so each array keeps its declared length, which size(),
 * toBytes() and toBean() all rely on to compute offsets. toBytes() writes the fields in
 * declaration order into a buffer of size() bytes, and toBean() reads them back in the same order,
 * so these three methods must change together.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

/**
 * Field order and array lengths together define the byte layout, so adding, removing, reordering
 * or resizing a field shifts every later offset in toBytes(), toBean() and size(). The fields are
 * public, and assigning an array of another length directly bypasses the setters and changes
 * size().
 */
public class PAYPASS_APPLIST {
    /**
     * AID（应用标识符）的二进制字节数组
     */
    public byte[] AID = new byte[16];
    /**
     * AID长度
     */
    public byte AidLen;
    /**
     * 版本号
     */
    public byte[] Version = new byte[2];
    /**
     * 磁条卡应用交易版本号
     * for mag card transaction
     */
    public byte[] MagStripeAVN = new byte[2];
    /**
     * 风险管理数据
     */
    public byte[] RiskManData = new byte[9];
    /**
     * 内核标识
     */
    public byte KernelID;
    /**
     * 内核配置标志，二进制
     */
    public byte KernelConfig;
    /**
     * CVM能力－有持卡人证实 (IC)
     */
    public byte CVMCapabilityCVM;
    /**
     * CVM能力－无持卡人证实 (IC)
     */
    public byte CVMCapabilityNoCVM;
    /**
     * MAG能力CVM能力－有持卡人证实 (磁条)
     */
    public byte MagCVMCapabilityCVM;
    /**
     * MAG能力CVM能力－无持卡人证实 (磁条)
     */
    public byte MagCVMCapabilityNoCVM;
    /**
     * 最高交易额度(ODCVM)，按四个字节存储
     */
    public long TransLimitODCVM;
    /**
     * 最高交易额度(NO-ODCVM)，按四个字节存储
     */
    public long TransLimitNoODCVM;
    /**
     * 终端CVM额度，按四个字节存储
     */
    public long CVMLimit;
    /**
     * 终端最低限额，按四个字节存储
     */
    public long FloorLimit;
    /**
     * 拒绝行为代码
     */
    public byte[] TACDenial = new byte[6];
    /**
     * 联机行为代码
     */
    public byte[] TACOnline = new byte[6];
    /**
     * 默认行为代码
     */
    public byte[] TACDefault = new byte[6];
    /**
     * uDOL 数据对象列表
     */
    public byte[] uDOL = new byte[128];
    /**
     * 预留内容
     */
    public byte[] reserved = new byte[128];

    public PAYPASS_APPLIST() {
        super();
    }

    /**
     * Returns the live array rather than a copy, so writing into the result changes what toBytes()
     * emits.
     */
    public byte[] getAID() {
        return AID;
    }

    /**
     * Zeroes all 16 bytes, then copies the first min(input length, 16) bytes. For example, a
     * 7-byte AID fills bytes 0-6 and leaves 7-15 zero, while a 20-byte input keeps only its first
     * 16. AidLen is not updated here and must be set through setAidLen. A null argument throws
     * NullPointerException on .length before anything is cleared.
     */
    public void setAID(byte[] aID) {
        byte[] tmp = this.AID;
        // Clamps to the shorter of the two arrays so arraycopy never runs past either one.
        int len = tmp.length > aID.length ? aID.length : tmp.length;
        // Clearing first removes leftover bytes from a longer earlier value, and the array object
        // itself is kept, so references obtained from getAID() stay valid.
        ByteUtils.memset(tmp, (byte) 0x00, tmp.length);
        System.arraycopy(aID, 0, this.AID, 0, len);
    }

    public byte getAidLen() {
        return AidLen;
    }

    public void setAidLen(byte aidLen) {
        AidLen = aidLen;
    }

    public byte[] getVersion() {
        return Version;
    }

    /**
     * Uses the same clear-then-copy rule as setAID over 2 bytes, so a 1-byte input leaves the
     * second byte zero.
     */
    public void setVersion(byte[] version) {
        byte[] tmp = this.Version;
        int len = tmp.length > version.length ? version.length : tmp.length;
        ByteUtils.memset(tmp, (byte) 0x00, tmp.length);
        System.arraycopy(version, 0, this.Version, 0, len);
    }

    public byte[] getMagStripeAVN() {
        return MagStripeAVN;
    }

    /**
     * Uses the same clear-then-copy rule over 2 bytes.
     */
    public void setMagStripeAVN(byte[] magStripeAVN) {
        byte[] tmp = this.MagStripeAVN;
        int len = tmp.length > magStripeAVN.length ? magStripeAVN.length : tmp.length;
        ByteUtils.memset(tmp, (byte) 0x00, tmp.length);
        System.arraycopy(magStripeAVN, 0, this.MagStripeAVN, 0, len);
    }

    public byte[] getRiskManData() {
        return RiskManData;
    }

    /**
     * Uses the same clear-then-copy rule over 9 bytes, and a longer input is cut to its first 9
     * bytes.
     */
    public void setRiskManData(byte[] riskManData) {
        byte[] tmp = this.RiskManData;
        int len = tmp.length > riskManData.length ? riskManData.length : tmp.length;
        ByteUtils.memset(tmp, (byte) 0x00, tmp.length);
        System.arraycopy(riskManData, 0, this.RiskManData, 0, len);
    }

    public byte getKernelID() {
        return KernelID;
    }

    public void setKernelID(byte kernelID) {
        KernelID = kernelID;
    }

    public byte getKernelConfig() {
        return KernelConfig;
    }

    public void setKernelConfig(byte kernelConfig) {
        KernelConfig = kernelConfig;
    }

    public byte getCVMCapabilityCVM() {
        return CVMCapabilityCVM;
    }

    public void setCVMCapabilityCVM(byte cVMCapabilityCVM) {
        CVMCapabilityCVM = cVMCapabilityCVM;
    }

    public byte getCVMCapabilityNoCVM() {
        return CVMCapabilityNoCVM;
    }

    public void setCVMCapabilityNoCVM(byte cVMCapabilityNoCVM) {
        CVMCapabilityNoCVM = cVMCapabilityNoCVM;
    }

    public byte getMagCVMCapabilityCVM() {
        return MagCVMCapabilityCVM;
    }

    public void setMagCVMCapabilityCVM(byte magCVMCapabilityCVM) {
        MagCVMCapabilityCVM = magCVMCapabilityCVM;
    }

    public byte getMagCVMCapabilityNoCVM() {
        return MagCVMCapabilityNoCVM;
    }

    public void setMagCVMCapabilityNoCVM(byte magCVMCapabilityNoCVM) {
        MagCVMCapabilityNoCVM = magCVMCapabilityNoCVM;
    }

    public long getTransLimitODCVM() {
        return TransLimitODCVM;
    }

    /**
     * The long accepts any value, but toBean() rebuilds each limit from a four-byte slot, so only
     * values that fit four bytes describe the record.
     */
    public void setTransLimitODCVM(long transLimitODCVM) {
        TransLimitODCVM = transLimitODCVM;
    }

    public long getTransLimitNoODCVM() {
        return TransLimitNoODCVM;
    }

    public void setTransLimitNoODCVM(long transLimitNoODCVM) {
        TransLimitNoODCVM = transLimitNoODCVM;
    }

    public long getCVMLimit() {
        return CVMLimit;
    }

    public void setCVMLimit(long cVMLimit) {
        CVMLimit = cVMLimit;
    }

    public long getFloorLimit() {
        return FloorLimit;
    }

    public void setFloorLimit(long floorLimit) {
        FloorLimit = floorLimit;
    }

    public byte[] getTACDenial() {
        return TACDenial;
    }

    /**
     * Uses the same clear-then-copy rule over 6 bytes, as do setTACOnline and setTACDefault.
     */
    public void setTACDenial(byte[] tACDenial) {
        byte[] tmp = this.TACDenial;
        int len = tmp.length > tACDenial.length ? tACDenial.length : tmp.length;
        ByteUtils.memset(tmp, (byte) 0x00, tmp.length);
        System.arraycopy(tACDenial, 0, this.TACDenial, 0, len);
    }

    public byte[] getTACOnline() {
        return TACOnline;
    }

    public void setTACOnline(byte[] tACOnline) {
        byte[] tmp = this.TACOnline;
        int len = tmp.length > tACOnline.length ? tACOnline.length : tmp.length;
        ByteUtils.memset(tmp, (byte) 0x00, tmp.length);
        System.arraycopy(tACOnline, 0, this.TACOnline, 0, len);
    }

    public byte[] getTACDefault() {
        return TACDefault;
    }

    public void setTACDefault(byte[] tACDefault) {
        byte[] tmp = this.TACDefault;
        int len = tmp.length > tACDefault.length ? tACDefault.length : tmp.length;
        ByteUtils.memset(tmp, (byte) 0x00, tmp.length);
        System.arraycopy(tACDefault, 0, this.TACDefault, 0, len);
    }

    public byte[] getuDOL() {
        return uDOL;
    }

    /**
     * Clears and copies into 128 bytes, so a shorter list leaves the rest zero, and those zeros
     * are still written out as part of the fixed record.
     */
    public void setuDOL(byte[] uDOL) {
        byte[] tmp = this.uDOL;
        int len = tmp.length > uDOL.length ? uDOL.length : tmp.length;
        ByteUtils.memset(tmp, (byte) 0x00, tmp.length);
        System.arraycopy(uDOL, 0, this.uDOL, 0, len);
    }

    public byte[] getReserved() {
        return reserved;
    }

    /**
     * Uses the same clear-then-copy rule over 128 bytes.
     */
    public void setReserved(byte[] reserved) {
        byte[] tmp = this.reserved;
        int len = tmp.length > reserved.length ? reserved.length : tmp.length;
        ByteUtils.memset(tmp, (byte) 0x00, tmp.length);
        System.arraycopy(reserved, 0, this.reserved, 0, len);
    }

    /**
     * Allocates size() bytes, then copies each field at a running offset len in declaration order.
     * Single-byte fields are wrapped in one-element arrays so every step follows the same
     * copy-and-advance pattern. With the default lengths the fields end at offset 326, and two
     * padding bytes bring the result to 328.
     */
    public byte[] toBytes() {
        byte[] msgByte = new byte[this.size()];
        int len = 0;
        byte[] tmp = AID;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[]{AidLen};
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = Version;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = MagStripeAVN;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = RiskManData;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[]{KernelID};
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[]{KernelConfig};
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[]{CVMCapabilityCVM};
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[]{CVMCapabilityNoCVM};
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[]{MagCVMCapabilityCVM};
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[]{MagCVMCapabilityNoCVM};
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        // 每个额度字段在结构中占四个字节
        tmp = CommonConvert.longToBytes(TransLimitODCVM);
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        // The offset advances by the four bytes of the layout rather than by tmp.length, so each
        // following limit starts exactly four bytes later.
        len += 4;

        tmp = CommonConvert.longToBytes(TransLimitNoODCVM);
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += 4;

        tmp = CommonConvert.longToBytes(CVMLimit);
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += 4;

        tmp = CommonConvert.longToBytes(FloorLimit);
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += 4;

        // With the default lengths TACDenial starts at offset 52. The 30 array and AidLen bytes
        // come first, then the six flag bytes at 30-35, then the limits at 36-51.
        tmp = TACDenial;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = TACOnline;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = TACDefault;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        // With the default lengths uDOL starts at offset 70, and reserved follows at offset 198.
        tmp = uDOL;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = reserved;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        // 按4字节对齐补零
        if (len % 4 != 0) {
            // msgByte is already zero-filled by Java array allocation, so copying a fresh zero
            // array only advances len, keeping it equal to size() at return.
            tmp = new byte[4 - len % 4];
            System.arraycopy(tmp, 0, msgByte, len, tmp.length);
            len += tmp.length;
        }
        return msgByte;
    }

    /**
     * Sums the array lengths, plus 6 for the single-byte fields and 16 for the four limits, then
     * rounds up to a multiple of four. With the default lengths, 16+1+2+2+9=30, +6=36, +16=52,
     * +18=70, and +128+128=326. Since 326 % 4 = 2, two bytes are added, giving 328, the length
     * toBytes() allocates.
     */
    public int size() {
        int len = 0;
        len += AID.length;
        len += 1;
        len += Version.length;
        len += MagStripeAVN.length;
        len += RiskManData.length;
        len += 1;
        len += 1;
        len += 1;
        len += 1;
        len += 1;
        len += 1;
        len += 4;
        len += 4;
        len += 4;
        len += 4;
        len += TACDenial.length;
        len += TACOnline.length;
        len += TACDefault.length;
        len += uDOL.length;
        len += reserved.length;
        // When len is already a multiple of four nothing is added; otherwise the remainder is
        // topped up to the next multiple.
        if (len % 4 != 0) {
            len += 4 - len % 4;
        }
        return len;
    }

    /**
     * Parses buf from offset 0 in the same order and widths as toBytes(), sizing each array from
     * the current field's length. With the default lengths, buf needs at least the unpadded 326
     * bytes, and any trailing padding is not read. A shorter buffer throws
     * ArrayIndexOutOfBoundsException partway through, after the earlier fields have already been
     * overwritten.
     */
    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp = new byte[AID.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        // Assigns a new array instead of copying into the old one, so an array obtained earlier
        // from getAID() no longer reflects this object.
        this.AID = tmp;
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.AidLen = tmp[0];
        len += tmp.length;

        tmp = new byte[Version.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.Version = tmp;
        len += tmp.length;

        tmp = new byte[MagStripeAVN.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.MagStripeAVN = tmp;
        len += tmp.length;

        tmp = new byte[RiskManData.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.RiskManData = tmp;
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.KernelID = tmp[0];
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.KernelConfig = tmp[0];
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.CVMCapabilityCVM = tmp[0];
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.CVMCapabilityNoCVM = tmp[0];
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.MagCVMCapabilityCVM = tmp[0];
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.MagCVMCapabilityNoCVM = tmp[0];
        len += tmp.length;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        // Each limit is rebuilt from exactly four bytes through CommonConvert.bytesToLong. Its
        // byte order must match the one CommonConvert.longToBytes produces in toBytes() for values
        // to survive a round trip.
        this.TransLimitODCVM = CommonConvert.bytesToLong(tmp);
        len += tmp.length;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.TransLimitNoODCVM = CommonConvert.bytesToLong(tmp);
        len += tmp.length;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.CVMLimit = CommonConvert.bytesToLong(tmp);
        len += tmp.length;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.FloorLimit = CommonConvert.bytesToLong(tmp);
        len += tmp.length;

        tmp = new byte[TACDenial.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.TACDenial = tmp;
        len += tmp.length;

        tmp = new byte[TACOnline.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.TACOnline = tmp;
        len += tmp.length;

        tmp = new byte[TACDefault.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.TACDefault = tmp;
        len += tmp.length;

        tmp = new byte[uDOL.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.uDOL = tmp;
        len += tmp.length;

        // reserved is read last and ends at offset 326 with the default lengths.
        tmp = new byte[reserved.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.reserved = tmp;
        len += tmp.length;
    }
}
