package com.melmerio.vm20sdk.struct;


/**
 * Certification authority public key as the kernel stores it (Common_AddCapk_Api,
 * Common_GetCapk_Api, Common_SearchCapk_Api). Fields in declaration order, no per-field alignment:
 * 284 bytes, padded to 284. ModulLen is a byte, so a 248-byte modulus reads back as
 * 0xF8 and must be taken unsigned.
 */
public class EMV_CAPK {

    // ---Registered Application Provider Identifier
    public byte[] RID = new byte[5];

    // ---CA public key index
    public byte KeyID;

    // ---Hash algorithm indicator (0x01 = SHA-1)
    public byte HashInd;

    // ---Public key algorithm indicator (0x01 = RSA)
    public byte ArithInd;

    // ---Modulus length in bytes
    public byte ModulLen;

    // ---Modulus
    public byte[] Modul = new byte[248];

    // ---Exponent length in bytes (1 or 3)
    public byte ExponentLen;

    // ---Exponent
    public byte[] Exponent = new byte[3];

    // ---Expiry date, YYMMDD in BCD
    public byte[] ExpDate = new byte[3];

    // ---SHA-1 check value over RID, index, modulus and exponent
    public byte[] CheckSum = new byte[20];

    public byte[] toBytes() {
        int len = 0;
        byte[] msgByte = new byte[size()];
        byte[] tmp;

        System.arraycopy(RID, 0, msgByte, len, RID.length);
        len += RID.length;

        msgByte[len] = KeyID;
        len += 1;

        msgByte[len] = HashInd;
        len += 1;

        msgByte[len] = ArithInd;
        len += 1;

        msgByte[len] = ModulLen;
        len += 1;

        System.arraycopy(Modul, 0, msgByte, len, Modul.length);
        len += Modul.length;

        msgByte[len] = ExponentLen;
        len += 1;

        System.arraycopy(Exponent, 0, msgByte, len, Exponent.length);
        len += Exponent.length;

        System.arraycopy(ExpDate, 0, msgByte, len, ExpDate.length);
        len += ExpDate.length;

        System.arraycopy(CheckSum, 0, msgByte, len, CheckSum.length);
        len += CheckSum.length;

        // 结构体按四字节对齐: msgByte is zero-filled, so the padding is already in place.
        return msgByte;
    }

    public int size() {
        int cnt = 0;
        cnt += RID.length;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += 1;
        cnt += Modul.length;
        cnt += 1;
        cnt += Exponent.length;
        cnt += ExpDate.length;
        cnt += CheckSum.length;
        // 结构体按四字节对齐
        if (cnt % 4 != 0) {
            cnt += 4 - cnt % 4;
        }
        return cnt;
    }

    public void toBean(byte[] buf) {
        int len = 0;
        byte[] tmp;

        tmp = new byte[RID.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        RID = tmp;
        len += tmp.length;

        KeyID = buf[len];
        len += 1;

        HashInd = buf[len];
        len += 1;

        ArithInd = buf[len];
        len += 1;

        ModulLen = buf[len];
        len += 1;

        tmp = new byte[Modul.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        Modul = tmp;
        len += tmp.length;

        ExponentLen = buf[len];
        len += 1;

        tmp = new byte[Exponent.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        Exponent = tmp;
        len += tmp.length;

        tmp = new byte[ExpDate.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        ExpDate = tmp;
        len += tmp.length;

        tmp = new byte[CheckSum.length];
        System.arraycopy(buf, len, tmp, 0, tmp.length);
        CheckSum = tmp;
        len += tmp.length;
    }
}
