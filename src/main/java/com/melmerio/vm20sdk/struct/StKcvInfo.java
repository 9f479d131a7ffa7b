/*
 * Holds a check mode and a 128-byte check buffer. It serializes them through the StructInterface
 * methods. toBytes() writes a 4-byte mode followed by the buffer, and toBean(byte[]) reads them
 * back in the same order.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

/// <summary>
/// KCV参数结构
/// </summary>
public class StKcvInfo implements StructInterface{

	public int iCheckMode;
	public byte[] aucCheckBuf = new byte[128];
	public int getiCheckMode() {
		return iCheckMode;
	}

	public void setiCheckMode(int iCheckMode) {
		this.iCheckMode = iCheckMode;
	}

	public byte[] getAucCheckBuf() {
		return aucCheckBuf;
	}

	/**
	 * Copies at most 128 bytes and zero-fills the rest, keeping the same array object.
	 */
	public void setAucCheckBuf(byte[] auccheckBuf) {
		int len = aucCheckBuf.length > auccheckBuf.length ? auccheckBuf.length : aucCheckBuf.length;
		ByteUtils.memset(aucCheckBuf, (byte) 0, aucCheckBuf.length);
		System.arraycopy(auccheckBuf,0,this.aucCheckBuf,0,len);
	}
	@Override
	public byte[] toBytes(){
		int len = 0;
		byte[] tmp;
		byte[] msgByte = new byte[size()];
		tmp = new byte[4];
		tmp = CommonConvert.intToBytes(iCheckMode);
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + 4;
		tmp = new byte[aucCheckBuf.length];
		tmp = aucCheckBuf;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		if(len % 4 != 0){
			tmp = new byte[4-len % 4];
			System.arraycopy(tmp,0,msgByte,len,tmp.length);
			len = len + tmp.length;
		}
		return msgByte;
	}
	@Override
	public int size() {
		int size = 0;
		size = size + 4;
		size = size + aucCheckBuf.length;
		if(size % 4 != 0){
			size = size + 4 - size % 4;
		}
		return size;
	}

	@Override
	public void toBean(byte[] buf){
		int len = 0;
		byte[] tmp;
		tmp = new byte[4];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		iCheckMode = CommonConvert.bytesToInt(tmp);
		len = len + 4;
		tmp = new byte[aucCheckBuf.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		aucCheckBuf = tmp;
		len = len + tmp.length;
	}
}
