/*
 * Carries a file-download request as seven raw byte fields and converts it to and from a flat
 * buffer. Every field, including block count, block size, offset and rate, is kept as a byte
 * array, so the caller must encode any numbers before setting them. size(), toBytes() and toBean()
 * visit the fields in the same order, from file name to terminal model. Each field's width comes
 * from the array currently held, so replacing an array through a setter shifts every later field.
 */
package com.melmerio.vm20sdk.tms;

public class I_TMSDownFileReq {
    //文件名
    public byte[] fname = new byte[32];
    //文件块数量
    public byte[] blkNum = new byte[2];
    //文件块大小
    public byte[] blkSize = new byte[2];
    //文件版本
    public byte[] ver = new byte[16];
    //文件偏移量
    public byte[] foff = new byte[4];
    //轮询速率
    public byte[] rate = new byte[4];
    //终端型号
    public byte[] PosModel = new byte[8];
    /**
     * Returns the stored array itself, so writing into it changes what toBytes() later emits.
     */
    public byte[] getFname() {
        return fname;
    }

    /**
     * Stores the given array as is; its length becomes the field's width in size(), toBytes() and
     * toBean().
     */
    public void setFname(byte[] fname) {
        this.fname = fname;
    }

    public byte[] getBlkNum() {
        return blkNum;
    }

    public void setBlkNum(byte[] blkNum) {
        this.blkNum = blkNum;
    }

    public byte[] getBlkSize() {
        return blkSize;
    }

    public void setBlkSize(byte[] blkSize) {
        this.blkSize = blkSize;
    }

    public byte[] getVer() {
        return ver;
    }

    public void setVer(byte[] ver) {
        this.ver = ver;
    }

    public byte[] getFoff() {
        return foff;
    }

    public void setFoff(byte[] foff) {
        this.foff = foff;
    }

    public byte[] getRate() {
        return rate;
    }

    public void setRate(byte[] rate) {
        this.rate = rate;
    }

    public byte[] getPosModel() {
        return PosModel;
    }

    public void setPosModel(byte[] posModel) {
        PosModel = posModel;
    }

    /**
     * Default content is 32+2+2+16+4+4+8 = 68 bytes, a multiple of 4, so the padding branch runs
     * only if a setter changes a width.
     */
    public byte[] toBytes() {
        byte[] msgByte = new byte[this.size()];
        int len = 0;
        byte[] tmp;
        tmp = new byte[fname.length];
        tmp = fname;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[blkNum.length];
        tmp = blkNum;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[blkSize.length];
        tmp = blkSize;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[ver.length];
        tmp = ver;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[foff.length];
        tmp = foff;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[rate.length];
        tmp = rate;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = new byte[PosModel.length];
        tmp = PosModel;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        // Rounds up to a multiple of 4 with zero bytes, mirroring size(). A 6-byte PosModel, for
        // example, gives 66 bytes and 2 bytes of padding.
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
        len+=blkNum.length;
        len+=blkSize.length;
        len+=ver.length;
        len+=foff.length;
        len+=rate.length;
        len+=PosModel.length;
        if(len%4!=0){
            len = len + (4 - len % 4);
        }
        return len;
    }

    /**
     * Reads only the unpadded field total (68 bytes by default), so a padded buffer from toBytes()
     * is accepted and trailing bytes are ignored. A shorter buf makes System.arraycopy throw.
     */
    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;
        tmp = new byte[fname.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        fname =tmp;
        len += tmp.length;
        tmp = new byte[blkNum.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        blkNum = tmp;
        len += tmp.length;
        tmp = new byte[blkSize.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        blkSize = tmp;
        len += tmp.length;
        tmp = new byte[ver.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        ver = tmp;
        len += tmp.length;
        tmp = new byte[foff.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        foff = tmp;
        len += tmp.length;
        tmp = new byte[rate.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        rate = tmp;
        len += tmp.length;
        tmp = new byte[PosModel.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        PosModel = tmp;
        len += tmp.length;
    }
}
