/*
 * Wraps a set of device commands as static calls. Each call builds one request frame in a fresh
 * 2048-byte buffer, sends it through TranProc.MposSendRecvPacket with a timeout argument of 120,
 * and decodes the reply from a second 2048-byte buffer. Every frame has the same layout: a start
 * byte, a two-byte length, a two-byte numeric command code, zero or more encoded parameters, a
 * check byte and an end marker. Commands differ only in their code, their parameters and how much
 * of the reply they read back. The class keeps no state between calls, so each method stands
 * alone.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.EMV_APPLIST;
import com.melmerio.vm20sdk.struct.EMV_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class EmvApi {

	/**
	 * Sends command 111 with no parameters. Returns the length-prefixed byte field from the reply,
	 * or null on a transport failure, a non-positive length or any exception.
	 */
	public static byte[] EMV_GetVersion_Api(){
		try{
			// A fixed 2048-byte buffer bounds the whole frame, so parameters written later must
			// fit in it.
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			// skip the start byte and the two length bytes
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 111, MoveIndex);
			MoveIndex += 2;
			// Stores MoveIndex - 2 at offset 1, which counts the command code, the parameters and
			// the check byte still to come. With no parameters MoveIndex is 5 here, so the length
			// is 3.
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			// reserve the check byte
			MoveIndex++;
			// The end marker goes right after the reserved check slot. The increment that follows
			// makes MoveIndex the total frame size, 7 bytes when there are no parameters, which is
			// the count handed to the send call.
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			// A result of zero or less is treated as no usable reply. Any positive result lets
			// parsing go on.
			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return null;
			// drop the response header
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			// Successive parse calls on RecvBuf read successive reply fields: first a length, then
			// that many bytes.
			int len = PackageUtils.parseParamInt(RecvBuf);
			if(len <= 0)
				return null;
			return PackageUtils.parseParamBytesFixed(RecvBuf, len);
		}
		catch (Exception e) {
			// Exceptions are printed and swallowed, so callers see only null here.
			System.out.println(e);
			return null;
		}
	}

	/**
	 * Same request and reply handling as EMV_GetVersion_Api, but with command 166.
	 */
	public static byte[] EMV_GetKernelCheckSum_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 166, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return null;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			int len = PackageUtils.parseParamInt(RecvBuf);
			if(len <= 0)
				return null;
			return PackageUtils.parseParamBytesFixed(RecvBuf, len);
		}
		catch (Exception e) {
			System.out.println(e);
			return null;
		}
	}

	/**
	 * Same request and reply handling as EMV_GetVersion_Api, but with command 167.
	 */
	public static byte[] EMV_GetConfigCheckSum_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 167, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return null;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			int len = PackageUtils.parseParamInt(RecvBuf);
			if(len <= 0)
				return null;
			return PackageUtils.parseParamBytesFixed(RecvBuf, len);
		}
		catch (Exception e) {
			System.out.println(e);
			return null;
		}
	}

	/**
	 * Sends command 152 with two amount fields and returns nothing, so the caller gets no device
	 * status.
	 */
	public static void EMV_SetTradeAmt_Api(byte[] bcdConsumeAmt,byte[] bcdCashbackAmt){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 152, MoveIndex);
			MoveIndex += 2;
			// The consume amount goes first and the cashback amount second, each written as
			// exactly 6 bytes. Swapping the two calls would swap their meaning on the device.
			MoveIndex += PackageUtils.addParamFixed(data, bcdConsumeAmt,MoveIndex,6);
			MoveIndex += PackageUtils.addParamFixed(data, bcdCashbackAmt,MoveIndex,6);
			// MoveIndex already includes whatever the two addParamFixed calls returned, so the
			// length covers both amount fields.
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			// The reply is received but never inspected.
			TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
		}
		catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Returns a transport result of zero or less unchanged. Otherwise it returns the first int of
	 * the reply as the device status.
	 */
	public static int EMV_Init_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 130, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			// This int comes from the device and replaces the transport byte count held in ret.
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}
		catch (Exception e) {

			// An exception also yields -1, so it cannot be told apart from a transport result of
			// -1.
			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 131, fire and forget. Neither a failure nor the reply reaches the caller.
	 */
	public static void EMV_Clear_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 131, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
		}
		catch (Exception e) {

			System.out.println(e);
		}
	}

	/**
	 * Sends command 126 with ReSelect and TransNo and returns the device status as in
	 * EMV_Init_Api.
	 */
	public static int EMV_SelectApp_Api(int ReSelect,long TransNo){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 126, MoveIndex);
			MoveIndex += 2;
			MoveIndex += PackageUtils.addParam(data, ReSelect,MoveIndex);
			// TransNo is a long, so Java picks the long overload of addParam. Its encoded width
			// can differ from that of the int written just before.
			MoveIndex += PackageUtils.addParam(data, TransNo,MoveIndex);
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 132 with no parameters. Returns the device status or the transport result.
	 */
	public static int EMV_InitApp_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 132, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 127 with no parameters. Same return convention as EMV_Init_Api.
	 */
	public static int EMV_ReadAppData_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 127, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 128 with no parameters. Same return convention as EMV_Init_Api.
	 */
	public static int EMV_OfflineDataAuth_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 128, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 133 with no parameters. Same return convention as EMV_Init_Api.
	 */
	public static int EMV_ProcRestrictions_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 133, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;

		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 134. Sends key index, minimum, maximum, card number and mode in that order, and on
	 * status 0 fills Outpin with 8 bytes from the reply.
	 */
	public static int EMV_VerifyCardholder_Api(byte wkindex, byte min, byte max, byte[] cardNo,byte[] Outpin, byte mode){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 134, MoveIndex);
			MoveIndex += 2;
			MoveIndex += PackageUtils.addParam(data, wkindex,MoveIndex);
			MoveIndex += PackageUtils.addParam(data, min,MoveIndex);
			MoveIndex += PackageUtils.addParam(data, max,MoveIndex);
			// The card number's length, as ByteUtils.strlen gives it, is sent as its own field,
			// followed by exactly that many bytes of cardNo.
			MoveIndex += PackageUtils.addParam(data, ByteUtils.strlen(cardNo),MoveIndex);
			MoveIndex += PackageUtils.addParamFixed(data, cardNo, MoveIndex, ByteUtils.strlen(cardNo));
			MoveIndex += PackageUtils.addParam(data, mode,MoveIndex);
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			// Outpin is written only on status 0. On any other status it keeps whatever the caller
			// put in it.
			if(ret == 0){
				byte[] out = PackageUtils.parseParamBytesFixed(RecvBuf, 8);
				ByteUtils.memcpy(Outpin, out);
			}
			return ret;

		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 165. Sends group index, increase flag, minimum and maximum as single bytes, then the
	 * card number. On success it fills PinBlockOut with 8 bytes and KsnOut with 10 bytes.
	 */
	public static int EMV_VerifyCardholderDukpt_Api(int GroupIdx, int Increase, int min, int max, byte[] cardNo,byte[] KsnOut,byte[] PinBlockOut){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 165, MoveIndex);
			MoveIndex += 2;
			// The int arguments are narrowed to byte, keeping only their low 8 bits. For example,
			// 300 is sent as 44.
			MoveIndex += PackageUtils.addParam(data, (byte) GroupIdx,MoveIndex);
			MoveIndex += PackageUtils.addParam(data, (byte) Increase,MoveIndex);
			MoveIndex += PackageUtils.addParam(data, (byte) min,MoveIndex);
			MoveIndex += PackageUtils.addParam(data, (byte) max,MoveIndex);
			// Here cardNo goes through the byte-array overload of addParam, with no separate
			// length field and no strlen, unlike EMV_VerifyCardholder_Api.
			MoveIndex += PackageUtils.addParam(data, cardNo, MoveIndex);

			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret == 0){
				// A second int status follows the first, and it must also be 0 before any output
				// is copied.
				int ret1 = PackageUtils.parseParamInt(RecvBuf);
				if(ret1 == 0) {
					byte[] out = PackageUtils.parseParamBytesFixed(RecvBuf, 8);
					ByteUtils.memcpy(PinBlockOut, out);

					// The KSN is read after the PIN block, so these two reads must stay in this
					// order to match the reply layout.
					out = PackageUtils.parseParamBytesFixed(RecvBuf, 10);
					ByteUtils.memcpy(KsnOut, out);
				}
			}
			// Only the first status is returned. When the second status is non-zero, the method
			// returns 0 but leaves both output arrays unchanged.
			return ret;

		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 135 with no parameters. Same return convention as EMV_Init_Api.
	 */
	public static int EMV_RiskManagement_Api(){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 135, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 136. On status 0 it writes the next reply int into NeedOnline[0], so the caller must
	 * pass an array of at least one element.
	 */
	public static int EMV_TermActAnalyse_Api(int[] NeedOnline ){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 136, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret == 0){
				// NeedOnline is not touched on a non-zero status or a transport failure.
				NeedOnline[0] = (PackageUtils.parseParamInt(RecvBuf));
			}

			return ret;

		}
		catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 129. Sends the result byte, a fixed 2-byte response code, then three length-prefixed
	 * fields: the auth code, the issuer auth data and the script.
	 */
	public static int EMV_Complete_Api(byte ucResult, byte[] RspCode, byte[] AuthCode, int  AuthCodeLen,byte[] IAuthData, int IAuthDataLen, byte[] script		, int ScriptLen										 ){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;

			PackageUtils.addCmd(data, 129, MoveIndex);
			MoveIndex += 2;

			MoveIndex += PackageUtils.addParam(data, ucResult,MoveIndex);

			// RspCode must hold at least 2 bytes, since exactly 2 are written.
			MoveIndex += PackageUtils.addParamFixed(data, RspCode, MoveIndex, 2);
			// Each length is sent before its data and also sets how many bytes are copied. So
			// AuthCodeLen, IAuthDataLen and ScriptLen must not exceed the lengths of their arrays.
			MoveIndex += PackageUtils.addParam(data, AuthCodeLen,MoveIndex);
			MoveIndex += PackageUtils.addParamFixed(data, AuthCode, MoveIndex, AuthCodeLen);
			MoveIndex += PackageUtils.addParam(data, IAuthDataLen,MoveIndex);
			MoveIndex += PackageUtils.addParamFixed(data, IAuthData, MoveIndex, IAuthDataLen);
			MoveIndex += PackageUtils.addParam(data, ScriptLen,MoveIndex);
			// Together these fields must fit in the 2048-byte frame along with the header and
			// trailer.
			MoveIndex += PackageUtils.addParamFixed(data, script, MoveIndex, ScriptLen);

			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);

			return ret;

		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 118. On status 0 it reports the result length in RetLen[0] and copies that many
	 * bytes into Result.
	 */
	public static int EMV_GetScriptResult_Api(byte[] Result, int[] RetLen){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 118, MoveIndex);
			MoveIndex += 2;

			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);

			if(ret == 0){
				int outlen = (PackageUtils.parseParamInt(RecvBuf));
				// RetLen[0] is set even when the length is 0, and in that case Result is left
				// untouched.
				RetLen[0] = outlen;
				if(outlen > 0){
					byte[] out = PackageUtils.parseParamBytesFixed(RecvBuf, outlen);
					ByteUtils.memcpy(Result, out);
				}
			}
			return ret;

		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 137 with no parameters. Same return convention as EMV_Init_Api.
	 */
	public static int EMV_SelectAppForLog_Api( ){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 137, MoveIndex);
			MoveIndex += 2;

			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 141 with one record number. Returns the device status or the transport result.
	 */
	public static int EMV_ReadLogRecord_Api(int RecordNo){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 141, MoveIndex);
			MoveIndex += 2;
			// The record number goes through addParamBigEnd instead of addParam, so its byte order
			// can differ from the other int fields in this class.
			MoveIndex += PackageUtils.addParamBigEnd(data, RecordNo,MoveIndex);
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 110. Asks for one item by Tag. On status 0 it writes the item length to TagLen[0]
	 * and copies the bytes into TagData.
	 */
	public static int EMV_GetLogItem_Api(short Tag, byte[] TagData, int[] TagLen){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 110, MoveIndex);
			MoveIndex += 2;
			// Tag is a short, so the short overload of addParam encodes it.
			MoveIndex += PackageUtils.addParam(data, Tag,MoveIndex);
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret == 0){
				TagLen[0] = PackageUtils.parseParamInt(RecvBuf);
				if(TagLen[0] > 0){
					byte[] out = PackageUtils.parseParamBytesFixed(RecvBuf, TagLen[0]);
					// TagData may be null, in which case only the length is reported to the
					// caller.
					if(TagData != null)
						ByteUtils.memcpy(TagData, out);
				}
			}
			return ret;
		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 85, fire and forget like EMV_Clear_Api.
	 */
	public static void EMV_ClearApp_Api( ){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 85, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			return;
		}
		catch (Exception e) {

			System.out.println(e);
			return ;
		}
	}

	/**
	 * Command 119. Sends App as a fixed block of App.size() bytes taken from App.toBytes(), and
	 * returns the device status.
	 */
	public static int EMV_AddApp_Api(EMV_APPLIST App){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 119, MoveIndex);
			MoveIndex += 2;
			MoveIndex += PackageUtils.addParamFixed(data, App.toBytes(), MoveIndex, App.size());
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;
		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 120. Asks for the entry at Index, and on status 0 fills APP from the rest of the
	 * reply.
	 */
	public static int EMV_GetApp_Api(int Index,EMV_APPLIST APP){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 120, MoveIndex);
			MoveIndex += 2;
			MoveIndex += PackageUtils.addParam(data, Index, MoveIndex);
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret == 0){
				// toBean gets the buffer after the status field has been read, so it must not be
				// called before parseParamInt.
				APP.toBean(RecvBuf);
			}
			return ret;
		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 121. Sends AidLen and then exactly AidLen bytes of AID, and returns the device
	 * status.
	 */
	public static int EMV_DelApp_Api(byte[] AID, int  AidLen){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 121, MoveIndex);
			MoveIndex += 2;
			MoveIndex += PackageUtils.addParam(data, AidLen, MoveIndex);
			MoveIndex += PackageUtils.addParamFixed(data, AID, MoveIndex, AidLen);
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			if(ret <= 0)
				return ret;
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			return ret;

		}
		catch (Exception e) {

			System.out.println(e);
			return -1;
		}
	}

	/**
	 * Command 113. Fills tParam from the reply, which has no status field in front of it, and
	 * reports no outcome.
	 */
	public static void EMV_GetParam_Api( EMV_TERM_PARAM tParam){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 113, MoveIndex);
			MoveIndex += 2;
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			int ret = TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			// On a transport result of zero or less, tParam keeps its previous contents and the
			// caller is not told.
			if(ret > 0){
				RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
				tParam.toBean(RecvBuf);
			}

		}
		catch (Exception e) {

			System.out.println(e);
		}
	}

	/**
	 * Command 114. Sends tParam as a fixed block of tParam.size() bytes and ignores the reply.
	 */
	public static void EMV_SetParam_Api( EMV_TERM_PARAM tParam){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 114, MoveIndex);
			MoveIndex += 2;
			MoveIndex += PackageUtils.addParamFixed(data, tParam.toBytes(), MoveIndex, tParam.size());
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);

		}
		catch (Exception e) {

			System.out.println(e);
		}
	}

	/**
	 * Same frame as EMV_SetParam_Api but with command 115. The reply is likewise ignored.
	 */
	public static void EMV_SaveParam_Api( EMV_TERM_PARAM tParam){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 115, MoveIndex);
			MoveIndex += 2;
			MoveIndex += PackageUtils.addParamFixed(data, tParam.toBytes(), MoveIndex, tParam.size());
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);

		}
		catch (Exception e) {

			System.out.println(e);
		}
	}

	/**
	 * Command 168 with a single flag byte. Returns nothing, and any reply or failure is dropped.
	 */
	public static void EMV_SetPINbyPass_API(byte flag){
		try{
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int MoveIndex = 0;
			PackageUtils.addStart(data);
			MoveIndex = MoveIndex + 1 + 2;
			PackageUtils.addCmd(data, 168, MoveIndex);
			MoveIndex += 2;
			MoveIndex += PackageUtils.addParam(data, flag,MoveIndex);
			PackageUtils.addLen(data, 1, MoveIndex - 1 - 2 + 1);
			MoveIndex++;
			PackageUtils.addEnd(data, MoveIndex);
			MoveIndex++;

			TranProc.MposSendRecvPacket(data, MoveIndex, RecvBuf, 120);
			return;
		}
		catch (Exception e) {

			System.out.println(e);
			return;
		}
	}
}
