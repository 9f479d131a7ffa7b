/*
 * Holds a fixed header of byte fields plus up to five I_TMSFileInfo records, and converts it to
 * and from one flat byte array. size(), toBytes() and toBean() all walk the same order: appVer,
 * paramVer, VosConfigureInfo, AppConfigureInfo, the fcnt byte, the unused bytes, then the records.
 * With the default lengths the header is 32+16+112+112+1+3 = 276 bytes, so fcnt sits at offset 272
 * and records start at 276. Writing uses fcnt to choose how many records to emit, while parsing
 * works out the count from the buffer length.
 */
package com.melmerio.vm20sdk.tms;

public class I_TMSInfo {
    byte[] appVer = new byte[32];//应用程序版本号
    byte[] paramVer = new byte[16];//参数版本号
    byte[] VosConfigureInfo = new byte[112];//系统配置信息
    byte[] AppConfigureInfo = new byte[112];//应用参数信息
    /**
     * Number of leading arrFileInfo entries that size() and toBytes() include; because it is a
     * signed byte, a negative value includes none.
     */
    byte fcnt;
    byte[] unused = new byte[3];//未使用，对齐用
    /**
     * Slots start null, so each of the first fcnt entries must be set before size() or toBytes()
     * is called, and toBean() fills existing entries in place instead of creating them.
     */
    I_TMSFileInfo[] arrFileInfo = new I_TMSFileInfo[5];

    public I_TMSFileInfo[] getArrFileInfo() {
        return arrFileInfo;
    }

    public void setArrFileInfo(I_TMSFileInfo[] arrFileInfo) {
        this.arrFileInfo = arrFileInfo;
    }

    public byte[] getAppVer() {
        return appVer;
    }

    public void setAppVer(byte[] appVer) {
        this.appVer = appVer;
    }

    public byte[] getParamVer() {
        return paramVer;
    }

    public void setParamVer(byte[] paramVer) {
        this.paramVer = paramVer;
    }

    public byte[] getVosConfigureInfo() {
        return VosConfigureInfo;
    }

    public void setVosConfigureInfo(byte[] vosConfigureInfo) {
        VosConfigureInfo = vosConfigureInfo;
    }

    public byte[] getAppConfigureInfo() {
        return AppConfigureInfo;
    }

    public void setAppConfigureInfo(byte[] appConfigureInfo) {
        AppConfigureInfo = appConfigureInfo;
    }

    public byte getFcnt() {
        return fcnt;
    }

    public void setFcnt(byte fcnt) {
        this.fcnt = fcnt;
    }

    public byte[] getUnused() {
        return unused;
    }

    public void setUnused(byte[] unused) {
        this.unused = unused;
    }
    public byte[] toBytes()
    {
        // The target is sized by size(), which reads the same lengths and fcnt as the copies
        // below, so the running offset len ends exactly at msgByte.length.
        byte[] msgByte = new byte[size()];
        byte[] tmp;
        int len = 0;
        byte[] appVerBuf = new byte[appVer.length];
        tmp = appVer;
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += tmp.length;
        byte[] paramVerBuf = new byte[paramVer.length];
        tmp = paramVer;
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += tmp.length;
        byte[] vosConfigureBuf = new byte[VosConfigureInfo.length];
        tmp = VosConfigureInfo;
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += tmp.length;
        byte[] appConfigureBuf = new byte[AppConfigureInfo.length];
        tmp = AppConfigureInfo;
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += tmp.length;
        tmp = new byte[]{fcnt};
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len ++;
        byte[] unusedBuf = new byte[unused.length];
        tmp = unused;
        System.arraycopy(tmp,0,msgByte,len,tmp.length);
        len += tmp.length;
        byte[] fileInfoBuf;
        for (int i = 0; i < fcnt; i++) {
            fileInfoBuf = new byte[arrFileInfo[i].size()];
            tmp = arrFileInfo[i].toBytes();
            System.arraycopy(tmp,0,msgByte,len,tmp.length);
            len += tmp.length;
        }
        return msgByte;
    }
    public int size()
    {
        int len = 0;
        // 计算长度:
        len += appVer.length;
        len += paramVer.length;
        len += VosConfigureInfo.length;
        len += AppConfigureInfo.length;
        len ++;
        len += unused.length;
        for (int i = 0; i < fcnt; i++) {
            len += arrFileInfo[i].size();
        }
        return len;
    }
    /**
     * Each header field is read at an offset built from the current field lengths, so buf must
     * hold at least their total (276 bytes by default).
     */
    public void toBean(byte[] buf)
    {
        byte[] tmp;
        int len = 0;
        tmp = new byte[appVer.length];
        System.arraycopy(buf, len,tmp,0, tmp.length);
        appVer = tmp;
        len += tmp.length;
        tmp = new byte[paramVer.length];
        System.arraycopy(buf, len,tmp,0, tmp.length);
        paramVer = tmp;
        len += tmp.length;
        tmp = new byte[VosConfigureInfo.length];
        System.arraycopy(buf, len,tmp,0, tmp.length);
        VosConfigureInfo = tmp;
        len += tmp.length;
        tmp = new byte[AppConfigureInfo.length];
        System.arraycopy(buf, len,tmp,0, tmp.length);
        AppConfigureInfo = tmp;
        len += tmp.length;
        tmp = new byte[1];
        System.arraycopy(buf, len,tmp,0, tmp.length);
        fcnt = tmp[0];
        len ++;
        tmp = new byte[unused.length];
        System.arraycopy(buf, len,tmp,0, tmp.length);
        unused = tmp;
        len += tmp.length;
        // The record count is the remaining byte count divided by the size of slot 0, with any
        // partial tail dropped and the fcnt just read not used; for example, with 20-byte records
        // and a 316-byte buf, (316-276)/20 = 2 records are parsed.
        int size = (buf.length - len)/arrFileInfo[0].size();
        for (int i = 0; i < size; i++) {
            tmp = new byte[arrFileInfo[i].size()];
            System.arraycopy(buf, len,tmp,0, tmp.length);
            arrFileInfo[i].toBean(tmp);
            len += tmp.length;
        }
    }


}
