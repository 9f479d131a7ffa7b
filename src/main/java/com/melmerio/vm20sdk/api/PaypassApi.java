/*
 * Wraps each step of a contactless card session as one request/response exchange with an attached
 * terminal over TranProc.MposSendRecvPacket, one static method per command number from 270 to 296.
 * Every method builds the same frame in a fresh 2048-byte buffer: a start marker, a two-byte
 * length at offset 1, a two-byte command at offset 3, an optional data field, one skipped byte and
 * an end marker. Replies are parsed from offset 5, and most methods treat the first integer there
 * as the device status. Some methods then read a second integer into a one-element out array or
 * fill a struct the caller passed in. No state is kept between calls, so the order of steps is
 * left to the caller and the device.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.PAYPASS_APPLIST;
import com.melmerio.vm20sdk.struct.PAYPASS_DE_PARAM;
import com.melmerio.vm20sdk.struct.PAYPASS_OUTCOME;
import com.melmerio.vm20sdk.struct.PAYPASS_TERM_PARAM;
import com.melmerio.vm20sdk.struct.PAYPASS_TORN_RECORD;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class PaypassApi {
	/**
	 * The int constants below are plain codes. None of them is referenced by the methods of this
	 * class, which hand raw ints back through out arrays instead.
	 */
	public static final int PAYPASS_CVM_NO_CVM = 0;
	public static final int PAYPASS_CVM_SIGNATURE = 1;
	public static final int PAYPASS_CVM_ONLINE_PIN = 2;
	public static final int PAYPASS_CVM_CCV = 3;
	public static final int PAYPASS_CVM_NA = 0x0F;
	public static final int PAYPASS_PATH_MCHIP = 1;
	public static final int PAYPASS_PATH_MAGSTRIPE = 2;
	public static final int DD_TYPE_EI = 0x00;
	public static final int DD_TYPE_FULL = 0x01;
	
	
	/**
	 * Sends command 270 with an empty data field. The first integer of the reply is used as a byte
	 * count for parseParamBytesFixed, and those bytes are returned. The method returns null when
	 * the transport gives no reply or any step throws.
	 */
	public static byte[] PayPass_GetVersion_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			// The index jumps to 3, past the start byte at 0 and the two length bytes at 1 and 2
			// that addLen fills after the payload is known.
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 270, index);
			// The command number takes two bytes, so the data field always begins at offset 5.
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			// addLen has just recorded index - 2. With no data field the index is 5, so 3 is
			// recorded. This increment skips one byte that this method never writes.
			index++;
			PackageUtils.addEnd(data, index);
			// After the end marker the index is the total frame length, which is 7 for a command
			// with an empty data field.
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			// A zero or negative transport result means there is no reply to parse.
			if (ret<=0){
				return null;
			}
			// Offset 5 equals the 1 + 2 + 2 bytes of start marker, length and command in the
			// request layout.
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			len = PackageUtils.parseParamInt(RecvBuf);
			return PackageUtils.parseParamBytesFixed(RecvBuf, len);
			}catch(Exception e){
				// An exception, for example one raised while parsing a short reply, is printed to
				// stdout and turned into null.
				System.out.println(e);
				
				return null;
			}
	}
	
	/**
	 * Sends command 271 and returns the reply's status integer. A non-positive transport result is
	 * passed back unchanged, and -1 is returned on exception. Most of the int methods below share
	 * these return rules.
	 */
	public static int PayPass_Init_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 271, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			return PackageUtils.parseParamInt(RecvBuf);
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 272 with both amounts as fixed-width 6-byte fields, authorised amount first.
	 * The index advances by whatever addParamFixed reports it wrote, so the later length
	 * calculation stays correct whatever the field encoding is.
	 */
	public static int PayPass_PreProcess_Api(byte[] AuthAmt,byte[] CashBackAmt){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 272, index);
			index++; index++;
			
			// 数据域
			index = index + PackageUtils.addParamFixed(data, AuthAmt, index, 6);
			index = index + PackageUtils.addParamFixed(data, CashBackAmt, index, 6);
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			return PackageUtils.parseParamInt(RecvBuf);
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 273 with PPSEStatus serialised by toBytes and sized by its own size(), and
	 * returns the reply status.
	 */
	public static int PayPass_SelectApp_Api(COMMON_PPSE_STATUS PPSEStatus){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 273, index);
			index++; index++;
			
			// 数据域
			index = index + PackageUtils.addParamFixed(data, PPSEStatus.toBytes(), index, PPSEStatus.size());
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			return PackageUtils.parseParamInt(RecvBuf);
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 274 and returns the status. Path[0] is written only when that status is 0, so
	 * the caller's array keeps its previous content on any other result or on error.
	 */
	public static int PayPass_InitApp_Api(int[] Path){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 274, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret == 0){
				// The second parseParamInt call on the same buffer supplies the out value. It is
				// made only after a 0 status.
				Path[0] = PackageUtils.parseParamInt(RecvBuf);
			}
			return ret;
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	/**
	 * Sends command 275 with no data and returns the reply status.
	 */
	public static int PayPass_ReadAppData_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 275, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			return PackageUtils.parseParamInt(RecvBuf);
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 276 with no data and returns the reply status.
	 */
	public static int PayPass_ProcRestrictions_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 276, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			return PackageUtils.parseParamInt(RecvBuf);
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 277. On status 0 it stores a second reply integer in CVMType[0]; otherwise the
	 * array is left alone.
	 */
	public static int PayPass_VerifyCardholder_Api(int[] CVMType){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 277, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret == 0){
				CVMType[0] = PackageUtils.parseParamInt(RecvBuf);
			}
			return ret;
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 278 with no data and returns the reply status.
	 */
	public static int PayPass_TermActAnalyse_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 278, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			return PackageUtils.parseParamInt(RecvBuf);
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 279. On status 0 it stores a second reply integer in CanRemoveCard[0].
	 */
	public static int PayPass_CardActAnalyse_Api(int[] CanRemoveCard){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 279, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret == 0){
				CanRemoveCard[0] = PackageUtils.parseParamInt(RecvBuf);
			}
			return ret;
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 280. On status 0 it stores a second reply integer in NeedOnline[0].
	 */
	public static int PayPass_CompleteTrans_Api(int[] NeedOnline){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 280, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret == 0){
				NeedOnline[0] = PackageUtils.parseParamInt(RecvBuf);
			}
			return ret;
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 281 with no data and returns the reply status.
	 */
	public static int PayPass_ProcMSTrans_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 281, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			return PackageUtils.parseParamInt(RecvBuf);
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 282. On status 0 it stores a second reply integer in CVMType[0], following the
	 * same pattern as the cardholder verification step.
	 */
	public static int PayPass_CompleteMSTrans_Api(int[] CVMType){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 282, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret == 0){
				CVMType[0] = PackageUtils.parseParamInt(RecvBuf);
			}
			return ret;
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 283 and fills the caller's outcome from the reply through toBean, starting at
	 * offset 5 with no status check. The struct is left untouched if the transport fails, and
	 * nothing reports a failure to the caller.
	 */
	public static void PayPass_GetOutcome_Api(PAYPASS_OUTCOME outcome){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 283, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			outcome.toBean(RecvBuf);
			return ;
			}catch(Exception e){
				System.out.println(e);
				
				return ;
				}
	}
	
	/**
	 * Sends command 284 and ignores both the transport result and the reply, so the caller cannot
	 * learn whether the clear succeeded.
	 */
	public static void PayPass_ClearApp_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 284, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			 TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			return ;
			}catch(Exception e){
				System.out.println(e);
				
				return ;
				}
	}
	
	/**
	 * Sends command 285 with App serialised at its own size() and returns the reply status.
	 */
	public static int PayPass_AddApp_Api(PAYPASS_APPLIST App){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 285, index);
			index++; index++;
			
			// 数据域
			index = index + PackageUtils.addParamFixed(data, App.toBytes(), index, App.size());
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			return PackageUtils.parseParamInt(RecvBuf);
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 286 with appIndex as an integer parameter. App is filled only on status 0, and
	 * toBean receives the same buffer the status was just parsed from.
	 */
	public static int PayPass_GetApp_Api(int appIndex,  PAYPASS_APPLIST App){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 286, index);
			index++; index++;
			
			// 数据域
			index = index + PackageUtils.addParam(data, appIndex, index);
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret == 0){
				App.toBean(RecvBuf);
			}
			return ret;
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
				}
	}
	
	/**
	 * Sends command 287 with AidLen as an integer followed by AID written at a width of AidLen.
	 * The two values must agree, because AidLen alone sets how many bytes of AID are sent.
	 */
	public static int PayPass_DelApp_Api(byte[] AID,int AidLen){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 287, index);
			index++; index++;
			
			// 数据域
			index = index + PackageUtils.addParam(data, AidLen, index);
			index = index + PackageUtils.addParamFixed(data, AID, index, AidLen);
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ret;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			return PackageUtils.parseParamInt(RecvBuf);
			}catch(Exception e){
				System.out.println(e);
				
				return -1;
			}
	}
	
	/**
	 * Sends command 288 and fills Param from the reply with no status check. Param is unchanged
	 * when the transport fails.
	 */
	public static void PayPass_GetParam_Api(PAYPASS_TERM_PARAM Param){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 288, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			Param.toBean(RecvBuf);
			return ;
			}catch(Exception e){
				System.out.println(e);
				
				return ;
				}
	}
	
	/**
	 * Sends command 289 with Param serialised at its own size(). The reply is ignored.
	 */
	public static void PayPass_SetParam_Api(PAYPASS_TERM_PARAM Param){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 289, index);
			index++; index++;
			
			// 数据域
			index = index + PackageUtils.addParamFixed(data, Param.toBytes(), index, Param.size() );
		
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			 TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			return ;
			}catch(Exception e){
				System.out.println(e);
				
				return ;
				}
	}
	
	/**
	 * Sends command 290 with the same payload layout as the set call. The reply is ignored.
	 */
	public static void PayPass_SaveParam_Api(PAYPASS_TERM_PARAM Param){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 290, index);
			index++; index++;
			
			// 数据域
			index = index + PackageUtils.addParamFixed(data, Param.toBytes(), index, Param.size());
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			 TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			return ;
			}catch(Exception e){
				System.out.println(e);
				
				return ;
				}
	}
	
	/**
	 * Sends command 291 and fills the DE parameter struct from the reply with no status check. The
	 * struct is unchanged when the transport fails.
	 */
	public static void PayPass_GetDEParam_Api(PAYPASS_DE_PARAM Param){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 291, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return ;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			Param.toBean(RecvBuf);
			return ;
			}catch(Exception e){
				System.out.println(e);
				
				return ;
				}
	}
	
	/**
	 * Sends command 292 with Param serialised at its own size(). The reply is ignored.
	 */
	public static void PayPass_SetDEParam_Api(PAYPASS_DE_PARAM Param){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 292, index);
			index++; index++;
			
			// 数据域
			index = index + PackageUtils.addParamFixed(data, Param.toBytes(), index, Param.size());
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			 TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			return ;
			}catch(Exception e){
				System.out.println(e);
				
				return ;
				}
	}
	
	/**
	 * Sends command 293 with the same payload layout as the DE set call. The reply is ignored.
	 */
	public static void PayPass_SaveDEParam_Api(PAYPASS_DE_PARAM Param){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 293, index);
			index++; index++;
			
			// 数据域
			index = index + PackageUtils.addParamFixed(data, Param.toBytes(), index, Param.size());
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			 TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			return ;
			}catch(Exception e){
				System.out.println(e);
				
				return ;
				}
	}
	
	/**
	 * Sends command 294 with length as an integer followed by buf written at that width. The reply
	 * is ignored.
	 */
	public static void PayPass_DET_Api(int length,byte[] buf){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 294, index);
			index++; index++;
			
			// 数据域
			index = index + PackageUtils.addParam(data, length, index);
			// The data field is built from a 2048-byte buffer, so length plus the 5-byte header,
			// the integer parameter and the trailing bytes has to fit within it.
			index = index + PackageUtils.addParamFixed(data, buf, index, length);
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			 TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			return ;
			}catch(Exception e){
				System.out.println(e);
				
				return ;
				}
	}
	
	/**
	 * Sends command 295 and builds a new record from the reply with no status check. It returns
	 * null only when the transport gives no reply or an exception occurs.
	 */
	public static PAYPASS_TORN_RECORD PayPass_CleanTornRecord_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 295, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			int ret =  TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret<=0){
				return null;
			}
			int len = 5;
			RecvBuf  = ByteUtils.subBytes(RecvBuf, len);
			PAYPASS_TORN_RECORD Param = new PAYPASS_TORN_RECORD();
			Param.toBean(RecvBuf);
			return Param;
			}catch(Exception e){
				System.out.println(e);
				return null;
				}
	}
	
	/**
	 * Sends command 296 with no data. The transport result and the reply are both ignored.
	 */
	public static void PayPass_CleanAllTornRecord_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			
			// 命令号
			PackageUtils.addCmd(data, 296, index);
			index++; index++;
			
			// 数据域
			
			// 数据域Len
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			 TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			return ;
			}catch(Exception e){
				System.out.println(e);
				
				return ;
				}
	}
	
	
}
