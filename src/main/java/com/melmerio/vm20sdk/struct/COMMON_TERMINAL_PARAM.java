/*
 * Holds a fixed-layout terminal parameter record as fixed-width byte arrays plus single-byte and
 * numeric fields, and converts it to and from a flat byte buffer. Setters zero a field's array and
 * then copy in at most its width, so a field's width never changes through them. toBytes writes
 * every field in declaration order into an array of size() bytes, and toBean reads the same order
 * back. The three methods must list the fields identically, so a field that is added, removed or
 * resized has to change in all three together.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

public class COMMON_TERMINAL_PARAM {
    /**
     * Fixed at 128 bytes. This width, not the content, decides where every later field sits in the
     * buffer; for example, MerchCateCode starts at offset 128.
     */
    public byte[] MerchName = new byte[128];

    /**
     * Returns the stored array itself, so writes through it change the record. After toBean, the
     * field points at a new array, and a reference returned earlier no longer follows it.
     */
    public byte[] getMerchName() {
        return MerchName;
    }

    /**
     * Zeroes all 128 bytes, then copies min(128, merchName.length) bytes. A 20-byte name fills
     * offsets 0 to 19 and leaves 20 to 127 zero, while a 200-byte input is cut to its first 128
     * bytes. A null argument throws NullPointerException when its length is read.
     */
    public void setMerchName(byte[] merchName) {

        int len = MerchName.length > merchName.length ? merchName.length : MerchName.length;
        ByteUtils.memset(MerchName, (byte) 0, MerchName.length);
        System.arraycopy(merchName, 0, this.MerchName, 0, len);
    }

    public byte[] MerchCateCode = new byte[2];

    public byte[] getMerchCateCode() {
        return MerchCateCode;
    }

    /**
     * Follows the same clear-then-copy rule with a width of 2; a 1-byte input leaves the second
     * byte zero.
     */
    public void setMerchCateCode(byte[] merchCateCode) {

        int len = MerchCateCode.length > merchCateCode.length ? merchCateCode.length : MerchCateCode.length;
        ByteUtils.memset(MerchCateCode, (byte) 0, MerchCateCode.length);
        System.arraycopy(merchCateCode, 0, this.MerchCateCode, 0, len);
    }

    public byte[] MerchId = new byte[15];

    public byte[] getMerchId() {
        return MerchId;
    }

    public void setMerchId(byte[] merchId) {

        int len = MerchId.length > merchId.length ? merchId.length : MerchId.length;
        ByteUtils.memset(MerchId, (byte) 0, MerchId.length);
        System.arraycopy(merchId, 0, this.MerchId, 0, len);
    }

    public byte[] TermId = new byte[8];

    public byte[] getTermId() {
        return TermId;
    }

    /**
     * Width 8: a 5-byte input sets bytes 0 to 4 and leaves 5 to 7 zero.
     */
    public void setTermId(byte[] termId) {

        int len = TermId.length > termId.length ? termId.length : TermId.length;
        ByteUtils.memset(TermId, (byte) 0, TermId.length);
        System.arraycopy(termId, 0, this.TermId, 0, len);
    }

    public byte TerminalType;

    public byte getTerminalType() {
        return TerminalType;
    }

    public void setTerminalType(byte terminalType) {
        this.TerminalType = terminalType;
    }

    public byte TransCurrExp;

    public byte getTransCurrExp() {
        return TransCurrExp;
    }

    public void setTransCurrExp(byte transCurrExp) {
        this.TransCurrExp = transCurrExp;
    }

    public byte ReferCurrExp;

    public byte getReferCurrExp() {
        return ReferCurrExp;
    }

    public void setReferCurrExp(byte referCurrExp) {
        this.ReferCurrExp = referCurrExp;
    }

    public byte[] ReferCurrCode = new byte[2];

    public byte[] getReferCurrCode() {
        return ReferCurrCode;
    }

    public void setReferCurrCode(byte[] referCurrCode) {

        int len = ReferCurrCode.length > referCurrCode.length ? referCurrCode.length : ReferCurrCode.length;
        ByteUtils.memset(ReferCurrCode, (byte) 0, ReferCurrCode.length);
        System.arraycopy(referCurrCode, 0, this.ReferCurrCode, 0, len);
    }

    public byte[] CountryCode = new byte[2];

    public byte[] getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(byte[] countryCode) {

        int len = CountryCode.length > countryCode.length ? countryCode.length : CountryCode.length;
        ByteUtils.memset(CountryCode, (byte) 0, CountryCode.length);
        System.arraycopy(countryCode, 0, this.CountryCode, 0, len);
    }

    public byte[] TransCurrCode = new byte[2];

    public byte[] getTransCurrCode() {
        return TransCurrCode;
    }

    public void setTransCurrCode(byte[] transCurrCode) {

        int len = TransCurrCode.length > transCurrCode.length ? transCurrCode.length : TransCurrCode.length;
        ByteUtils.memset(TransCurrCode, (byte) 0, TransCurrCode.length);
        System.arraycopy(transCurrCode, 0, this.TransCurrCode, 0, len);
    }

    /**
     * Held as a long, but size(), toBytes and toBean all give it only 4 bytes in the serialized
     * layout.
     */
    public long ReferCurrCon;

    public long getReferCurrCon() {
        return ReferCurrCon;
    }

    public void setReferCurrCon(long referCurrCon) {
        this.ReferCurrCon = referCurrCon;
    }

    public byte[] AcquierId = new byte[12];

    public byte[] getAcquierId() {
        return AcquierId;
    }

    public void setAcquierId(byte[] acquierId) {

        int len = AcquierId.length > acquierId.length ? acquierId.length : AcquierId.length;
        ByteUtils.memset(AcquierId, (byte) 0, AcquierId.length);
        System.arraycopy(acquierId, 0, this.AcquierId, 0, len);
    }

    public byte TransType;

    public byte getTransType() {
        return TransType;
    }

    public void setTransType(byte transType) {
        this.TransType = transType;
    }

    /**
     * The last data field, 128 bytes wide. setReserve uses the same clear-then-copy rule as the
     * other array setters.
     */
    public byte[] reserve = new byte[128];

    public byte[] getReserve() {
        return reserve;
    }

    public void setReserve(byte[] reserve) {

        int len = this.reserve.length > reserve.length ? reserve.length : this.reserve.length;
        ByteUtils.memset(this.reserve, (byte) 0, this.reserve.length);
        System.arraycopy(reserve, 0, this.reserve, 0, len);
    }
    /**
     * Copies each field at a running offset len that starts at 0. The result array is sized by
     * size() and arrives zero-filled, so the trailing pad byte is already zero. With the declared
     * widths, the fields end at offset 307, and one pad byte brings the length to 308.
     */
    public byte[] toBytes(){
        byte[] msgByte = new byte[size()];
        byte[] temp;
        byte[] bytes;
        int len = 0;

        temp = new byte[MerchName.length];
        bytes = MerchName;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[MerchCateCode.length];
        bytes = MerchCateCode;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[MerchId.length];
        bytes = MerchId;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[TermId.length];
        bytes = TermId;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        // Single-byte fields are wrapped in one-element arrays so the same copy-and-advance step
        // handles them. TerminalType lands at offset 153, TransCurrExp at 154 and ReferCurrExp at
        // 155.
        bytes = new byte[]{TerminalType};
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        bytes = new byte[]{TransCurrExp};
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        bytes = new byte[]{ReferCurrExp};
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[ReferCurrCode.length];
        bytes = ReferCurrCode;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[CountryCode.length];
        bytes = CountryCode;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[TransCurrCode.length];
        bytes = TransCurrCode;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        bytes = CommonConvert.longToBytes(ReferCurrCon);
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        // The cursor moves by exactly 4 here, the width that size() counts and toBean reads back.
        // ReferCurrCon therefore spans offsets 162 to 165, and AcquierId starts at 166.
        len = len + 4;
        temp = new byte[AcquierId.length];
        bytes = AcquierId;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        // TransType sits at offset 178, between AcquierId and reserve.
        bytes = new byte[]{TransType};
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[reserve.length];
        bytes = reserve;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        // Rounds the length up to a multiple of 4 with zero bytes. With len at 307, this adds 1
        // byte, matching the rounding in size().
        if (len%4 != 0){
            temp = new byte[4-len%4];
            bytes = temp;
            System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
            len = len + bytes.length;
        }
        return msgByte;
    }

    /**
     * Sums the current widths of the array fields, plus 1 for each byte field and 4 for
     * ReferCurrCon, then rounds up to a multiple of 4: 307 becomes 308. Widths are read from the
     * arrays at call time, so a public array reassigned to another length changes both the result
     * and every later offset.
     */
    public int size(){
        int len = 0;
        len = len + MerchName.length;
        len = len + MerchCateCode.length;
        len = len + MerchId.length;
        len = len + TermId.length;
        len = len + 1;
        len = len + 1;
        len = len + 1;
        len = len + ReferCurrCode.length;
        len = len + CountryCode.length;
        len = len + TransCurrCode.length;
        len = len + 4;
        len = len + AcquierId.length;
        len = len + 1;
        len = len + reserve.length;
        if (len % 4 != 0) {
            len = len + (4 - len%4);
        }
        return len;
    }

    /**
     * Reads fields from buf in the same order and widths that toBytes writes, starting at offset
     * 0. buf must hold at least 307 bytes, or System.arraycopy throws
     * ArrayIndexOutOfBoundsException; the pad byte and anything after it are ignored. Each array
     * field is replaced by a newly allocated array sized from the field's current width.
     */
    public void toBean(byte[] buf){
        byte[] temp;
        int len = 0;
        temp = new byte[MerchName.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        MerchName = temp;
        len = len + temp.length;

        temp = new byte[MerchCateCode.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        MerchCateCode = temp;
        len = len + temp.length;

        temp = new byte[MerchId.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        MerchId = temp;
        len = len + temp.length;

        temp = new byte[TermId.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        TermId = temp;
        len = len + temp.length;

        temp = new byte[1];
        System.arraycopy(buf, len, temp, 0, temp.length);
        TerminalType = temp[0];
        len = len + temp.length;

        temp = new byte[1];
        System.arraycopy(buf, len, temp, 0, temp.length);
        TransCurrExp = temp[0];
        len = len + temp.length;

        temp = new byte[1];
        System.arraycopy(buf, len, temp, 0, temp.length);
        ReferCurrExp = temp[0];
        len = len + temp.length;

        temp = new byte[ReferCurrCode.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        ReferCurrCode = temp;
        len = len + temp.length;

        temp = new byte[CountryCode.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        CountryCode = temp;
        len = len + temp.length;

        temp = new byte[TransCurrCode.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        TransCurrCode = temp;
        len = len + temp.length;

        temp = new byte[4];
        System.arraycopy(buf, len, temp, 0, temp.length);
        // The four bytes at offsets 162 to 165 are turned into ReferCurrCon by
        // CommonConvert.bytesToLong.
        ReferCurrCon = CommonConvert.bytesToLong(temp);
        len = len + temp.length;

        temp = new byte[AcquierId.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        AcquierId = temp;
        len = len + temp.length;

        temp = new byte[1];
        System.arraycopy(buf, len, temp, 0, temp.length);
        TransType = temp[0];
        len = len + temp.length;

        // reserve is read last and spans offsets 179 to 306.
        temp = new byte[reserve.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        reserve = temp;
        len = len + temp.length;
    }
}
