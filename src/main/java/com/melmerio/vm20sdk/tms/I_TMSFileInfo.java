/*
 * Describes a file as a 32-byte name, a 4-byte size and a 16-byte version, all raw byte arrays,
 * and converts it to and from a flat buffer in that order.
 */
package com.melmerio.vm20sdk.tms;

public class I_TMSFileInfo {
    public byte[] fname = new byte[32];
    public byte[] fsize = new byte[4];
    public byte[] ver = new byte[16];

    public byte[] getFname() {
        return fname;
    }

    public void setFname(byte[] fname) {
        this.fname = fname;
    }

    public byte[] getFsize() {
        return fsize;
    }

    public void setFsize(byte[] fsize) {
        this.fsize = fsize;
    }

    public byte[] getVer() {
        return ver;
    }

    public void setVer(byte[] ver) {
        this.ver = ver;
    }

    /**
     * There is no padding step here. The default total of 32+4+16 = 52 is already a multiple of 4,
     * but a changed width would be written unpadded.
     */
    public byte[] toBytes() {
        byte[] msgByte = new byte[this.size()];
        int len = 0;
        byte[] tmp;
        tmp = new byte[fname.length];
        tmp = fname;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[fsize.length];
        tmp = fsize;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[ver.length];
        tmp = ver;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        return msgByte;
    }

    public int size() {
        int len = 0;
        len+=fname.length;
        len+=fsize.length;
        len+=ver.length;
        return len;
    }

    /**
     * Needs at least 52 bytes with default arrays; each field becomes a new copy taken from buf.
     */
    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;
        tmp = new byte[fname.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        fname =tmp;
        len += tmp.length;
        tmp = new byte[fsize.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        fsize = tmp;
        len += tmp.length;
        tmp = new byte[ver.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        ver = tmp;
        len += tmp.length;
    }
}
