/*
 * Describes a binary file entry as a 20-byte name plus a length and a type, and converts it to and
 * from a 28-byte buffer. size(), toBytes() and toBean() walk the fields in the same order: name,
 * length, type. Each numeric field takes a 4-byte slot even though it is held as a long.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

public class TMSBINFILE {
    byte[] BinFileName = new byte[20];
    long BinFileLen;
    long BinFileType;

    public byte[] getBinFileName() {
        return BinFileName;
    }

    /**
     * Clears the whole 20-byte name, then copies at most 20 bytes, so a short name is zero-filled
     * and a long one is cut. An 8-byte name leaves bytes 8 to 19 as zero; a 25-byte name keeps
     * only its first 20 bytes.
     */
    public void setBinFileName(byte[] binFilename) {
        int len ;
        if(BinFileName.length>binFilename.length){
            len = binFilename.length;
        }else{
            len = BinFileName.length;
        }
        ByteUtils.memset(BinFileName,(byte)0x00,BinFileName.length);
        System.arraycopy(binFilename,0,BinFileName,0,len);
    }

    public long getBinFileLen() {
        return BinFileLen;
    }

    public void setBinFileLen(long binFileLen) {
        BinFileLen = binFileLen;
    }

    public long getBinFileType() {
        return BinFileType;
    }

    public void setBinFileType(long binFileType) {
        BinFileType = binFileType;
    }
    public byte[] toBytes() {
        byte[] msgByte = new byte[this.size()];
        int len = 0;
        byte[] tmp;
        tmp = new byte[BinFileName.length];
        tmp = BinFileName;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;
        tmp = CommonConvert.longToBytes(BinFileLen);
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        // Advances by 4, not by the converted array's length, to match the 4-byte slot that size()
        // counts.
        len += 4;
        tmp = CommonConvert.longToBytes(BinFileType);
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += 4;
        if (len % 4 != 0) {
            tmp = new byte[(4 - len % 4)];
            System.arraycopy(tmp, 0, msgByte, len, tmp.length);
            len += tmp.length;
        }
        return msgByte;
    }

    public int size() {
        int len = 0;
        len = len+BinFileName.length;
        len = len + 4;
        len = len + 4;
        if (len % 4 != 0) {
            len = len + (4 - len % 4);
        }
        return len;
    }

    /**
     * Needs at least 28 bytes in buf. The name becomes a new 20-byte copy taken straight from buf
     * rather than going through setBinFileName.
     */
    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;
        tmp = new byte[BinFileName.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        BinFileName = tmp;
        len += tmp.length;
        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        BinFileLen = CommonConvert.bytesToLong(tmp);
        len += 4;
        tmp = new byte[4];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        BinFileType = CommonConvert.bytesToLong(tmp);
        len += 4;
    }
}
