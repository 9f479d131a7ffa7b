/*
 * Holds a record made of a type, a response code and message, two file counters, 20 nested
 * CFileStruct entries, MD5 data with its length, and a device type, and converts it to and from a
 * flat byte buffer. The constructor fills all 20 entries, so toBytes, size and toBean can call
 * methods on every slot. Serialization walks all 20 slots whatever fnum or curfindex hold.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

public class CTmsTrade {
    public int trade_type;
    public byte[] respCode = new byte[16];
    public byte[] respMsg = new byte[32];
    public int fnum;
    public int curfindex;
    /**
     * The count 20 is written out again in the constructor, toBytes, size and toBean rather than
     * read from file.length, so replacing this public array with a shorter one makes those loops
     * fail.
     */
    public CFileStruct[] file = new CFileStruct[20];
    public byte[] md5data = new byte[64];//MD5数据
    public int mdlen;
    public byte[] deviceType = new byte[8];//终端型号
    public CTmsTrade(){
        for(int i = 0; i < 20; i++){
            file[i] = new CFileStruct();
        }
    }

    /**
     * Writes ints through CommonConvert.intToBytes and nested entries through their own toBytes,
     * at a running offset len. It adds no padding step, and size() never pads either: the fixed
     * part is 136 bytes and the entries add 20 times one entry's size, both multiples of 4. Each
     * entry's toBytes must return exactly file[0].size() bytes, or later fields shift or the copy
     * overruns.
     */
    public byte[] toBytes(){
        byte[] msgByte = new byte[size()];
        int i = 0;
        byte[] temp;
        byte[] bytes;
        int len = 0;

        bytes = CommonConvert.intToBytes(trade_type);
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[respCode.length];
        bytes = respCode;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[respMsg.length];
        bytes = respMsg;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        bytes = CommonConvert.intToBytes(fnum);
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        bytes = CommonConvert.intToBytes(curfindex);
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        for(i = 0; i < 20; i++){
            bytes = file[i].toBytes();
            System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
            len = len + bytes.length;
        }
        temp = new byte[md5data.length];
        bytes = md5data;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        bytes = CommonConvert.intToBytes(mdlen);
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[deviceType.length];
        bytes = deviceType;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        return msgByte;
    }

    /**
     * With S = file[0].size(), the total is 4+16+32+4+4 + 20*S + 64+4+8 = 136 + 20*S; for example,
     * S = 10 gives 336. Only the first entry is measured, so all entries are taken to share one
     * size.
     */
    public int size(){
        int len = 0;
        len = len + 4;
        len = len + respCode.length;
        len = len + respMsg.length;
        len = len + 4;
        len = len + 4;
        len = len + file[0].size()*20;
        len = len + md5data.length;
        len = len + 4;
        len = len + deviceType.length;
        if (len % 4 != 0) {
            len = len + (4 - len%4);
        }
        return len;
    }

    /**
     * Reads fields at the offsets that toBytes writes. The entries start at offset 60, md5data at
     * 60 + 20*S, mdlen at 124 + 20*S and deviceType at 128 + 20*S, so buf must hold 136 + 20*S
     * bytes.
     */
    public void toBean(byte[] buf){
        byte[] temp;
        int len = 0;
        temp = new byte[4];
        System.arraycopy(buf, len, temp, 0, temp.length);
        trade_type = CommonConvert.bytesToInt(temp);
        len = len + temp.length;

        temp = new byte[respCode.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        respCode = temp;
        len = len + temp.length;

        temp = new byte[respMsg.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        respMsg = temp;
        len = len + temp.length;

        temp = new byte[4];
        System.arraycopy(buf, len, temp, 0, temp.length);
        fnum = CommonConvert.bytesToInt(temp);
        len = len + temp.length;

        temp = new byte[4];
        System.arraycopy(buf, len, temp, 0, temp.length);
        curfindex = CommonConvert.bytesToInt(temp);
        len = len + temp.length;

        // One scratch array is refilled for each of the 20 entries, and each existing entry is
        // updated in place through its own toBean. Decoding stays correct only if that call keeps
        // no reference to the array, because the next iteration overwrites it.
        int sfssize = file[0].size();
        temp = new byte[sfssize];
        for(int i = 0; i < 20; i++){
            System.arraycopy(buf, len, temp, 0, temp.length);
            file[i].toBean(temp);
            len = len + temp.length;
        }

        temp = new byte[md5data.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        md5data = temp;
        len = len + temp.length;

        temp = new byte[4];
        System.arraycopy(buf, len, temp, 0, temp.length);
        mdlen = CommonConvert.bytesToInt(temp);
        len = len + temp.length;

        // deviceType is replaced with a new 8-byte array, so a reference held from before toBean
        // no longer follows this field.
        temp = new byte[deviceType.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        deviceType = temp;
        len = len + temp.length;

    }
}
