/*
 * Holds a file count, a CRC flag and 100 TMSBINFILE slots, each created up front by the
 * constructor.
 */
package com.melmerio.utils;

class TMSHEAD {
	public static final int StructSize = 2808;
	public int     BinfileNum;            //包含的文件数量
	public TMSBINFILE[] BinFile = new TMSBINFILE[100];
	public int	CrcFlag;

	public TMSHEAD(){
		BinfileNum = 0;
		CrcFlag = 0;
		for(int i=0; i<100;i++){
			BinFile[i] = new TMSBINFILE();
		}
	}


}
