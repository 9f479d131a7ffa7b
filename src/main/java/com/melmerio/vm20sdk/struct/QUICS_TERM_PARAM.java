package com.melmerio.vm20sdk.struct;


/**
 * qUICS kernel terminal parameters (qUICS_GetParam_Api / qUICS_SetParam_Api /
 * qUICS_SaveParam_Api): Capability 3, ExCapability 5, TTQ 4, two single-byte flags, reserved 128.
 * 142 bytes, padded to 144.
 */
public class QUICS_TERM_PARAM {

    // ---Terminal Capabilities (9F33)
    public byte[] Capability = new byte[3];

    // ---Additional Terminal Capabilities (9F40)
    public byte[] ExCapability = new byte[5];

    // ---Terminal Transaction Qualifiers (9F66)
    public byte[] TTQ = new byte[4];

    // ---1: check the card against the exception file
    public byte bCheckBlacklist;

    // ---1: always go online
    public byte ForceOnline;

    public byte[] reserved = new byte[128];

    public byte[] toBytes() {
        int len = 0;
        byte[] msgByte = new byte[size()];
        byte[] tmp;

        System.arraycopy(Capability, 0, msgByte, len, Capability.length);
        len += Capability.length;

        System.arraycopy(ExCapability, 0, msgByte, len, ExCapability.length);
        len += ExCapability.length;

        System.arraycopy(TTQ, 0, msgByte, len, TTQ.length);
        len += TTQ.length;

        msgByte[len] = bCheckBlacklist;
        len += 1;

        msgByte[len] = ForceOnline;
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
        cnt += TTQ.length;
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

        tmp = new byte[TTQ.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        TTQ = tmp;
        len += tmp.length;

        bCheckBlacklist = buf[len];
        len += 1;

        ForceOnline = buf[len];
        len += 1;

        tmp = new byte[reserved.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        reserved = tmp;
        len += tmp.length;
    }
}
