package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

/**
 * A PayPass torn-transaction record: the card and transaction data the kernel keeps when
 * the card left the field during GENERATE AC, so the transaction can be recovered on the next tap.
 * Read by PayPass_CleanTornRecord_Api and carried inside PAYPASS_OUTCOME. Image: PAN 10, PANLen,
 * PANSeq, Amount 6, AmountOther 6, TransDate 3, TransTime 3, UnpredictNum 4, the 4-byte length of
 * RecordData and RecordData 512: 550 bytes, padded to 552.
 */
public class PAYPASS_TORN_RECORD {

    // ---Application PAN (5A), BCD
    public byte[] PAN = new byte[10];

    public byte PANLen;

    // ---PAN Sequence Number (5F34)
    public byte PANSeq;

    // ---Amount, Authorised (9F02)
    public byte[] Amount = new byte[6];

    // ---Amount, Other (9F03)
    public byte[] AmountOther = new byte[6];

    // ---Transaction Date (9A)
    public byte[] TransDate = new byte[3];

    // ---Transaction Time (9F21)
    public byte[] TransTime = new byte[3];

    // ---Unpredictable Number (9F37)
    public byte[] UnpredictNum = new byte[4];

    // ---Length of RecordData
    public int RecordLen;

    // ---Remaining torn record data objects, TLV
    public byte[] RecordData = new byte[512];

    public byte[] toBytes() {
        int len = 0;
        byte[] msgByte = new byte[size()];
        byte[] tmp;

        System.arraycopy(PAN, 0, msgByte, len, PAN.length);
        len += PAN.length;

        msgByte[len] = PANLen;
        len += 1;

        msgByte[len] = PANSeq;
        len += 1;

        System.arraycopy(Amount, 0, msgByte, len, Amount.length);
        len += Amount.length;

        System.arraycopy(AmountOther, 0, msgByte, len, AmountOther.length);
        len += AmountOther.length;

        System.arraycopy(TransDate, 0, msgByte, len, TransDate.length);
        len += TransDate.length;

        System.arraycopy(TransTime, 0, msgByte, len, TransTime.length);
        len += TransTime.length;

        System.arraycopy(UnpredictNum, 0, msgByte, len, UnpredictNum.length);
        len += UnpredictNum.length;

        tmp = CommonConvert.intToBytes(RecordLen);
        System.arraycopy(tmp, 0, msgByte, len, 4);
        len += 4;

        System.arraycopy(RecordData, 0, msgByte, len, RecordData.length);
        len += RecordData.length;

        // 结构体按四字节对齐: msgByte is zero-filled, so the padding is already in place.
        return msgByte;
    }

    public int size() {
        int cnt = 0;
        cnt += PAN.length;
        cnt += 1;
        cnt += 1;
        cnt += Amount.length;
        cnt += AmountOther.length;
        cnt += TransDate.length;
        cnt += TransTime.length;
        cnt += UnpredictNum.length;
        cnt += 4;
        cnt += RecordData.length;
        // 结构体按四字节对齐
        if (cnt % 4 != 0) {
            cnt += 4 - cnt % 4;
        }
        return cnt;
    }

    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;

        tmp = new byte[PAN.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        PAN = tmp;
        len += tmp.length;

        PANLen = buf[len];
        len += 1;

        PANSeq = buf[len];
        len += 1;

        tmp = new byte[Amount.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        Amount = tmp;
        len += tmp.length;

        tmp = new byte[AmountOther.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        AmountOther = tmp;
        len += tmp.length;

        tmp = new byte[TransDate.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TransDate = tmp;
        len += tmp.length;

        tmp = new byte[TransTime.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TransTime = tmp;
        len += tmp.length;

        tmp = new byte[UnpredictNum.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        UnpredictNum = tmp;
        len += tmp.length;

        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        RecordLen = CommonConvert.bytesToInt(tmp);
        len += 4;

        tmp = new byte[RecordData.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        RecordData = tmp;
        len += tmp.length;
    }
}
