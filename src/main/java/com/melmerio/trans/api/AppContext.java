package com.melmerio.trans.api;

import com.melmerio.base.interfaces.EventCallback;

/**
 * The application context and the screen callback the trans API works with, set by
 * SystemApi.SystemInit_Api (and CommApi.InitComm_Api).
 */
public class AppContext {

	public static android.content.Context Context;
	/** The host activity, when it implements EventCallback; otherwise null. */
	public static EventCallback EventCall;
}
