package com.zenvoZo.utils;

/**
 * The PidOptions of a UIDAI RD service capture request (finger or face): version, environment and
 * the capture Opts. toString() gives the XML that goes into the capture intent's "request" extra.
 */
public class PidOptions {

    private String ver;
    private String env;
    private Opts opts;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public Opts getOpts() {
        return opts;
    }

    public void setOpts(Opts opts) {
        this.opts = opts;
    }

    /**
     * e.g. {@code <PidOptions ver="1.0" env="P"><Opts fCount="" ... wadh="..."/></PidOptions>};
     * attributes that are not set are left out.
     */
    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<PidOptions");
        attribute(xml, "ver", ver);
        attribute(xml, "env", env);
        xml.append('>');
        if (opts != null) {
            xml.append("<Opts");
            attribute(xml, "fCount", opts.getFCount());
            attribute(xml, "fType", opts.getFType());
            attribute(xml, "iCount", opts.getICount());
            attribute(xml, "iType", opts.getIType());
            attribute(xml, "pCount", opts.getPCount());
            attribute(xml, "pType", opts.getPType());
            attribute(xml, "format", opts.getFormat());
            attribute(xml, "pidVer", opts.getPidVer());
            attribute(xml, "timeout", opts.getTimeout());
            attribute(xml, "posh", opts.getPosh());
            attribute(xml, "wadh", opts.getWadh());
            xml.append("/>");
        }
        return xml.append("</PidOptions>").toString();
    }

    private static void attribute(StringBuilder xml, String name, String value) {
        if (value == null)
            return;
        xml.append(' ').append(name).append("=\"")
                .append(value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
                .append('"');
    }
}
