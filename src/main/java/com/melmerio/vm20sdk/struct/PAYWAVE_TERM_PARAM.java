package com.melmerio.vm20sdk.struct;


/**
 * payWave kernel terminal parameters (PayWave_GetParam_Api / PayWave_SetParam_Api /
 * PayWave_SaveParam_Api): Capability 3, ExCapability 5, three single-byte flags, reserved 128.
 * 139 bytes, padded to 140.
 */
public class PAYWAVE_TERM_PARAM {

    // ---Terminal Capabilities (9F33)
    public byte[] Capability = new byte[3];

    // ---Additional Terminal Capabilities (9F40)
    public byte[] ExCapability = new byte[5];

    // ---1: check the card against the exception file
    public byte bCheckBlacklist;

    // ---1: always go online
    public byte ForceOnline;

    // ---1: accept domestic cards only
    public byte DomesticOnly;

    public byte[] reserved = new byte[128];

    public byte[] toBytes() {
        int len = 0;
        byte[] msgByte = new byte[size()];
        byte[] tmp;

        System.arraycopy(Capability, 0, msgByte, len, Capability.length);
        len += Capability.length;

        System.arraycopy(ExCapability, 0, msgByte, len, ExCapability.length);
        len += ExCapability.length;

        msgByte[len] = bCheckBlacklist;
        len += 1;

        msgByte[len] = ForceOnline;
        len += 1;

        msgByte[len] = DomesticOnly;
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

        bCheckBlacklist = buf[len];
        len += 1;

        ForceOnline = buf[len];
        len += 1;

        DomesticOnly = buf[len];
        len += 1;

        tmp = new byte[reserved.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        reserved = tmp;
        len += tmp.length;
    }
}
