package com.melmerio.vm20sdk.tms;

/**
 * All fields and accessors are static, so every instance shares one set of fields. toBean on any
 * instance overwrites them for all.
 */
public class I_TMSDownFileResp {
    //文件名
    public static byte[] fname = new byte[32];
    //文件偏移量
    public static byte[] foff = new byte[4];
    //文件数据长度
    public static byte[] dataLen = new byte[4];
    //文件块数据
    public static byte[] data = new byte[2048];

    public static byte[] getFname() {
        return fname;
    }

    public static void setFname(byte[] fname) {
        I_TMSDownFileResp.fname = fname;
    }

    public static byte[] getFoff() {
        return foff;
    }

    public static void setFoff(byte[] foff) {
        I_TMSDownFileResp.foff = foff;
    }

    public static byte[] getDataLen() {
        return dataLen;
    }

    public static void setDataLen(byte[] dataLen) {
        I_TMSDownFileResp.dataLen = dataLen;
    }

    public static byte[] getData() {
        return data;
    }

    public static void setData(byte[] data) {
        I_TMSDownFileResp.data = data;
    }

    public byte[] toBytes() {
        byte[] msgByte = new byte[this.size()];
        int len = 0;
        byte[] tmp;
        tmp = new byte[fname.length];
        tmp = fname;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[foff.length];
        tmp = foff;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[dataLen.length];
        tmp = dataLen;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[data.length];
        tmp = data;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        if (len % 4 != 0) {
            tmp = new byte[(4 - len % 4)];
            System.arraycopy(tmp, 0, msgByte, len, tmp.length);
            len += tmp.length;
        }
        return msgByte;
    }

    /**
     * 32 + 4 + 4 + 2048 = 2088, a multiple of 4. The full 2048-byte data area is always counted,
     * whatever dataLen holds.
     */
    public int size() {
        int len = 0;
        len+=fname.length;
        len+=foff.length;
        len+=dataLen.length;
        len+=data.length;
        if(len%4!=0){
            len = len + (4 - len % 4);
        }
        return len;
    }

    /**
     * Reads 2088 bytes. dataLen is copied but does not limit how much of data is taken.
     */
    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;
        tmp = new byte[fname.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        fname =tmp;
        len += tmp.length;
        tmp = new byte[foff.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        foff = tmp;
        len += tmp.length;
        tmp = new byte[dataLen.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        dataLen = tmp;
        len += tmp.length;
        tmp = new byte[data.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        data = tmp;
        len += tmp.length;
    }
}
