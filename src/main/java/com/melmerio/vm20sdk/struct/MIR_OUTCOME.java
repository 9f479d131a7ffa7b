/*
 * Holds four outcome values, three 2-byte arrays and one byte, and converts them to and from a
 * byte layout padded to a multiple of four. toBytes writes them in declaration order into an array
 * sized by size(), and toBean reads them back in the same order. The setters store the caller's
 * array reference, so its length becomes that field's width in the layout.
 */
package com.melmerio.vm20sdk.struct;

public class MIR_OUTCOME {

    //---Outcome Parameter Set
    public byte[] OPS = new byte[2];

    //---User Interface Request
    public byte[] UI = new byte[2];

    //---User Interface Request On Restart
    public byte[] UIRS = new byte[2];

    //---Error Indication
    public byte EI;

    public byte[] getOPS() {
        return OPS;
    }

    public void setOPS(byte[] OPS) {
        this.OPS = OPS;
    }

    public byte[] getUI() {
        return UI;
    }

    public void setUI(byte[] UI) {
        this.UI = UI;
    }

    public byte[] getUIRS() {
        return UIRS;
    }

    public void setUIRS(byte[] UIRS) {
        this.UIRS = UIRS;
    }

    public byte getEI() {
        return EI;
    }

    public void setEI(byte EI) {
        this.EI = EI;
    }


    public byte[] toBytes() {
        int len = 0;
        // With default widths size() is 8: 2+2+2+1 = 7 bytes of fields plus one zero pad byte at
        // index 7.
        byte[] msgByte = new byte[size()];// 实际结构体长度需要4字节对齐
        byte[] tmp = new byte[1];


        byte[] OPSTmp = new byte[OPS.length];
        OPSTmp = OPS;
        System.arraycopy(OPSTmp, 0, msgByte, len, OPSTmp.length);
        len += OPSTmp.length;

        byte[] UITmp = new byte[UI.length];
        UITmp = UI;
        System.arraycopy(UITmp, 0, msgByte, len, UITmp.length);
        len += UITmp.length;

        byte[] UIRSIn = new byte[UIRS.length];
        UIRSIn = UIRS;
        System.arraycopy(UIRSIn, 0, msgByte, len, UIRSIn.length);
        len += UIRSIn.length;

        tmp = new byte[1];
        tmp[0] = EI;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        // 结构体按四字节对齐
        if (len % 4 != 0) {
            // With default widths the fields end at 7, so addLen is 1. If a setter installs a
            // 3-byte OPS, the fields total 8 and nothing is added.
            int addLen = 4 - len % 4;
            byte[] addbyte = new byte[addLen];
            System.arraycopy(addbyte, 0, msgByte, len, addbyte.length);
            len += addbyte.length;
        }
        return msgByte;
    }



    public int size(){
        int cnt = 0;

        cnt+= OPS.length; // 数组长度
        cnt+= UI.length; // 数组长度
        cnt+= UIRS.length; // 数组长度
        cnt+= 1; //  byte
        // 结构体按四字节对齐
        if (cnt % 4 != 0) {
            int addLen = 4 - cnt % 4;
            cnt +=addLen;
        }
        return cnt;
    }
    /**
     * rspMsg needs at least 7 bytes with default widths, or System.arraycopy throws
     * IndexOutOfBoundsException. The pad byte is not read, and each array field is replaced by a
     * new array of its current width.
     */
    public void toBean(byte[] rspMsg) {
        int len = 0;
        byte[] tmp = new byte[OPS.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        OPS = tmp;
        len += tmp.length;

        tmp = new byte[UI.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        UI = tmp;
        len += tmp.length;

        tmp = new byte[UIRS.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        UIRS = tmp;
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        EI = tmp[0];
        len += tmp.length;
    }
}
