package com.melmerio.vm20sdk.struct;


/**
 * Time of day as the reader's clock commands exchange it: hour, minute and second, one
 * byte each. 3 bytes, padded to 4.
 */
public class TimeUser {

    public byte Hour;

    public byte Min;

    public byte Sec;

    public void setHour(byte hour) {
        Hour = hour;
    }

    public void setMin(byte min) {
        Min = min;
    }

    public void setSec(byte sec) {
        Sec = sec;
    }

    public byte[] toBytes() {
        int len = 0;
        byte[] msgByte = new byte[size()];
        byte[] tmp;

        msgByte[len] = Hour;
        len += 1;

        msgByte[len] = Min;
        len += 1;

        msgByte[len] = Sec;
        len += 1;

        // 结构体按四字节对齐: msgByte is zero-filled, so the padding is already in place.
        return msgByte;
    }

    public int size() {
        int cnt = 0;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        // 结构体按四字节对齐
        if (cnt % 4 != 0) {
            cnt += 4 - cnt % 4;
        }
        return cnt;
    }

    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;

        Hour = buf[len];
        len += 1;

        Min = buf[len];
        len += 1;

        Sec = buf[len];
        len += 1;
    }
}
