/*
 * Writes timestamped debug lines to the Android log and appends them to one file per day under a
 * configurable directory. A background pass deletes old daily files. Every write goes through the
 * synchronized writeLog(String), which reads logFlag and LOG_PATH on each call. Daily files are
 * named LOG_FILE_TITLE followed by an eight-digit yyyyMMdd date, and delBeforeLog relies on that
 * naming to find and age them.
 */
package com.melmerio.utils;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Log {

	public final static String LOG_FILE_TITLE = "Debug";
	/**日志开关；默认开启*/
	public static boolean logFlag = true;
	/**日志地址*/
	public static String LOG_PATH = "/mnt/sdcard/mispos/log";

	public static String getLOG_PATH() {
		return LOG_PATH;
	}

	public static void setLOG_PATH(String lOG_PATH) {
		LOG_PATH = lOG_PATH;
	}

	public static boolean isLogFlag() {
		return logFlag;
	}

	public static void setLogFlag(boolean logFlag) {
		Log.logFlag = logFlag;
	}

	public static void ByteLog(String name, Throwable ex, String _info, int len_,
							   int _len) {

	}

	/** 写日志 */
	public static void writeLog(byte[] logBuf) {
		writeLog(CommonConvert.BytesToString(logBuf));
	}

	/**
	 * Renders the whole stack trace as text so it lands in the same daily file as ordinary
	 * messages.
	 */
	public static void writeLog(Throwable ex) {
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		writeLog(info.toString());
	}

	/** 写日志 */
	public static synchronized void writeLog(String data) {

		// Synchronized so concurrent callers, including the cleanup thread, append whole lines
		// without interleaving; with logFlag false nothing reaches logcat or the file.
		if (logFlag) {
			String filename = LOG_FILE_TITLE + new SimpleDateFormat("yyyyMMdd",Locale.CHINESE).format(new Date(System.currentTimeMillis()));
			data = "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS",Locale.CHINESE).format(new Date(System.currentTimeMillis())) + "]" + data + "\r\n";
			android.util.Log.i("INFO",data);
			try {
				File _d = new File(LOG_PATH);
				if(!_d.exists()){
					_d.mkdirs();
				}
				File file = new File(LOG_PATH + "/" + filename);
				if(!file.exists()){
					file.createNewFile();
				}
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				// Seeking to the current length makes the "rw" open append instead of overwriting
				// from the start; any failure is only printed and never reaches the caller.
				raf.seek(file.length());
				raf.write(CommonConvert.StringToBytes(data));
				raf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void print(byte []SendBuf){
		String temp = "";
		Log.writeLog("输出数据:");
		Log.writeLog(CommonConvert.bytes2HexString(SendBuf));
		for(int i = 0;i<SendBuf.length;i++)
		{
			if((i%16)==0){
				temp = "";
				System.out.println("");
			}
			String oneHex = new String();
			// toHexString sign-extends negative bytes, e.g. (byte)0xAB gives "ffffffab", so the
			// last two characters are kept; 5 gives "5" and is padded to "05".
			oneHex = Integer.toHexString(SendBuf[i]).toUpperCase();
			if(oneHex.length()>3)
			{
				System.out.print(oneHex.substring(6));
				temp+=oneHex.substring(6);
			}else if(oneHex.length()<2)
			{
				System.out.print("0"+oneHex);
				temp+="0"+oneHex;
			}
			else
			{
				System.out.print(oneHex);
				temp+=oneHex;
			}
			temp+=" ";
			System.out.print(" ");
		}
	}
	/**
	 * Cleared once a cleanup pass finishes without an exception, so later calls start no new
	 * thread.
	 */
	public static boolean delFlag = true;
	public static void delBeforeLog() {
		if (delFlag) {
			new Thread(){
				@Override
				public void run() {
					try {
						Log.writeLog("delete log start");
						String _date = new SimpleDateFormat("yyyyMMdd",Locale.CHINESE).format(new Date(System.currentTimeMillis()));
						File _file = new File(LOG_PATH);
						File files[] = _file.listFiles();
						if (files != null){
							for (File f1 : files) {
								String _name = f1.getAbsolutePath();
								String fileName = _name.substring(_name.lastIndexOf("/") + 1);
								int index = fileName.indexOf(Log.LOG_FILE_TITLE);
								// The eight characters after the prefix are read as the file's
								// date, so a matching name shorter than that throws and ends the
								// pass without clearing delFlag.
								if (index == 0) {
									int prefixLen = Log.LOG_FILE_TITLE.length();
									String fileDate = fileName.substring(prefixLen, prefixLen + 8);
									long day = Log.getDaySub(fileDate, _date);
									// Only files more than 30 whole days old are deleted; one
									// exactly 30 days old is kept.
									if (day > 30) {
										f1.delete();
									}
								}
							}
						}

						delFlag = false;
						Log.writeLog("delete log end");
					} catch (Exception e) {
					}
				};
			}.start();
		}
	}

	private static long getDaySub(String beginDateStr, String endDateStr) {
		long day = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		java.util.Date beginDate;
		java.util.Date endDate;
		try {
			beginDate = format.parse(beginDateStr);
			endDate = format.parse(endDateStr);
			// Integer division gives whole days, e.g. dates one day apart give 86400000 / 86400000
			// = 1; a parse failure leaves 0, so that file is kept.
			day = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}
}
