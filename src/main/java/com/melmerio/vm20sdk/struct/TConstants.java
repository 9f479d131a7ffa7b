package com.melmerio.vm20sdk.struct;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * State and constants of a TMS session (TmsApi, TmsUtils): the terminal description and the
 * download list, the TCP connection to the TMS host and its streams, and the result codes of the
 * HTTP header parsing.
 */
public class TConstants {

	/** Terminal description sent to the TMS host (version, SN, maker, model, host address). */
	public static CTmsStruct TmsStruct = new CTmsStruct();
	/** Current TMS trade: its type, the host's response and the list of files to download. */
	public static CTmsTrade TmsTrade = new CTmsTrade();

	public static Socket Ssocket;
	public static OutputStream SOutputStream;
	public static PrintWriter SPrintWriter;
	public static InputStream SInputStream;

	/**
	 * Seed that is XOR-ed with the SN and the timestamp to build the "sign" header of a TMS request.
	 * It is agreed with the TMS host, so the integrator sets it; empty means no seed.
	 */
	public static String MD5INIT = "";

	/** The reply header has no "Content-Length:" or no blank line ending the header. */
	public static final int ERR_NO_CONTENTLEN = -101;
	/** The "Content-Length:" value is not where it should be or is too long. */
	public static final int ERR_CONLEN_FORMAT_WRONG = -102;

	/** Send/receive mode of the TMS link, set by TmsUtils.TmsSetTxRxMode_Api. */
	public static int _tms_srmode_;
}
