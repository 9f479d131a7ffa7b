/*
 * Holds a terminal management record made of fixed-width byte fields plus an int timeout, and
 * flattens it to, or restores it from, a byte buffer. toBytes copies the fields in declaration
 * order into an array of size() bytes, and toBean reads them back in that same order, so both
 * methods must change whenever the field list does.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

public class CTmsStruct {
    public byte[] version = new byte[32];//版本
    public byte[] sn = new byte[18];//SN号
    public byte[] manufacturer = new byte[15];//厂商
    public byte[] deviceType = new byte[8];//终端型号
    public byte[] merNo = new byte[32];//商户号
    public byte[] termNo = new byte[32];//终端编号
    public byte[] hostIP = new byte[16];//主机IP
    public byte[] hostPort = new byte[8];//端口
    /**
     * 64 bytes, placed at offsets 161 to 224 in the serialized layout, after hostPort.
     */
    public byte[] hostDomainName = new byte[64];
    /**
     * 26 bytes at offsets 225 to 250; it is the last array field before the timeout.
     */
    public byte[] oldAppVer = new byte[26];
    /**
     * Serialized after 251 bytes of array fields, at offset 251; size() counts 4 bytes for it.
     */
    public int tradeTimeoutValue;
    /**
     * Copies each field at a running offset len into an array sized by size(). Because that array
     * starts zero-filled, the trailing pad copied below adds only zero bytes.
     */
    public byte[] toBytes(){
        byte[] msgByte = new byte[size()];
        byte[] temp;
        byte[] bytes;
        int len = 0;

        temp = new byte[version.length];
        bytes = version;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[sn.length];
        bytes = sn;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[manufacturer.length];
        bytes = manufacturer;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[deviceType.length];
        bytes = deviceType;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[merNo.length];
        bytes = merNo;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[termNo.length];
        bytes = termNo;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[hostIP.length];
        bytes = hostIP;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[hostPort.length];
        bytes = hostPort;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[hostDomainName.length];
        bytes = hostDomainName;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        temp = new byte[oldAppVer.length];
        bytes = oldAppVer;
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        // The int is widened to long for CommonConvert.longToBytes, and the cursor then advances
        // by however many bytes that call returns.
        bytes = CommonConvert.longToBytes(tradeTimeoutValue);
        System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
        len = len + bytes.length;
        // Rounds len up to a multiple of 4 with zero bytes, as size() does for its own total.
        if (len%4 != 0){
            temp = new byte[4-len%4];
            bytes = temp;
            System.arraycopy(bytes, 0, msgByte, len,  bytes.length);
            len = len + bytes.length;
        }
        return msgByte;
    }

    /**
     * The array widths total 251, plus 4 for the timeout gives 255, which is rounded up to 256.
     */
    public int size(){
        int len = 0;
        len = len + version.length;
        len = len + sn.length;
        len = len + manufacturer.length;
        len = len + deviceType.length;
        len = len + merNo.length;
        len = len + termNo.length;
        len = len + hostIP.length;
        len = len + hostPort.length;
        len = len + hostDomainName.length;
        len = len + oldAppVer.length;
        len = len + 4;
        if (len % 4 != 0) {
            len = len + (4 - len%4);
        }
        return len;
    }

    /**
     * Reads buf in the layout that toBytes writes and needs at least 255 bytes, since the final
     * pad byte is not read. Array fields are replaced with new arrays sized from their current
     * widths, so references obtained before the call no longer follow the fields.
     */
    public void toBean(byte[] buf){
        byte[] temp;
        int len = 0;
        temp = new byte[version.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        version = temp;
        len = len + temp.length;

        temp = new byte[sn.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        sn = temp;
        len = len + temp.length;

        temp = new byte[manufacturer.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        manufacturer = temp;
        len = len + temp.length;

        temp = new byte[deviceType.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        deviceType = temp;
        len = len + temp.length;

        temp = new byte[merNo.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        merNo = temp;
        len = len + temp.length;

        temp = new byte[termNo.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        termNo = temp;
        len = len + temp.length;

        temp = new byte[hostIP.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        hostIP = temp;
        len = len + temp.length;

        temp = new byte[hostPort.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        hostPort = temp;
        len = len + temp.length;

        temp = new byte[hostDomainName.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        hostDomainName = temp;
        len = len + temp.length;

        temp = new byte[oldAppVer.length];
        System.arraycopy(buf, len, temp, 0, temp.length);
        oldAppVer = temp;
        len = len + temp.length;

        temp = new byte[4];
        System.arraycopy(buf, len, temp, 0, temp.length);
        // The 4 bytes at offsets 251 to 254 are decoded with CommonConvert.bytesToInt.
        tradeTimeoutValue = CommonConvert.bytesToInt(temp);
    }
}
