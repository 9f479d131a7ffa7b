package com.melmerio.vm20sdk.tms;

import com.melmerio.utils.CommonConvert;
import com.melmerio.utils.Log;

/**
 * Logger of the TMS file transfer: tagged lines, hex dumps of the frames sent and received, and
 * stack traces, all written through the SDK's day-file logger com.melmerio.utils.Log.
 */
public class I_Log {

	public static void writeLog(String tag, String msg) {
		Log.writeLog(tag + ": " + msg);
	}

	public static void writeLog(String tag, byte[] data) {
		Log.writeLog(tag + ": " + (data == null ? "null" : CommonConvert.bytes2HexString(data)));
	}

	public static void writeLog(Throwable ex) {
		Log.writeLog(ex);
	}
}
