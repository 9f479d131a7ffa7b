/*
 * Holds an RSA key record as fixed-size byte fields and converts it to and from a flat byte buffer
 * through the StructInterface methods. size() computes the buffer length from the current array
 * lengths, toBytes() fills a buffer of that length, and toBean() reads the fields back. All three
 * use the same field order: modulus length, modulus, exponent length, exponent, key info.
 * Replacing an array through a setter changes the layout for all three.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class StRsaKey implements StructInterface {
    public int iModulusLen;
    /**
     * Fixed 512-byte slot; the array length, not iModulusLen, decides how many bytes are written
     * and read.
     */
    public byte[] aucModulus = new byte[512];
    public int iExponentLen;
    public byte[] aucExponent = new byte[512];
    public byte[] aucKeyInfo = new byte[128];

    public int getiModulusLen() {
        return iModulusLen;
    }

    public void setiModulusLen(int iModulusLen) {
        this.iModulusLen = iModulusLen;
    }

    public byte[] getAucModulus() {
        return aucModulus;
    }

    public void setAucModulus(byte[] aucModulus) {
        this.aucModulus = aucModulus;
    }

    public int getiExponentLen() {
        return iExponentLen;
    }

    public void setiExponentLen(int iExponentLen) {
        this.iExponentLen = iExponentLen;
    }

    public byte[] getAucExponent() {
        return aucExponent;
    }

    public void setAucExponent(byte[] aucExponent) {
        this.aucExponent = aucExponent;
    }

    public byte[] getAucKeyInfo() {
        return aucKeyInfo;
    }

    public void setAucKeyInfo(byte[] aucKeyInfo) {
        this.aucKeyInfo = aucKeyInfo;
    }

    @Override
    public byte[] toBytes() {
        byte[] msgByte = new byte[this.size()];
        int len = 0;
        byte[] tmp;
        tmp = CommonConvert.intToBytes(iModulusLen);
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        // The offset advances by a fixed 4 for each int, matching the 4 bytes size() reserves for
        // it.
        len += 4;
        tmp = new byte[aucModulus.length];
        tmp = aucModulus;
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += tmp.length;
        tmp = CommonConvert.intToBytes(iExponentLen);
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += 4;
        tmp = new byte[aucExponent.length];
        tmp = aucExponent;
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += tmp.length;
        tmp = new byte[aucKeyInfo.length];
        tmp = aucKeyInfo;
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += tmp.length;
        // Pads the length up to a multiple of 4 with zero bytes, as size() does. Default arrays
        // give 4+512+4+512+128 = 1160, so no padding is added; a 130-byte aucKeyInfo would give
        // 1162 plus 2 zero bytes, which is 1164.
        if (len % 4 != 0) {
            tmp = new byte[(4 - len % 4)];
            System.arraycopy(tmp, 0, msgByte, len, tmp.length);
            len += tmp.length;
        }
        return msgByte;
    }

    @Override
    public int size() {
        int len = 0;
        len+=4;
        len+=aucModulus.length;
        len+=4;
        len+=aucExponent.length;
        len+=aucKeyInfo.length;
        if(len%4!=0){
            len=len+(4-len%4);
        }
        return len;
    }

    @Override
    public void toBean(byte[] buf) {
        // Field widths come from the arrays currently held, so buf must hold at least the unpadded
        // total (1160 bytes by default) or System.arraycopy throws. Trailing padding and extra
        // bytes are ignored, and each field gets a new copy, so the object does not share buf.
        int len = 0;
        byte []tmp;
        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.iModulusLen = CommonConvert.bytesToInt(tmp);
        len+=tmp.length;
        tmp = new byte[aucModulus.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.aucModulus = tmp;
        len+=tmp.length;
        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.iExponentLen = CommonConvert.bytesToInt(tmp);
        len+=tmp.length;
        tmp = new byte[aucExponent.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.aucExponent = tmp;
        len+=tmp.length;
        tmp = new byte[aucKeyInfo.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        this.aucKeyInfo = tmp;
        len+=tmp.length;
    }
}
