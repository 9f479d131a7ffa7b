/*
 * Wraps five contactless-card operations as blocking request/response exchanges with an attached
 * device, each identified by a command code from 0 to 4. Every method builds a fresh frame in a
 * 2048-byte buffer in the same fixed sequence of PackageUtils calls, sends it through
 * TranProc.MposSendRecvPacket and parses the reply after dropping its first five bytes. No state
 * is kept between calls. Failures come back as the transport's non-positive result or as -1 after
 * an exception is logged.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.ApduResp;
import com.melmerio.vm20sdk.struct.ApduSend;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class PiccApi {
	
	/**
	 * Frame layout: addStart writes the start marker, three bytes are skipped, and the command
	 * goes at offset 3. The length at offset 1 is index-1-2+1, which is index-2. With no
	 * parameters, index is 5 after the command, so the length is 3, and the end marker lands at
	 * offset 6, giving a 7-byte frame.
	 */
	public static byte PiccOpen_Api() {
		int ret;
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			// leave room for the frame start and length fields
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 0, index);
			index += 2;
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			// A zero or negative transport result is passed straight back to the caller, narrowed
			// to a byte.
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <=0){
				return (byte) ret;
			}
			
			// skip the response header
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			// The first field after the header is the device status; casting it to byte keeps only
			// its low 8 bits.
			ret = PackageUtils.parseParamByte(RecvBuf);
		
		}catch(Exception e){
			Log.writeLog(e);
			return -1;
		}
		return (byte) ret;
	}
	
	
	public static byte PiccClose_Api() {
		int ret;
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 1, index);
			index += 2;
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <=0){
				return (byte) ret;
			}
			
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamByte(RecvBuf);
		
		}catch(Exception e){
			Log.writeLog(e);
			return -1;
		}
		return (byte) ret;
	}
	
	/**
	 * Mode is truncated to one byte before it is sent. CardType and SerialNo are written only when
	 * the device status is 0, and are otherwise left untouched.
	 */
	public static byte PiccCheck_Api(int Mode,byte[] CardType, byte[] SerialNo) {
		int ret;
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 2, index);
			index += 2;
			index += PackageUtils.addParam(data,(byte)Mode, index);
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <=0){
				return (byte) ret;
			}
			
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamByte(RecvBuf);
			if(ret==0)
			{
				byte[] outCardType = PackageUtils.parseParamBytesFixed(RecvBuf, 2);
				ByteUtils.memcpy(CardType, outCardType);
				// The serial-number length comes from the first byte of the remaining reply, and
				// one byte more than that value is requested.
				byte clen = RecvBuf[0];
				byte[] outSerialNo = PackageUtils.parseParamBytesFixed(RecvBuf, clen+1);
				ByteUtils.memcpy(SerialNo, outSerialNo);
			}
			
		}catch(Exception e){
			Log.writeLog(e);
			return -1;
		}
		return (byte) ret;
	}
	
	/**
	 * Returns nothing, so the caller cannot tell a failed exchange from a successful one. On a
	 * non-positive transport result or an exception, apdu_r keeps its previous contents; otherwise
	 * it is filled from the whole reply after the header.
	 */
	public static void PiccIsoCommand_Api(ApduSend apduSend,ApduResp apdu_r) {
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 3, index);
			index += 2;
			index += PackageUtils.addParamFixed(data, apduSend.toBytes(),index, apduSend.size());
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <=0){
				return;
			}
			
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			apdu_r.toBean(RecvBuf);
		
		}catch(Exception e){
			Log.writeLog(e);
		}
		return;
	}
	
	/**
	 * Sends command code 4 with no parameters and returns the device status byte, or -1 after
	 * logging an exception.
	 */
	public static byte PiccRemove_Api() {
		int ret;
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 4, index);
			index += 2;
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <=0){
				return (byte) ret;
			}
			
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamByte(RecvBuf);
		
		}catch(Exception e){
			Log.writeLog(e);
			return -1;
		}
		return (byte) ret;
	}
	
}
