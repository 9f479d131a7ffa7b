/*
 * Wraps each contactless card-processing step and configuration call as one request-reply exchange
 * with an attached payment device through TranProc.MposSendRecvPacket. Every method frames a
 * packet the same way: a start marker, a two-byte length slot, a command code from 601 to 626,
 * optional parameters, the length written back into its slot, one skipped byte, then an end
 * marker. Replies lose their five-byte header and are read with the PackageUtils parsers. Usually
 * a status int comes first, then any output values, which go back through one-element arrays or
 * struct objects filled in place. No state is kept between calls, so the caller must put the
 * transaction steps in order.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.AMEX_APPLIST;
import com.melmerio.vm20sdk.struct.AMEX_SETS_DYNLIMITS;
import com.melmerio.vm20sdk.struct.AMEX_TERM_PARAM;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * Static methods only, and each builds fresh 2048-byte send and receive buffers, so calls share no
 * state here. Failure shows up in one of three ways: the transport's non-positive length, -1 after
 * a caught exception (which is also printed), or null from the string getters.
 */
public class AmexApi {

	public static final int PAYPASS_PATH_MCHIP =1;
	public static final int PAYPASS_PATH_MAGSTRIPE =2;
	
	public static final int PAYPASS_CVM_NO_CVM =0;
	public static final int PAYPASS_CVM_SIGNATURE =1;
	public static final int PAYPASS_CVM_ONLINE_PIN =2;
	public static final int PAYPASS_CVM_CCV =3;
	public static final int PAYPASS_CVM_NA =0x0F;
	
	public static final int DD_TYPE_EI =0;
	public static final int DD_TYPE_FULL =1;
	
