/*
 * Holds one configuration entry as an ID byte followed by fixed-size name, version, start and end
 * address byte fields, and converts it to and from a flat buffer. size() sums the current array
 * lengths and rounds the total up to a multiple of 4. toBytes() writes the fields in declaration
 * order into a buffer of that size, and toBean() reads them back in the same order. The address
 * fields stay as raw 4-byte arrays; no numeric conversion happens here.
 */
package com.melmerio.vm20sdk.tms;

public class I_TMSConfigureInfo {
    public byte ID;
    public byte[] Name = new byte[31];
    public byte[] Version= new byte[16];
    public byte[] StartAddr= new byte[4];
    public byte[] EndAddr= new byte[4];

    public byte getID() {
        return ID;
    }

    public void setID(byte ID) {
        this.ID = ID;
    }

    public byte[] getName() {
        return Name;
    }

    public void setName(byte[] name) {
        Name = name;
    }

    public byte[] getVersion() {
        return Version;
    }

    public void setVersion(byte[] version) {
        Version = version;
    }

    public byte[] getStartAddr() {
        return StartAddr;
    }

    public void setStartAddr(byte[] startAddr) {
        StartAddr = startAddr;
    }

    public byte[] getEndAddr() {
        return EndAddr;
    }

    public void setEndAddr(byte[] endAddr) {
        EndAddr = endAddr;
    }
    /**
     * With default arrays the content is 1+31+16+4+4 = 56 bytes, a multiple of 4, so no padding is
     * added. A 30-byte Name would give 55 bytes and one zero byte of padding.
     */
    public byte[] toBytes() {
        byte[] msgByte = new byte[this.size()];
        int len = 0;
        byte[] tmp;
        tmp = new byte[]{ID};
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[Name.length];
        tmp = Name;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[Version.length];
        tmp = Version;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[StartAddr.length];
        tmp = StartAddr;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[EndAddr.length];
        tmp = EndAddr;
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
        len += 1;
        len += Name.length;
        len += Version.length;
        len += StartAddr.length;
        len += EndAddr.length;
        if (len % 4 != 0) {
            len = len + (4 - len % 4);
        }
        return len;
    }

    /**
     * Needs at least 56 bytes with default arrays. Field sizes come from the arrays currently
     * held, and each field receives a new copy taken from buf.
     */
    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;
        tmp = new byte[1];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        ID = tmp[0];
        len += tmp.length;
        tmp = new byte[Name.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        Name = tmp;
        len += tmp.length;
        tmp = new byte[Version.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        Version = tmp;
        len += tmp.length;
        tmp = new byte[StartAddr.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        StartAddr = tmp;
        len += tmp.length;
        tmp = new byte[EndAddr.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        EndAddr = tmp;
        len += tmp.length;
    }
}
