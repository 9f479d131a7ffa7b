/*
 * Keeps one communication link open at a time, chosen by the mode in StructConstants.G_CommPara: a
 * TCP socket (GPRS, CDMA, Wi-Fi or Ethernet, optionally over SSL) or a Bluetooth RFCOMM socket.
 * CommCheck_Api repeatedly calls CommCheck. CommCheck asks Wls_CheckNetLink whether the bearer is
 * up, starts it through Wls_Dial when it is not, and otherwise connects with Wls_TcpConnect or
 * Wls_BlueConnect. CommTxd_Api and CommRxd_Api then use the shared static sockets and streams, and
 * CommClose_Api releases them. InitComm_Api must run first, because the system-service lookups
 * read AppContext.Context. Other methods pass APN and Ethernet requests to the SDK comm handler,
 * or store certificate files whose selection builds the CertInfo used by later SSL connects.
 */
package com.melmerio.trans.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.melmerio.appsdk.api.interfaces.IAPNOperSer;
import com.melmerio.appsdk.api.interfaces.IEthernetOperSer;
import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.trans.api.constants.GlobalConstants;
import com.melmerio.trans.api.constants.StructConstants;
import com.melmerio.trans.api.struct.CommParaStruc;
import com.melmerio.trans.ssl.SSLconnect;
import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Set;
import java.util.UUID;

public class CommApi {
	/**
	 * Mode codes are compared with G_CommPara.getCurCommMode(). SSL shares the value 1 with CDMA,
	 * but it is only compared with G_CommPara.UseSSL, so the two never meet.
	 */
	public static final int MODEM = 0;  //0 Modem模式
	public static final int CDMA = 1; //1 CDMA拨号模式
	public static final int GPRS = 2; // 2 GPRS拨号模式
	public static final int LAN = 3; 	//3 以太网
	public static final int PPP = 4;  		// 4 内置PPP拨号
	public static final int COM = 5; // 5 串口通讯
	public static final int FSK = 6; //6 Fsk 通讯
	public static final int WIFI = 7; //7 wifi 连接
	public static final int  BLUETOOTH= 8;    //8 Bluetooth 连接
	public static final int SSL = 1;  //是否使用SSL

	public static int G_WLSIsCheckFlag;
	
	/* Tcp 连接socket */
	private static Socket socket = null;
	/**
	 * Streams taken from the socket by Wls_TcpConnect and used by Wls_TcpSend and Wls_TcpRecv.
	 */
	private static OutputStream out = null;
	private static InputStream in = null;
	
	//bluetooth
	private static final UUID MY_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * The Bluetooth socket is created by Wls_BlueConnect. Its streams are fetched again on every
	 * Wls_BluetoothSend.
	 */
	private static BluetoothSocket bluesocket = null;
	private static OutputStream blueout = null;
	private static InputStream bluein = null;
	/**
	 * Set only when a Bluetooth-mode path calls getDefaultAdapter. Until then, Wls_BlueConnect
	 * returns 1.
	 */
	private static BluetoothAdapter mBluetoothAdapter = null;

	/* 通讯参数 */
	public static CommParaStruc G_CommParam = new CommParaStruc();
	public static short g_datLen = 0; 
	/* APN URI */
	public static Uri ApnUri = Uri.parse("content://telephony/carriers");
	public static Uri MainApnUri = Uri.parse("content://telephony/carriers/preferapn");

	/* wifi ethernet相关 */
	private static WifiManager wifimanager = null;
	private static ConnectivityManager cmanager = null;
	private static TelephonyManager telephonyManager = null;
	
	public static CertInfo certInfo = null;
	/**
	 * Last server address chosen by CommCheck, from either the first or the second server.
	 * Wls_TcpConnect reads it as text, and CommGetCurIpPort_Api copies it out.
	 */
	public static byte[] CurIp = new byte[16];
	public static byte[] CurPort = new byte[6];
	/**
	 * 0 selects the first server and any other value selects the second. CommCheck_Api toggles it
	 * after a failed connect and leaves it toggled.
	 */
	public static int G_TelSel = 0;

	/* 是否自动选择通讯方式 */
	private static int g_isAutoCommType = 0;
	
	/**
	 * Certificate files are named s<index>.<label> in this folder. For example, index 3 with the
	 * root label gives ".../security/s3.1".
	 */
	public static String SSL_CERT_FOLDER = GlobalConstants.CurAppDir + "security";
	/**
	 * Recorded by SslSelCerts_Api. The CA stream opener reads g_CertIndx each time it is called,
	 * so a later selection changes which file it opens.
	 */
	public static int g_CertLabel = 0;
	public static int g_CertIndx = 0;
	/**
	 * These values serve as file suffixes and also as bits tested in SslSelCerts_Api. A label of 3
	 * therefore covers both the root and the sub certificate.
	 */
	public static int LOCAL_CERT_ROOT = 1;
	public static int LOCAL_CERT_SUB = 2;
	public static int LOCAL_CRL = 0x0100;
	/**
	 * 初始化系统
	 * 
	 * @param context
	 */
	public static void InitComm_Api(Context context) {
		// Stored before initWlsComm, because that method and every later getSystemService call go
		// through this context.
		AppContext.Context = context;
		initWlsComm();
	}

