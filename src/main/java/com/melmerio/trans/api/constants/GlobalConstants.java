package com.melmerio.trans.api.constants;

/**
 * Settings shared by the trans API. CurAppDir is the application's working directory, set by
 * SystemApi.SystemInit_Api from its argr argument; files, env parameters, certificates and logs
 * live under it.
 */
public class GlobalConstants {

	public static String CurAppDir = "";
}
