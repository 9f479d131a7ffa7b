/*
 * Carries one block of a file-download response: name, offset, data length and a data area, each a
 * raw byte array. toBytes() and toBean() convert it to and from a flat buffer in that field order,
 * and size() gives the buffer length.
 */
package com.melmerio.vm20sdk.tms;

public class I_TMSDownFileResp {
    //文件名
    public byte[] fname = new byte[32];
    //文件偏移量
    public byte[] foff = new byte[4];
    //文件数据长度
    public byte[] dataLen = new byte[4];
    //文件块数据
    public byte[] data = new byte[2048];

    public byte[] getFname() {
        return fname;
    }

    public void setFname(byte[] fname) {
        this.fname = fname;
    }

    public byte[] getFoff() {
        return foff;
    }

    public void setFoff(byte[] foff) {
        this.foff = foff;
    }

    public byte[] getDataLen() {
        return dataLen;
    }

    public void setDataLen(byte[] dataLen) {
        this.dataLen = dataLen;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * The whole data array is written whatever dataLen says, so the buffer is 32+4+4+2048 = 2088
     * bytes by default, a multiple of 4 that needs no padding. dataLen is copied as raw bytes and
     * never consulted.
     */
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
     * Copies exactly data.length bytes into data, so a caller must use dataLen to know how much of
     * the block is real. A buf shorter than 2088 bytes (with default arrays) makes
     * System.arraycopy throw.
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
