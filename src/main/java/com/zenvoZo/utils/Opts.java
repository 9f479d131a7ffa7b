/*
 * Plain holder for eleven string options, each with a getter and setter and no checks, so any
 * field may stay null. toString lists every field as name='value' in declaration order, which
 * makes the whole set readable in one log line.
 */
package com.zenvoZo.utils;

public class Opts {
    @Override
    public String toString() {
        // Unset fields appear as 'null'; e.g. with only fCount set to "1" the output starts
        // Opts{fCount='1', fType='null'.
        return "Opts{" +
                "fCount='" + fCount + '\'' +
                ", fType='" + fType + '\'' +
                ", iCount='" + iCount + '\'' +
                ", iType='" + iType + '\'' +
                ", pCount='" + pCount + '\'' +
                ", pType='" + pType + '\'' +
                ", format='" + format + '\'' +
                ", pidVer='" + pidVer + '\'' +
                ", timeout='" + timeout + '\'' +
                ", posh='" + posh + '\'' +
                ", wadh='" + wadh + '\'' +
                '}';
    }

    /**
     * All values are kept as strings, including the counts and the timeout, so callers parse or
     * format numbers themselves; no field gets a default.
     */
    private String fCount;
    private String fType;
    private String iCount;
    private String iType;
    private String pCount;
    private String pType;
    private String format;
    private String pidVer;
    private String timeout;
    private String posh;
    private String wadh;


    /**
     * Accessors capitalise the letter after get or set, e.g. getFCount and setFCount for fCount.
     */
    public String getFCount() {
        return fCount;
    }

    public void setFCount(String fCount) {
        this.fCount = fCount;
    }

    public String getFType() {
        return fType;
    }

    public void setFType(String fType) {
        this.fType = fType;
    }

    public String getICount() {
        return iCount;
    }

    public void setICount(String iCount) {
        this.iCount = iCount;
    }

    public String getIType() {
        return iType;
    }

    public void setIType(String iType) {
        this.iType = iType;
    }

    public String getPCount() {
        return pCount;
    }

    public void setPCount(String pCount) {
        this.pCount = pCount;
    }

    public String getPType() {
        return pType;
    }

    public void setPType(String pType) {
        this.pType = pType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPidVer() {
        return pidVer;
    }

    public void setPidVer(String pidVer) {
        this.pidVer = pidVer;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getPosh() {
        return posh;
    }

    public void setPosh(String posh) {
        this.posh = posh;
    }

    public String getWadh() {
        return wadh;
    }

    public void setWadh(String wadh) {
        this.wadh = wadh;
    }
}
