package com.melmerio.trans.api;

import android.content.Context;

import com.melmerio.utils.Log;

/**
 * The trans API's file log: started under the application directory by SystemApi.SetContext and
 * stopped by SystemApi.SystemExit_Api. Entries are written by com.melmerio.utils.Log.
 */
public class FileSer {

	/** Logs to appDir/log from now on and removes day files older than 30 days. */
	public static void initFileLogBroard(Context context, String appDir) {
		String dir = appDir == null ? "" : appDir;
		if (!dir.endsWith("/")) {
			dir += "/";
		}
		Log.setLOG_PATH(dir + "log");
		Log.setLogFlag(true);
		Log.delBeforeLog();
	}

	/** Stops writing the file log. */
	public static void exitFileLog() {
		Log.setLogFlag(false);
	}
}
