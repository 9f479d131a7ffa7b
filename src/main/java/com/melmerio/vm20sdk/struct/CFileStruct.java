/*
 * Describes one file entry and converts it to and from a flat byte buffer: name, type, version,
 * path and MD5 byte fields, then size, start position, download status and a download-needed flag.
 * The fields are packed back to back with no alignment padding, 195 bytes with the default array
 * lengths. toBytes, size and toBean all take each array's width from its current length, so they
 * agree only while those lengths are unchanged.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

public class CFileStruct   {

	public byte[] name = new byte[32];
	public byte[] type = new byte[5];
	public byte[] version = new byte[26];
	public byte[] filePath = new byte[100];
	public byte[] md5 = new byte[16];
	public int fsize;
	public int startPosi;
	public int status;				// 下载状态
	public int NeedDownload;		// 是否需要下载：1 需要; 0 不需要
	
	public CFileStruct(){
	}
	
	/**
	 * With the default lengths the offsets are: name 0, type 32, version 37, filePath 63, md5 163,
	 * fsize 179, startPosi 183, status 187, NeedDownload 191.
	 */
	public byte[] toBytes(){		
		byte[] msgByte = new byte[this.size()];
		int len = 0;

		
		byte[] arName = new byte[name.length];
		arName = this.name;
		System.arraycopy(arName, 0, msgByte, len, arName.length);
		len += arName.length;

		
		byte[] arType = new byte[type.length];
		arType = this.type;
		System.arraycopy(arType, 0, msgByte, len, arType.length);
		len += arType.length;

		
		byte[] arVersion = new byte[version.length];
		arVersion = this.version;
		System.arraycopy(arVersion, 0, msgByte, len, arVersion.length);
		len += arVersion.length;

		
		byte[] arFilePath = new byte[filePath.length];
		arFilePath = this.filePath;
		System.arraycopy(arFilePath, 0, msgByte, len, arFilePath.length);
		len += arFilePath.length;

		
		byte[] arMd5 = new byte[md5.length];
		arMd5 = this.md5;
		System.arraycopy(arMd5, 0, msgByte, len, arMd5.length);
		len += arMd5.length;

		
		byte[] arFsize = new byte[4];
		arFsize = CommonConvert.intToBytes(this.fsize);
		System.arraycopy(arFsize, 0, msgByte, len, arFsize.length);
		len += arFsize.length;

		
		byte[] arStartPosi = new byte[4];
		arStartPosi = CommonConvert.intToBytes(this.startPosi);
		System.arraycopy(arStartPosi, 0, msgByte, len, arStartPosi.length);
		len += arStartPosi.length;

		
		byte[] arStatus = new byte[4];
		arStatus = CommonConvert.intToBytes(this.status);
		System.arraycopy(arStatus, 0, msgByte, len, arStatus.length);
		len += arStatus.length;

		
		byte[] arNeedDownload = new byte[4];
		arNeedDownload = CommonConvert.intToBytes(this.NeedDownload);
		System.arraycopy(arNeedDownload, 0, msgByte, len, arNeedDownload.length);
		len += arNeedDownload.length;

		return msgByte;
	}
	/**
	 * 32 + 5 + 26 + 100 + 16 + 4 × 4 = 195. Nothing rounds this up to a multiple of 4, so 195 is
	 * the exact buffer length.
	 */
	public int size(){
		int len = 0;

		len += this.name.length;
		len += this.type.length;
		len += this.version.length;
		len += this.filePath.length;
		len += this.md5.length;
		len += 4;
		len += 4;
		len += 4;
		len += 4;

		return len;
	}
	/**
	 * Needs at least 195 bytes with the default lengths, or System.arraycopy throws. Each array is
	 * replaced with a new one of the old size, so a later toBytes writes the same layout.
	 */
	public void toBean(byte[] buf){
		int len = 0;

		byte[] bname = new byte[name.length];
		System.arraycopy(buf, len, bname, 0, bname.length);
		this.name = bname;
		len += bname.length;

		byte[] btype = new byte[type.length];
		System.arraycopy(buf, len, btype, 0, btype.length);
		this.type = btype;
		len += btype.length;

		byte[] bversion = new byte[version.length];
		System.arraycopy(buf, len, bversion, 0, bversion.length);
		this.version = bversion;
		len += bversion.length;

		byte[] bfilePath = new byte[filePath.length];
		System.arraycopy(buf, len, bfilePath, 0, bfilePath.length);
		this.filePath = bfilePath;
		len += bfilePath.length;

		byte[] bmd5 = new byte[md5.length];
		System.arraycopy(buf, len, bmd5, 0, bmd5.length);
		this.md5 = bmd5;
		len += bmd5.length;

		// The four ints follow the byte arrays directly. Each is decoded from exactly four bytes
		// by CommonConvert.bytesToInt.
		byte[] bfsize = new byte[4];
		System.arraycopy(buf, len, bfsize, 0, bfsize.length);
		this.fsize = CommonConvert.bytesToInt(bfsize);
		len += 4;


		byte[] bstartPosi = new byte[4];
		System.arraycopy(buf, len, bstartPosi, 0, bstartPosi.length);
		this.startPosi = CommonConvert.bytesToInt(bstartPosi);
		len += 4;


		byte[] bstatus = new byte[4];
		System.arraycopy(buf, len, bstatus, 0, bstatus.length);
		this.status = CommonConvert.bytesToInt(bstatus);
		len += 4;


		byte[] bNeedDownload = new byte[4];
		System.arraycopy(buf, len, bNeedDownload, 0, bNeedDownload.length);
		this.NeedDownload = CommonConvert.bytesToInt(bNeedDownload);

	}

}