	//Amex专用
	public static String GetVersion_Api(){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			// Framing trace for a request without parameters: the start marker takes offset 0 and
			// offsets 1-2 are reserved for the length. The command fills offsets 3-4, so index is
			// 5 when addLen is given 5-1-2+1 = 3 for offset 1. Index then steps past one more byte
			// to 6, the end marker lands there, and 7 is passed as the send length.
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,601, index );
			index+=2;
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			// A non-positive result means nothing usable came back, so parsing is skipped.
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return null;
			// Drops the reply's first five bytes, matching the one-byte start, two-byte length and
			// two-byte command of the frame, so parsing begins at the first parameter.
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			int len = PackageUtils.parseParamInt(RecvBuf);
			byte[] field = PackageUtils.parseParamBytesFixed(RecvBuf,len);
			if (field!=null){
				return new String(field);
			}
			return null;
		
		} catch (Exception e) {
			System.out.println(e); 
			return null;
		}
	}
	
	/**
	 * Same exchange as GetVersion_Api but with command 602; the reply is read as a length-prefixed
	 * byte field and returned as a string.
	 */
	public static String GetCheckSum_Api(){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,602, index );
			index+=2;
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return null;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			int len = PackageUtils.parseParamInt(RecvBuf);
			byte[] field = PackageUtils.parseParamBytesFixed(RecvBuf,len);
			if (field!=null){
				return new String(field);
			}
			return null;
		
		} catch (Exception e) {
			System.out.println(e); 
			return null;
		}
	}
	
	/**
	 * Sends command 603 with no parameters and returns the device's status int, or the transport's
	 * non-positive length unchanged when no reply arrives.
	 */
	public static int Init_Api(){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,603, index );
			index+=2;
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			return PackageUtils.parseParamInt(RecvBuf);
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}

	/**
	 * Command 604 carries both arrays as fixed six-byte parameters, so each is sent at that width
	 * whatever its actual length; the result is the device status.
	 */
	public static int PreProcess_Api(byte[] Tlv_Buf ,byte[] AmexTerminalCapabilities){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,604, index );
			index+=2;			
			// Each addParam call returns the number of bytes it wrote, which advances index so the
			// next field and the computed length stay consistent.
			index+=PackageUtils.addParamFixed(data,Tlv_Buf,index,6);	
			index+=PackageUtils.addParamFixed(data,AmexTerminalCapabilities,index,6);			
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			return PackageUtils.parseParamInt(RecvBuf);
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Sends the PPSE status structure, serialised to its own size() bytes, under command 605. The
	 * structure is only read, never updated from the reply.
	 */
	public static int SelectApp_Api(COMMON_PPSE_STATUS PPSEStatus){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,605, index );
			index+=2;			
			index+=PackageUtils.addParamFixed(data,PPSEStatus.toBytes(),index,PPSEStatus.size());	
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			return PackageUtils.parseParamInt(RecvBuf);
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 606. Path[0] receives the second int of the reply only when the status is 0,
	 * otherwise it keeps the caller's value; Path must hold at least one element.
	 */
	public static int InitApp_Api(int[] Path){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,606, index );
			index+=2;		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			// The status and the value after it come from the same buffer through successive
			// parseParamInt calls, so the parser is expected to move past each field it reads.
			int ret=PackageUtils.parseParamInt(RecvBuf);
			if(ret==0)
			{
				Path[0]=PackageUtils.parseParamInt(RecvBuf);
			}
			return ret;
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 607 with no parameters; returns only the device status, or the transport result when
	 * no reply arrives.
	 */
	public static int ReadAppData_Api(){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,607, index );
			index+=2;		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			return PackageUtils.parseParamInt(RecvBuf);
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 608 with no parameters; only the status is returned.
	 */
	public static int ProcRestrictions_Api(){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,608, index );
			index+=2;		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			return PackageUtils.parseParamInt(RecvBuf);
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 609 with no parameters; only the status is returned.
	 */
	public static int OfflineDataAuth_Api(){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,609, index );
			index+=2;		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			return PackageUtils.parseParamInt(RecvBuf);
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 610. On status 0 the next reply int is stored in status[0], otherwise the array is
	 * left untouched, so callers should check the return value before reading it.
	 */
	public static int VerifyCardholder_Api(int[] status){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,610, index );
			index+=2;		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			int ret=PackageUtils.parseParamInt(RecvBuf);			
			if(ret==0)
			{
				status[0]=PackageUtils.parseParamInt(RecvBuf);
			}
			return ret;
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 611 with no parameters; only the status is returned.
	 */
	public static int RiskManagement_Api(){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,611, index );
			index+=2;		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			return PackageUtils.parseParamInt(RecvBuf);
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 612. NeedOnline[0] is written only when the device reports 0.
	 */
	public static int Amex_TermActAnalyse_Api(int[] NeedOnline){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,612, index );
			index+=2;		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			int ret=PackageUtils.parseParamInt(RecvBuf);			
			if(ret==0)
			{
				NeedOnline[0]=PackageUtils.parseParamInt(RecvBuf);
			}
			return ret;
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}

	/**
	 * Command 613 without parameters. The whole reply after the header goes to termParam.toBean
	 * with no status read first. If nothing arrives or an exception occurs, termParam keeps its
	 * previous contents and the caller is not told.
	 */
	public static void GetParam_Api(AMEX_TERM_PARAM termParam){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,613, index );
			index+=2;		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			termParam.toBean(RecvBuf);
			return;		
		} catch (Exception e) {
			System.out.println(e); 
			return;
		}
	}
	
	/**
	 * Sends termParam, serialised to its size() bytes, under command 614. The reply is received
	 * but not examined, so the caller gets no result.
	 */
	public static void SetParam_Api(AMEX_TERM_PARAM termParam){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,614, index );
			index+=2;	
			index+=PackageUtils.addParamFixed(data,termParam.toBytes(),index,termParam.size());	
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			TranProc.MposSendRecvPacket(data,index,RecvBuf,120);			
			return;		
		} catch (Exception e) {
			System.out.println(e); 
			return;
		}
	}
	
	/**
	 * Same body as SetParam_Api under command 615; the reply is likewise discarded.
	 */
	public static void SaveParam_Api(AMEX_TERM_PARAM termParam){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,615, index );
			index+=2;	
			index+=PackageUtils.addParamFixed(data,termParam.toBytes(),index,termParam.size());
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			TranProc.MposSendRecvPacket(data,index,RecvBuf,120);			
			return;		
		} catch (Exception e) {
			System.out.println(e); 
			return;
		}
	}
	
	/**
	 * Command 616 sends the index int followed by the serialised limit record. It returns the raw
	 * received length rather than a parsed status, so a positive value only says that a reply
	 * arrived.
	 */
	public static int AddDynLimit_Api(int limitIndex,AMEX_SETS_DYNLIMITS dynLimit){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,616, index );
			index+=2;
			index+=PackageUtils.addParam(data,limitIndex,index);
			index+=PackageUtils.addParamFixed(data,dynLimit.toBytes(),index,dynLimit.size());		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			return RecvLen;
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 617 sends only the serialised record, with no index, and returns the received
	 * length.
	 */
	public static int AddDefaultDynLimit_Api(AMEX_SETS_DYNLIMITS dynLimit){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,617, index );
			index+=2;
			index+=PackageUtils.addParamFixed(data,dynLimit.toBytes(),index,dynLimit.size());		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			return RecvLen;
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}

	/**
	 * Command 618 sends the index and the serialised record and returns the received length.
	 */
	public static int GetDynLimit_Api(int limitIndex,AMEX_SETS_DYNLIMITS dynLimit){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,618, index );
			index+=2;	
			index+=PackageUtils.addParam(data,limitIndex,index);		
			index+=PackageUtils.addParamFixed(data,dynLimit.toBytes(),index,dynLimit.size());			
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			return RecvLen;
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 619 sends only the index and returns the received length, or -1 on exception.
	 */
	public static int DelDynLimit_Api(int limitIndex){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,619, index );
			index+=2;
			index+=PackageUtils.addParam(data,limitIndex,index);		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			return RecvLen;
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}

	/**
	 * Command 620 without parameters; returns the received length, or -1 on exception.
	 */
	public static int ClearDynLimit_Api(){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,620, index );
			index+=2;			
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			return RecvLen;
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 621 without parameters; the reply is ignored and nothing is returned.
	 */
	public static void ClearApp_Api(){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,621, index );
			index+=2;			
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			return;		
		} catch (Exception e) {
			System.out.println(e); 
			return;
		}
	}
	
	/**
	 * Sends the application record at its size() under command 622 and returns the device status.
	 */
	public static int AddApp_Api(AMEX_APPLIST App){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,622, index );
			index+=2;	
			index+=PackageUtils.addParamFixed(data,App.toBytes(),index,App.size());
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);	
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			return PackageUtils.parseParamInt(RecvBuf);		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 623 asks for the entry at Index. App is filled from the reply only when the status
	 * is 0, otherwise it keeps its previous contents.
	 */
	public static int GetApp_Api(int Index,AMEX_APPLIST App){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,623, index );
			index+=2;	
			index+=PackageUtils.addParam(data,Index,index);
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);	
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			int ret=PackageUtils.parseParamInt(RecvBuf);	
			if(ret==0)
			{
				App.toBean(RecvBuf);
			}
			return ret;		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}

	/**
	 * Command 624 sends AidLen as an int, then exactly AidLen bytes of AID, so AID must hold at
	 * least that many bytes; returns the device status.
	 */
	public static int DelApp_Api(byte[] AID,int AidLen){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,624, index );
			index+=2;	
			index+=PackageUtils.addParam(data,AidLen,index);
			index+=PackageUtils.addParamFixed(data,AID,index,AidLen);
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);	
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			return PackageUtils.parseParamInt(RecvBuf);		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
	/**
	 * Command 625. On status 0, trackLen[0] gets the device's length and that many bytes are read
	 * from the reply.
	 */
	public static int GetTrack1_Api(byte[] trackBuf,int[] trackLen){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,625, index );
			index+=2;		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			int ret=PackageUtils.parseParamInt(RecvBuf);
			if(ret==0)
			{
				trackLen[0]=PackageUtils.parseParamInt(RecvBuf);
				// A length of zero or less skips reading track bytes and leaves trackBuf
				// untouched.
				if(trackLen[0]>0)
				{
					byte[] track=PackageUtils.parseParamBytesFixed(RecvBuf,trackLen[0]);
					// copy into the caller's buffer
					if(track!=null && trackBuf!=null)
					{
						// Copies no more than trackBuf can hold. With a 40-byte track and a
						// 32-byte buffer, 32 bytes are copied while trackLen[0] still reports 40,
						// so callers should compare the two. A null trackBuf just skips the copy.
						System.arraycopy(track,0,trackBuf,0,Math.min(track.length,trackBuf.length));
					}
				}
			}
			return ret;
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}

	/**
	 * Same flow as GetTrack1_Api under command 626, with the same limit of the copy to trackBuf's
	 * length.
	 */
	public static int GetTrack2_Api(byte[] trackBuf,int[] trackLen){
		try {
			byte[] data = new byte[2048];		
			byte[] RecvBuf = new byte[2048];
			int RecvLen;
			int index = 0;
			PackageUtils.addStart(data);
			index++;
			index+=2;
			PackageUtils.addCmd(data,626, index );
			index+=2;		
			PackageUtils.addLen(data,1,index-1-2+1);
			index+=1;
			PackageUtils.addEnd(data,index);
			index+=1;
			RecvLen =  TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
			if(RecvLen<=0) return RecvLen;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 1+2+2);
			int ret=PackageUtils.parseParamInt(RecvBuf);
			if(ret==0)
			{
				trackLen[0]=PackageUtils.parseParamInt(RecvBuf);
				if(trackLen[0]>0)
				{
					byte[] track=PackageUtils.parseParamBytesFixed(RecvBuf,trackLen[0]);
					// copy into the caller's buffer
					if(track!=null && trackBuf!=null)
					{
						System.arraycopy(track,0,trackBuf,0,Math.min(track.length,trackBuf.length));
					}
				}
			}
			return ret;
		
		} catch (Exception e) {
			System.out.println(e); 
			return -1;
		}
	}
	
}
