/*
 * Wraps each terminal command in a request packet, sends it through TranProc.MposSendRecvPacket
 * and decodes the reply. Every method follows the same path: fresh 2048-byte request and response
 * buffers, a start marker, a command number at offset 3, the encoded arguments, a length value and
 * an end marker, then a send with 120 as the timeout argument. The reply is cut from byte 5 on and
 * read field by field in order, usually a status int first, with out-parameters filled only on
 * chosen statuses. No state is kept between calls, and exceptions are printed and turned into -1,
 * null or a silent return.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.COMMON_TERMINAL_PARAM;
import com.melmerio.vm20sdk.struct.EMV_CAPK;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * Static-only helper; the int constants name the statuses the status-returning methods may pass
 * back, alongside non-positive transport results and -1.
 */
public class CommonApi {
	/**
	 * The Get and Search methods here fill their out-parameters only when the device status equals
	 * this value.
	 */
	public static final int   	EMV_OK          		=       0;
	
	/**
	 * Negative error statuses; -1 has no name here and is what the int methods return from their
	 * catch blocks.
	 */
	public static final int   	ERR_EMVRSP      		=     -2;
	public static final int   	ERR_APPBLOCK    		=     -3;
	public static final int   	ERR_NOAPP       		=     -4;
	public static final int   	ERR_USERCANCEL    	    =     -5;
	public static final int   	ERR_TIMEOUT     		=     -6;
	public static final int		ERR_EMVDATA				=		-7;
	public static final int   	ERR_NOTACCEPT   		=     -8;
	public static final int   	ERR_EMVDENIAL   		=     -9;
	/**
	 * Common_CheckCapk_Api reads a key index and RID from the reply only when the status equals
	 * this value.
	 */
	public static final int   	ERR_KEYEXP      		=    -10;
	public static final int   	ERR_NOPINPAD    		=    -11;
	public static final int   	ERR_NOPIN       		=    -12;
	public static final int   	ERR_CAPKCHECKSUM        =    -13;
	public static final int   	ERR_NOTFOUND    		=    -14;
	public static final int   	ERR_NODATA      		=    -15;
	public static final int   	ERR_OVERFLOW    		=    -16;
	public static final int   	ERR_ICCCMD      		=    -21;
	public static final int   	ERR_ICCBLOCK    		=    -22;
	public static final int   	ERR_USECONTACT      	=    -25;
	public static final int   	ERR_APPEXP     			=    -26;
	public static final int   	ERR_BLACKLIST   		=    -27;
	public static final int   	ERR_USEOTHERCARD		=    -28;
	public static final int   	ERR_UNSUPPORTED 		=    -32;
	public static final int   	ERR_FILE      			=   -101;
	public static final int   	ERR_PARAM       		=   -102;
	public static final int   	ERR_PINBLOCK    		=   -103;
	public static final int   	ERR_DATA_EXIST       	=   -104;
	public static final int   	ERR_AGAIN       		=   -105;
	public static final int   	ERR_ICCINSERTED 		=   -111;
	public static final int   	ERR_SEEPHONE    		=   -112;
	public static final int   	ERR_CLNOTALLOWED		=   -113;
	public static final int   	ERR_SELECTNEXT  		=   -114;
	public static final int   	ERR_NOAMOUNT    		=   -115;
	public static final int   	ERR_APPEXPOL    		=   -116;
	public static final int   	ERR_READ_LAST_REC		=   -201;
	public static final int   	ERR_DENIALFORECC		=   -202;
	public static final int   	ERR_LOADDLL     		=   -203;
	/**
	 * Positive results, kept apart from EMV_OK and the negative errors.
	 */
	public static final int   	REFER_APPROVE    		=     1;
	public static final int   	REFER_DENIAL    		=     2;
	
	/**
	 * Byte codes for an online authorisation outcome, numbered 0 to 4.
	 */
	public static final byte ONLINE_APPROVE = 0;
	public static final byte ONLINE_FAILED  = 1;
	public static final byte ONLINE_REFER   = 2;
	public static final byte ONLINE_DENIAL  = 3;
	public static final byte ONLINE_ABORT   = 4;

	public static final byte FULL_MATCH   = 1;
	public static final byte PART_MATCH   = 0;

	/**
	 * Transaction type bytes written in hex, so returns, 0x20, is decimal 32.
	 */
	public static final byte TRAN_TYPE_GOODS		=	0x00;
	public static final byte TRAN_TYPE_CASH			=	0x01;
	public static final byte TRAN_TYPE_DEBITS_ADJUST=	0x02;
	public static final byte TRAN_TYPE_CASHBACK		=	0x09;
	public static final byte TRAN_TYPE_RETURNS		=	0x20;
	public static final byte TRAN_TYPE_DEPOSITS		=	0x21;
	public static final byte TRAN_TYPE_INQUIRY		=	0x31;
	public static final byte TRAN_TYPE_TRANSFER		=	0x40;
	public static final byte TRAN_TYPE_PAYMENT		=	0x50;

