/*
 * Wraps each card-processing step in one request and reply exchange with a connected device,
 * identified by a numeric command code in the 400 to 417 range. Every method builds the same frame
 * in a fresh 2048-byte buffer: a start marker, a two-byte length, the two-byte command code, any
 * parameters, one skipped byte, then an end marker. The frame is passed to
 * TranProc.MposSendRecvPacket with a wait value of 120. The reply is read after dropping its first
 * five bytes. No state is kept between calls; each method owns its own buffers.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.MIR_APPLIST;
import com.melmerio.vm20sdk.struct.MIR_OUTCOME;
import com.melmerio.vm20sdk.struct.MIR_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class MirApi {
	
	/**
	 * MIR 初始化
	 */
	public static int Mir_Init_Api(){

		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			// Offsets: start marker at 0, length field at 1 to 2, command code at 3 to 4, so the
			// first parameter or trailer position is 5.
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			PackageUtils.addCmd(data, 400, index);
			index+=2;
			// The length value counts everything after the length field up to the end marker: 2
			// command bytes, the parameters and the skipped byte. With no parameters, index is 5,
			// so 5-1-2+1 gives 3.
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			// Moves past one byte that is not written here and sits between the parameters and the
			// end marker. The length above already includes it.
			index+=1;
			PackageUtils.addEnd(data, index);
			// With no parameters the frame is 7 bytes (0 to 6), and that count is what gets sent.
			index+=1;
			
			// A non-positive result is the send or receive failure code. A positive result means a
			// reply arrived in RecvBuf.
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			// The transport's own code goes back unchanged, so callers see 0 or negatives from the
			// link as well as device status values.
			if(ret <= 0)
				return ret;
			
			int len = 5;
			// The 5 matches the request header size (1 start + 2 length + 2 command). Parsing
			// starts from the returned array.
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			// The first parameter in the reply is the device's status for this command, and it
			// becomes the method's result.
			ret = PackageUtils.parseParamInt(RecvBuf);
			
			return ret;
		}catch(Exception e){
			// Any exception, including a write past the 2048-byte buffer, is printed and reported
			// as -1.
			System.out.println(e);
			return -1;
		}
	}
	
	/**
	 * MIR 预处理
	 * 
	 * @param AuthAmt 
	 * @param CashbackAmt
	 */
	public static int Mir_PreProcess_Api(byte[] AuthAmt, byte[] CashbackAmt){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			PackageUtils.addCmd(data, 401, index);
			index+=2;
			// Each amount is written as a fixed 6-byte field, so the length value becomes 2 + 6 +
			// 6 + 1 = 15.
			index+=PackageUtils.addParamFixed(data, AuthAmt, index, 6);
			index+=PackageUtils.addParamFixed(data, CashbackAmt, index, 6);
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	
	/**
	 * MIR 选择电子钱包应用
	 * @param PPSEStatus
	 * @param pPath
	 */
	public static int Mir_SelectApp_Api(COMMON_PPSE_STATUS PPSEStatus, byte[] pPath){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			PackageUtils.addCmd(data, 402, index);
			index+=2;
			// The status structure is sent at the size it reports itself. The path that follows
			// goes through addParam, not a fixed-size write.
			index+=PackageUtils.addParamFixed(data, PPSEStatus.toBytes(), index, PPSEStatus.size());
			index+=PackageUtils.addParam(data, pPath, index);
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	
	/**
	 * MIR 初始化电子钱包应用
	 */
	public static int Mir_InitApp_Api(){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			// A command with no parameters, so the frame is the 7-byte minimum.
			PackageUtils.addCmd(data, 404, index);
			index+=2;
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			ret = PackageUtils.parseParamInt(RecvBuf);
			
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	
	/**
	 * MIR 读取应用数据
	 */
	public static int Mir_ReadAppData_Api(){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			// Same 7-byte frame. Only the status code comes back to the caller.
			PackageUtils.addCmd(data, 405, index);
			index+=2;
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
				
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			ret = PackageUtils.parseParamInt(RecvBuf);
			
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	
	/**
	 * MIR 脱机数据认证
	 */
	public static int Mir_OfflineDataAuth_Api(){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			// Sent without parameters; the result is only the device status.
			PackageUtils.addCmd(data, 406, index);
			index+=2;
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	
	/**
	 * MIR 持卡人验证
	 */
	public static int Mir_VerifyCardholder_Api(int[] CVMType){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			// The request carries no data; the CVM type comes back through the caller's array.
			PackageUtils.addCmd(data, 407, index);
			index+=2;
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			ret = PackageUtils.parseParamInt(RecvBuf);
			// CVMType[0] is written only on status 0, so the array must have at least one element
			// then. A null or empty array throws and the method returns -1.
			if(ret == 0){
				// Reads from the same RecvBuf as the status, starting at the same place.
				CVMType[0] = PackageUtils.parseParamInt(RecvBuf);
			}
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	
	/**
	 * MIR 终端行为分析
	 */
	public static int Mir_TermActAnalyse_Api(){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			// Frame and result handling are the same as the other parameterless status calls.
			PackageUtils.addCmd(data, 408, index);
			index+=2;
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			ret = PackageUtils.parseParamInt(RecvBuf);
			
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	/**
	 * MIR 获取结果
	 */
	public static void Mir_GetOutcome_Api(MIR_OUTCOME outcome){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			PackageUtils.addCmd(data, 409, index);
			index+=2;
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			// The whole reply after the five header bytes is handed to the structure's own
			// decoder, with no status check first.
			outcome.toBean(RecvBuf);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	}
	/**
	 * MIR 添加AID
	 */
	public static int Mir_AddApp_Api(MIR_APPLIST App){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			PackageUtils.addCmd(data, 410, index);
			index+=2;
			// The application entry is sent at the size it reports itself. Its byte form plus 7
			// frame bytes must fit in 2048.
			index+=PackageUtils.addParamFixed(data, App.toBytes(), index, App.size());
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	/**
	 * MIR 获取AID
	 */
	public static int Mir_GetApp_Api(int Index,MIR_APPLIST App){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			PackageUtils.addCmd(data, 411, index);
			index+=2;
			// The list position goes through the int form of addParam; the returned width advances
			// index.
			index+=PackageUtils.addParam(data, Index, index);
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			ret = PackageUtils.parseParamInt(RecvBuf);
			// App is filled only when the status is 0, and it decodes from the same offset the
			// status was read from.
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
	 * MIR 清除AID
	 */
	public static void Mir_ClearApp_Api(){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			PackageUtils.addCmd(data, 412, index);
			index+=2;
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	}
	/**
	 * MIR 删除AID
	 */
	public static int Mir_DelApp_Api(byte[] AID,int AidLen){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			PackageUtils.addCmd(data, 413, index);
			index+=2;
			// The AID length is sent first as an int parameter. Then exactly AidLen bytes of AID
			// follow, so AID must hold at least that many.
			index+=PackageUtils.addParam(data, AidLen, index);
			index+=PackageUtils.addParamFixed(data, AID,index,AidLen);
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	/**
	 * MIR 获取终端参数
	 */
	public static void Mir_GetParam_Api(MIR_TERM_PARAM Param){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			PackageUtils.addCmd(data, 414, index);
			index+=2;
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			// As with the outcome call, the structure decodes the reply directly without a status
			// check.
			Param.toBean(RecvBuf);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	}
	/**
	 * MIR 设置终端参数
	 */
	public static void Mir_SetParam_Api(MIR_TERM_PARAM Param){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			// Code 416 sends the full parameter structure, and the reply is not examined.
			PackageUtils.addCmd(data, 416, index);
			index+=2;
			index+=PackageUtils.addParamFixed(data, Param.toBytes(),index, Param.size());
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	}
	/**
	 * MIR 保存终端参数
	 */
	public static void Mir_SaveParam_Api(MIR_TERM_PARAM Param){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			// Code 415 carries the same payload as the set call above. The two differ only in
			// command code, and neither reports the device's reply.
			PackageUtils.addCmd(data, 415, index);
			index+=2;
			index+=PackageUtils.addParamFixed(data, Param.toBytes(),index, Param.size());
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	}
	/**
	 * MIR 终端风险管理
	 */
	public static int Mir_RiskManagement_Api(){
		try
		{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			
			int index = 0;
			PackageUtils.addStart(data);
			index+=1;
			index+=2;
			// This and the other status-returning calls give 0, a device status, a link code, or
			// -1 on exception.
			PackageUtils.addCmd(data, 417, index);
			index+=2;
			PackageUtils.addLen(data, 1, index-1-2 + 1);
			index+=1;
			PackageUtils.addEnd(data, index);
			index+=1;
			
			int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			
			int len = 5;
			RecvBuf = ByteUtils.subBytes(RecvBuf, len);
			
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
}
