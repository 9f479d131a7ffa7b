/*
 * Performs DES and two-key 3DES in ECB mode without padding, on hex strings or byte arrays, and
 * computes byte-wise XOR values. The encrypt overloads stretch a 16-byte key to 24 bytes, while
 * both decrypt overloads hand the key to the cipher unchanged. The TDes and Des pairs encrypt or
 * decrypt only a middle span of a packet, leaving its head and its last two bytes as they were.
 * Every cipher method catches its own failures, prints them and returns null.
 */
package com.melmerio.utils;

import java.security.NoSuchAlgorithmException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**  
 * @ClassName: DesUtils
 * @Description: 
 *  DES/3DES ECB模式（无Padding）
 *  填充：非Padding模式，明文长度必须是 8的整数倍
 *
 */
public class DesUtils {
	
	//加密方式
	private static final String Algorithm = "DESede/ECB/NoPadding";

	/**
	 * 功能:对source使用key进行3DES加密
	 * @param source 源数据（十六进制字符串）
	 * @param key  密钥（十六进制字符串，16字节）
	 * @return 加密数据（十六进制字符串），失败返回null
	 */
	public static String encrypt(String source,String key) {
		String encrypted = null;
		try {
			// A key shorter than 16 bytes makes the arraycopy below throw, and the method returns
			// null; bytes beyond 16 are ignored.
			byte[] hb = CommonConvert.hexStringToByte(key);
			byte[] k = new byte[24];
			System.arraycopy(hb, 0, k, 0, 16);
			// The first 8 bytes are repeated as the third DES key, giving the K1,K2,K1 layout that
			// turns a 16-byte key into the 24 bytes DESede takes.
			System.arraycopy(hb, 0, k, 16, 8);
			SecretKey deskey = new SecretKeySpec(k,Algorithm);
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			// With NoPadding, a source whose byte count is not a multiple of 8 makes doFinal
			// throw, so the result is null.
			encrypted = CommonConvert.bytes2HexString(c1.doFinal(CommonConvert.hexStringToByte(source)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}
	
	public static byte[] encrypt(byte[] source,byte[] key) {
		try {
			byte[] k = new byte[24];
			// Same K1,K2,K1 expansion as the String overload; key must hold at least 16 bytes.
			System.arraycopy(key, 0, k, 0, 16);
			System.arraycopy(key, 0, k, 16, 8);
			SecretKey deskey = new SecretKeySpec(k,Algorithm);
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			return c1.doFinal(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 功能:对source使用key进行3DES解密
	 * @param source		加密数据
	 * @param key	解密密钥
	 * @return 解密数据，失败返回null
	 */
	public static byte[] decrypt(byte[] source,byte[] key) {
		try {
			// Unlike encrypt, the key bytes go straight to the cipher with no 16-to-24 byte
			// expansion, so the key length must be one the provider accepts for DESede.
			SecretKey deskey = new SecretKeySpec(key,Algorithm);
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(Cipher.DECRYPT_MODE, deskey);
			return c1.doFinal(source);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	
	public static String decrypt(String source,String key) {
		String decrypted = null;
		try {
			// The hex key is used as given, with the same length rule as the byte[] decrypt.
			SecretKey deskey = new SecretKeySpec(CommonConvert.hexStringToByte(key),Algorithm);
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(Cipher.DECRYPT_MODE, deskey);
			decrypted = CommonConvert.bytes2HexString(c1.doFinal(CommonConvert.hexStringToByte(source)));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return decrypted;
	}
	
	/**
	 * 功能:对数据前Len个字节依次进行异或运算
	 * @param Inbuf 源数据
	 * @param Len 源数据长度
	 * @return 异或运算结果
	 */
	public static int XorCalc_Api(byte[] Inbuf , int Len)
	{
		int result = 0;
		// Len must not exceed Inbuf.length, or the loop throws outside any catch; Len 0 yields 0.
		// Example: bytes 0x12, 0x34 give 0x26.
		for(int i=0;i<Len;i++){
			// Masking with 0xFF keeps each byte unsigned, so the result stays in 0..255.
			result ^= Inbuf[i]&0xFF;
		}
		return result;
	}
	
	/**
	 * @param keyByte 加密密钥
	 * @param srcData 加密数据
	 * @return 报文中从第10字节起（不含末尾2字节）按8字节整块3DES加密后的报文
	 */
	public static byte[] encryptTDes(byte[] keyByte,String srcData) {
		int startLength = 10;
		byte[] src= CommonConvert.hexStringToByte(srcData);
		if (keyByte == null || keyByte.length != 16)
			return null;
		// Packets under 13 bytes come back unchanged, as they have no byte to encrypt.
		if(src.length < 13)
			return src;
		byte[] finalData = new byte[src.length];
		System.arraycopy(src, 0, finalData, 0, src.length);
		// 末尾2字节及不足8字节的部分不参与运算
		int other=(src.length-startLength-2)%8;
		System.err.println("src.length=["+src.length+"]");
		System.err.println("other====="+other);
		byte[] encData=new byte[src.length-startLength-2-other];
		System.arraycopy(src, startLength, encData, 0, src.length-startLength-2-other);       
		System.err.println("encData.lenth====="+encData.length);
		try {
			SecretKey deskey = new SecretKeySpec(keyByte,"DESede");
			Cipher c1 = Cipher.getInstance("DESede/ECB/NoPadding");
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			byte[] result=c1.doFinal(encData);
			// The ciphertext overwrites the span in the copy, so src keeps the original bytes.
			System.arraycopy(result, 0, finalData, startLength, result.length);
			return finalData;
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	/**
	 * 
	 * @param keyByte 解密密钥
	 * @param srcData 解密数据
	 * @return 报文中从第10字节起（不含末尾2字节）按8字节整块3DES解密后的报文
	 */
	public static byte[] decryptTDes(byte[] keyByte,String srcData) {
		int startLength = 10;
		byte[] src= CommonConvert.hexStringToByte(srcData);
		if (keyByte == null || keyByte.length != 16)
			return null;
		if(src.length < 13)
			return src;
		byte[] finalData = new byte[src.length];
		System.arraycopy(src, 0, finalData, 0, src.length);
		// Same span rule as encryptTDes, so an encrypted packet decrypts back byte for byte.
		int other=(src.length-startLength-2)%8;
		byte[] decData=new byte[src.length-startLength-2-other];
		System.arraycopy(src, startLength, decData, 0, src.length-startLength-2-other);
		try {
			SecretKey deskey = new SecretKeySpec(keyByte,"DESede");
			Cipher c1 = Cipher.getInstance("DESede/ECB/NoPadding");
			c1.init(Cipher.DECRYPT_MODE, deskey);
			byte[] result=c1.doFinal(decData);
			System.arraycopy(result, 0, finalData, startLength, result.length);
			return finalData;
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	
	//DES加密
	public static byte[] encryptDes(byte[] keyByte,String srcData) {
		int startLength;
		// 第6字节为0x30时，起始位置由第4、5字节的长度值决定
		if(srcData.length() >= 12 && srcData.substring(10,12).equals("30"))
			startLength=Integer.valueOf(srcData.substring(6,10),16)+7;
		else 
			startLength=10;
		byte[] src= CommonConvert.hexStringToByte(srcData);
		if (keyByte == null || keyByte.length != 8)
			return null;
		if(src.length < 13)
			return src;
		byte[] finalData = new byte[src.length];
		System.arraycopy(src, 0, finalData, 0, src.length);
		// If startLength exceeds src.length-2 the size below is negative, and the allocation
		// throws before reaching the try, so the caller gets the exception, not null.
		int other=(src.length-startLength-2)%8;
		System.err.println("src.length=["+src.length+"]");
		System.err.println("other====="+other);
		byte[] encData=new byte[src.length-startLength-2-other];
		System.arraycopy(src, startLength, encData, 0, src.length-startLength-2-other);       
		System.err.println("encData.lenth====="+encData.length);
		try {
			// DESKeySpec takes the first 8 bytes as the single DES key, which the length check
			// above guarantees.
			KeySpec  ks =new DESKeySpec(keyByte);
			SecretKeyFactory   kf=SecretKeyFactory.getInstance("DES");
			SecretKey ky =kf.generateSecret(ks);
			Cipher c1 = Cipher.getInstance("DES/ECB/NoPadding");
			c1.init(Cipher.ENCRYPT_MODE, ky);
			byte[] result=c1.doFinal(encData);
			System.arraycopy(result, 0, finalData, startLength, result.length);
			return finalData;
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	
	public static byte[] decryptDes(byte[] keyByte,String srcData) {
		int startLength;
		// Start offset is worked out as in encryptDes, so a packet encrypted there decrypts over
		// the same span.
		if(srcData.length() >= 12 && srcData.substring(10,12).equals("30"))
			startLength=Integer.valueOf(srcData.substring(6,10),16)+7;
		else 
			startLength=10;
		byte[] src= CommonConvert.hexStringToByte(srcData);
		if (keyByte == null || keyByte.length != 8)
			return null;
		if(src.length < 13)
			return src;
		byte[] finalData = new byte[src.length];
		System.arraycopy(src, 0, finalData, 0, src.length);
		int other=(src.length-startLength-2)%8;
		byte[] decData=new byte[src.length-startLength-2-other];
		System.arraycopy(src, startLength, decData, 0, src.length-startLength-2-other);
		try {
			KeySpec  ks =new DESKeySpec(keyByte);
			SecretKeyFactory   kf=SecretKeyFactory.getInstance("DES");
			SecretKey ky =kf.generateSecret(ks);
			Cipher c1 = Cipher.getInstance("DES/ECB/NoPadding");
			c1.init(Cipher.DECRYPT_MODE, ky);
			byte[] result=c1.doFinal(decData);
			System.arraycopy(result, 0, finalData, startLength, result.length);
			return finalData;
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	
	public static byte[] Xor(byte[] data1, byte[] data2 )
	{
		byte[] data3;
		// Arrays of unequal length give null; a null array throws.
		if(data1.length!= data2.length)
			return null;
		else
			data3 = new byte[data1.length];
		for(int i = 0; i<data1.length; i++)
		{
			data3[i] = (byte) (data1[i]^data2[i]);
		}
		return data3;
	}
}