	public static final byte PEDICCARD		= (byte)0x01;  //卡槽号
	public static final byte EXICCARD		= (byte)0x02;  //扩展槽
	public static final byte PEDPICCCARD	= (byte)0x03;
	public static final byte EXPICCCARD		= (byte)0x04;


	public static final byte MAX_APPNAME_LEN	= 33;
	
	/**
	 * Sends command 240 with no arguments and returns the device status, the non-positive
	 * transport result, or -1 on exception.
	 */
	public static int Common_Init_Api()
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			// Skips the start byte and two more reserved bytes; addLen is later given 1 and the
			// computed length.
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 240, offset);
			offset += 2;
			// The value passed is offset minus two: with no arguments the command ends at offset
			// 5, giving 3, which counts the command bytes plus the one byte skipped by the
			// following offset++.
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			// offset is now the full packet size, 7 bytes for a command without arguments.
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			// A zero or negative length is returned unchanged, so transport results travel in the
			// same int as device statuses.
			if(len <= 0){
				return len;
			}
			// The reply payload starts at byte 5, skipping the same five header bytes the request
			// uses before its arguments.
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			return ret;
		}catch(Exception e){
			// Any exception, such as an index past the 2048-byte buffers, is printed and reported
			// as -1.
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Returns the version bytes from command 241, whose reply starts with their count; null on
	 * transport failure, a count of zero or less, or an exception.
	 */
	public static byte[] Common_GetVersion_Api()
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 241, offset);
			offset += 2;
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return null;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			if(ret <=0 ){
				return null;
			}
			byte[] bs = new byte[ret];
			// Reads the ret bytes that follow the count.
			return PackageUtils.parseParamBytesFixed(rsp, ret);
		}catch(Exception e){
			System.out.println(e);
			return null;
		}
	};
	
	/**
	 * Sends command 242 with the type byte then the slot byte, such as PEDICCARD, and returns the
	 * status.
	 */
	public static int Common_SetIcCardType_Api(byte ucType,byte ucSlot)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 242, offset);
			offset += 2;
			PackageUtils.addParam(param, ucType,offset);
			// Each byte argument advances offset by exactly one here rather than by addParam's
			// return value, so two arguments end at offset 7 and the length passed is 5.
			offset++;
			PackageUtils.addParam(param, ucSlot,offset);
			offset++;
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Command 243 with no arguments; after the status is read, the reply is handed to
	 * pComPPSEStatus.toBean whatever the status was.
	 */
	public static int Common_SelectPPSE_Api(COMMON_PPSE_STATUS pComPPSEStatus)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 243, offset);
			offset += 2;
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			pComPPSEStatus.toBean(rsp);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Fills Param from command 244's reply; nothing is returned, so after a failed send or an
	 * exception Param keeps its previous contents and the caller cannot tell.
	 */
	public static void Common_GetParam_Api(COMMON_TERMINAL_PARAM Param)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 244, offset);
			offset += 2;
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			// No status int is read first; the bean parses the reply from byte 5 directly.
			Param.toBean(rsp);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	};
	
	/**
	 * Sends Param.size() bytes of Param.toBytes() with command 245; the reply length is stored but
	 * not examined, so the caller gets no status.
	 */
	public static void  Common_SetParam_Api(COMMON_TERMINAL_PARAM Param)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 245, offset);
			offset += 2;
			offset += PackageUtils.addParamFixed(param, Param.toBytes(), offset,Param.size());
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	};
	
	/**
	 * Same packet shape as Common_SetParam_Api but with command 246, and likewise no status comes
	 * back.
	 */
	public static void Common_SaveParam_Api(COMMON_TERMINAL_PARAM Param)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 246, offset);
			offset += 2;
			offset += PackageUtils.addParamFixed(param, Param.toBytes(), offset,Param.size());
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	};
	
	/**
	 * Command 145 without arguments; the reply is not read.
	 */
	public static void Common_ClearBlackList_Api()
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 145, offset);
			offset += 2;
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	};
	
	/**
	 * Sends command 143 with a length, the card bytes and seq, in that order, returning the
	 * status.
	 */
	public static int Common_AddBlackList_Api(byte[] CardNo,byte seq)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 143, offset);
			offset += 2;
			// The same ByteUtils.strlen value sizes both the length field and the number of CardNo
			// bytes copied, so the two agree.
			offset += PackageUtils.addParam(param, ByteUtils.strlen(CardNo),offset);
			offset += PackageUtils.addParamFixed(param, CardNo,offset,ByteUtils.strlen(CardNo));
			offset += PackageUtils.addParam(param, seq,offset);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Same argument layout as Common_AddBlackList_Api, sent with command 144.
	 */
	public static int Common_DelBlackList_Api(byte[] CardNo,byte seq)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 144, offset);
			offset += 2;
			offset += PackageUtils.addParam(param, ByteUtils.strlen(CardNo),offset);
			offset += PackageUtils.addParamFixed(param, CardNo,offset,ByteUtils.strlen(CardNo));
			offset += PackageUtils.addParam(param, seq,offset);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Asks command 247 for the entry at BIndex; on status 0 the reply holds a card length, that
	 * many card bytes and a sequence byte, read in that order.
	 */
	public static int Common_GetBlackList_Api(int BIndex,byte[] CardNo,byte[] seq)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 247, offset);
			offset += 2;
			offset += PackageUtils.addParam(param, BIndex,offset);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			// CardNo must hold at least clen bytes and seq at least one element, otherwise the
			// copy or store throws and -1 is returned.
			if(ret == 0){
				int clen = PackageUtils.parseParamInt(rsp);
				byte[] outCrd = PackageUtils.parseParamBytesFixed(rsp, clen);
				ByteUtils.memcpy(CardNo, outCrd,clen);
				seq[0] = PackageUtils.parseParamByte(rsp);
			}
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Sends capk.size() bytes of capk.toBytes() with command 122 and returns the status.
	 */
	public static int Common_AddCapk_Api(EMV_CAPK capk)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 122, offset);
			offset += 2;
			offset += PackageUtils.addParamFixed(param, capk.toBytes(), offset,capk.size());
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Fetches the key at Index with command 123; capk is filled only on status 0 and left
	 * untouched otherwise.
	 */
	public static int Common_GetCapk_Api(int Index,EMV_CAPK capk)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 123, offset);
			offset += 2;
			offset += PackageUtils.addParam(param, Index,offset);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			if(ret == 0){
				capk.toBean(rsp);
			}
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Looks a key up with command 248 by a 5-byte RID followed by the key index, filling capk only
	 * on status 0.
	 */
	public static int Common_SearchCapk_Api(EMV_CAPK capk,byte[] rid,byte keyID)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 248, offset);
			offset += 2;
			offset += PackageUtils.addParamFixed(param, rid,offset,5);
			offset += PackageUtils.addParam(param, keyID,offset);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			if(ret == 0){
				capk.toBean(rsp);
			}
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Command 124 sends the key index before the 5-byte RID, the reverse of the order
	 * Common_SearchCapk_Api uses.
	 */
	public static int Common_DelCapk_Api(byte KeyID,byte[] RID)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 124, offset);
			offset += 2;
			offset += PackageUtils.addParam(param, KeyID,offset);
			offset += PackageUtils.addParamFixed(param, RID,offset,5);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Command 125 takes no arguments; only an ERR_KEYEXP status carries a key index and 5-byte
	 * RID, written into KeyID[0] and RID.
	 */
	public static int Common_CheckCapk_Api(int[] KeyID,byte[] RID)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 125, offset);
			offset += 2;
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			if(ret == ERR_KEYEXP){
				// The byte is widened to int with sign extension, so an index of 0x80 or above
				// arrives negative.
				KeyID[0] = PackageUtils.parseParamByte(rsp);
				byte[] out = PackageUtils.parseParamBytesFixed(rsp, 5);
				ByteUtils.memcpy(RID, out);
			}
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Command 88 with no arguments; the reply is not read.
	 */
	public static void Common_ClearCapk_Api()
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 88, offset);
			offset += 2;
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	};
	
	/**
	 * Command 249 with no arguments; the reply is not read.
	 */
	public static void Common_ClearIPKRevoke_Api()
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 249, offset);
			offset += 2;
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	};
	
	/**
	 * Sends a revocation entry with command 250 as a 5-byte RID, one key-index byte and a 3-byte
	 * certificate serial.
	 */
	public static int Common_AddIPKRevoke_Api(byte[] rid,byte capki,byte[] certserial)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 250, offset);
			offset += 2;
			offset += PackageUtils.addParamFixed(param, rid, offset, 5);
			offset += PackageUtils.addParam(param, capki,offset);
			offset += PackageUtils.addParamFixed(param, certserial, offset, 3);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Reads entry slotNo with command 251; on status 0 the fields arrive in the same 5, 1 and 3
	 * byte order the add call uses and are copied into rid, capki[0] and certserial.
	 */
	public static int Common_GetIPKRevoke_Api(int slotNo,byte[] rid,byte[] capki,byte[] certserial)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 251, offset);
			offset += 2;
			offset += PackageUtils.addParam(param, slotNo, offset);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			if(ret == 0){
				byte[] out = PackageUtils.parseParamBytesFixed(rsp, 5);
				ByteUtils.memcpy(rid, out);
				capki[0] = PackageUtils.parseParamByte(rsp);
				out = PackageUtils.parseParamBytesFixed(rsp,3);
				ByteUtils.memcpy(certserial,out);
			}
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Same argument layout as Common_AddIPKRevoke_Api, sent with command 252.
	 */
	public static int Common_DelIPKRevoke_Api(byte[] rid,byte capki,byte[] certserial)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 252, offset);
			offset += 2;
			offset += PackageUtils.addParamFixed(param, rid, offset, 5);
			offset += PackageUtils.addParam(param, capki,offset);
			offset += PackageUtils.addParamFixed(param, certserial, offset, 3);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Stores DataLen bytes of DataIn under Tag with command 117, sending the two tag bytes, then
	 * the length, then the data.
	 */
	public static int Common_SetTLV_Api(int Tag,byte[] DataIn,int DataLen)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			int ret = 0; 
			byte[] tag = new byte[2];
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 117, offset);
			offset += 2;
			// The tag is split high byte first: 0x9F02 gives 0x9F and 0x02, and a one-byte tag
			// such as 0x82 gives 0x00 and 0x82, so only tags up to 0xFFFF fit.
			tag[0] = (byte)(Tag/256);
			tag[1] = (byte)(Tag%256);
			offset += PackageUtils.addParamFixed(param, tag,offset,2);
			offset += PackageUtils.addParam(param, DataLen,offset);
			offset += PackageUtils.addParamFixed(param, DataIn, offset, DataLen);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Reads the value of Tag with command 116, encoding the tag as Common_SetTLV_Api does; DataOut
	 * must be large enough for the returned length.
	 */
	public static int Common_GetTLV_Api(int Tag,byte[] DataOut,int[] OutLen)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			byte[] tag = new byte[2];
			int len = 0;
			int ret = 0; 
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 116, offset);
			offset += 2;
			tag[0] = (byte)(Tag/256);
			tag[1] = (byte)(Tag%256);
			offset += PackageUtils.addParamFixed(param, tag,offset,2);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			ret = PackageUtils.parseParamInt(rsp);
			// On a nonzero status neither OutLen nor DataOut is written, so earlier values stay in
			// them.
			if(ret == 0){
				int olen= PackageUtils.parseParamInt(rsp);
				OutLen[0]=olen;
				byte[] out = PackageUtils.parseParamBytesFixed(rsp, olen);
				ByteUtils.memcpy(DataOut, out);
			}
			return ret;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	/**
	 * Requests several tags with command 253, sending TagNum and then TagNum*2 bytes of TagList,
	 * so each tag must be packed as two bytes; three tags take 6 bytes.
	 */
	public static void Common_GetMulTLV_Api(byte[] TagList,int TagNum,byte[] DataOut,int[] OutLen)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 253, offset);
			offset += 2;
			offset += PackageUtils.addParam(param, TagNum,offset);
			offset += PackageUtils.addParamFixed(param, TagList, offset, TagNum*2);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			// This reply carries no status field; its first int is the data length, stored in
			// OutLen[0] before the bytes are copied into DataOut.
			int olen= PackageUtils.parseParamInt(rsp);
			OutLen[0]=olen;
			byte[] out = PackageUtils.parseParamBytesFixed(rsp, olen);
			ByteUtils.memcpy(DataOut, out);
			return;
		}catch(Exception e){
			System.out.println(e);
			return;
		}
	};

	/**
	 * Returns the short that command 112 reports for Tag, with the tag split into two bytes as
	 * elsewhere; a non-positive transport length is returned narrowed to short and an exception
	 * gives -1.
	 */
	public static short Common_GetTagAttr_Api(int Tag)
	{
		int offset = 0;
		try{
			byte[] param = new byte[2048];
			byte[] rsp = new byte[2048];
			int len = 0;
			byte[] tag = new byte[2];
			PackageUtils.addStart(param);
			offset = offset + 1 + 2;
			PackageUtils.addCmd(param, 112, offset);
			offset += 2;
			tag[0] = (byte)(Tag/256);
			tag[1] = (byte)(Tag%256);
			offset += PackageUtils.addParamFixed(param, tag,offset,2);
			PackageUtils.addLen(param, 1, offset - 1 - 2 + 1);
			offset++;
			PackageUtils.addEnd(param, offset);
			offset++;
			len = TranProc.MposSendRecvPacket(param, offset, rsp, 120);
			if(len <= 0){
				return (short)len;
			}
			offset = 5;
			rsp = ByteUtils.subBytes(rsp, offset);
			return PackageUtils.parseParamShort(rsp);
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	};
	
	
}