	public static void initWlsComm() {
		wifimanager = (WifiManager) AppContext.Context.getSystemService(Context.WIFI_SERVICE);
		cmanager = (ConnectivityManager) AppContext.Context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static void SendModemCfgEx() {

	}

	public static void PreDial_Api() {

	}

	public static int CommModuleInit_Api(CommParaStruc G_CommPara) {

		// Clearing these makes the next getOperator fetch the telephony service and read the
		// subscriber ID again. The method always reports 0.
		telephonyManager = null;
		IMSI = null;
		return 0;
	}

	public static void CommParamSet_Api(CommParaStruc G_CommPara) {

		// Same reset as CommModuleInit_Api, so a parameter change makes the operator be detected
		// again.
		telephonyManager = null;
		IMSI = null;
	}

	public static int CommStart_Api(){

		return 0;
	}

	/**
	 * @param CheckTimeOutS
	 * @return 0: success <br>
	 *         6: network not ready, dialing started <br>
	 *         8: connect failed or mode not supported
	 */
	public static int CommCheck(int CheckTimeOutS) {

		// 8 is the result for any failed connect or unknown mode.
		int Ret = 8;
		// When the bearer is down, dialing is started and 6 is returned at once, without trying to
		// connect. CommCheck_Api treats 6 as "call again".
		if (Wls_CheckNetLink() != 0) {
			if (StructConstants.G_CommPara.getCurCommMode() == GPRS) {
				// GPRS passes its APN and CDMA passes ExParam. Wls_Dial reads the name only in its
				// GPRS/CDMA branch, so null is harmless for the other modes.
				Wls_Dial(StructConstants.G_CommPara.gprsSet.getGprsApn1());
			} else if (StructConstants.G_CommPara.getCurCommMode() == CDMA) {
				Wls_Dial(StructConstants.G_CommPara.ExParam);
			} else {
				Wls_Dial(null);
			}

			return 6;
		}
		
		if (StructConstants.G_CommPara.getCurCommMode() == GPRS) {
			if (wifimanager == null) {
				wifimanager = (WifiManager) AppContext.Context.getSystemService(Context.WIFI_SERVICE);
			}
   			// Outside auto mode, Wi-Fi is switched off so that traffic goes over mobile data.
   			if (g_isAutoCommType != 1)
   			{
   				wifimanager.setWifiEnabled(false);
   			}
			// G_TelSel picks which server is copied into CurIp/CurPort for this attempt.
			if(G_TelSel == 0){
				ByteUtils.memcpy(CurIp, StructConstants.G_CommPara.gprsSet.getGprsIp1());
				ByteUtils.memcpy(CurPort, StructConstants.G_CommPara.gprsSet.getGprsPort1());
			}else{
				ByteUtils.memcpy(CurIp, StructConstants.G_CommPara.gprsSet.getGprsIp2());
				ByteUtils.memcpy(CurPort, StructConstants.G_CommPara.gprsSet.getGprsPort2());
				
			}
			Ret = Wls_TcpConnect(CurIp, CurPort);
		} else 	if (StructConstants.G_CommPara.getCurCommMode() == CDMA) {
			if (wifimanager == null) {
				wifimanager = (WifiManager) AppContext.Context.getSystemService(Context.WIFI_SERVICE);
			}
   			if (g_isAutoCommType != 1)
   			{
   				wifimanager.setWifiEnabled(false);
   			}
			if(G_TelSel == 0){
				ByteUtils.memcpy(CurIp,StructConstants.G_CommPara.cdmaSet.getCdmaIp1());
				ByteUtils.memcpy(CurPort, StructConstants.G_CommPara.cdmaSet.getCdmaPort1());
			}else{
				ByteUtils.memcpy(CurIp, StructConstants.G_CommPara.cdmaSet.getCdmaIp2());
				ByteUtils.memcpy(CurPort, StructConstants.G_CommPara.cdmaSet.getCdmaPort2());
			}
			Ret = Wls_TcpConnect(CurIp, CurPort);
		}else if(StructConstants.G_CommPara.getCurCommMode() == WIFI || StructConstants.G_CommPara.getCurCommMode() == LAN){
			if(G_TelSel == 0){
				ByteUtils.memcpy(CurIp, StructConstants.G_CommPara.netSet.getNetServerIp());
				ByteUtils.memcpy(CurPort, StructConstants.G_CommPara.netSet.getNetServerPort());
			}else{
				ByteUtils.memcpy(CurIp, StructConstants.G_CommPara.netSet.getNetServer2Ip());
				ByteUtils.memcpy(CurPort, StructConstants.G_CommPara.netSet.getNetServer2Port());
			}
			Ret = Wls_TcpConnect(CurIp, CurPort);
		}  else if (StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH) {
			//蓝牙的连接
			Ret = Wls_BlueConnect();
		} else
			return 8;

		// Every non-zero connect result is reported as 8.
		if (Ret == 0)
			return 0;
		else {
			return 8;
		}
	}

	public static void CommClose_Api() {
		// A modem with link type 0 holds no socket, so there is nothing to close.
		if (StructConstants.G_CommPara.getCurCommMode() == MODEM	&& StructConstants.G_CommPara.getHdlcSet().getLinkType() == 0) {
			return;
		}

		if (StructConstants.G_CommPara.getCurCommMode() == GPRS
				|| StructConstants.G_CommPara.getCurCommMode() == CDMA
				|| StructConstants.G_CommPara.getCurCommMode() == WIFI
				|| StructConstants.G_CommPara.getCurCommMode() == LAN) {

			// Each stream and the socket are nulled after closing. The next Wls_TcpConnect
			// therefore sees no socket and opens a fresh one.
			try {
				if (in != null) {
					in.close();
					in = null;
				}
				if (out != null) {
					out.close();
					out = null;
				}
				if (socket != null) {
					socket.close();
					socket = null;

				}

			} catch (Exception e) {
				Log.writeLog(e);
				e.printStackTrace();
			}

			// When connectMode is 1, mobile data is also switched off, and ApnEnabled waits up to
			// 30 seconds for the link to drop.
			if ((StructConstants.G_CommPara.getCurCommMode() == GPRS
					|| StructConstants.G_CommPara.getCurCommMode() == CDMA)
					&& StructConstants.G_CommPara.netCdmaGprsSet.connectMode == 1) {
				ApnEnabled(false, 30);
			}
		} else if(StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH ){
			
			try {
				
				if (bluein != null) {
					bluein.close();
					bluein = null;
				}
				if (blueout != null) {
					blueout.close();
					blueout = null;
				}
				if (bluesocket != null) {
					bluesocket.close();
					bluesocket = null;

				}

			} catch (Exception e) {
				Log.writeLog(e);
				e.printStackTrace();
			}
			
			/* 是否是拨号，是则断开网络 */
			if (StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH	&& StructConstants.G_CommPara.netCdmaGprsSet.connectMode == 1) {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				mBluetoothAdapter.disable();
			}
			
		}
	}

	/**
	 * @param SendBuffer
	 * @param SendLen
	 * @param Mode
	 *            :0 TCP, 2 bytes of length before data <br>
	 *            : 1 raw data <br>
	 * @return 0: success, 252: bad mode, 254: bad length, 255: failure<br>
	 */
	public static int CommTxd_Api(byte[] SendBuffer, int SendLen, int Mode) {
		byte[] SendBufTemp = new byte[2048];
		int Ret = 0;

		// Accepts 1 to 2048 bytes, and only when the buffer really holds that many. For example,
		// SendLen 10 with a 5-byte buffer gives 254.
		if (SendLen > 2048 || SendLen <= 0) {
			return 254;
		}
		
		if (SendBuffer.length < SendLen) {
			return 254;
		}

		if (Mode != 0 && Mode != 1) {
			return 252;
		}

		ByteUtils.memcpy(SendBufTemp, SendBuffer, SendLen);

		// A modem with link type 0 cannot send here, so the result is 255.
		if (StructConstants.G_CommPara.getCurCommMode() == MODEM
				&& StructConstants.G_CommPara.getHdlcSet().getLinkType() == 0) {
			Ret = 255;
		} else if (StructConstants.G_CommPara.getCurCommMode() == GPRS
				|| 	  StructConstants.G_CommPara.getCurCommMode() == CDMA
				|| 	  StructConstants.G_CommPara.getCurCommMode() == WIFI
				|| 	  StructConstants.G_CommPara.getCurCommMode() == LAN) {
			Ret = Wls_TcpSend(SendBuffer,SendLen, Mode);
		} else if(StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH){
			Ret = Wls_BluetoothSend(SendBuffer,SendLen, Mode);
		}else if (StructConstants.G_CommPara.getCurCommMode() == FSK) {

		} else
			Ret = 255;

		// Every failure code from the senders is reported as 255.
		if (Ret == 0)
			return 0;
		else {
			return 255;
		}
	}

	/**
	 * @param RevBuff
	 * @param RevLen
	 * @param Mode
	 *            :0 TCP, 2 bytes of length before data <br>
	 *            : 1 raw data <br>
	 * @param RxdIsEsc
	 *            0: KEY_ESC is ignored, otherwise KEY_ESC stops receiving
	 * @param RxdTimeOutMs
	 * @return 0: success, 123: stopped by KEY_ESC<br>
	 *         255: failure<br>
	 */
	public static int CommRxd_Api(byte[] RevBuff, byte[] RevLen,
			int Mode, int RxdIsEsc, int RxdTimeOutMs) {
		// Staging area for length-prefixed reads. The 2-byte header is stripped here before the
		// data is copied into RevBuff.
		byte[] RBuf = new byte[5000];
		int RLen = 0;
		int PackLen = 0;
		int MsgLen = 0;
		int Id = 0;

		if (Mode != 0 && Mode != 1) {
			return 252;
		}
		
		Id = SystemApi.TimerSet_Api();
		int NeedCheckTime = 1;
		int i = 0;
		// The sign bit is masked off, so -1 becomes 2147483647 ms. A value of 1000 ms or less
		// turns the loop into a single attempt: the second pass returns 255 without waiting for
		// the timer.
		int RxdTimeOutMs1 = RxdTimeOutMs;
		RxdTimeOutMs1 &=0x7fffffff;
		if(RxdTimeOutMs1 <= 1000){
			NeedCheckTime = 0;
		}
		// The key is polled only when RxdIsEsc is non-zero. The loop ends with 123 when the key
		// returns 123.
		while (RxdIsEsc == 0 || KeyApi.GetKey_Api() != 123) {
			if (NeedCheckTime == 1) {
				if (1 == SystemApi.TimerCheck_Api(Id, RxdTimeOutMs1)) {
					return 255;
				}
			} else {
				// 不检查超时时只接收一次
				if (i != 0) {
					return 255;
				}
			}
			i++;
			
			int Ret = 0;
			if (StructConstants.G_CommPara.getCurCommMode() == GPRS
					|| 	  StructConstants.G_CommPara.getCurCommMode() == CDMA
					|| 	  StructConstants.G_CommPara.getCurCommMode() == WIFI
					|| 	  StructConstants.G_CommPara.getCurCommMode() == LAN) {
				
				// Raw mode returns the first non-empty chunk. RevLen carries the wanted length in
				// and the received length out.
				if (Mode == 1) {
					Ret = Wls_TcpRecv(RevBuff, RevLen, 1000);
					RLen = CommonConvert.bytesToInt(RevLen);
					if (Ret == 0 && RLen != 0) {
						return 0;
					}
				} else {
					
					// Two extra bytes are asked for to cover the length header. For example,
					// RevLen 100 requests 102 bytes.
					int wantLen = CommonConvert.bytesToInt(RevLen) + 2;
					byte[] wantLenBytes = CommonConvert.intToBytes(wantLen);
					ByteUtils.memcpy(RevLen, wantLenBytes);
					
					Ret = Wls_TcpRecv(RBuf, RevLen, 1000);
					RLen = CommonConvert.bytesToInt(RevLen);

					if (Ret == 0 && RLen != 0) {
						// On the first chunk, the two header bytes are read as a big-endian length
						// through their hex text. For example, 0x01 0x2C becomes "012C", which is
						// 300. The rest of the chunk is then moved to the start of RBuf.
						if (PackLen == 0) {
							if (RLen < 2) {
								return 255;
							}
							RLen -= 2;
							PackLen = Integer.parseInt(CommonConvert
									.bytes2HexString(ByteUtils.subBytes(RBuf, 0, 2)), 16);
							ByteUtils.memcpy(RevBuff, ByteUtils.subBytes(RBuf, 2),RLen);
							ByteUtils.memcpy(RBuf, 0, RBuf, 2, RLen);
						}

						// Chunks are appended at offset MsgLen until at least PackLen bytes have
						// arrived. RevLen then reports the total.
						ByteUtils.memcpy(RevBuff, MsgLen, RBuf, 0, RLen);
						MsgLen += RLen;
						if (MsgLen < PackLen) {
							continue;
						}

						ByteUtils.memcpy(RevLen,CommonConvert.intToBytes(MsgLen));
						return 0;
					} else {// 接收异常
						// Ret 1 means the peer closed the connection, so the receive ends. Ret 255
						// means nothing was pending, so the loop tries again until the timer runs
						// out.
						if (Ret == 1) {// 主机端断开
							return 255;
						}
					}
				}
			} else if(StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH){
				if (Mode == 1) {
					Ret = Wls_BluetoothRecv(RevBuff, RevLen, 1000);
					RLen = CommonConvert.bytesToInt(RevLen);
					if (Ret == 0 && RLen != 0) {
						return 0;
					}
				} else {
					
					// Same framing as TCP, but RevLen is not raised by 2, and a closed peer is not
					// told apart from an empty read.
					Ret = Wls_BluetoothRecv(RBuf, RevLen, 1000);
					RLen = CommonConvert.bytesToInt(RevLen);

					if (Ret == 0 && RLen != 0) {
						if (PackLen == 0) {
							if (RLen < 2) {
								return 255;
							}
							RLen -= 2;
							PackLen = Integer.parseInt(CommonConvert
									.bytes2HexString(ByteUtils.subBytes(RBuf, 0, 2)), 16);
							ByteUtils.memcpy(RevBuff, ByteUtils.subBytes(RBuf, 2),RLen);
							ByteUtils.memcpy(RBuf, 0, RBuf, 2, RLen);
						}

						ByteUtils.memcpy(RevBuff, MsgLen, RBuf, 0, RLen);
						MsgLen += RLen;
						if (MsgLen < PackLen) {
							continue;
						}

						ByteUtils.memcpy(RevLen,CommonConvert.intToBytes(MsgLen));
						return 0;
					}
				}
				
				
			} else if (StructConstants.G_CommPara.getCurCommMode() == MODEM) {
	
				// Modem mode never succeeds here. The loop only ends on timeout, on the
				// single-pass rule or on the key.
				Ret = 255;
				if (Ret == 0) {
					return 0;
				}

			} else if (StructConstants.G_CommPara.getCurCommMode() == FSK) {

				return 0;
			} else {
				// Modes with no receive path give 8.
				return 8;
			}
		} // end while

		return 123;
	}

	/**
	 * 网络发送 </br>
	 * 
	 * @param SendBuffer
	 *            发送数据的缓存区 发送数据
	 * @param Send_Len
	 *            需要发送数据的长度
	 * @param Mode
	 *            发送数据模式 </br>
	 *            <p>
	 *            Mode=0， 网络面向流方式，在发送前先放2两个字节的数据长度再放发送数据
	 *            <p>
	 *            Mode=1， 网络面向包方式，即直接以网络帧格式发送的方式
	 * @return 0 成功 255 失败
	 */
	@SuppressWarnings("unused")
	private static int Wls_TcpSend(byte[] SendBuffer, int Send_Len, int Mode) {
		try {
			byte[] SendByte = null;
			// Mode 0 puts the length in front, high byte first. For example, 300 bytes go out as
			// 0x01 0x2C followed by the data.
			if (Mode == 0) {
				SendByte = new byte[Send_Len + 2];
				ByteUtils.memcpy(SendByte, 2, SendBuffer, 0, Send_Len);
				SendByte[0] = (byte) (Send_Len / 256);
				SendByte[1] = (byte) (Send_Len % 256);
			} else {
				SendByte = new byte[Send_Len];
				ByteUtils.memcpy(SendByte, 0, SendBuffer, 0, Send_Len);
			}

			// 向服务器发送数据
			out.write(SendByte);
			out.flush();
			return 0;
		} catch (Exception e) {
			Log.writeLog(e);
			// The socket is closed but still referenced. Wls_TcpConnect sees isClosed() and
			// reconnects on the next check.
			try {
				if (out != null) {
					out.close();
				}
				socket.close();
			} catch (Exception e1) {
				Log.writeLog(e1);
			}

			return 255;
		}
	}

	/**
	 * 网络接收 </br>
	 * 
	 * @param RevBuff
	 *            接收数据的缓存区，包括接收数据
	 * @param RevLen
	 *            接收数据的缓存区长度
	 * @param TimeOut
	 *            设置接收时间。单位毫秒 0即为无限等待
	 * @return 0成功 1主机断开 255失败
	 */
	private static int Wls_TcpRecv(byte[] RevBuff, byte[] RevLen, int TimeOut) {
		int Len = 0;
		int RLen = CommonConvert.bytesToInt(RevLen);
		int i = 0;
		// A requested length of 0 falls back to 1024 bytes.
		if (RLen == 0) {
			RLen = 1024;
		}
		byte[] recvBuff = new byte[5000];
		try {
			// The timeout only affects the blocking read used when SSL is on.
			socket.setSoTimeout(TimeOut);

			// Without SSL, available() keeps the call from blocking. Nothing pending gives 255
			// with length 0, and the request is cut down to what is pending. A request over 5000
			// bytes that is not cut down makes read throw, which ends in 255.
			if (StructConstants.G_CommPara.UseSSL != 1) {
				i = in.available();
				if (i <= 0) {
					ByteUtils.memcpy(RevLen, CommonConvert.intToBytes(0));
					return 255;
				}

				if (RLen > i) {
					RLen = i;
				}
			}

			Len = in.read(recvBuff, 0, RLen);
			// A read result of -1 means end of stream. It is reported as 1 so that CommRxd_Api can
			// stop retrying.
			if (Len == -1) {// 网络断开
				Log.writeLog("主机断开连接");
				ByteUtils.memcpy(RevLen, CommonConvert.intToBytes(0));
				return 1;
			}
			ByteUtils.memcpy(RevBuff, 0, recvBuff, 0, Len);
			// The received count is written as 4 bytes, so RevLen must hold at least 4.
			ByteUtils.memcpy(RevLen, 0, CommonConvert.intToBytes(Len), 0, 4);

		} catch (Exception e) {
			Log.writeLog(e);
			ByteUtils.memcpy(RevLen, CommonConvert.intToBytes(0));
			return 255;
		}
		return 0;
	}

	/**
	 * 网络连接 </br>
	 * 
	 * @param ipbuf
	 *            服务器地址IP
	 * @param portbuf
	 *            服务器端口号
	 * @return 0成功 1失败
	 */
	private static int Wls_TcpConnect(byte[] ipbuf, byte[] portbuf) {
		String ip = null;
		try {
			// IP and port come from byte buffers as text and are trimmed. A port that does not
			// parse as decimal throws and ends in 1.
			ip = CommonConvert.BytesToString(ipbuf);

			String port1 = CommonConvert.BytesToString(portbuf);

			// An open socket is kept as it is. A switched server address takes effect only after
			// the old socket is closed.
			if (socket != null) {
				if (!socket.isClosed()) {
					return 0;
				}
			}
			if (StructConstants.G_CommPara.UseSSL == SSL) {

				// SSL connects use whatever CertInfo is current, as set by setSSLcert or
				// SslSelCerts_Api.
				SSLconnect conn = new SSLconnect(certInfo);
				socket = conn.connect(ip.trim(),Integer.parseInt(port1.trim()));

			} else {
				socket = new Socket(ip.trim(), Integer.parseInt(port1.trim()));
			}

			// Read timeout of 10 s until Wls_TcpRecv sets its own.
			socket.setSoTimeout(10000);
			in = socket.getInputStream();
			out = socket.getOutputStream();
		} catch (Exception e) {
			Log.writeLog(e);
			return 1;
		}

		return 0;
	}

	/**
	 * Tcp 连接</br>
	 */
	private static int Wls_CheckTcpLink() {
		// 1 when no socket exists or it is closed, otherwise 0.
		if (socket == null) {
			return 1;
		}
		if (socket != null) {
			if (socket.isClosed()) {
				return 1;
			}
		}

		return 0;
	}

	/**
	 * 模块连接 </br>
	 */
	private static int Wls_CheckNetLink() {
		// Returns 0 when the bearer of the current mode is up, otherwise 1. Mobile and Ethernet
		// use isAvailable(), Wi-Fi uses isConnected(), and Bluetooth uses whether the adapter is
		// enabled. Every other mode, and any caught exception, gives 1.
		boolean NetState = false;
		if (StructConstants.G_CommPara.getCurCommMode() == GPRS
				|| StructConstants.G_CommPara.getCurCommMode() == CDMA) {
			try {
				NetworkInfo mGPRS = cmanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mGPRS == null) {
					return 1;
				}
				NetState = mGPRS.isAvailable();
			} catch (Exception e) {
				Log.writeLog(e);
				return 1;
			}
			if (NetState) {
				return 0;
			} else {
				return 1;
			}
		} else if (StructConstants.G_CommPara.getCurCommMode() == WIFI) {
			try {
				NetworkInfo mWifi = cmanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mWifi == null) {
					return 1;
				}
				NetState = mWifi.isConnected();
			} catch (Exception e) {
				Log.writeLog(e);
				e.printStackTrace();
				return 1;
			}
			if (NetState) {
				return 0;
			} else {
				return 1;

			}
		} else if (StructConstants.G_CommPara.getCurCommMode() == LAN) {
			
			NetworkInfo mLan = cmanager
					.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

			if (mLan == null) {
				return 1;
			} else {
				NetState = mLan.isAvailable();
			}
			if (NetState) {
				return 0;
			} else {
				return 1;
			}
		} else if(StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH){
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter.isEnabled()){
				return 0;
			}else{
				return 1;
			}
		}

		return 1;
	}

	/**
	 * Brings up the bearer for the current mode and returns 0 when that request was made, or 1 on
	 * failure or an unsupported mode.
	 */
	private static int Wls_Dial(byte[] ApnName) {
		if (StructConstants.G_CommPara.getCurCommMode() == GPRS
				|| StructConstants.G_CommPara.getCurCommMode() == CDMA) {
			
			if (wifimanager == null) {
				wifimanager = (WifiManager) AppContext.Context
						.getSystemService(Context.WIFI_SERVICE);
			}
   			if (g_isAutoCommType != 1)
   			{
   				wifimanager.setWifiEnabled(false);
   			}
			// Any old TCP socket is closed first, so the next CommCheck builds a new one over the
			// new bearer.
			try {
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						Log.writeLog(e);
						socket = null;
					}
				}
				
				// Without mobile data being available no APN is selected and 1 is returned.
				NetworkInfo mGPRS = cmanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mGPRS == null) {
					return 1;
				}
				boolean NetState = mGPRS.isAvailable();
				if (!NetState) {
					return 1;
				}

				// 设置默认APN
				ApnApi.ApnOpen(AppContext.Context);

				ApnApi.SelectedApn_Api(CommonConvert
						.BytesToString(ApnName).trim());
				
				ApnApi.ApnClose();

				// Mobile data is switched on, and the method waits up to 30 s for it to connect.
				// Anything other than 0 counts as a failed dial.
				int ret = ApnEnabled(true, 30);
				if (ret != 0) {
					return 1;
				}
			} catch (Exception e) {
				try {
					// The one-second pause slows the retries from CommCheck_Api after an error.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				Log.writeLog(e);
				return 1;
			}
		} else if (StructConstants.G_CommPara.getCurCommMode() == WIFI) {
			//初始化WIFI
			
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					Log.writeLog(e);
					socket = null;
				}
			}
			
			// Uses the WifiManager set up by initWlsComm.
			wifimanager.setWifiEnabled(true);
		} else if(StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH){
			try {
				if (bluesocket != null) {
					try {
						bluesocket.close();
						bluesocket = null;
					} catch (IOException e) {
						Log.writeLog(e);
						bluesocket = null;
					}
				}

				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (!mBluetoothAdapter.isEnabled()) {
					Intent enableIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// The user is asked to enable Bluetooth, and enable() is also called directly.
					AppContext.Context.startActivity(enableIntent);
					mBluetoothAdapter.enable();

				}
			} catch (Exception e) {
				Log.writeLog(e);
				return 1;
			}
			
			
		} else {
			return 1;
		}

		return 0;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int ApnEnabled(boolean flag, int CheckTimeOutS) {
		// arg is null, so argsClass stays null and getMethod looks up the no-argument
		// getMobileDataEnabled. If the method is missing, the throw ends in 1.
		Object[] arg = null;
		Class ownerClass = cmanager.getClass();
		Class[] argsClass = null;
		if (arg != null) {
			argsClass = new Class[1];
			argsClass[0] = arg.getClass();
		}
		try {
			// Turning the link off draws a progress screen with a "closing connection" message.
			if (flag == false) {
				LcdApi.ScrCls_Api();
				LcdApi.DrawProgressBar_Api(0, 0, 8, 0);
				LcdApi.ScrDisp_Api(1, 0,"关闭连接...", 8);
			}
			ownerClass.getMethod("getMobileDataEnabled",argsClass);
			argsClass = new Class[1];
			argsClass[0] = boolean.class;
			// setMobileDataEnabled(boolean) is reached by reflection on the ConnectivityManager.
			Method setMobileDataEnabled = ownerClass.getMethod("setMobileDataEnabled",argsClass);

			setMobileDataEnabled.invoke(cmanager, flag);

			int Id = SystemApi.TimerSet_Api();
			// Polls until the mobile state matches flag. It returns 0 when it matches, or 8 after
			// CheckTimeOutS seconds (for example, 30 gives 30000 ms). A null NetworkInfo throws
			// and gives 1.
			while (true) {
				NetworkInfo info = cmanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (flag) {
					if (info.isAvailable() && info.isConnected()) {
						return 0;
					}
				} else {
					if (!info.isAvailable() || !info.isConnected()) {
						return 0;
					}
				}

				if (1 == SystemApi.TimerCheck_Api(Id, CheckTimeOutS * 1000)) {
					return 8;
				}
			}
		} catch (Exception e) {
			Log.writeLog(e);
			return 1;
		}
	}

	/// @param CheckTimeOutS
	/// @return 0: success, 8: failure or timeout, 123: stopped by KEY_ESC
	public static int CommCheck_Api(int CheckTimeOutS) {
		// Same as the two-argument form with auto selection off.
		return CommCheck_Api(CheckTimeOutS, 0);
	}

	public static int CommCheck_Api(int CheckTimeOutS, int isAutoCommType) {
		boolean ChangeIpFlag = false;
 		int NeedCheckTime = 1;
		
		// With auto selection, the mode is first picked from the active network, or from the SIM
		// operator.
		if (isAutoCommType == 1)
		{
			g_isAutoCommType = isAutoCommType;
			setCurComm();
		}
 		
 		int Id = SystemApi.TimerSet_Api();
 		int CheckTimeOutS1 = CheckTimeOutS;
 		// The sign bit is masked off. A timeout of 1 s or less makes a single attempt whose
 		// CommCheck result is returned as is, including 6.
 		CheckTimeOutS1 &= 0x7fffffff;
 		if(CheckTimeOutS1 <= 1){
 			NeedCheckTime = 0;
 		}
		
		int ret = 6;
		while (true) {
			if (NeedCheckTime == 1) {
				if (KeyApi.GetKey_Api() == 123) {
					return 123;
				}

				// The clamp keeps the product within int range. For example, 2147483647 s is cut
				// to 2147483 s, which is 2147483000 ms.
				if (1 == SystemApi.TimerCheck_Api(Id, Math.min(CheckTimeOutS1, Integer.MAX_VALUE / 1000) * 1000)) {
					return 8;
				}
			}
			// Modem mode always ends with 255.
			if(StructConstants.G_CommPara.getCurCommMode() == MODEM){
				ret = 255;
				if (NeedCheckTime == 0) {
					return ret;
				}
				if (ret != 6) {
					return ret;
				}
				continue;
			}else if(StructConstants.G_CommPara.getCurCommMode() == GPRS
					|| StructConstants.G_CommPara.getCurCommMode() == CDMA
					|| StructConstants.G_CommPara.getCurCommMode() == WIFI
					|| StructConstants.G_CommPara.getCurCommMode() == LAN
					|| StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH){
				
				ret = CommCheck(CheckTimeOutS1);	
			}else{
				return 8;
			}
			
			if (NeedCheckTime == 0) {
				return ret;
			}

			if (ret == 0) {
				return ret;
			}
			
			// 6 means dialing has started, so the check repeats until the bearer is up or the
			// timer ends.
			if(ret == 6){
				continue;
			}

			// Only one server switch is allowed. For example, G_TelSel 0 fails, switches to 1, and
			// a second failure returns 8.
			if ((ret != 0) && (true == ChangeIpFlag)) {
				return 8;
			}
			
			// 切换到备用服务器地址
			G_TelSel++;
			G_TelSel %= 2;
			ChangeIpFlag = true;
			continue;
			 
		}
	
	}

	/**
	 * 获取APN ID</br>
	 * 
	 * @param ApnName
	 * @return
	 */
	public static String getGprsAPNId(String ApnName) {
		// Returns the _id of the first row whose apn equals ApnName. It returns null when there is
		// no match or on any exception, and the cursor is closed on both the match and no-match
		// paths.
		String[] projection = new String[] { "_id,name,apn,type,current,user,password" };
		String str = null;
		Cursor cr= null;
		try {
			 cr = AppContext.Context.getContentResolver().query(ApnUri,
					projection, "apn = ? ", new String[] { ApnName }, null);
			if (cr != null && cr.moveToNext())// 存在
			{
				int _id = cr.getColumnIndex("_id");
				str = cr.getString(_id);
				cr.close();
				return str;
			}
			if (cr != null) {
				cr.close();
			}
		} catch (Exception e) {
			Log.writeLog(e);
			return null;
		}

		return null;
	}
	
	public static int Wls_BlueConnect() {
		// connect
		try {
			// The adapter is only fetched by the Bluetooth branches of Wls_CheckNetLink, Wls_Dial
			// and CommClose_Api. One of them must run before connecting.
			if (mBluetoothAdapter == null) {
				return 1;
			}

			// An existing socket is reused without a check, so 0 is returned.
			if(bluesocket == null){
				//获取所有配对的设备
				Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
				String address="";
				if (pairedDevices.size() > 0) {
				    for (BluetoothDevice device : pairedDevices) {
				        // 取最后一个配对设备的地址
				         address = device.getAddress();
				        device.getName();
				    }
					BluetoothDevice btDev = mBluetoothAdapter.getRemoteDevice(address);
					bluesocket= btDev.createRfcommSocketToServiceRecord(MY_UUID);

					// Blocks until the RFCOMM link is made or fails.
					bluesocket.connect();

				} else {
					return 1;
				}
			}
			

		} catch (Exception e) {
			Log.writeLog(e);
			try {
				if (bluesocket != null) bluesocket.close();
			} catch (IOException e1) {
			}
			// The socket is cleared after a failure, so the next call builds a new one.
			bluesocket = null;
			return 1;
		}
		return 0;
	}

	
	//增加蓝牙的发送
	@SuppressWarnings("unused")
	public static int Wls_BluetoothSend(byte[] SendBuffer, int Send_Len, int Mode) {
		try {
			byte[] SendByte = null;
			// Same length-prefixed framing as Wls_TcpSend.
			if (Mode == 0) {
				SendByte = new byte[Send_Len + 2];
				ByteUtils.memcpy(SendByte, 2, SendBuffer, 0, Send_Len);
				SendByte[0] = (byte) (Send_Len / 256);
				SendByte[1] = (byte) (Send_Len % 256);
			} else {
				SendByte = new byte[Send_Len];
				ByteUtils.memcpy(SendByte, 0, SendBuffer, 0, Send_Len);
			}

			// This is where bluein is set. A Bluetooth receive needs a send to come first, or its
			// read throws and gives 255.
			bluein = bluesocket.getInputStream();
			blueout = bluesocket.getOutputStream();
			// 向对端发送数据
			blueout.write(SendByte);
			blueout.flush();
			return 0;
		} catch (Exception e) {
			Log.writeLog(e);
			try {
				blueout.close();
				bluesocket.close();
			} catch (Exception e1) {
				Log.writeLog(e1);
			}

			return 255;
		}
	}
	
	//增加蓝牙的接受
	public static int Wls_BluetoothRecv(byte[] RevBuff, byte[] RevLen, int TimeOut) {

		try {
			int Len = 0;
			// The requested length is replaced by the pending count below, so it does not limit
			// the read.
			int RLen = CommonConvert.bytesToInt(RevLen);
			byte[] recvBuff = new byte[2048+2];//多接收两个字节
			
			int i = 0;
			
			// This receive never waits. It returns 255 at once when nothing is pending and
			// otherwise reads what is available.
			i = bluein.available();
			if (i <= 0) {
				return 255;
			}

			RLen = i;

			// At most 2050 bytes are read; the rest stays pending for the next receive.
			Len = bluein.read(recvBuff, 0, Math.min(RLen, recvBuff.length));
			ByteUtils.memcpy(RevBuff, 0, recvBuff, 0, Len);
			// The count is written as 4 bytes into RevLen.
			ByteUtils.memcpy(RevLen, 0, CommonConvert.intToBytes(Len), 0, 4);

		  } catch (Throwable e) {
			  e.printStackTrace();
			  Log.writeLog(e);
			  return 255;
		   }
		return 0;
		
	}
	
	//API
	public static void addApn(Context context, ContentValues values,
			final IAPNOper oper) {
		// Wraps the caller's callback in a remote stub. The result is passed on only when oper is
		// non-null, and remote errors are only printed.
		try {
			SdkApi.getInstance().getCommHandler().addApn(values,
					new IAPNOperSer.Stub() {

						@Override
						public void setDefaultAPNResult(boolean result)
								throws RemoteException {
							if (oper != null) {
								oper.setDefaultAPNResult(result);
							}
						}
					});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the on/off request to the SDK comm handler. Errors are only printed.
	 */
	public static void openGPRS(Context context, boolean oper) {
		try {
			SdkApi.getInstance().getCommHandler()
					.openGPRS(oper);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * These Ethernet calls pass oper straight to the SDK comm handler, which reports through it.
	 */
	public static void EthernetOpen(Context context, IEthernetOperSer oper) {
		try {
			SdkApi.getInstance().getCommHandler()
					.EthernetOpen(oper);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void EthernetClose(Context context, IEthernetOperSer oper) {
		try {
			SdkApi.getInstance().getCommHandler()
					.EthernetClose(oper);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static void EthernetGetIpConfig(Context context, IEthernetOperSer oper) {
		try {
			SdkApi.getInstance().getCommHandler()
					.EthernetGetIpConfig(oper);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void EthernetSaveDhcpConfig(Context context, IEthernetOperSer oper) {
		try {
			SdkApi.getInstance().getCommHandler()
					.EthernetSaveDhcpConfig(oper);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void EthernetSaveStaticConfig(Context context, IEthernetOperSer oper,String mIpaddr,String mDns,String mGw,String mprefix) {
		try {
			SdkApi.getInstance().getCommHandler()
					.EthernetSaveStaticConfig(oper, mIpaddr, mDns, mGw, mprefix);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	//API

	/**
	 * 设置SSL证书信息</br>
	 * @param cert 证书
	 */
	public static void setSSLcert(CertInfo cert){
		// Replaces the CertInfo used by the next SSL connect. SslSelCerts_Api also overwrites it.
		certInfo = cert;
	}

	public static void SslGetVer_Api(byte[] verBuf) {
		

	}    

	/// 保存证书文件
	/// @return 写文件结果
	public static int SslSaveCertBuf_Api(int CertIndex, int CertLabel, byte[] CertBuf,int BufLen)
	{
		String path;
		// For example, index 2 with label 1 gives ".../security/s2.1". Any old file is deleted
		// before writing, and the result is WriteFile_Api's.
		path=SSL_CERT_FOLDER+"/";
		if(CertLabel == LOCAL_CERT_ROOT)
			path += "s"+CertIndex+"."+LOCAL_CERT_ROOT;
		if(CertLabel == LOCAL_CERT_SUB)
			path += "s"+CertIndex+"."+LOCAL_CERT_SUB;
		FileApi.DelFile_Api(path);
		return FileApi.WriteFile_Api(path, CertBuf, 0, BufLen);
	}


	/// 选择证书
	/// @return 0: success, 2: certificate file missing
	public static int SslSelCerts_Api(int CertIndx, int CertLabelS) {
		String path;
		path=SSL_CERT_FOLDER+"/";
		// The labels are tested as bits. Each requested file must have a non-zero size, otherwise
		// 2 is returned and the current selection stays as it is.
		if((LOCAL_CERT_ROOT&CertLabelS)!=0)
		{
			String newpath = path + "s"+CertIndx+"."+LOCAL_CERT_ROOT;
			if(FileApi.GetFileSize_Api(newpath)==0)
				return 2;
		}
		if((LOCAL_CERT_SUB&CertLabelS)!=0)
		{
			String newpath = path + "s"+CertIndx+"."+LOCAL_CERT_SUB;
			if(FileApi.GetFileSize_Api(newpath)==0)
				return 2;
		}
		g_CertLabel=CertLabelS;
		g_CertIndx=CertIndx;
		
		
		// Only the CA stream is supplied, always from the root file of the selected index. Client
		// stream, key and password keep their null defaults. Each call opens a new stream that the
		// caller must close.
		certInfo=new CertInfo()	{
			@SuppressWarnings("resource")
			@Override
			public InputStream getCAInputStream()
			{
				try {
					String path;
					path=SSL_CERT_FOLDER+"/";
					path+="s"+g_CertIndx+"."+LOCAL_CERT_ROOT;

					File file=new File(path); 
					if(!file.exists())
					{
						return null;
					}
					return new FileInputStream(file);
				} catch (Exception e) {
					Log.writeLog(e);
					e.printStackTrace();
					return null;
				}
			}
		};
		return 0;
	}

	/**
	 * Certificate source for SSL connects. Subclasses must supply the CA stream, and the other
	 * members return null unless overridden.
	 */
	public static abstract class CertInfo
	{  
		public InputStream getClientInputStream() { return null; }  

		public String getClientKey() { return null; }   

		abstract public InputStream getCAInputStream();  

		public  String getCAPassword() { return null; }
	}

	/**
	 * Receives the result reported by the SDK for addApn.
	 */
	public interface IAPNOper {
		void setDefaultAPNResult(boolean result);
	}

	//----------------------------------------------------------------
	
	public static void CommGetCurIpPort_Api(byte[] ipBuf,byte[] portBuf)
	{
		// Copies out the server address used by the last CommCheck.
		ByteUtils.memcpy(ipBuf, CurIp);
		ByteUtils.memcpy(portBuf, CurPort);
	}

	public static void setCurComm()
	{
		try
		{
			// Priority is Wi-Fi, then Ethernet, then the mode chosen from the SIM operator. Any
			// exception falls back to Wi-Fi.
			if (isWifi())
			{
				StructConstants.G_CommPara.setCurCommMode(CommApi.WIFI);
			}
			else if (isLan())
			{
				StructConstants.G_CommPara.setCurCommMode(CommApi.LAN);
			}else{
				StructConstants.G_CommPara.setCurCommMode(getOperator());
			}

		}catch (Exception e) {
			Log.writeLog(e);
			StructConstants.G_CommPara.setCurCommMode(CommApi.WIFI);
		}
	}
	/**
	 * 当前网络是否为WIFI</br>
	 * @return
	 */
	private static boolean isWifi(){
		// Fetched on demand, because auto selection may run before initWlsComm. The check uses the
		// type of the active network.
		if(cmanager == null){
			cmanager = (ConnectivityManager) AppContext.Context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo mWiFi = cmanager.getActiveNetworkInfo();
		if (mWiFi != null && mWiFi.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
        } else {
        	return false;
        }
	}
	/**
	 * 当前网络是否为以太网</br>
	 * @return
	 */
	private static boolean isLan(){
		if(cmanager == null){
			cmanager = (ConnectivityManager) AppContext.Context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo activeInfo = cmanager.getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return true;
        } else {
        	return false;
        }
	}
	
	/**
	 * Cached subscriber ID. CommModuleInit_Api and CommParamSet_Api reset it.
	 */
	private static String IMSI = null;
	
	/**
	 * 根据IMSI判断运营商类型：移动/联通/电信
	 * @return 
	 */
	private static int getOperator(){
		if(telephonyManager == null){
			telephonyManager = (TelephonyManager) AppContext.Context.getSystemService(AppContext.Context.TELEPHONY_SERVICE); 
		}
		
		// Read once and kept until a reset, so later calls reuse the cached value.
		if(IMSI == null){
			IMSI = telephonyManager.getSubscriberId();
		}
		Log.writeLog("IMSI = " + IMSI);
		
		if(IMSI != null){
			// These prefixes select GPRS, the listed CDMA prefixes select CDMA, and a null or
			// unmatched ID falls back to Wi-Fi.
			if(IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46004") || IMSI.startsWith("46007")){//移动
				return CommApi.GPRS;
			}
			if(IMSI.startsWith("46001") || IMSI.startsWith("46006")){//联通
				return CommApi.GPRS;
			}
			if(IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {//电信
				return CommApi.CDMA;
			}
		}
		
		return CommApi.WIFI;
	}
	
	
}
