package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

/**
 * Date as the reader's clock commands (SetTime_Api/GetTime_Api) exchange it: a 2-byte
 * little-endian year, then month (1 to 12), day and day of week, one byte each. 5 bytes, padded
 * to 8.
 */
public class DateUser {

    public short Year;

    public byte Mon;

    public byte Day;

    // day of week
    public byte Dow;

    public void setYear(short year) {
        Year = year;
    }

    public void setMon(byte mon) {
        Mon = mon;
    }

    public void setDay(byte day) {
        Day = day;
    }

    public void setDow(byte dow) {
        Dow = dow;
    }

    public byte[] toBytes() {
        int len = 0;
        byte[] msgByte = new byte[size()];
        byte[] tmp;

        tmp = CommonConvert.shortToBytes(Year);
        System.arraycopy(tmp, 0, msgByte, len, 2);
        len += 2;

        msgByte[len] = Mon;
        len += 1;

        msgByte[len] = Day;
        len += 1;

        msgByte[len] = Dow;
        len += 1;

        // 结构体按四字节对齐: msgByte is zero-filled, so the padding is already in place.
        return msgByte;
    }

    public int size() {
        int cnt = 0;
        cnt += 2;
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

        tmp = new byte[2];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        Year = CommonConvert.bytesToShort(tmp);
        len += 2;

        Mon = buf[len];
        len += 1;

        Day = buf[len];
        len += 1;

        Dow = buf[len];
        len += 1;
    }
}
