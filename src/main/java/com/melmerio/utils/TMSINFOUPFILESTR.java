package com.melmerio.utils;

/**
 * One entry of the PIN pad's TmsUpdateTable: a 20-byte zero-terminated file name and whether its
 * update is done. 24 bytes in the table.
 */
class TMSINFOUPFILESTR {
	public byte[] FileName = new byte[20];
	public int IsUpdateDoen;
}
