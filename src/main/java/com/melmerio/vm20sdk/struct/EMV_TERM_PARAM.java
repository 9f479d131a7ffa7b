package com.melmerio.vm20sdk.struct;


/**
 * Contact EMV kernel terminal parameters (EMV_GetParam_Api / EMV_SetParam_Api /
 * EMV_SaveParam_Api). The merchant, country, currency and transaction-type data live in
 * COMMON_TERMINAL_PARAM; this block holds the kernel's own settings. Image: Capability 3,
 * ExCapability 5, four single-byte flags, reserved 128, 140 bytes (padded to 140).
 */
public class EMV_TERM_PARAM {

    // ---Terminal Capabilities (9F33)
    public byte[] Capability = new byte[3];

    // ---Additional Terminal Capabilities (9F40)
    public byte[] ExCapability = new byte[5];

    // ---1: always go online
    public byte ForceOnline;

    // ---1: read the PIN try counter (9F17) before PIN entry
    public byte GetDataPIN;

    // ---1: try PSE selection before the AID list
    public byte SupportPSESel;

    // ---1: check the card against the exception file
    public byte bCheckBlacklist;

    public byte[] reserved = new byte[128];

    public byte[] toBytes() {
        int len = 0;
        byte[] msgByte = new byte[size()];
        byte[] tmp;

        System.arraycopy(Capability, 0, msgByte, len, Capability.length);
        len += Capability.length;

        System.arraycopy(ExCapability, 0, msgByte, len, ExCapability.length);
        len += ExCapability.length;

        msgByte[len] = ForceOnline;
        len += 1;

        msgByte[len] = GetDataPIN;
        len += 1;

        msgByte[len] = SupportPSESel;
        len += 1;

        msgByte[len] = bCheckBlacklist;
        len += 1;

        System.arraycopy(reserved, 0, msgByte, len, reserved.length);
        len += reserved.length;

        // 结构体按四字节对齐: msgByte is zero-filled, so the padding is already in place.
        return msgByte;
    }

    public int size() {
        int cnt = 0;
        cnt += Capability.length;
        cnt += ExCapability.length;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += reserved.length;
        // 结构体按四字节对齐
        if (cnt % 4 != 0) {
            cnt += 4 - cnt % 4;
        }
        return cnt;
    }

    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;

        tmp = new byte[Capability.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        Capability = tmp;
        len += tmp.length;

        tmp = new byte[ExCapability.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        ExCapability = tmp;
        len += tmp.length;

        ForceOnline = buf[len];
        len += 1;

        GetDataPIN = buf[len];
        len += 1;

        SupportPSESel = buf[len];
        len += 1;

        bCheckBlacklist = buf[len];
        len += 1;

        tmp = new byte[reserved.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        reserved = tmp;
        len += tmp.length;
    }
}
