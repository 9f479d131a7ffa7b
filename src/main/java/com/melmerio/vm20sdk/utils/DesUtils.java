/*
 * Encrypts and decrypts with DES and triple DES in ECB mode with no padding, on hex strings or
 * byte arrays, and XORs bytes. The encrypt overloads widen a 16-byte key to 24 bytes by repeating
 * its first 8 bytes, while the plain decrypt overloads pass the key to the cipher unchanged. The
 * TDes and Des variants treat the input as a framed message: they keep a header and a 2-byte tail
 * as they are, run only whole 8-byte blocks in between through the cipher, and return a copy of
 * the frame with that span replaced. Errors inside the try blocks are printed and give a null
 * result.
 */
package com.melmerio.vm20sdk.utils;

import com.melmerio.utils.CommonConvert;

import java.security.NoSuchAlgorithmException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
    /**
     * 算法名称
     */
    private final static String Algorithm = "DESede/ECB/NoPadding";

    /**
     * 算法名称/加密模式/填充方式 3DES 加密
     *
     * @param source
     * @param key
     * @return
     */
    public static String encrypt(String source, String key) {

        try {
            // The key must decode to at least 16 bytes; a shorter key makes the copy below throw
            // and the method return null, and bytes past the 16th are ignored.
            byte[] hb = CommonConvert.hexStringToByte(key);
            byte[] k = new byte[24];

            // Builds a 24-byte K1|K2|K1 key: bytes 0-15 are copied whole, then bytes 0-7 are
            // repeated at 16-23, so key bytes A..P become A..P followed by A..H.
            System.arraycopy(hb, 0, k, 0, 16);

            System.arraycopy(hb, 0, k, 16, 8);

            SecretKey deskey = new SecretKeySpec(k, Algorithm);

            // 创建密码器
            Cipher c1 = Cipher.getInstance(Algorithm);

            // 初始化为加密模式
            c1.init(Cipher.ENCRYPT_MODE, deskey);
            // The source hex is decoded, encrypted and encoded back to hex; its decoded length
            // must be a multiple of 8.
            return CommonConvert.bytes2HexString(c1.doFinal(CommonConvert.hexStringToByte(source)));

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad length or a short key, gives null instead of an
            // exception.
            return null;
        }

    }

    /**
     * 算法名称/加密模式/填充方式 3DES 加密
     *
     * @param source
     * @param key
     * @return
     */
    public static byte[] encrypt(byte[] source, byte[] key) {

        try {

            byte[] k = new byte[24];


            // Same 16-to-24 key expansion as the string overload; the key needs at least 16 bytes.
            System.arraycopy(key, 0, k, 0, 16);

            System.arraycopy(key, 0, k, 16, 8);

            SecretKey deskey = new SecretKeySpec(k, Algorithm);

            // 创建密码器
            Cipher c1 = Cipher.getInstance(Algorithm);

            // 初始化为加密模式
            c1.init(Cipher.ENCRYPT_MODE, deskey);
            return c1.doFinal(source);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 算法名称/加密模式/填充方式 3DES 解密
     *
     * @param source
     * @param key
     * @return
     */
    public static byte[] decrypt(byte[] source, byte[] key) {

        try {
            // The key goes to the cipher as given, with no 16-to-24 expansion, so its length must
            // already be one the DESede provider accepts.
            SecretKey deskey = new SecretKeySpec(key, Algorithm);

            // 创建密码器
            Cipher c1 = Cipher.getInstance(Algorithm);

            // 初始化为解密模式
            c1.init(Cipher.DECRYPT_MODE, deskey);
            return c1.doFinal(source);

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (javax.crypto.NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Reached only after a caught exception; the printed stack trace is the only sign of the
        // cause.
        return null;
    }

    /**
     * 算法名称/加密模式/填充方式 3DES 解密
     *
     * @param source
     * @param key
     * @return
     */
    public static String decrypt(String source, String key) {

        try {
            // As in the byte overload, the decoded key is used without expansion.
            SecretKey deskey = new SecretKeySpec(CommonConvert.hexStringToByte(key), Algorithm);

            // 创建密码器
            Cipher c1 = Cipher.getInstance(Algorithm);

            // 初始化为解密模式
            c1.init(Cipher.DECRYPT_MODE, deskey);
            return CommonConvert.bytes2HexString(c1.doFinal(CommonConvert.hexStringToByte(source)));

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (javax.crypto.NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * XORs the first Len bytes of Inbuf, each taken as 0-255, into one checksum value; 0x12 and
     * 0x34 give 0x26. Len 0 gives 0, and a Len larger than Inbuf throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int XorCalc_Api(byte[] Inbuf, int Len) {
        int i;
        int result = 0;
        for (i = 0; i < Len; i++) {
            result ^= Inbuf[i] & 0xFF;
        }
        return result;
    }

    public static byte[] encryptTDes(byte[] keyByte, String srcData) {

        // Frame layout: a 10-byte header and a 2-byte tail stay in clear, and only the bytes
        // between them are encrypted.
        int startLength = 10;
        byte[] src = CommonConvert.hexStringToByte(srcData);

        if (keyByte == null)
            return null;
        // Only 16-byte keys are accepted; any other length returns null.
        if (keyByte.length != 16)
            return null;
        // Frames under 13 bytes come back decoded but unencrypted.
        if (src.length < 13)
            return src;
        byte[] finalData = new byte[src.length];
        System.arraycopy(src, 0, finalData, 0, src.length);
        // other is the body remainder after whole 8-byte blocks and stays in clear just before the
        // tail. For 31 bytes: body 31-10-2=19, other 3, so bytes 10-25 are encrypted, 26-28 are
        // kept, 29-30 are the tail.
        int other = (src.length - startLength - 2) % 8;
        System.err.println("src.length=[" + src.length + "]");
        System.err.println("other=====" + other);
        byte[] encData = new byte[src.length - startLength - 2 - other];
        System.arraycopy(src, startLength, encData, 0, src.length - startLength - 2 - other);
        System.err.println("encData.lenth=====" + encData.length);
        try {
            // The 16-byte key is handed to the cipher as is, not widened to 24 bytes as in
            // encrypt.
            SecretKey deskey = new SecretKeySpec(keyByte, "DESede");
            // 创建密码器
            Cipher c1 = Cipher.getInstance(Algorithm);

            // 初始化为加密模式
            c1.init(Cipher.ENCRYPT_MODE, deskey);
            byte[] result = c1.doFinal(encData);
            // ECB without padding returns as many bytes as it was given, so the result overwrites
            // exactly the sliced span of the copy.
            System.arraycopy(result, 0, finalData, startLength, result.length);
            return finalData;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (javax.crypto.NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    public static byte[] decryptTDes(byte[] keyByte, String srcData) {

        int startLength = 10;
        // Uses the same offsets as encryptTDes, so a frame encrypted there with the same key
        // decrypts back to the original here.
        byte[] src = CommonConvert.hexStringToByte(srcData);

        if (keyByte == null)
            return null;
        if (keyByte.length != 16)
            return null;
        if (src.length < 13)
            return src;
        byte[] finalData = new byte[src.length];
        System.arraycopy(src, 0, finalData, 0, src.length);
        int other = (src.length - startLength - 2) % 8;
        byte[] decData = new byte[src.length - startLength - 2 - other];
        System.arraycopy(src, startLength, decData, 0, src.length - startLength - 2 - other);
        try {
            SecretKey deskey = new SecretKeySpec(keyByte, "DESede");
            // 创建密码器
            Cipher c1 = Cipher.getInstance(Algorithm);

            // 初始化为解密模式
            c1.init(Cipher.DECRYPT_MODE, deskey);
            byte[] result = c1.doFinal(decData);
            System.arraycopy(result, 0, finalData, startLength, result.length);
            return finalData;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (javax.crypto.NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    public static byte[] encryptDes(byte[] keyByte, String srcData) {

        int startLength;

        // When hex characters 10-11 read "30" (byte 5 is 0x30), characters 6-9 are read as a hex
        // number and the body starts 7 bytes past it; "0005" there gives offset 5+7=12. Otherwise
        // the body starts at offset 10.
        if (srcData.length() >= 12 && srcData.substring(10, 12).equals("30")) {
            startLength = Integer.valueOf(srcData.substring(6, 10), 16) + 7;
        } else {
            startLength = 10;
        }
        byte[] src = CommonConvert.hexStringToByte(srcData);
        if (keyByte == null)
            return null;
        // Single DES: the key must be exactly 8 bytes.
        if (keyByte.length != 8)
            return null;
        if (src.length < 13)
            return src;
        byte[] finalData = new byte[src.length];
        System.arraycopy(src, 0, finalData, 0, src.length);
        // This slicing runs before the try, so an exception here, such as from a header offset
        // past the frame end, reaches the caller instead of becoming null.
        int other = (src.length - startLength - 2) % 8;
        System.err.println("src.length=[" + src.length + "]");
        System.err.println("other=====" + other);
        byte[] encData = new byte[src.length - startLength - 2 - other];
        System.arraycopy(src, startLength, encData, 0, src.length - startLength - 2 - other);
        System.err.println("encData.lenth=====" + encData.length);
        try {
            // DESKeySpec takes the first 8 key bytes, and the factory turns them into a SecretKey
            // for the DES cipher.
            KeySpec ks = new DESKeySpec(keyByte);
            // 创建SecretKeyFactory对象
            SecretKeyFactory kf = SecretKeyFactory.getInstance("DES");
            SecretKey ky = kf.generateSecret(ks);

            // 创建密码器
            Cipher c1 = Cipher.getInstance("DES/ECB/NoPadding");

            // 初始化为加密模式
            c1.init(Cipher.ENCRYPT_MODE, ky);

            byte[] result = c1.doFinal(encData);
            System.arraycopy(result, 0, finalData, startLength, result.length);
            return finalData;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (javax.crypto.NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    public static byte[] decryptDes(byte[] keyByte, String srcData) {

        int startLength;

        // The header offset is chosen the same way as in encryptDes, so both sides slice the same
        // span.
        if (srcData.length() >= 12 && srcData.substring(10, 12).equals("30")) {
            startLength = Integer.valueOf(srcData.substring(6, 10), 16) + 7;
        } else {
            startLength = 10;
        }
        byte[] src = CommonConvert.hexStringToByte(srcData);
        if (keyByte == null)
            return null;
        if (keyByte.length != 8)
            return null;
        if (src.length < 13)
            return src;
        byte[] finalData = new byte[src.length];
        System.arraycopy(src, 0, finalData, 0, src.length);
        int other = (src.length - startLength - 2) % 8;
        byte[] decData = new byte[src.length - startLength - 2 - other];
        System.arraycopy(src, startLength, decData, 0, src.length - startLength - 2 - other);
        try {
            KeySpec ks = new DESKeySpec(keyByte);
            // 创建SecretKeyFactory对象
            SecretKeyFactory kf = SecretKeyFactory.getInstance("DES");
            SecretKey ky = kf.generateSecret(ks);

            // 创建密码器
            Cipher c1 = Cipher.getInstance("DES/ECB/NoPadding");

            // 初始化为解密模式
            c1.init(Cipher.DECRYPT_MODE, ky);

            byte[] result = c1.doFinal(decData);
            System.arraycopy(result, 0, finalData, startLength, result.length);
            return finalData;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (javax.crypto.NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * XORs two equal-length arrays byte by byte into a new array; {0x0F, 0xAA} with {0xFF, 0x0A}
     * gives {0xF0, 0xA0}. Arrays of different lengths return null.
     */
    public static byte[] Xor(byte[] data1, byte[] data2) {

        if (data1.length != data2.length) {
            return null;
        }
        byte[] data3 = new byte[data1.length];
        for (int i = 0; i < data1.length; i++) {
            data3[i] = (byte) (data1[i] ^ data2[i]);
        }
        return data3;
    }

}
