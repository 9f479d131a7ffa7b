/*
 * Runs a terminal-management download session over one shared socket held in TConstants.
 * Tms_CommProcess moves TConstants.TmsTrade.trade_type through four steps: 1 sends a checkVersion
 * request, 2 downloads files in Range blocks, 3 sends a resultNotify, and 4 calls
 * TmsApi.TmsUpdateTerFiles_Api. The trade record is saved to "_tms_dinfo_" after each step so a
 * later run can resume. Requests are raw HTTP/1.1 text sent by CommTxd_Api, and replies are
 * gathered by polling SInputStream.available() until Tms_getContentLen reports that the header and
 * Content-Length body have arrived. Tms_WriteFile puts body bytes at the file's startPosi, checks
 * the finished file's digest and advances curfindex.
 */
package com.melmerio.vm20sdk.utils;

import com.melmerio.utils.CommonConvert;

import com.melmerio.vm20sdk.api.FileApi;
import com.melmerio.vm20sdk.api.TmsApi;
import com.melmerio.vm20sdk.struct.CFileStruct;
import com.melmerio.vm20sdk.struct.CTmsStruct;
import com.melmerio.vm20sdk.struct.CTmsTrade;
import com.melmerio.vm20sdk.struct.TConstants;
import com.melmerio.vm20sdk.struct.TMSBINFILE;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TmsUtils
{
	/**
	 * While this is 1, Tms_WriteFile keeps a completed file whose digest does not match; the
	 * oversize path in Tms_WriteFile deletes the file regardless of this flag.
	 */
	static int flagnotDel = 1;
	/**
	 * While this is 1, Tms_Notify returns 0 without sending anything, so step 3 of Tms_CommProcess
	 * goes straight on to step 4.
	 */
	static int nonotifyflag = 1;
	static String Ttag = "test";
	
	/**
	 * Sends sendBuf, then appends each received chunk to the file named by file.name until the
	 * running total reaches at least 38568 bytes, and logs that file's digest. Returns 1 when a
	 * stream is missing and 0 otherwise, including after an IOException.
	 */
	public static int TmsSendRecvPacket(String sendBuf)
	{
		CFileStruct file = new CFileStruct();
		ByteUtils.memcpy(file.name, "".getBytes());
		
		try 
		{
			if (TConstants.SOutputStream != null && TConstants.SPrintWriter != null && TConstants.SInputStream != null) 
			{
				TConstants.SPrintWriter.write(sendBuf);
				TConstants.SPrintWriter.flush();
				int tlen = 0;
				int size = 0;
				byte[] dBuf;
				do
				{
					size = 0;
					// Spins on available() with no timeout, so this call blocks until the peer
					// sends data.
					while (size == 0) 
					{
						size = TConstants.SInputStream.available();
					}
					dBuf = new byte[size];
					TConstants.SInputStream.read(dBuf, 0, size);
					FileUtils.GetFileSize(file.name);
					Tms_WriteFile(file, dBuf, tlen, size);
					tlen += size;
				}
				while(tlen < 38568);
				android.util.Log.d(Ttag, ""+CommonConvert.bcdToASCString(md5File(CommonConvert.bytesToString(file.name, 0, ByteUtils.strlen(file.name)))));
				android.util.Log.d(Ttag, "");
				return 0;
			} 
			return 1;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Closes the input stream, writer, output stream and socket in that order. All four share one
	 * try, so an IOException from one close skips the closes after it. The fields keep their
	 * closed objects, so later null checks still pass.
	 */
	public static void Tms_CommHangUp() //关闭通讯流
	{
		try 
		{
			if(TConstants.SInputStream != null)
				TConstants.SInputStream.close();
		
			if (TConstants.SPrintWriter != null)
				TConstants.SPrintWriter.close();
		
			if (TConstants.SOutputStream != null)
				TConstants.SOutputStream.close();
			
			if(TConstants.Ssocket != null)
				TConstants.Ssocket.close();
			
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * 接收一个数据包,暂时只支持HTTP
	 * @param Packet 接收的Packet
	 * @param PacketLen	Packet的实际长度
	 * @param WaitTime	每次等待数据的秒数, 0:不限
	 * @return 0:正常 6:通讯出错 7:数据长度不对
	 */
	public static int Tms_RecvPacket(byte[] Packet, int[] PacketLen, int WaitTime)
	{
		// Gathers chunks into Packet at offset tlen and re-parses the header after every chunk
		// until the byte count matches the header length plus Content-Length. Packet must be large
		// enough for the whole reply, because each chunk is copied in after the previous one.
		int Ret = 0;
		int tlen = 0;
		int clen[] = new int[1];
		int stlen[] = new int[1];
		boolean flag = true;

		while (flag) 
		{
			int size = 0;
			// The timer restarts on every outer pass, so WaitTime limits each single wait for
			// data, not the whole receive.
			int TimeId = DateUtils.TimerSet_Api();
			try 
			{
				// With WaitTime 0 this poll never times out. Otherwise, once TimerCheck_Api
				// reports WaitTime*1000 ms have passed, the thrown IOException is turned into code
				// 6 below.
				while (size == 0) 
				{
					size = TConstants.SInputStream.available();
					if (size == 0 && WaitTime > 0 && DateUtils.TimerCheck_Api(TimeId, WaitTime * 1000) != 0)
						throw new IOException("no data within " + WaitTime + " s");
				}
				android.util.Log.d(Ttag, "size1:"+size);
				byte[] recbuf = new byte[size];
				TConstants.SInputStream.read(recbuf, 0, size);
				ByteUtils.memcpy(Packet, tlen, recbuf, 0, size);
				tlen += size;
				// The header has not fully arrived yet, so read again and retry the parse on the
				// longer buffer.
				if (Tms_getContentLen(Packet, clen, stlen) != 0) 
				{
					android.util.Log.d("test", "get content length failed:");
					continue;
				} 
				// stlen is the blank-line offset + 4 + Content-Length. For example, a blank line
				// at 200 with Content-Length 50 gives 254; having 260 bytes means extra data,
				// which is code 7.
				if (tlen > stlen[0]) 
				{
						Ret = 7;
						break;
				} 
				if (tlen == stlen[0])
				{
					//设置接收的实际接收长度
					PacketLen[0] = tlen;
					break;
				}
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				Ret = 6;
				break;
			}
		}
		
		//如果通讯出现错误，挂断通讯流
		if(Ret != 0)
			Tms_CommHangUp();
		return Ret;
	}
	
	/**
	 * Receives one HTTP response whose body is a piece of the current file
	 * (TmsTrade.file[curfindex]) and writes the body straight to disk through Tms_WriteFile. A
	 * local 20480-byte buffer holds the header; the caller's array is not filled. floc starts at
	 * the bytes already on disk.
	 */
	public static int Tms_UrlRecvPacket(byte[] Packet1, int[] PacketLen, int WaitTime)
	{
		int Ret = 0;
		int tlen = 0;
		int clen[] = new int[1];
		int stlen[] = new int[1];
		boolean flag = true;
		int hflag = 0;
		byte[] Packet = new byte[20480];
		// Returns 1 without reading when no connection is open.
		if(TConstants.SOutputStream == null)
			return 1;
		int curfidx = TConstants.TmsTrade.curfindex;
		int floc = TConstants.TmsTrade.file[curfidx].startPosi;
		while (flag) 
		{
			int size = 0;
			int TimeId = DateUtils.TimerSet_Api();
			try 
			{
				while (size == 0) 
				{
					size = TConstants.SInputStream.available();
					if (size == 0 && WaitTime > 0 && DateUtils.TimerCheck_Api(TimeId, WaitTime * 1000) != 0)
						throw new IOException("no data within " + WaitTime + " s");
				}
				android.util.Log.d("test", "size2:"+size);
				byte[] dBuf = new byte[size];
				Ret = TConstants.SInputStream.read(dBuf, 0, size);
				// Until the header is parsed, chunks are appended at tlen so the header can be
				// found. After that, each chunk is copied to the start of Packet and written out
				// at once.
				if(hflag == 0)
					ByteUtils.memcpy(Packet, tlen, dBuf, 0, size);
				else 
					ByteUtils.memcpy(Packet, dBuf, size);
				tlen +=  size;
				if(hflag == 0)
				{
					if (Tms_getContentLen(Packet, clen, stlen) != 0) 
					{
						continue;
					}
					
					// Content-Length plus the bytes already on disk must equal the file's fsize.
					// For example, fsize 30000 with startPosi 10240 needs Content-Length 19760,
					// otherwise code 7. So the request must ask for everything from startPosi to
					// the end, as Tms_CreateGFUrlPacket does.
					if(clen[0]+floc != TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].fsize)
					{
						Ret = 7;
						android.util.Log.d(Ttag, "flocfloc:"+floc);
						android.util.Log.d(Ttag, "clenclen:"+clen[0]);
						android.util.Log.d(Ttag, "fsize:"+TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].fsize);
						break;
					}
					
					// p is treated as the rest of Packet from the blank line, so Packet.length -
					// p.length is the blank line's index. For example, an index of 300 with tlen
					// 1024 leaves 720 body bytes.
					byte[] p = ByteUtils.strstr(Packet,"\r\n\r\n");
					// the part of the body that came with the header: what was received after it
					int bodyLen = tlen - (Packet.length - p.length) - 4;
					if(bodyLen > 0)//写数据
					{
						// Writes at the file's startPosi, which Tms_WriteFile then advances by
						// bodyLen, so the next chunk lands right after this one.
						Ret = Tms_WriteFile(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex], 
								ByteUtils.subBytes(p, 4, bodyLen) 
								, TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi, bodyLen);
						if(Ret != 0)
						{
							android.util.Log.d(Ttag, "Tms_WriteFile:"+Ret);
							break;
						}
						floc += bodyLen;
					}
					hflag = 1;
				}
				else 
				{
					// Writes the whole chunk from Packet[0], where the else branch above placed
					// it.
					Ret = Tms_WriteFile(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex], 
							 						   Packet
											,TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi, size);
					if(Ret != 0)
					{
						android.util.Log.d(Ttag, "Retwr:"+Ret);
						break;
					}
					floc += size;
				}
				android.util.Log.d(Ttag, "tlen:"+tlen+" stlen[0]:"+stlen[0]);
				// tlen counts header and body bytes over every chunk, so it equals stlen only once
				// the whole response is in.
				if(tlen == stlen[0])
				{
					PacketLen[0] = tlen;
					android.util.Log.d(Ttag, ""+CommonConvert.bytesToString(TConstants.TmsTrade.file[curfidx].name, 0, ByteUtils.strlen(TConstants.TmsTrade.file[curfidx].name))+" down over!");
					break;
				}
				else if(tlen > stlen[0])
				{
					Ret = 7;
					android.util.Log.d(Ttag, "tlen tlen:"+tlen);
					android.util.Log.d(Ttag, "stlen stlen:"+stlen[0]);
					break;
				}
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				Ret = 6;
				break;
			}
		}
		if(Ret != 0)
			Tms_CommHangUp();
		return Ret;
	}
	
	/**
	 * Returns 1 when the writer or input stream is missing, else 0. PrintWriter does not throw on
	 * write errors, so a failed write is not reported here.
	 */
	public static int CommTxd_Api(String sendBuf)
	{
		int Ret = 0;
		if (TConstants.SPrintWriter != null && TConstants.SInputStream != null) 
		{
			TConstants.SPrintWriter.write(sendBuf);
			TConstants.SPrintWriter.flush();
		}
		else
			Ret = 1;

		return Ret;
	}

	/**
	 * 发送并且接收一个数据包
	 * @param SendBuf	需要发送的数据
	 * @param RecvBuf	接收到的数据
	 * @param pRecvLen	接收数据的实际数据长度
	 * @return 0:正常 6：通讯出错 7：数据长度不对
	 */
	public static int Tms_SendRecvPacket(String SendBuf, byte[] RecvBuf, int[] pRecvLen)
	{
		// tradeTimeoutValue is passed as the number of seconds allowed for each wait for data.
		return Tms_SendRecvData(SendBuf, RecvBuf, pRecvLen, TConstants.TmsStruct.tradeTimeoutValue);
	}

	/**
	 * Returns 6 if the request could not be written. In download mode (trade_type 2) the body goes
	 * to the current file through Tms_UrlRecvPacket; in every other mode the whole reply is
	 * collected in RecvBuf.
	 */
	public static int Tms_SendRecvData(String SendBuf, byte[] RecvBuf, int[] RecvLen, int psWaitTime)
	{
		int ret = CommTxd_Api(SendBuf);
		android.util.Log.d(Ttag, "CommTxd_Api:"+ret);
		if(ret != 0)
			return 6;
		RecvLen[0]=0;
		if(TConstants.TmsTrade.trade_type == 2)
		{
			ret = Tms_UrlRecvPacket(RecvBuf,RecvLen, psWaitTime);
		}
		else	
			ret = Tms_RecvPacket(RecvBuf,RecvLen, psWaitTime);
 
		return ret;
	}
	
	/**
	 * Builds a POST whose JSON body carries the identity fields from TmsStruct. Only trade_type 1
	 * (checkVersion) and 3 (resultNotify) set a path. A sign header hashes the body together with
	 * a 50-byte derived value, so the server must derive the same bytes. On a JSONException it
	 * returns what was built so far, and callers skip sending when that is empty.
	 */
	public static String Tms_CreatePacket() 
	{
		String packData = "";
		try 
		{
			String urlPath = "";
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("version", CommonConvert.bytesToString(TConstants.TmsStruct.version, 0, ByteUtils.strlen(TConstants.TmsStruct.version)));
			jsonObject.put("", CommonConvert.bytesToString(TConstants.TmsStruct.sn, 0, ByteUtils.strlen(TConstants.TmsStruct.sn)));
			jsonObject.put("manufacturer", CommonConvert.bytesToString(TConstants.TmsStruct.manufacturer, 0, ByteUtils.strlen(TConstants.TmsStruct.manufacturer)));
			jsonObject.put("deviceType", CommonConvert.bytesToString(TConstants.TmsStruct.deviceType, 0, ByteUtils.strlen(TConstants.TmsStruct.deviceType)));
		
			switch (TConstants.TmsTrade.trade_type) 
			{
				case 1:
					android.util.Log.d("test", "TYPE_CHECKVERSION:");
					urlPath = "POST /tms/checkVersion";
				break;
				
				case 3:
					android.util.Log.d("test", "TYPE_NOTIFY:");
					urlPath = "POST /tms/resultNotify";
					// Reports "00" only when every file in TmsTrade has status 1.
					if(Tms_CheckDownloadOver() == 0)
						jsonObject.put("upgradeResult", "00");//下载完成
					else
						jsonObject.put("upgradeResult", "99");//下载失败
				break;
			}
			
			String out = jsonObject.toString();
			out.length();
			packData = urlPath + " HTTP/1.1\r\n";

			SimpleDateFormat alldate = new SimpleDateFormat("");
			String timestamp = alldate.format(new Date());
			
			// tmp becomes sn XOR timestamp XOR MD5INIT, each padded with spaces to 50 bytes; sn,
			// the timestamp and MD5INIT must each fit in 50 bytes. Its hex form is appended to the
			// body before hashing.
			byte[] tmp = new byte[50];
			byte[] buf = new byte[50];
			
			ByteUtils.memset(tmp, ' ', tmp.length);
			ByteUtils.memset(buf, ' ', tmp.length);
			
			ByteUtils.memcpy(tmp, TConstants.TmsStruct.sn, ByteUtils.strlen(TConstants.TmsStruct.sn));
			ByteUtils.memcpy(buf, timestamp.getBytes(), timestamp.length());
			for (int i = 0; i < 50; i++) 
			{
				tmp[i] = (byte) (tmp[i] ^ buf[i]);
			}
			ByteUtils.memset(buf, ' ', tmp.length);
			ByteUtils.memcpy(buf, TConstants.MD5INIT, TConstants.MD5INIT.length());
			for (int i = 0; i < 50; i++) 
			{
				tmp[i] = (byte) (tmp[i] ^ buf[i]);
			}
			String md5src = out + CommonConvert.bcdToASCString(tmp);
			packData += "sign: " + md5String(md5src) + "";
			packData += "timestamp: " + timestamp + "";
			// out.length() counts characters, so the header matches the byte count only while the
			// body is single-byte text.
			packData += "Content-Length: " + out.length() + "";
			packData += "Content-Type: application/json;charset=UTF-8\r\n";
			packData += "Host: " + CommonConvert.bytesToString(TConstants.TmsStruct.hostDomainName, 0, ByteUtils.strlen(TConstants.TmsStruct.hostDomainName)) + "";

			packData += "Connection: Keep-Alive\r\n";
			packData += "User-Agent: Apache-HttpClient/4.3.5 (java 1.5)\r\n";
			packData += "Accept-Encoding: gzip,deflate\r\n\r\n";

			packData += out;
			android.util.Log.d(Ttag, " length:"+packData.length()+" send:");
			android.util.Log.d(Ttag, packData);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return packData;
	}

	/**
	 * 获取交易结果 并且保存错误信息
	 * @return 0:成功 2:失败 8:解析错误
	 */
	public static int Tms_HttpGetTranResult(byte[] data)
	{
		int[] lenBuf = new int[1];
		byte[] respHead;
		respHead = ByteUtils.strchr(data, '\n',lenBuf);
		if(lenBuf[0] <= 0)
		{
			return 8;
		}
		else if (ByteUtils.strstr(data, "200") == null) 
		{ // 不是200
			// respMsg must be at least as long as the status line, because the whole of respHead
			// is copied.
			ByteUtils.memcpy(TConstants.TmsTrade.respMsg, respHead, respHead.length);
			return 2;
		}
		return 0;
	}
	
	/**
	 * After the status check, takes everything from the first '{' up to the first zero byte as
	 * JSON. Returns 8 when there is no '{'.
	 */
	public static int Tms_ResolveHTTPPacket(byte[] recvPack)
	{
		int ret = Tms_HttpGetTranResult(recvPack);
		if(ret != 0)
		{
			android.util.Log.d(Ttag, "Tms_HttpGetTranResult:"+ret);
			return ret;
		}
		byte[] jsonData = ByteUtils.strstr(recvPack, "{");
		if(jsonData == null)
			return 8;
		// ret is always 0 here, since any other value returned above.
		return Tms_UnPackPacket(CommonConvert.bytesToString(jsonData, 0, ByteUtils.strlen(jsonData)), ret);
	}

	/**
	 * The reply must echo each identity field exactly, or 11 is returned. Then respCode and
	 * respMsg are stored, and the result is 2 unless respCode is "00" and reslt is 0. For
	 * trade_type 1, fileList entries that need downloading are added to TmsTrade.file starting at
	 * the current fnum. A JSONException is printed and the current Ret is returned.
	 */
	public static int Tms_UnPackPacket(String data, int reslt)
	{
		int Ret = 0;
		if (data.length() <= 0)
		{
			Ret = 8;
			return Ret;
		}
		try 
		{
			JSONObject jobj = new JSONObject(data);
			String str = jobj.optString("version");
			// optString yields "" for a missing key, so a missing field is compared as an empty
			// string.
			if(ByteUtils.strcmp(str.getBytes(), TConstants.TmsStruct.version) != 0)
			{
				Ret = 11;
				return Ret;
			}
			
			str = jobj.optString("");
			if(ByteUtils.strcmp(str.getBytes(), TConstants.TmsStruct.sn) != 0)
			{
				Ret = 11;
				return Ret;
			}
			
			str = jobj.optString("manufacturer");
			if(ByteUtils.strcmp(str.getBytes(), TConstants.TmsStruct.manufacturer) != 0)
			{
				Ret = 11;
				return Ret;
			}

			str = jobj.optString("deviceType");
			if(ByteUtils.strcmp(str.getBytes(), TConstants.TmsStruct.deviceType) != 0)
			{
				Ret = 11;
				return Ret;
			}
			
			ByteUtils.memcpy(TConstants.TmsTrade.respCode, jobj.optString("respCode"));
			ByteUtils.memcpy(TConstants.TmsTrade.respMsg, jobj.optString("respMsg"));
			
			if (ByteUtils.strcmp(TConstants.TmsTrade.respCode, "00") != 0 || reslt != 0)
			{
				Ret = 2;
				return Ret;
			}
			switch (TConstants.TmsTrade.trade_type) 
			{
			case 1:
					JSONArray flistobj = jobj.optJSONArray("fileList");
					for (int i = 0; flistobj != null && i < flistobj.length(); i++)
					{
						JSONObject jsonObject = flistobj.getJSONObject(i);
						if (jsonObject != null)
						{
							jsonObject.optString("fileName");
							ByteUtils.memcpy(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].name, jsonObject.optString("fileName").getBytes());
							ByteUtils.memcpy(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].type, jsonObject.optString("fileType").getBytes());
							ByteUtils.memcpy(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].version, jsonObject.optString("fileVersion").getBytes());
							// optInt yields 0 when fileSize is missing, and that 0 becomes the
							// expected size.
							TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].fsize = jsonObject.optInt("fileSize");
							ByteUtils.memcpy(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].filePath, jsonObject.optString("filePath").getBytes());
							ByteUtils.memcpy(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].md5, CommonConvert.ascStringToBCD(jsonObject.optString("")));
							// A rejected entry's slot is replaced with a fresh CFileStruct and
							// fnum stays the same, so the next entry reuses that slot.
							if(Tms_CheckNeedDownFile(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum]) == 0)
							{
								TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].NeedDownload = 1;
								TConstants.TmsTrade.fnum++;
							}
							else
							{
								TConstants.TmsTrade.file[TConstants.TmsTrade.fnum] = new CFileStruct();
							}
							
							// The check runs after the increment, so the 21st kept entry is
							// already stored in file[20] when code 10 is returned.
							if(TConstants.TmsTrade.fnum > 20)
							{
								Ret = 10;
								return Ret;
							}
						}
					}
				break;
			
			case 3:
				break;
				
			default:
				Ret = 1;
				return Ret;
			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return Ret;
	}
	
	/**
	 * Requests the current file's filePath. When the local file already has bytes, it asks for the
	 * rest; for example, 4096 bytes on disk with fsize 10000 gives "Range: bytes=4096-9999". Host
	 * is the domain part of filePath.
	 */
	public static String Tms_CreateGFUrlPacket(CTmsStruct tmsStruct)
	{
		String packData = "";
		String host = "";
		byte[] tmp = new byte[128];
		packData = "GET " + CommonConvert.bytesToString(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].filePath, 0, ByteUtils.strlen(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].filePath)) + " HTTP/1.1\r\n";
		packData += "Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\n";
		packData += "User-Agent: Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)\r\n";
		int flen = Tms_GetFileSize(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex]);
		if (flen > 0) 
		{
			packData += "Range: bytes=" + flen + "-" + (TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].fsize - 1) + "\r\n";
		}
		
		Tms_getDomainName(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].filePath,tmp);
		host = CommonConvert.bytesToString(tmp, 0, ByteUtils.strlen(tmp));
		packData += "Host: " + host + "\r\n\r\n";
		return packData;
	}
	
	/**
	 * Sends the check-version request and parses the reply into TmsTrade. Returns 0 without
	 * sending if the request text is empty, and 28 (clearing respCode and respMsg) when no file
	 * needs downloading. If a saved record exists, Tms_CompareVersions either restores it for
	 * resuming or deletes the old downloads.
	 */
	public static int Tms_Request() 
	{
		int[] PackLen = new int[1];
		int ret = 0;
		ByteUtils.memset(TConstants.TmsTrade.respCode, 0, TConstants.TmsTrade.respCode.length);
		ByteUtils.memset(TConstants.TmsTrade.respMsg, 0, TConstants.TmsTrade.respMsg.length);
		String packData = Tms_CreatePacket();
		if (packData.length() <= 0)
			return ret;
		// The whole reply must fit in 10240 bytes, because Tms_RecvPacket copies every chunk into
		// this buffer.
		byte[] recvBuf = new byte[10240];
		ret = Tms_SendRecvPacket(packData, recvBuf, PackLen);
		android.util.Log.d(Ttag, "Tms_SendRecvPacket:"+ret);
		if(ret != 0)
		{
			android.util.Log.d(Ttag, "Tms_SendRecvPacket:"+ret);
			return ret;
		}
		ret = Tms_ResolveHTTPPacket(recvBuf);
		android.util.Log.d(Ttag, "Tms_ResolveHTTPPacket:"+ret);
		if(ret != 0)
		{
			android.util.Log.d(Ttag, "Tms_ResolveHTTPPacket:"+ret);
			return ret;
		}
		android.util.Log.d(Ttag, "TConstants.TmsTrade.fnum:"+TConstants.TmsTrade.fnum);
		if(TConstants.TmsTrade.fnum <= 0)
		{
			ByteUtils.memset(TConstants.TmsTrade.respCode, 0, TConstants.TmsTrade.respCode.length);
			ByteUtils.memset(TConstants.TmsTrade.respMsg, 0, TConstants.TmsTrade.respMsg.length);
			return 28;
		}
		int flen = FileUtils.GetFileSize("_tms_dinfo_".getBytes());
		if(flen > 0)
			Tms_CompareVersions(TConstants.TmsTrade);
			
		return ret;
	}
	
	/**
	 * Deletes the local files for indices 0 through curfindex inclusive, then the saved record.
	 */
	public static void Tms_DelAllDownloadAndroidInfo(CTmsTrade GFfile)
	{
		for(int i = 0; i <= GFfile.curfindex; i++)
		{
			FileUtils.DeleteFile(GFfile.file[i].name);
		}
		FileUtils.DeleteFile("_tms_dinfo_".getBytes());
	}

	/**
	 * For each file up to curfindex, deletes the terminal copy: APP with mode 1 and DD with mode
	 * 0. Other types are deleted through FileApi.DelFile_Api with a name assembled in tmp.
	 */
	public static void Tms_DelAllDownloadTerInfo(CTmsTrade GFfile)
	{
		byte[] tmp = new byte[64];
		for(int i = 0; i <= GFfile.curfindex; i++)
		{
			if(ByteUtils.strcmp(GFfile.file[i].type,"APP") == 0)
				FileApi.DelFileTMS_Api(GFfile.file[i].name,1);
			else if(ByteUtils.strcmp(GFfile.file[i].type,"DD") == 0)
				FileApi.DelFileTMS_Api(GFfile.file[i].name,0);
			else if(ByteUtils.strcmp(GFfile.file[i].type,"")== 0)
			{

				// The file-system type decides how tmp is built; type 1 leaves tmp as it is.
				int type = Tms_GetFileSysType(GFfile.deviceType);
				if(type != 1)
				{
					if(type == 2)
					{
						ByteUtils.memcpy(tmp, GFfile.file[i].name, ByteUtils.strlen(GFfile.file[i].name));
						ByteUtils.memcpy(tmp, ByteUtils.strlen(GFfile.file[i].name)-4, "".getBytes(), 0, 4);

					}
					else
					{
						ByteUtils.memcpy(tmp, ByteUtils.strlen(GFfile.file[i].name), "".getBytes(), 0, 4);
					}
				}
				FileApi.DelFile_Api(tmp);
			}
			else if(ByteUtils.strcmp(GFfile.file[i].type,"") == 0)
			{
				ByteUtils.memcpy(tmp, ByteUtils.strlen(GFfile.file[i].name), "".getBytes(), 0, 4);
				FileApi.DelFile_Api(tmp);
			}
		}
	}

	public static void Tms_DelAllDownloadInfo(CTmsTrade GFfile) 
	{
		// Terminal copies go first, while the record still lists them, and the local files and the
		// record are deleted second.
		Tms_DelAllDownloadTerInfo(GFfile);
		Tms_DelAllDownloadAndroidInfo(GFfile);
	}

	/**
	 * Loads the saved record. If it cannot be read, has a different fnum, or differs in any name,
	 * type, version or fsize, everything it describes is deleted and 1 is returned. When all
	 * match, the saved record, with its startPosi, status and curfindex, replaces
	 * TConstants.TmsTrade so the download resumes, and 0 is returned.
	 */
	public static int Tms_CompareVersions(CTmsTrade Curr)
	{
		int flag = 0;
		CTmsTrade GFfile = new CTmsTrade();
		byte[] data = new byte[GFfile.size()];
		if(FileUtils.ReadFile("_tms_dinfo_".getBytes(), data, 0) != 0)
		{
			// GFfile is still a fresh object here, so deletion works from its default fields.
			Tms_DelAllDownloadInfo(GFfile); //进行删除操作；
			return 1;
		}
		GFfile.toBean(data);
		if(Curr.fnum != GFfile.fnum)
		{
			Tms_DelAllDownloadInfo(GFfile);//进行删除操作；
			return 1;
		}
		
		// The bound includes index fnum, so the slot after the last entry must also match.
		for(int i = 0; i <= GFfile.fnum; i++)
		{
			if(ByteUtils.strcmp(GFfile.file[i].name, Curr.file[i].name) != 0 
				||ByteUtils.strcmp(GFfile.file[i].type, Curr.file[i].type) != 0 
				||ByteUtils.strcmp(GFfile.file[i].version, Curr.file[i].version) != 0
				||GFfile.file[i].fsize != Curr.file[i].fsize)
			{
				flag = 1;
				break;
			}
		}
		if(flag == 0)
		{
			// Round-tripping through bytes copies the saved state into the existing shared object,
			// so every holder of TConstants.TmsTrade sees it.
			TConstants.TmsTrade.toBean(GFfile.toBytes());
			return 0;
		}
		Tms_DelAllDownloadInfo(GFfile);  //有变化，可以删除,删除从GFfile中获取
		return 1;
	}
	
	/**
	 * Returns 15 while any of the fnum files still has status 0. Otherwise it sends the
	 * resultNotify built by Tms_CreatePacket and checks the reply with Tms_ResolveHTTPPacket.
	 */
	public static int Tms_Notify()
	{
		if(nonotifyflag == 1)
			return 0;
		byte[] recvBuf = new byte[6144];
		int[] PackLen = new int[1];
		int ret = 0;
		int flag = 0;
		for(int i = 0 ; i < TConstants.TmsTrade.fnum; i++)
		{
			if(TConstants.TmsTrade.file[i].status == 0)
			{
				flag = 1;
				break;
			}
		}
		if(flag == 1)
			return 15;
		
		ByteUtils.memset(TConstants.TmsTrade.respCode, 0, TConstants.TmsTrade.respCode.length);
		ByteUtils.memset(TConstants.TmsTrade.respMsg, 0, TConstants.TmsTrade.respMsg.length);
		String packData = Tms_CreatePacket();
		if (packData.length() <= 0)
			return ret;
		ret = Tms_SendRecvPacket(packData, recvBuf, PackLen);
		if(ret != 0)
		{
			android.util.Log.d(Ttag, "notify:Tms_SendRecvPacket:"+ret);
			return ret;
		}
		ret = Tms_ResolveHTTPPacket(recvBuf);
		return ret;
	}
	
	/**
	 * Each successful step saves the record with the next trade_type, so a later call starts at
	 * the saved step. The loop continues while ret is 0 and step 4 has not run; the first nonzero
	 * code ends it and is returned.
	 */
	public static int Tms_CommProcess()
	{
		int ret = 0;
		int flag;
		
		do
		{
			android.util.Log.d(Ttag, "trade_type:"+TConstants.TmsTrade.trade_type);
			flag = 0;

			switch(TConstants.TmsTrade.trade_type)
			{
				case 1: 	
					ret = Tms_Request();
					android.util.Log.d(Ttag, "Tms_Request:"+ret);
					if(ret != 0)
						break;
					ret = TmsApi.TmsConfirmDownList_Api();
					android.util.Log.d(Ttag, "TmsConfirmDownList_Api:"+ret);
					// Advances only when the confirm call succeeded and did not change trade_type
					// itself.
					if(ret == 0 && TConstants.TmsTrade.trade_type == 1)
					{
						TConstants.TmsTrade.trade_type = 2;
						FileUtils.WriteFile("_tms_dinfo_".getBytes(), TConstants.TmsTrade.toBytes(), 0, TConstants.TmsTrade.size());
					}
				break;
			
				case 2:
					ret = Tms_DownloadUrlFilesOneByOne();
					android.util.Log.d(Ttag, "Tms_DownloadUrlFilesOneByOne:"+ret);
					if(ret == 0)
					{
						TConstants.TmsTrade.trade_type = 3;
						FileUtils.WriteFile("_tms_dinfo_".getBytes(), TConstants.TmsTrade.toBytes(), 0, TConstants.TmsTrade.size());
					}
				break;
			
				case 3:
					ret = Tms_Notify();
					if(ret == 0)
					{
						for(int i = 0; i < TConstants.TmsTrade.fnum; i++)
						{
							// Tms_AndroidWritefile uses startPosi as its read position and
							// curfindex as the current file, so resetting both makes step 4 start
							// at byte 0 of the first file.
							TConstants.TmsTrade.file[i].startPosi = 0;
						}
						TConstants.TmsTrade.curfindex = 0;
						TConstants.TmsTrade.trade_type = 4;
						FileUtils.WriteFile("_tms_dinfo_".getBytes(), TConstants.TmsTrade.toBytes(), 0, TConstants.TmsTrade.size());
					}
			
				break;
				
				case 4:
					ret = TmsApi.TmsUpdateTerFiles_Api();
					android.util.Log.d(Ttag, "TmsUpdateTerFiles_Api:"+ret);
					// Step 4 always ends the loop, whatever TmsUpdateTerFiles_Api returned.
					flag = 1;
				break;
			}
		}
		while(flag != 1 && ret == 0);
		return ret;
	}
		
	/**
	 * Asks repeatedly for the rest of the current file until it reaches status 1. Progress comes
	 * from Tms_UrlRecvPacket through Tms_WriteFile, which sets status and advances curfindex. The
	 * condition reads file[curfindex] before checking the index, so the array must have a slot at
	 * index fnum.
	 */
	public static int Tms_DownloadUrlFiles()
	{
		byte[] recvBuf = new byte[6144];
		int[] PackLen = new int[1];
		int ret = 0;
		while (TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].status == 0 && TConstants.TmsTrade.curfindex < TConstants.TmsTrade.fnum) 
		{
			int curfidx = TConstants.TmsTrade.curfindex;
			if(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi >= TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].fsize)
			{
				android.util.Log.d(Ttag, "Dfile size wrong startPosi:"+TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi);
				android.util.Log.d(Ttag, "Dfile size wrong fsize:"+TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].fsize);
				ret = 25;
				break;
			}
			ByteUtils.memset(TConstants.TmsTrade.respCode, 0, TConstants.TmsTrade.respCode.length);
			ByteUtils.memset(TConstants.TmsTrade.respMsg, 0, TConstants.TmsTrade.respMsg.length);
			String packData = Tms_CreateGFUrlPacket(TConstants.TmsStruct);
			
			android.util.Log.d(Ttag, "length:"+packData.length()+" sendData:");
			android.util.Log.d(Ttag, packData);
			ret = Tms_SendRecvPacket(packData, recvBuf, PackLen);
			if(ret != 0)
			{
				android.util.Log.d(Ttag, "durl:Tms_SendRecvPacket:"+ret);
				break;
			}
			int status = TConstants.TmsTrade.file[curfidx].status;
		}
		
		if(ret != 0)
			Tms_CommHangUp();
		return ret;
		
	}
	/**
	 * 逐个下载文件，按块发送Range请求并将接收到的数据写入文件
	 * @return 0:正常 
	 */
	public static int Tms_DownloadUrlFilesOneByOne()
	{
		byte[] Packet = new byte[11264];
		byte[] dname = new byte[64];
		int Ret = -1;
		int clen[] = new int[1];
		int stlen[] = new int[1];
		while (TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].status == 0 && TConstants.TmsTrade.curfindex < TConstants.TmsTrade.fnum) 
		{
			int curfidx = TConstants.TmsTrade.curfindex;
			
			if(TConstants.TmsTrade.file[curfidx].startPosi > TConstants.TmsTrade.file[curfidx].fsize)
			{
				android.util.Log.d(Ttag, "Dfile size wrong startPosi:"+TConstants.TmsTrade.file[curfidx].startPosi);
				android.util.Log.d(Ttag, "Dfile size wrong fsize:"+TConstants.TmsTrade.file[curfidx].fsize);
				Ret = 25;
				break;
			}

			if(TConstants.TmsTrade.file[curfidx].NeedDownload != 1)
			{
				android.util.Log.d(Ttag, "unnecessary to download NeedDownload:"+TConstants.TmsTrade.file[curfidx].NeedDownload+" curfidx:"+curfidx);
				TConstants.TmsTrade.curfindex++;
				Ret = 0;
				continue;
			}
			Tms_getDomainName(TConstants.TmsTrade.file[curfidx].filePath,dname);
			int reqPosi = TConstants.TmsTrade.file[curfidx].startPosi;
			// reqPosi moves 10240 per block no matter how much arrived; the loop also ends early
			// when status turns 1.
			while(reqPosi < TConstants.TmsTrade.file[curfidx].fsize)
			{
				int tlen = 0;
				int hflag = 0;
				int flen = 0;
				// The block is the smaller of 10240 and the remainder. For example, fsize 25000
				// and startPosi 20480 give 4520 bytes, sent as Range 20480-24999.
				if((TConstants.TmsTrade.file[curfidx].fsize-TConstants.TmsTrade.file[curfidx].startPosi) <= 10240)
					flen = TConstants.TmsTrade.file[curfidx].fsize-TConstants.TmsTrade.file[curfidx].startPosi;
				else
					flen = 10240;
				//链接
				byte[] fpath = new byte[TConstants.TmsTrade.file[curfidx].filePath.length];
				ByteUtils.memcpy(fpath, TConstants.TmsTrade.file[curfidx].filePath, fpath.length);
				String packData = "GET " + CommonConvert.bytesToString(fpath, 0, ByteUtils.strlen(fpath)) + " HTTP/1.1\r\n";
				packData += "Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\n";
				packData += "User-Agent: Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)\r\n";

				packData += "Range: bytes=" + TConstants.TmsTrade.file[curfidx].startPosi +"-"+(TConstants.TmsTrade.file[curfidx].startPosi+flen-1) + "\r\n";
				packData += "Host: " + CommonConvert.bytesToString(dname, 0, ByteUtils.strlen(dname)) + "\r\n\r\n";
				
				Ret = CommTxd_Api(packData);
				if(Ret != 0)
				{
					Ret = 6;
					break;
				}
				
				//接收
				while (true)
				{
					try 
					{
						int size = TConstants.SInputStream.available();
						if(size == 0)
							continue;
						byte[] dBuf = new byte[size];
						Ret = TConstants.SInputStream.read(dBuf, 0, size);
						ByteUtils.memcpy(Packet, tlen, dBuf, 0, size);
						tlen += size;
						if(hflag == 0)
						{
							//header
							if (Tms_getContentLen(Packet, clen, stlen) != 0) 
							{
								continue;
							}
							hflag = 1;
						}
						
						if(tlen > stlen[0])
						{
							Ret = 7;
							break;
						}
						if(tlen == stlen[0])
						{//接收完成
							// p is the blank line's index, so the body is tlen-p-4 bytes starting
							// at p+4.
							int p = StrStrLoc(Packet, 0, "\r\n\r\n");
							if(tlen-p-4 > 0)//写数据
							{
								Ret = Tms_WriteFile(TConstants.TmsTrade.file[curfidx], 
										ByteUtils.subBytes(Packet, p+4)
										, TConstants.TmsTrade.file[curfidx].startPosi, tlen-p-4);
								if(Ret != 0)
								{
									android.util.Log.d(Ttag, "Retwr1:"+Ret);
									break;
								}
							}
							// If the server said Connection: close, this reconnects to
							// hostIP:hostPort before the next block, and Ret takes
							// TmsConnect_Api's result. A hostPort that is not a number makes
							// Integer.valueOf throw NumberFormatException, which this method does
							// not catch.
							if(Tms_NeedReConnect(Packet) == 0)
							{
								Tms_CommHangUp();
								String hostip = CommonConvert.bytesToString(TConstants.TmsStruct.hostIP, 0, ByteUtils.strlen(TConstants.TmsStruct.hostIP));
								String hostport = CommonConvert.bytesToString(TConstants.TmsStruct.hostPort, 0, ByteUtils.strlen(TConstants.TmsStruct.hostPort));
								Ret = TmsApi.TmsConnect_Api(hostip, Integer.valueOf(hostport));
							}
							break;
						}
					} 
					catch (IOException e)
					{
						e.printStackTrace();
						Ret = 7;
						break;
					}
				}
				if(Ret != 0)
				{
					android.util.Log.d(Ttag, "in while:"+Ret);
					break;
				}

				if(TConstants.TmsTrade.file[curfidx].startPosi > TConstants.TmsTrade.file[curfidx].fsize)
				{
					Ret = 25;
					android.util.Log.d(Ttag, "curfidx:"+curfidx+" startPosi:"+TConstants.TmsTrade.file[curfidx].startPosi+" fsize:"+TConstants.TmsTrade.file[curfidx].fsize);
					break;
				}

				// Tms_WriteFile sets status 1 and increments curfindex once the digest matches, so
				// the outer loop moves on to the next file.
				int status = TConstants.TmsTrade.file[curfidx].status;
				if(status == 1) //文件接收完成
					break;
				reqPosi += 10240;//下一个请求块
			}
			if(Ret != 0)
				break;

		}
		
		if(Ret != 0)
			Tms_CommHangUp();
		return Ret;
	}
	
	/**
	 * 获取URL地址的域名 
	 * @param url
	 * @return 
	 */
	public static int Tms_getDomainName(byte[] url,byte[] DomainName)
	{
		byte[] p;
		if((p=ByteUtils.strstr(url, "//")) == null)
			return -1;
		for (int i = 2; i < p.length; i++) 
		{
			if (p[i] == '/') 
			{
				ByteUtils.memcpy(DomainName, 0, p, 2, (i - 2));
				break;
			}
		}
		return ByteUtils.strlen(DomainName);
	}
	
	/**
	 * Skips leading spaces and copies the run of characters up to the next space into out; for
	 * example " 1234 " gives "1234". Returns -1 for empty or all-space input. Only ' ' counts as a
	 * space, not tabs.
	 */
	public static int Tms_Trim(byte[] str, byte[] out)
	{
		int start = 0;
		int i,j;
		if(str == JSONObject.NULL || ByteUtils.strlen(str) <= 0)
			return -1;
		for(i = 0; i < ByteUtils.strlen(str); i++)
		{
			if(str[i] != ' ')
			{
				start = i;
				break;
			}
		}
		if(i < ByteUtils.strlen(str))
		{
			for(j = start; j < ByteUtils.strlen(str); j++)
			{
				if(str[j] == ' ')
					break;
				out[(j-start)] = str[j];
			}
		}
		else
			return -1;
		return 0;
	}
	
	/***
	 * 检查文件类型，是否需要下载,
	 * APP 判断版本，大于返回 0
	 * DD 不判断版本，直接返回 0
	 * 其他类型直接返回 0
	 * ***/
	public static int Tms_CheckNeedDownFile(CFileStruct file)
	{
		if(ByteUtils.strcmp(file.type, "APP") == 0)
		{
			if(ByteUtils.strcmp(file.version, TConstants.TmsStruct.oldAppVer) > 0)
				return 0; //服务器下发版本比当前app版本大，则下载;
			else 
				return 1;//服务器下发版本等于或小于当前app版本返回1，表示不下载（应用没有必要下载）;
		}
		else if(ByteUtils.strcmp(file.type, "DD") == 0)
		{
			return 0;
		}
		else if(ByteUtils.strcmp(file.type, "") == 0)
		{
			return 0;
		}
		else if(ByteUtils.strcmp(file.type, "") == 0)
		{
			return 0;
		}
		return 0;
	}
	
	/***获取文件大小**/
	public static int Tms_GetFileSize(CFileStruct file)
	{
		return FileUtils.GetFileSize(file.name);
	}
	/*******
	 * 将下载的数据写入文件，并保存下载进度
	 * ****/
	public static int Tms_WriteFile(CFileStruct file,byte[] Buf,int offset,int Length)
	{
		int flen = FileUtils.GetFileSize(file.name);
		int ret = FileUtils.WriteFile(file.name, Buf, offset,Length);
		
		android.util.Log.d(Ttag, CommonConvert.bytesToString(file.name, 0, ByteUtils.strlen(file.name))+" FileUtils.WriteFile:"+ret+" offset:"+offset+" len:"+Length);
		if(ret != 0)
			return 13;
		file.startPosi += Length;
		if(file.startPosi == file.fsize)
		{
			byte[] tmp = md5File(CommonConvert.bytesToString(file.name, 0, ByteUtils.strlen(file.name)));
			// Only the first 16 bytes of the stored and computed digests are compared.
			if(ByteUtils.memcmp(file.md5, tmp, 16) != 0)
			{
				android.util.Log.d(Ttag, ""+CommonConvert.bcdToASCString(tmp));
				android.util.Log.d(Ttag, "host md5:"+CommonConvert.bcdToASCString(file.md5));
				file.startPosi = 0;
				if(flagnotDel != 1)
					Tms_DelFile(file);
				FileUtils.WriteFile("_tms_dinfo_".getBytes(), TConstants.TmsTrade.toBytes(), 0, TConstants.TmsTrade.size());
				return 14;
			}
			file.status = 1;
			TConstants.TmsTrade.curfindex++;  //文件写完成后 curfinddex ++；
		} 
		else if(file.startPosi > file.fsize) // 文件保存大小和服务器下发大小不一致
		{
			android.util.Log.d(Ttag, "_TMS_E_FILESIZE startPosi:"+file.startPosi+" fsize:"+file.fsize);
			file.startPosi = 0;
			Tms_DelFile(file);
			FileUtils.WriteFile("_tms_dinfo_".getBytes(), TConstants.TmsTrade.toBytes(), 0, TConstants.TmsTrade.size());
			return 25;
		}
		ret = FileUtils.WriteFile("_tms_dinfo_".getBytes(), TConstants.TmsTrade.toBytes(), 0, TConstants.TmsTrade.size());
		if(ret != 0)
		{
			return 13;
		}
		android.util.Log.d(Ttag, "fsizenow:"+flen+" sposi:"+file.startPosi+" writelen:"+Length);
		return 0;
	}
	
	static void Tms_DelFile(CFileStruct file)
	{
		FileUtils.DeleteFile(file.name);
	}
	
	/**
	 * Loads the saved record and deletes the local files 0 to fnum-1. Returns 0 when the record
	 * cannot be read, and 1 when any delete fails.
	 */
	int TmsDelFile_Api(int type)
	{
		CTmsTrade GFfile = new CTmsTrade();
		byte[] fbuf = new byte[GFfile.size()];
		int ret = FileUtils.ReadFile("_tms_dinfo_".getBytes(), fbuf, 0);
		if(ret != 0)
		{
			android.util.Log.d(Ttag, "TmsDelFile_Api ReadFile failed:"+ret);
			return 0;
		}
		ret = 0;
		GFfile.toBean(fbuf);
		for(int i = 0; i < GFfile.fnum; i++)
		{
			if(FileUtils.DeleteFile(GFfile.file[i].name) != 0)
				ret = 1;
		}
		return ret;
	}

	/**
	 * Also returns 0 when fnum is 0, since then no file is checked.
	 */
	public static int Tms_CheckDownloadOver()
	{
		for(int i=0; i < TConstants.TmsTrade.fnum; i++)
		{
			if(TConstants.TmsTrade.file[i].status != 1)
				return -1;
		}
		return 0;
	}

	/**
	 *  获得cmpData字符串在strData字符串中的位置
	 * @param strData
	 * @param start
	 * @param cmpData
	 * @return 成功：所在位置(大于等于0)，失败：-1
	 */
	public static int StrStrLoc(byte[] strData, int start ,String cmpData)
	{
		if(strData.length <= 0 || cmpData.length() <= 0 || strData.length-1 < cmpData.length())
			return -1;
		byte[] cbyte = cmpData.getBytes();
		//首先找到 cmpDara.charat(0)在strData中的位置
		byte[] pStr = new byte[cmpData.length()];

		for(int i = start; i < strData.length;i++)
		{
			if(strData[i] == cbyte[0])
			{
				ByteUtils.memcpy(pStr, 0, strData, i, cmpData.length());
				if(ByteUtils.memcmp(pStr, cbyte, cmpData.length()) == 0)
					return i;
			}
		}
		return -1;
	}
	
	/**
	 * 获取数据包内容长度(Clen)及整个数据包长度(Tlen)
	 * @return 0:正常
	 */
	public static int Tms_getContentLen(byte[] packdata,int[] Clen,int[] Tlen)
	{
		byte[] tmp = new byte[32];
		byte[] buf = new byte[32];
		int q,s,e = -1;
		byte[] packD = packdata;

		if((q=StrStrLoc(packD, 0, "\r\n\r\n")) < 0) 
			return TConstants.ERR_NO_CONTENTLEN;
		if((s=StrStrLoc(packD, 0, "Content-Length:")) < 0) 
			return TConstants.ERR_NO_CONTENTLEN;
		// A match after the blank line is body text, not a header.
		if(s > q) 
			return TConstants.ERR_CONLEN_FORMAT_WRONG;
		s += ByteUtils.strlen("Content-Length:".getBytes());


		if((e=StrStrLoc(packD, s, "\r\n")) < 0)
			return TConstants.ERR_CONLEN_FORMAT_WRONG;
		
		if(e  > q) 
			return TConstants.ERR_CONLEN_FORMAT_WRONG;
		// Longer values are rejected because tmp holds 32 bytes.
		if((e-s) > 32) 
			return TConstants.ERR_CONLEN_FORMAT_WRONG;

		ByteUtils.memcpy(tmp, 0, packD, s, (e-s));

		if(Tms_Trim(tmp, buf) != 0)
		{
			Clen[0] = 0;
		}
		else
		{
			String slen = CommonConvert.bytesToString(buf, 0, ByteUtils.strlen(buf));
			Clen[0] = Integer.parseInt(slen);
		}

		Tlen[0] = q+4+Clen[0];
		return 0;
	}
	
	/**
	 * 检测连接是否需要重连
	 * @param packdata
	 * @return 0:需要重连；-1不需要重连
	 */
	public static int Tms_NeedReConnect(byte[] packdata)
	{
		int q,s,e = -1; int i;
		byte[] tmp = new byte[16];
		byte[] buf = new byte[16];
		byte[] p = packdata;
		
		q = StrStrLoc(p, 0, "\r\n\r\n");
		if(q < 0)
			return -1;
		s = StrStrLoc(p, 0, "Connection:");
		if(s < 0)
			return -1;
		s += ByteUtils.strlen("Connection:".getBytes());
		for(i = s; i < p.length;i++)
		{
			if(p[i] == 0x0d && p[i+1] == 0x0a)
			{
				e = i;
				break;
			}
		}
		if( e >= p.length)
			return -1;
		if(e > q)
			return -1;
		ByteUtils.memcpy(tmp, 0, p, s, (e-s));
		if(Tms_Trim(tmp,buf) != 0)
			return -1;
		if(ByteUtils.memcmp(buf,"close".getBytes(), 5) == 0)
		{
			return 0;
		}
		else
			return -1;
	}
	
	void TmsSetTxRxMode_Api(int mode)
	{
		TConstants._tms_srmode_ = mode;
	}
	
	/**
	 * 找到deviceType对应的文件系统类型
	 * @param deviceType
	 * @return 文件系统类型 1、2，255代表其他
	 */
	public static int Tms_GetFileSysType(byte[] deviceType)
	{
		if(ByteUtils.strcmp(deviceType, "") == 0)
			return 1;
		else if(ByteUtils.strcmp(deviceType, "") == 0 
				|| ByteUtils.strcmp(deviceType, "") == 0
					|| ByteUtils.strcmp(deviceType, "" ) == 0)
			return 2;
		
		return 0xff;
	}
	
	/**
	 * Resolves fname under FileUtils.getFilePath() and feeds the file to MessageDigest in
	 * 8192-byte reads. Returns null when the file is missing or on any exception, including a
	 * failed algorithm lookup.
	 */
	public static byte[] md5File(String fname) 
	{   
		int BUFFER_SIZE = 8192;
		String FileName = FileUtils.getFilePath()+"/"+fname;   
        File file = new File(FileName);
        if(!(file.isFile() && file.exists()))
        { //判断文件是否存在   
            return null;   
        }   
        FileInputStream in = null;   
        byte[] buffer = new byte[BUFFER_SIZE];   
        int len;   
        try {   
            MessageDigest md5 = MessageDigest.getInstance("");  
            in = new FileInputStream(file);    
            while((len = in.read(buffer)) != -1) 
            {   
                md5.update(buffer, 0, len);  
            }   
            return md5.digest();   
        } catch (Exception e) {   
            e.printStackTrace();   
        } finally {   
            if (in != null) {   
               try {   
                in.close();   
               } catch (IOException e) {   
                e.printStackTrace();   
               }   
            }   
        }   
        return null;   
	}
	
	/**
	 * Hex-encodes the digest in lowercase, two characters per byte; for example 0x0a becomes "0a".
	 * Returns "" when the algorithm is unavailable.
	 */
	public static String md5Bytes(byte[] Data)
	{
		try 
		{
			MessageDigest md5 = MessageDigest.getInstance("");
			byte[] bytes = md5.digest(Data);
			String result = "";
			for (byte b : bytes)
			{
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) 
				{
					temp = "0" + temp;
				}
				result += temp;
			}
			return result;
		} 
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Same encoding as md5Bytes, over str.getBytes() in the platform default charset.
	 */
	public static String md5String(String str) 
	{
		try 
		{
			MessageDigest md5 = MessageDigest.getInstance("");
			byte[] bytes = md5.digest(str.getBytes());
			String result = "";
			for (byte b : bytes)
			{
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) 
				{
					temp = "0" + temp;
				}
				result += temp;
			}
			return result;
		} 
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Logs the digest of a fixed test file; digest may be null when that file is absent.
	 */
	public static void md5TestBytes()
	{
		String fname = "/data/data/com.melmerio.androidmodule/Persian12P.fnt";
		byte[] digest = md5File(fname);
		android.util.Log.d("test", ""+CommonConvert.bcdToASCString(digest));
	}
	
	/**
	 * Copies the current file from app storage to the terminal in 1024-byte pieces starting at
	 * startPosi. It reports progress through TmsApi.cb.ShowProcess and saves the record after each
	 * piece so an interrupted copy resumes. For example, a 2500-byte file from offset 0 goes in
	 * pieces of 1024, 1024 and 452. AppOrNot 1 writes under the original name with
	 * WriteFileTMS_Api; 0 uses WriteFile_Api with fbname, whose ending depends on the file type.
	 */
	public static int Tms_AndroidWritefile(int AppOrNot)
	{
		byte[] fbname = new byte[64];
		// The copy takes the whole name buffer, not just up to strlen, so trailing zero bytes
		// remain.
		int fnlen= TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].name.length;
		byte[] fileName = new byte[fnlen];
		ByteUtils.memcpy(fileName, TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].name, fnlen);
		ByteUtils.memcpy(fbname, fileName, ByteUtils.strlen(fileName));
		int flen;
		if(AppOrNot == 0)
		{
			android.util.Log.d(Ttag, "Tms_AndroidWritefile WriteFile_Api--filetype:"+CommonConvert.bytesToString(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].type, 0, ByteUtils.strlen(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].type)));
			if(ByteUtils.strcmp(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].type, "") == 0)
			{
				ByteUtils.memcpy(fbname, ByteUtils.strlen(fileName)-4, "".getBytes(), 0, 4);
			}
			else
			{
				ByteUtils.memcpy(fbname, ByteUtils.strlen(fileName), "".getBytes(), 0, 4);
			}
		}
		
		// The local file's current size is the end point, not fsize.
		flen = FileUtils.GetFileSize(fileName);
		int i = TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi;  //读取的起始位置
		android.util.Log.d(Ttag, "Tms_AndroidWritefile--curfindex:"+TConstants.TmsTrade.curfindex+" startPosi:"+i+" fsize:"+flen);
		while(i < flen)
		{
			int ret=0;
			int rlen = 1024;
			if((flen - i) <= 1024)
				rlen = flen-i;

			/***** 从安卓系统读文件 *****/
			byte[] buff = new byte[rlen];
			ret = FileUtils.ReadFile(fileName, buff, i);  //读fileName 文件长度为rlen 的数据
			android.util.Log.d(Ttag, "Tms_AndroidWritefile--ReadFile:"+ret+" rlen:"+rlen);
			if(ret != 0)
				return ret;
			/***** 下载进度显示 *****/
			TmsApi.cb.ShowProcess(TConstants.TmsTrade.curfindex,TConstants.TmsTrade.fnum, i, flen);
			/**** 把读到的数据写入文件 ****/
			if(AppOrNot == 1)
			{
				ret = FileApi.WriteFileTMS_Api(fileName, buff, i, rlen,AppOrNot);//fileName文件名，buff即将写入的数据内容，i为写入的起始位置，rlen为length的长度
				android.util.Log.d(Ttag, "Tms_AndroidWritefile WriteFileTMS_Api--ret:"+ret+" fileName:"+CommonConvert.bytesToString(fileName, 0, ByteUtils.strlen(fileName))+" off:"+i+" length:"+rlen+" AppOrNot:"+AppOrNot);
			}
			else
			{
				ret = FileApi.WriteFile_Api(fbname, buff, i, rlen);//顺序写文件
				android.util.Log.d(Ttag, "Tms_AndroidWritefile WriteFile_Api--ret:"+ret+" fileName:"+CommonConvert.bytesToString(fbname, 0, ByteUtils.strlen(fbname))+" off:"+i+" length:"+rlen);
			}
			if(ret != 0)
				return ret;
			/**** 文件写入offset,写入长度rlen，并保存 ****/
			TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi += rlen;  
			FileUtils.WriteFile("_tms_dinfo_".getBytes(), TConstants.TmsTrade.toBytes(), 0, TConstants.TmsTrade.size());
			
			/***** 读取完毕 *****/
			i += rlen;
			if(i >= flen)
				break;
			android.util.Log.d(Ttag, "Tms_AndroidWritefile--i:"+i+" fsize:"+flen);
		}
		return 0;
	}
	
	/**
	 * Layout: byte 0 holds the entry count, then each APP or DD file adds a type byte (1 for APP,
	 * 2 for DD), a name length byte, the name, a version length byte and the version. For example,
	 * one APP "a.apk" with version "1.2" gives 1,1,5,a.apk,3,1.2 and rlen 12. Lengths are stored
	 * as single bytes, so they must stay below 128 to read back positive.
	 */
	public static int Tms_PackAndroidConfirmList(byte[] List, int[] rlen)
	{
		int loc = 1;
		int tnum = 0;
		android.util.Log.d(Ttag, ""+TConstants.TmsTrade.fnum);
		for(int i=0; i < TConstants.TmsTrade.fnum; i++)
		{
			if(ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "DD") !=0 
					&& ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "APP") != 0)
				continue;

			if(ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "APP") == 0)
				List[loc++] = 1;
			else
				List[loc++] = 2;
			int len = ByteUtils.strlen(TConstants.TmsTrade.file[i].name);
			List[loc++] = (byte)len;//（name长度）
			ByteUtils.memcpy(List, loc, TConstants.TmsTrade.file[i].name, 0, len);//Name
			loc += len;
			len = ByteUtils.strlen(TConstants.TmsTrade.file[i].version);
			List[loc++] = (byte)len;//（version长度）
			ByteUtils.memcpy(List, loc, TConstants.TmsTrade.file[i].version, 0, len);//version
			loc += len;
			tnum++;
		}
		List[0] = (byte)tnum; 
		rlen[0] = loc;
		return tnum;
	}
	
	/**
	 * Reads the same layout as Tms_PackAndroidConfirmList, with one extra flag byte per entry. For
	 * the TmsTrade file with the same name and version, the flag becomes NeedDownload when the
	 * type also matches, and the record is saved. A name and version match with a different type
	 * still counts as found but leaves NeedDownload unchanged. An entry with no match deletes all
	 * download info and returns 8.
	 */
	public static int Tms_ParasTerminalConfirmList(byte[] List)
	{
		int tnum, loc = 0;
		int i,j;
		int flag, fnlen,vlen,type;
		byte dflag;
		byte[] fname = new byte[64];
		byte[] ver = new byte[64];
		
		tnum = List[loc++];
		android.util.Log.d(Ttag, ""+tnum);

		for(j=0; j < tnum; j++)
		{
			type = List[loc++];
			flag = 0;
			ByteUtils.memset(fname, (byte)0, fname.length);
			ByteUtils.memset(ver, (byte)0, ver.length);
			fnlen = List[loc++];
			ByteUtils.memcpy(fname, 0, List, loc, fnlen);
			loc += fnlen;//fname 赋值
			vlen = List[loc++];
			ByteUtils.memcpy(ver, 0, List, loc, vlen);
			loc += vlen; // flag
			dflag = List[loc++];
			for(i=0; i < TConstants.TmsTrade.fnum;i++)
			{
				if(ByteUtils.strcmp(TConstants.TmsTrade.file[i].name, fname) != 0 ||
					ByteUtils.strcmp(TConstants.TmsTrade.file[i].version, ver) != 0)
					continue;
				if(type == 1 && ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "APP") == 0
							||type == 2 && ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "DD") == 0)
					TConstants.TmsTrade.file[i].NeedDownload = dflag;
				FileUtils.WriteFile("_tms_dinfo_".getBytes(), TConstants.TmsTrade.toBytes(), 0, TConstants.TmsTrade.size());
				flag = 1;
				break;
			}
			if(flag == 0)
			{
				Tms_DelAllDownloadInfo(TConstants.TmsTrade);//若有改变，删除所有文件，后续重新初始化
				return 8;
			}
		}
		return 0;
	}
	
	/**
	 * Loads the saved record into t_trade. Returns -2 when it does not exist; the result of
	 * ReadFile is not checked.
	 */
	public static int Tms_GetCurrentTradeParam(CTmsTrade t_trade)
	{
		byte[] data = new byte[t_trade.size()];
		if(ByteUtils.strlen("_tms_dinfo_".getBytes()) <= 0)
			return -1;
		int ret = FileUtils.IsFileExist("_tms_dinfo_".getBytes());
		if(ret != 0)
			return -2;
		FileUtils.ReadFile("_tms_dinfo_".getBytes(), data, 0);
		t_trade.toBean(data);
		return 0;
	}
	
	/**
	 * Returns -1 when there is no saved record and -2 while any file is unfinished. Returns -3
	 * when a finished file has one of the listed types. After calling TmsConfirmDownList_Api, it
	 * returns -4 or -5 while an APP or DD file is still marked NeedDownload in the saved record.
	 * Otherwise it deletes the local copies and the record and returns 0.
	 */
	public static int Tms_StatusCheck()
	{	//检查现在的状态，返回具体值，后继方便跳转
		if(FileUtils.IsFileExist("_tms_dinfo_".getBytes()) != 0)
			return -1;
		
		int idx;
		CTmsTrade GFfile = new CTmsTrade();
		byte[] data = new byte[GFfile.size()];
		
		if(ByteUtils.strlen("_tms_dinfo_".getBytes()) <= 0)
			return -1;
		FileUtils.ReadFile("_tms_dinfo_".getBytes(), data, 0);
		GFfile.toBean(data);
		//判断文件是否全部下载
		for(idx = 0; idx < GFfile.fnum; idx++)
		{
			if(GFfile.file[idx].status == 0)
			{
				return -2;
			}
		}

		//判断已下载完成文件的类型
		for(idx = 0; idx < GFfile.fnum; idx++)
		{
			if(GFfile.file[idx].status != 1)
				continue;
			if(ByteUtils.strcmp(GFfile.file[idx].type, "") == 0
				||ByteUtils.strcmp(GFfile.file[idx].type, "") == 0)
			{
				return -3;
			}
		}

		TmsApi.TmsConfirmDownList_Api();
		//判断下载的文件是否需要发送给终端
		for(idx = 0; idx < GFfile.fnum; idx++)
		{
			if(ByteUtils.strcmp(GFfile.file[idx].type, "APP") == 0)
			{
				if(GFfile.file[idx].NeedDownload == 1)
					return -4;
				else 
					continue;
			}
			else if(ByteUtils.strcmp(GFfile.file[idx].type, "DD") == 0)
			{
				if(GFfile.file[idx].NeedDownload == 1)
					return -5;
				else 
					continue;
			}
		}
		Tms_DelAllDownloadAndroidInfo(GFfile);
		return 0;
	}
	/**
	 * Joins the toBytes() output of the first BinCount entries, each taking BinSys[0].size()
	 * bytes, so every entry must be that size. BinSys[0] is read even when BinCount is 0, and a
	 * negative BinCount makes the array allocation throw.
	 */
	public static byte[] TmsBinFilesToBytes(byte BinCount, TMSBINFILE[] BinSys)
	{
		int olen = BinSys[0].size();
		byte[] data = new byte[BinCount*olen];
		for(int i = 0; i < BinCount; i++)
		{
			ByteUtils.memcpy(data, i*olen, BinSys[i].toBytes(), 0, olen);
		}
		return data;
	}
}
