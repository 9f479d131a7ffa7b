/*
 * Wraps file and TMS file commands. Each method builds one frame in a 2048-byte buffer, sends it
 * with TranProc.MposSendRecvPacket, and decodes the reply that follows a 5-byte header. Every
 * frame is laid out the same way: start byte, a gap for the length, the command, the parameters,
 * then the length written back at offset 1 and the end byte. A transport result of zero or below
 * is returned unchanged and an exception gives -1, so callers must tell those values apart from
 * device status values. The plain commands convert integers with intToBytesHighFront, while the
 * TMS read, write, size and delete commands use intToBytes.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.TMSBINFILE;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;
import com.melmerio.vm20sdk.utils.TmsUtils;

/**
 * File and TMS commands. Names are sent as a one-byte length followed by the name bytes;
 * reply parameters follow a 5-byte header.
 */
public class FileApi {

	/**
	 * length works both ways: its first element gives the count to request and, on success,
	 * receives the count the device returns.
	 */
	public static int ReadFile_Api(byte[] filename, byte[] buf, int start, int[] length) {
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];

			int len = 0;
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 0x1e, index);
			index = index + 2;
			// The name length is cast to one byte, so a name longer than 255 bytes keeps only the
			// low 8 bits of its length, while all of its bytes are still written.
			data[index] = (byte) filename.length;
			index = index + 1;
			index = index + PackageUtils.addParamFixed(data, filename, index, filename.length);
			// The start offset and the requested count are converted with intToBytesHighFront and
			// written as 4 bytes each.
			index = index + PackageUtils.addParamFixed(data, CommonConvert.intToBytesHighFront(start), index, 4);
			index = index + PackageUtils.addParamFixed(data, CommonConvert.intToBytesHighFront(length[0]), index, 4);
			// The length is index minus 2, which covers the command, every parameter and the end
			// byte.
			PackageUtils.addLen(data, 1, (index - 1 - 2 + 1));
			index = index + 1;
			PackageUtils.addEnd(data, index);
			index = index + 1;
			int result = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (result <= 0) {
				return result;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			// Only a status of 0 carries data. The reply is read as status, then byte count, then
			// that many data bytes, so these reads must stay in this order.
			result = PackageUtils.parseParamByte(RecvBuf);
			if (result == 0) {
				// length[0] is overwritten with the count the device reports, so it no longer
				// holds the requested count. buf must be large enough for the reported count.
				length[0] = (int) PackageUtils.parseParamLongHighFront(RecvBuf);
				ByteUtils.memcpy(buf, PackageUtils.parseParamBytesFixed(RecvBuf, length[0]));
			}
			return result;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}

	}

	public static int WriteFile_Api(byte[] filename, byte[] buf, int start, int length) {
    	// The status is held in a byte, so a status of 0x80 or above comes back as a negative int,
    	// in the same range as transport failures and the -1 for exceptions.
    	byte result;
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0x1f,index);
	        index = index + 2;
	        data[index] = (byte) filename.length;
	        index = index + 1;
	        index = index + PackageUtils.addParamFixed(data,filename,index,filename.length);
	        index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytesHighFront(start),index,4);
			index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytesHighFront(length),index,4);
			// The data bytes follow the two integers directly. The whole frame, data included, has
			// to fit in the 2048-byte buffer.
			index = index + PackageUtils.addParamFixed(data,buf,index,length);
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        int sendResult = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if (sendResult <= 0) {
				return sendResult;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamByte(RecvBuf);
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		return result;
	}

	public static int GetFileSize_Api(byte[] filename) {
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];

			int len = 0;
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 0x20, index);
			index = index + 2;
			data[index] = (byte) filename.length;
			index = index + 1;
			index = index + PackageUtils.addParamFixed(data, filename, index, filename.length);
			PackageUtils.addLen(data, 1, (index - 1 - 2 + 1));
			index = index + 1;
			PackageUtils.addEnd(data, index);
			index = index + 1;
			int result = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (result <= 0) {
				return result;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			// No status is checked first. The integer read from the reply is returned as the size.
			return PackageUtils.parseParamIntHighFront(RecvBuf);
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}

	public static int DelFile_Api(byte[] filename) {
    	// Unlike GetFileSize_Api, the reply is read as a one-byte status.
    	byte result;
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0x21,index);
	        index = index + 2;
			data[index] = (byte) filename.length;
			index = index + 1;
	        index = index + PackageUtils.addParamFixed(data,filename,index,filename.length);
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        int result1 = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if (result1 <= 0) {
				return result1;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamByte(RecvBuf);
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		return result;
	}

	public static int SaveWholeFile_Api(byte[] filename, byte[] buf, int length) {
    	byte result;
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0x22,index);
	        index = index + 2;
	        data[index] = (byte) filename.length;
	        index = index + 1;
	        index = index + PackageUtils.addParamFixed(data,filename,index,filename.length);
	        // Only the total length and the data are sent. There is no start offset, unlike
	        // WriteFile_Api.
	        index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytesHighFront(length),index,4);
			index = index + PackageUtils.addParamFixed(data,buf,index,length);
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        int result1 = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if (result1 <= 0) {
				return result1;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamByte(RecvBuf);
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		return result;
	}

	public static int ReNameFile_Api(byte[] OldfName, byte[] NewFileName) {
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];

			int len = 0;
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 0x1d, index);
			index = index + 2;
			// Each name carries its own one-byte length, with the old name first and the new name
			// second.
			data[index] = (byte) OldfName.length;
			index = index + 1;
			index = index + PackageUtils.addParamFixed(data, OldfName, index, OldfName.length);
			data[index] = (byte) NewFileName.length;
			index = index + 1;
			index = index + PackageUtils.addParamFixed(data, NewFileName, index, NewFileName.length);
			PackageUtils.addLen(data, 1, (index - 1 - 2 + 1));
			index = index + 1;
			PackageUtils.addEnd(data, index);
			index = index + 1;
			int result = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (result <= 0) {
				return result;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			// The result is read as a 4-byte integer, not as the one-byte status that DelFile_Api
			// reads.
			return PackageUtils.parseParamIntHighFront(RecvBuf);
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}

	public static int PreAddFileTMS_Api(byte BinCount, TMSBINFILE[] BinSys) {
		int result;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];

			int len = 0;
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 0x2ee, index);
			index = index + 2;
			// BinCount goes out as a parameter and is also passed to TmsUtils.TmsBinFilesToBytes
			// together with BinSys. The bytes that call returns are appended after it.
			index = index + PackageUtils.addParam(data, BinCount, index);
			byte[] bytesTmsBinfiles = TmsUtils.TmsBinFilesToBytes(BinCount, BinSys);
			index = index + PackageUtils.addParamFixed(data, bytesTmsBinfiles, index, bytesTmsBinfiles.length);
			PackageUtils.addLen(data, 1, (index - 1 - 2 + 1));
			index = index + 1;
			PackageUtils.addEnd(data, index);
			index = index + 1;
			int result1 = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (result1 <= 0) {
				return result1;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamInt(RecvBuf);
			return result;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Sends only the length-prefixed application name and returns the device's integer reply as
	 * is.
	 */
	public static int IsAppHasUpdate_Api(byte[] appName) {
    	int result;
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0x2ef,index);
	        index = index + 2;
	        data[index] = (byte) appName.length;
	        index = index + 1;
	        index = index + PackageUtils.addParamFixed(data,appName,index,appName.length);
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        int result1 = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if (result1 <= 0) {
				return result1;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamInt(RecvBuf);
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		return result;
	}

	/**
	 * Gives the caller no result. A transport result of zero or below ends the call, and the reply
	 * is not decoded beyond removing its header.
	 */
	public static void AppUpdate_Api(byte[] AppName) {
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];

			int len = 0;
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 0x2f0, index);
			index = index + 2;
			data[index] = (byte) AppName.length;
			index = index + 1;
			index = index + PackageUtils.addParamFixed(data, AppName, index, AppName.length);
			PackageUtils.addLen(data, 1, (index - 1 - 2 + 1));
			index = index + 1;
			PackageUtils.addEnd(data, index);
			index = index + 1;
			int sendPacket = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (sendPacket <= 0) {
				return;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
		} catch (Exception e) {
			Log.writeLog(e);
		}

	}

    public static int GetAppVerForTMS_Api(byte[] Ver) {
    	int result;
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0x2f1,index);
	        index = index + 2;
	        // With no parameters, the length is 3: two command bytes and the end byte.
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        int result1 = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if (result1 <= 0) {
				return result1;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamByte(RecvBuf);
			// On status 0 the reply continues with a one-byte version length and that many version
			// bytes. Those bytes are copied into Ver, which must hold at least that many.
			if(result == 0){
				len = PackageUtils.parseParamByte(RecvBuf);
				byte[] out = PackageUtils.parseParamBytesFixed(RecvBuf,len);
				ByteUtils.memcpy(Ver,out,out.length);
			}
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		return result;
	}

    /**
     * Length works as in ReadFile_Api: the requested count goes in and the returned count comes
     * out.
     */
    public static int ReadFileTMS_Api(byte[] FileName, byte[] Buf, int Start, int[] Length, int CoreOrApp){
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0x2f2,index);
	        index = index + 2;
	        data[index] = (byte) FileName.length;
	        index = index + 1;
	        index = index + PackageUtils.addParamFixed(data,FileName,index,FileName.length);
	        // Unlike ReadFile_Api, Start, Length[0] and CoreOrApp are converted with intToBytes,
	        // and CoreOrApp is an extra 4-byte field after the count.
	        index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytes(Start),index,4);
	        index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytes(Length[0]),index,4);
	        index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytes(CoreOrApp),index,4);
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
			result = PackageUtils.parseParamByte(RecvBuf);
			if(result == 0){
				// The count is read with parseParamInt and replaces Length[0]. It also limits how
				// many bytes are copied into Buf.
				Length[0] = PackageUtils.parseParamInt(RecvBuf);
				ByteUtils.memcpy(Buf, PackageUtils.parseParamBytesFixed(RecvBuf, Length[0]), Length[0]);
			}
			return result;
		}catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}

	public static int WriteFileTMS_Api(byte[] FileName, byte[] Buf, int Start, int Length, int CoreOrApp) {
    	byte result;
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0x2f3,index);
	        index = index + 2;
	        data[index] = (byte) FileName.length;
	        index = index + 1;
	        index = index + PackageUtils.addParamFixed(data,FileName,index,FileName.length);
	        index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytes(Start),index,4);
	        index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytes(Length),index,4);
	        index = index + PackageUtils.addParamFixed(data,Buf,index,Length);
	        // CoreOrApp is written after the data bytes, so its offset in the frame depends on
	        // Length.
	        index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytes(CoreOrApp),index,4);
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        int result1 = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if (result1 <= 0) {
				return result1;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamByte(RecvBuf);
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		return result;
	}

	public static int GetFileSizeTMS_Api(byte[] FileName, int CoreOrApp) {
    	// The returned value is read from the reply as a signed byte, not as the 4-byte integer
    	// that GetFileSize_Api reads.
    	byte result;
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0x2f4,index);
	        index = index + 2;
	        data[index] = (byte) FileName.length;
	        index = index + 1;
	        index = index + PackageUtils.addParamFixed(data,FileName,index,FileName.length);
	        index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytes(CoreOrApp),index,4);
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        int result1 = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if (result1 <= 0) {
				return result1;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamByte(RecvBuf);
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		return result;
	}

	public static int DelFileTMS_Api(byte[] FileName, int CoreOrApp) {
    	byte result;
    	try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int len = 0;
			int index = 0;
	        PackageUtils.addStart(data);
	        index = index + 1 + 2;
	        PackageUtils.addCmd(data, 0x2f5,index);
	        index = index + 2;
	        data[index] = (byte) FileName.length;
	        index = index + 1;
	        index = index + PackageUtils.addParamFixed(data,FileName,index,FileName.length);
	        // CoreOrApp follows the name as a 4-byte field, as in GetFileSizeTMS_Api.
	        index = index + PackageUtils.addParamFixed(data,CommonConvert.intToBytes(CoreOrApp),index,4);
	        PackageUtils.addLen(data,1,(index - 1  - 2  + 1));
	        index = index + 1;
	        PackageUtils.addEnd(data,index);
	        index = index + 1;
	        int result1 = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if (result1 <= 0) {
				return result1;
			}
			len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			result = PackageUtils.parseParamByte(RecvBuf);
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		return result;
	}



}
