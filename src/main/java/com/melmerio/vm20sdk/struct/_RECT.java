/*
 * Packs four int rectangle edges into a 16-byte buffer in the order left, top, right, bottom.
 * size() is static because the layout does not depend on any instance state.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

public class _RECT {
    int left;
    int top;
    int right;
    int bottom;
    public _RECT(int l,int t,int r,int b){
        this.left = l;
        this.top = t;
        this.right = r;
        this.bottom = b;
    }

    public byte[] toBytes() {
        byte[] msgByte = new byte[this.size()];
        int len = 0;
        byte[] tmp;
        tmp = CommonConvert.intToBytes(left);
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += 4;
        tmp = CommonConvert.intToBytes(top);
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += 4;
        tmp = CommonConvert.intToBytes(right);
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += 4;
        tmp = CommonConvert.intToBytes(bottom);
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += 4;
        return msgByte;
    }

    /**
     * Four 4-byte ints give 16, already a multiple of 4, so no padding step is needed.
     */
    public static int size() {
        int len = 0;
        len += 4;
        len += 4;
        len += 4;
        len += 4;
        return len;
    }
}
