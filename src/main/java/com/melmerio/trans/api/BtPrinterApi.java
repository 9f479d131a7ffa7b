/*
 * Builds printer commands in one shared static byte buffer and sends them over a Bluetooth RFCOMM
 * socket. The formatting, text, barcode and image methods append command bytes to g_PrnMemBuf and
 * advance g_PrnMemBufLen. Nothing reaches the printer until PrnStart_Api sends the buffer in
 * 1024-byte chunks and resets it. PrnOpen_Api opens the socket for a MAC address, and PrnStart_Api
 * reopens it from g_MacAddr when the socket is null. PrnStatus_Api skips the buffer and talks to
 * the socket directly; all state is static, so every caller shares one connection and one pending
 * buffer.
 */
package com.melmerio.trans.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;

import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BtPrinterApi
{

	public static final int LANG_CH = 0; // 中文
	public static final int LANG_PERSIAN = 1;// 波斯语
	/**
	 * Capacity of g_PrnMemBuf; PrnStart_Api and PrnClrBuff_Api both reallocate the buffer at this
	 * size.
	 */
	public final static int     bufSize           = 1024 * 100;                         // 确保内存足够
	public static byte          g_PrnMemBuf[]     = new byte[bufSize];
	/**
	 * Next write offset into g_PrnMemBuf, which is also the count of pending bytes. Each append
	 * method adds exactly the bytes it copied, and PrnStart_Api sets it back to 0.
	 */
	public static int           g_PrnMemBufLen    = 0;
	/**
	 * Address from the last PrnOpen_Api call, reused by PrnStart_Api to reconnect once the socket
	 * is null.
	 */
	public static String        g_MacAddr         = "";
	/**
	 * The one open connection for all methods; PrnClose_Api and a failed open leave it null.
	 */
	public static BluetoothSocket blueSocket       = null;
	private static OutputStream blueOut            = null;
	private static InputStream  blueIn             = null;
	private static BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();// 获取本地蓝牙适配器，即蓝牙设备
	public static String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	public static int lainjie = 0;
	public static int stopTime = 2000;

	public final static String	ENCODING_UTF8			= "UTF-8";
	public final static String	ENCODING_GBK			= "GBK";
	/**
	 * Charset PrnStr_Api uses to turn text into bytes; it stays GBK until setEncoding changes it
	 * for every caller.
	 */
	public static String		encoding				= ENCODING_GBK;

	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	public int errCode = 0;
	public String errMsg = "";

	public static void setEncoding(String e){
		encoding = e;
	}



	/***
	 * MAC地址连接
	 * @param [macAddr]
	 * @return int 0-success,1-fail
	 */
	public static int PrnOpen_Api(String macAddr)
	{

		// Stored before connecting, so a later PrnStart_Api retries this address even if this
		// attempt fails.
		g_MacAddr = macAddr;
		BluetoothDevice device = null;
		try
		{
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();// 获取本地蓝牙适配器，即蓝牙设备
			mBluetoothAdapter.cancelDiscovery();// 取消搜索
			try
			{
				Thread.sleep(500);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			device = mBluetoothAdapter.getRemoteDevice(macAddr);// 获取远程设备信息
			// 建立socket通信
			UUID MY_UUID = UUID.fromString(SPP_UUID);// 蓝牙串口服务对应的UUID。如使用的是其他蓝牙服务，需要更改
			// Closes any earlier connection so the fields are null before a new socket is created.
			PrnClose_Api();
			// Below API 15 the secure RFCOMM call is used, otherwise the insecure variant; both
			// use the serial-port UUID.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)// 判断安卓系统版本是否低于API 15
			{
				blueSocket = device.createRfcommSocketToServiceRecord(MY_UUID); //主要作用是根据UUID返回一个BluetoothSocket类对象
			} else {
				blueSocket = device.createInsecureRfcommSocketToServiceRecord(MY_UUID);
			}
			mBluetoothAdapter.cancelDiscovery();// 停止蓝牙搜索，节约电量
			// Busy-polls for at most 2000 ms until cancelDiscovery reports success, so discovery
			// is stopped before connect.
			if (mBluetoothAdapter.isDiscovering())//判断是否扫描
			{
				long TimeId = System.currentTimeMillis();
				while (true)
				{
					long CurTimeId = System.currentTimeMillis();
					if (CurTimeId - TimeId > 2000)
						break;

					if (mBluetoothAdapter.cancelDiscovery())//取消扫描
					{
						break;
					}
				}
			}

			blueSocket.connect();// 发起连接请求
			// init first flushes whatever was already queued over the new socket, then queues the
			// two-byte init command.
			init();//初始化蓝牙打印机
			return 0;
		} catch (Exception e)
		{
			Log.writeLog(e);
			try
			{
				PrnClose_Api();
				// Fallback: gets a socket on RFCOMM channel 1 by calling createRfcommSocket
				// through reflection. If getRemoteDevice had thrown, device is null, this call
				// throws too, and the method returns 1.
				Method m = device.getClass().getMethod("createRfcommSocket",
						new Class[] { int.class });
				blueSocket = (BluetoothSocket) m.invoke(device, 1);
				if (mBluetoothAdapter.isDiscovering())
				{
					long TimeId = System.currentTimeMillis();
					while (true)
					{
						long CurTimeId = System.currentTimeMillis();
						if (CurTimeId - TimeId > 2000)
							break;

						if (mBluetoothAdapter.cancelDiscovery())
						{
							break;
						}
					}
				}
				blueSocket.connect();// 发起连接请求
				init();//初始化蓝牙打印机
				return 0;
			} catch (Exception e1)
			{
				Log.writeLog(e1);
				// Both attempts failed, so all stream and socket fields end up null and
				// PrnStart_Api will try to reconnect next time.
				PrnClose_Api();
				blueIn = null;
				blueOut = null;
				blueSocket = null;
				return 1;
			}
		}
	}

	/**
	 * 关闭流
	 */
	public static void PrnClose_Api()
	{
		// Each resource is closed in its own try, so a failure on one still lets the next be
		// closed, and the field is nulled either way. Output is flushed before it is closed.
		try
		{
			if (blueIn != null)
			{
				blueIn.close();
				blueIn = null;
			}

		} catch (Exception e)
		{
			blueIn = null;
			e.printStackTrace();
		}

		try
		{
			if (blueOut != null)
			{
				blueOut.flush();
				blueOut.close();
				blueOut = null;
			}
		} catch (Exception e)
		{
			blueOut = null;
			e.printStackTrace();
		}

		try
		{
			if (blueSocket != null)
			{
				blueSocket.close();
				blueSocket = null;
			}
		} catch (Exception e)
		{
			blueSocket = null;
			e.printStackTrace();
		}
	}

	/**
	 * @title : 初始化蓝牙打印机
	 */
	private static void init()
	{
		byte[] sendbuf = new byte[2];
		// Sends and clears anything pending first, so the init bytes start at offset 0 of a fresh
		// buffer.
		PrnStart_Api();
		sendbuf[0] = (byte) 0x1b;
		sendbuf[1] = 0x40;
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += 2;
	}

	/**
	 * 打印机走纸
	 *
	 * @param sPixel
	 * @return int
	 */
	public static int PrnStep_Api(int sPixel)
	{
		byte[] sendbuf = new byte[3];
		// Negative values are rejected before any flush. Values above 255 wrap in the one-byte
		// cast, e.g. 300 becomes 44.
		if (sPixel < 0)
		{
			return 1;
		} else
		{
			// Pending data is sent first, so the feed command starts the new buffer and goes out
			// with the next PrnStart_Api.
			PrnStart_Api();
			sendbuf[0] = (byte) 0x1b;
			sendbuf[1] = (byte) 0x4a;
			sendbuf[2] = (byte) sPixel;
			ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
			g_PrnMemBufLen += 3;
			return 0;
		}



	}

	/**
	 * @Title : printer status check
	 * @Parameters : none
	 * @return :
	 * 		00 ,open
	 *      01 ,nopaper
	 *      255,connect error
	 *
	 */
	public static int PrnStatus_Api()
	{
		// The query is written straight to the socket rather than the buffer, and the reply is
		// read here.
		byte[] SendBuf = CommonConvert.hexStringToByte("1B76");

		try
		{
			//获取打印机socket输入流
			blueIn = blueSocket.getInputStream();
			//获取打印机socket输出流
			blueOut = blueSocket.getOutputStream();
			blueOut.write(SendBuf);
			blueOut.flush();

			int len = 0;
			// Busy-polls available() for up to 30 seconds, and the first chunk that arrives
			// decides the result. A one-byte reply 00 gives 0 and 01 gives 1. Any other content or
			// length, e.g. the two bytes 0001, gives 255.
			long TimeId = System.currentTimeMillis();
			while (true)
			{
				long CurTime = System.currentTimeMillis();
				if (CurTime - TimeId >= 30000)
				{
					return 255;
				}

				len = blueIn.available();
				if (len <= 0)
					continue;

				byte[] recvBuff = new byte[len];
				blueIn.read(recvBuff, 0, len);

				String recvHex = CommonConvert.bytesToHexString(recvBuff);
				if ("00".equals(recvHex))
				{
					return 0;
				}
				else if ("01".equals(recvHex))
				{
					return 1;
				} else
				{
					return 255;
				}
			}
		} catch (Exception e)
		{
			// Also reached with a null socket, because blueSocket is dereferenced without a check.
			e.printStackTrace();
			return 255;
		}
	}

	/**
	 * 清除打印缓存
	 */
	public static void PrnClrBuff_Api()
	{
		// Pending data is sent to the printer before the buffer is replaced. PrnStart_Api already
		// resets both fields, so the next two lines repeat that.
		PrnStart_Api();
		g_PrnMemBuf = new byte[bufSize];
		g_PrnMemBufLen = 0;
	}

	/**
	 * @Title :Left margin settings
	 * @param :usLeftIndent
	 * @return :0-sucess,others-fail
	 */
	public static int PrnLeftIndSet_Api(int usLeftIndent)
	{

		byte[] sendbuf = new byte[4];
		sendbuf[0] = (byte) 0x1d;
		sendbuf[1] = 0x4c;
		// Low byte first, then high byte: 300 gives 44 and 1.
		sendbuf[2] = (byte) (usLeftIndent % 256);
		sendbuf[3] = (byte) (usLeftIndent / 256);
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += 4;
		return 0;

	}

	/**
	 * @title : Line spacing settings
	 * @param :ucLineSpace,ucCharSpace
	 * @return :none
	 */
	public static void PrnLineSpaceSet_Api(int ucLineSpace, int ucCharSpace)
	{

		byte[] sendbuf = new byte[3];
		sendbuf[0] = (byte) 0x1b;
		sendbuf[1] = (byte) 0x33;
		sendbuf[2] = (byte) ucLineSpace;

		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += 3;

		// The same array is reused for the second command after the first was copied into the
		// buffer; both parameters are one-byte casts, so values above 255 wrap.
		sendbuf[0] = (byte) 0x1b;
		sendbuf[1] = (byte) 0x20;
		sendbuf[2] = (byte) ucCharSpace;

		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += 3;
	}

	/**
	 *
	 * @param Ascii = 24 正常room
	 *
	 *
	 * @param Zoom (值全为0时表示字体都不放大)  actual use 正常放大 reversal use 反位放大
	 *
	 */
	public static void PrnFontSet_Api(int Ascii, int CFont, int Zoom)
	{
		byte sendbuf[] = new byte[16];
		/**
		 * the value is 0 It means the font is not enlarged
		 */
		int ZoomX = (Zoom >> 0) & 0x01;				// X方向放大标志位
		// Zoom is a bit mask: bits 0 and 4 both ask for X enlargement, and bits 1 and 5 for Y.
		// Normal and reverse flags therefore set the same output bit.
		int ZoomY = (Zoom >> 1) & 0x01;				// Y方向放大标志位
		int ZoomReverseX = (Zoom >> 4) & 0x01;		// 反相X方向放大标志位
		int ZoomReverseY = (Zoom >> 5) & 0x01;		// 反相Y方向放大标志位

		sendbuf[0] = (byte) 0x1b;
		sendbuf[1] = (byte) 0x4d;
		// 24 selects 0x00; 16 and every other value select 0x01.
		switch (Ascii)
		{
			case 16:
				sendbuf[2] = 0x01;
				break;
			case 24:
				sendbuf[2] = 0x00;
				break;
			default:
				sendbuf[2] = 0x01;
				break;
		}

		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, 3);
		g_PrnMemBufLen += 3;

		// Only the third byte changes; bytes 0 and 1 still hold 0x1b 0x4d, the same command
		// PrnLessen_Api writes.
		switch (CFont)
		{
			case 16:
				sendbuf[2] = 0x11;
				break;
			case 24:
				sendbuf[2] = 0x10;
				break;
			default:
				sendbuf[2] = 0x10;
				break;
		}

		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, 3);
		g_PrnMemBufLen += 3;

		sendbuf[0] = (byte) 0x1d;
		sendbuf[1] = 0x21;
		// Same command that PrnZoom_Api writes. With Zoom 0x21, ZoomX and ZoomReverseY are 1, so
		// the byte is 0x10 | 0x01 = 0x11; Zoom 0 gives 0.
		sendbuf[2] = 0;

		// X、Y都为0时表示字体不放大
		if ((ZoomX != 0) || (ZoomReverseX != 0))
		{
			sendbuf[2] |= 0x10;
		}
		if ((ZoomY != 0) || (ZoomReverseY != 0))
		{
			sendbuf[2] |= 0x01;
		}

		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, 3);
		g_PrnMemBufLen += 3;
	}

	/**
	 * @title : Set bold
	 * @param :flag
	 * @return :none
	 */
	public static void PrnHTSet_Api(boolean flag)
	{
		byte sendbuf[] = new byte[3];
		sendbuf[0] = (byte) 0x1b;
		sendbuf[1] = 0x45;
		if (flag)
			sendbuf[2] = 0x01;
		else
			sendbuf[2] = 0x00;
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += 3;
	}

	/**
	 * @title    : 0-Left Align;1-Middle Align;2-Right Align
	 * @param    :align
	 * @return   :none
	 */
	public static void PrnAlignSet_Api(int align)
	{
		byte sendbuf[] = new byte[3];
		sendbuf[0] = 0x1B;
		sendbuf[1] = 0x61;
		// Passed on as one byte; values outside the documented 0 to 2 are not checked.
		sendbuf[2] = (byte) align;
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += 3;
	}


	/**
	 * @title : Printing string
	 * @param :Msg
	 * @return :0-sucess,1-fail
	 */
	public static int PrnStr_Api(String Msg)
	{

		// Each call ends its text with a newline, so one call queues one line.
		Msg = Msg + "\n";

		byte sendbuf[] = null;
		try
		{
			// 默认使用GBK打印
			sendbuf = Msg.getBytes(encoding);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// The offset grows by the encoded byte count, not the character count; in GBK a Chinese
		// character takes two bytes.
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += sendbuf.length;

		return 0;

	}

	/**
	 * @title: Set enlarged font.
	 * @param :flag
	 * @return :none
	 */
	public static void PrnZoom_Api(boolean flag)
	{
		byte sendbuf[] = new byte[3];
		// Same command as the third step of PrnFontSet_Api, with the value 1 or 0.
		if (flag)
		{

			sendbuf[0] = 0x1d;
			sendbuf[1] = 0x21;
			sendbuf[2] = 0x01;
			ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
			g_PrnMemBufLen += 3;
		} else
		{
			sendbuf[0] = 0x1d;
			sendbuf[1] = 0x21;
			sendbuf[2] = 0x00;
			ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
			g_PrnMemBufLen += 3;
		}
	}

	/**
	 * @title: Lessen Setting
	 * @param :flag
	 * @return :none
	 */
	public static void PrnLessen_Api(boolean flag)
	{
		byte sendbuf[] = new byte[3];
		// false writes 0x10 and true writes 0x11, the same bytes PrnFontSet_Api writes for CFont
		// 24 and 16.
		if (!flag)
		{

			sendbuf[0] = 0x1b;
			sendbuf[1] = 0x4d;
			sendbuf[2] = 0x10;
			ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
			g_PrnMemBufLen += 3;
		} else
		{
			sendbuf[0] = 0x1b;
			sendbuf[1] = 0x4d;
			sendbuf[2] = 0x11;
			ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
			g_PrnMemBufLen += 3;
		}

	}

	/**
	 * @title: underline Settings
	 * @param :tdflag
	 * @return :none
	 */
	public static void PrnLine_Api(boolean tdflag)
	{
		int tdflag2;
		// true maps to 2 and false to 0 in the single parameter byte.
		if (tdflag)
		{
			tdflag2 = 2;
		} else
		{
			tdflag2 = 0;
		}
		byte sendbuf[] = new byte[3];
		sendbuf[0] = 0x1b;
		sendbuf[1] = 0x2d;
		sendbuf[2] = (byte) tdflag2;
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += 3;
	}

	/**
	 * @title: Sends the cached data to the printer in blocks and then clears the cache
	 * @return : 0-sucess,8-cache is empty,1-transmission error
	 */
	public static int PrnStart_Api()
	{
		try
		{

			// An empty buffer returns 8 without touching the socket, but the finally block still
			// reallocates the buffer and waits one second.
			if (g_PrnMemBufLen == 0)
			{
				return 8;
			}
			if (blueSocket == null)
			{
				// PrnOpen_Api calls init, which calls this method again. That nested call sends
				// the pending bytes and resets the buffer, then init queues its two bytes, so
				// total below is 2. If reconnecting fails, blueSocket stays null, the next line
				// throws, and the method returns 1.
				PrnOpen_Api(g_MacAddr);
			}
			blueIn = blueSocket.getInputStream();
			blueOut = blueSocket.getOutputStream();

			int pageLen = 1024;
			int total = g_PrnMemBufLen;//总数据的长度

			// Sends full 1024-byte chunks, then one shorter tail, waiting 500 ms after each. 2500
			// bytes go out as 1024, 1024 and 452; with exactly 2048 bytes the tail branch never
			// runs.
			for(int i = 0 ; i < total ; i += pageLen) {

				if(total - i < pageLen){
					byte[] b = new byte[total - i];
					System.arraycopy(g_PrnMemBuf,i,b,0,total - i);
					blueOut.write(b);
					blueOut.flush();
					Thread.sleep(500);
					break;
				}

				byte[] b = new byte[pageLen];
				System.arraycopy(g_PrnMemBuf,i,b,0,pageLen);
				blueOut.write(b);
				blueOut.flush();
				Thread.sleep(500);
			}
			return 0;
		} catch (Exception e)
		{
			Log.writeLog(e);
			PrnClose_Api();
			return 1;
		} finally
		{
			// Runs on success, on failure and on an empty buffer alike, so a failed send drops the
			// queued commands.
			try
			{
				g_PrnMemBufLen = 0;
				g_PrnMemBuf = new byte[bufSize];
				Thread.sleep(1000);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * @title: Printing logo
	 * @param :
	 *            Msg:The array is generated by a special conversion tool and
	 *            printed out
	 *
	 * @return :0
	 */
	public static int PrnLogo_Api(String Msg)
	{
		// The decoded hex stands in for the bytes the Bitmap overload computes after the same
		// two-byte header, and the same three-byte trailer follows.
		byte[] temp = CommonConvert.hexStringToByte(Msg);
		byte[] sendbuf = new byte[temp.length + 2];
		sendbuf[0] = (byte) 0x1D;
		sendbuf[1] = (byte) 0x2A;
		ByteUtils.memcpy(sendbuf, 2, temp, 0, temp.length);
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += sendbuf.length;
		// 打印logo
		sendbuf = new byte[3];
		sendbuf[0] = (byte) 0x1D;
		sendbuf[1] = (byte) 0x2F;
		sendbuf[2] = 0x00;
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += sendbuf.length;
		return 0;
	}

	/**
	 * @title:Printing logo
	 * @param :
	 *            bitmap:the image to print
	 *
	 * @return :0-sucess,1-fail
	 */
	public static int PrnLogo_Api(Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return 1;
		}

		int x, y, p;
		int c;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		try
		{
			byte[] sendbuf = new byte[4];
			sendbuf[0] = (byte) 0x1D;
			sendbuf[1] = (byte) 0x2A;
			// Sizes are in units of 8 pixels, rounded up, so a 10×12 image gives 2 and 2. Sizes
			// above 2040 pixels exceed 255 and wrap in the byte cast.
			sendbuf[2] = (byte) ((w + 7) / 8);
			sendbuf[3] = (byte) ((h + 7) / 8);
			ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
			g_PrnMemBufLen += sendbuf.length;
			// 按列取像素，每8个纵向像素组成一个字节
			for (x = 0; x < (w + 7) / 8 * 8; x++)
			{
				byte[] imagebuf = new byte[(h + 7) / 8];
				for (y = 0; y < (h + 7) / 8; y++)
				{
					int k = 0;
					for (p = 0; p < 8; p++)
					{
						// Padding pixels beyond the right or bottom edge count as white and set no
						// bit.
						if ((x > (w - 1)) || ((y * 8 + p) > (h - 1)))
							c = 0xFFFFFF;
						else
							c = bitmap.getPixel(x, y * 8 + p);
						int b = 0xff & c;
						int g = (0xff00 & c) >> 8;
						int r = (0xff0000 & c) >> 16;
						// Weighted grey that ignores alpha; a pixel at 200 or below is printed.
						// Pure red gives 76 and prints, and so does a fully transparent pixel
						// whose colour channels are zero.
						int grey = (int) ((float) r * 0.3 + (float) g * 0.59 + (float) b * 0.11);

						if (grey <= 200)
						{
							k |= (1 << (7 - p));

						}
					}
					imagebuf[y] = (byte) k;

				}
				ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, imagebuf, 0, imagebuf.length);
				g_PrnMemBufLen += imagebuf.length;
			}
			// 打印logo
			sendbuf = new byte[3];
			sendbuf[0] = (byte) 0x1D;
			sendbuf[1] = (byte) 0x2F;
			sendbuf[2] = 0x00;
			ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
			g_PrnMemBufLen += sendbuf.length;
		} catch (Exception e)
		{
			// An exception leaves the bytes already appended in the buffer and returns 1.
			e.printStackTrace();
			return 1;
		}
		return 0;
	}

	/**
	 * Printing barcode
	 * @param strQrBarCode=内容
	 */
	public static void PrnBarcode_Api(String strQrBarCode)
	{
		// Four 3-byte setup commands reuse the first three bytes of this array before it is filled
		// for the final command.
		byte[] sendbuf = new byte[3 + 1 + strQrBarCode.length()]; //多申请一个字节

		sendbuf[0] = 0x1D;
		sendbuf[1] = 0x68;
		sendbuf[2] = 0x28;
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, 3);
		g_PrnMemBufLen += 3;

		sendbuf[0] = 0x1D;
		sendbuf[1] = 0x77;
		sendbuf[2] = 0x02;
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, 3);
		g_PrnMemBufLen += 3;

		sendbuf[0] = 0x1D;
		sendbuf[1] = 0x48;
		sendbuf[2] = 0x02;
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, 3);
		g_PrnMemBufLen += 3;

		sendbuf[0] = 0x1D;
		sendbuf[1] = 0x66;
		sendbuf[2] = 0x00;
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, 3);
		g_PrnMemBufLen += 3;

		sendbuf[0] = 0x1D;
		sendbuf[1] = 0x6b;
		sendbuf[2] = 0x04;
		// The content starts at offset 3. The array has one byte past the content that stays zero,
		// since Java arrays start zeroed, and that byte is queued too.
		ByteUtils.memcpy(sendbuf, 3, strQrBarCode, 0, strQrBarCode.length()); //写入条码内容
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += sendbuf.length;
	}

	/**
	 * Printing QR Code
	 * @param strQrBarCode=内容
	 */
	public static void PrnQrcode_Api(String strQrBarCode) {
		byte[] sendbuf = new byte[5 + 1 + strQrBarCode.length()];
		sendbuf[0] = (byte) 0x1D;
		sendbuf[1] = (byte) 0x6B;
		sendbuf[2] = 0x20;

		sendbuf[3] = 0x01; //冗余级别
		sendbuf[4] = 0x02;//模块大小
		// The content follows the header and the two parameter bytes at offset 5; the last array
		// byte stays zero and is queued as well.
		ByteUtils.memcpy(sendbuf, 5, strQrBarCode, 0, strQrBarCode.length());
		ByteUtils.memcpy(g_PrnMemBuf, g_PrnMemBufLen, sendbuf, 0, sendbuf.length);
		g_PrnMemBufLen += sendbuf.length;
	}

	/**
	 * @return the scaled bitmap
	 * @apiNote Zoom the picture
	 */
	public static Bitmap ZoomImage_Api(Bitmap bitmap, double newWidth, double newHeight)
	{
		// 获取这个图片的宽和高
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// The final true turns on filtering while scaling.
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
	}

}
