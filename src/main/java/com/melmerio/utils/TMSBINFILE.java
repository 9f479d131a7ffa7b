package com.melmerio.utils;

/**
 * One file entry of the PIN pad's TmsHead record (TMSHEAD.BinFile): a 20-byte zero-terminated
 * name, the file length and the file type (1 application). 28 bytes in the record.
 */
class TMSBINFILE {
	public byte[] BinFileName = new byte[20];
	public int BinFileLen;
	public int BinFileType;
}
