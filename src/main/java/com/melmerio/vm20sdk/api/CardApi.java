/*
 * Builds card-detection command frames, sends them through TranProc and decodes the replies. The
 * two detect methods write mode and timeout, send with a timeout argument of 120, strip the 5-byte
 * reply header, and copy detection data into DataOut only when the reply status is 8.
 * CancelDetCard_Api sends a frame with no parameters and reads nothing back. In the detect
 * methods, a transport result of zero or below is returned unchanged and any exception is logged
 * and becomes -1.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * Card detection commands. Each request is framed as start byte, 2-byte length,
 * 2-byte command, parameters and end byte; reply parameters follow a 5-byte header.
 */
public class CardApi {

	/**
	 * Returns the device status. When the status is 8, DataOut receives the copied block and must
	 * be large enough to hold it.
	 */
	public static int DetectCardEvent_Api(int mode, int iTimeOut, byte[] DataOut) {
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        // Skips the start byte and the two length bytes, because the length is only known once
	        // the parameters are written and is filled in afterwards.
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0xa0,index);
	        index = index + 2;
	        index = index + PackageUtils.addParam(data, mode, index);
	        index = index + PackageUtils.addParam(data, iTimeOut, index);
	        // At this point the length is index minus 2, which counts the two command bytes, the
	        // parameters and the end byte still to come. It is written at offset 1, just after the
	        // start byte.
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        int result = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
	        if(result <= 0){
				return result;
			}
	        len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamInt(RecvBuf);
			if(result == 8){
				// Byte 2 of the reply parameters is read directly and slen + 3 bytes are copied,
				// so slen 16 gives 19. slen is read as an unsigned byte, so values of 0x80 and
				// above give a count of up to 258.
				int slen = RecvBuf[2] & 0xFF;
				byte[] Out = PackageUtils.parseParamBytesFixed(RecvBuf,slen+3);
				ByteUtils.memcpy(DataOut, Out);
			}
			return result;
		}catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}

	public static int DetectCardSupCancel_Api(int mode, int iTimeOut, byte[] DataOut) {
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0xa1,index);
	        index = index + 2;
	        index = index + PackageUtils.addParam(data, mode, index);
	        index = index + PackageUtils.addParam(data, iTimeOut, index);
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        // Builds the same frame as DetectCardEvent_Api apart from the command, but sends it
	        // through MposSendRecvPacketCancle instead of MposSendRecvPacket.
	        int result = TranProc.MposSendRecvPacketCancle(data,index,RecvBuf,120);
	        if(result <= 0){
				return result;
			}
	        len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamInt(RecvBuf);
			if(result == 8){
				int slen = RecvBuf[2] & 0xFF;
				byte[] Out = PackageUtils.parseParamBytesFixed(RecvBuf,slen+3);
				ByteUtils.memcpy(DataOut, Out);
			}
			return result;
		}catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}

	public static void CancelDetCard_Api() {
    	try {
			byte[] data = new byte[2048];
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0xa2,index);
	        index = index + 2;
	        // With no parameters, index is 5 here, so the length is 3: two command bytes and the
	        // end byte.
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        // Only sends. No reply is read, and the caller learns neither success nor failure.
	        TranProc.MposSendCanclePacket(data,index);
	        
		}catch (Exception e) {
			Log.writeLog(e);
		}
	}

}
