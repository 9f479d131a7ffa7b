package com.melmerio.vm20sdk.constants;

/**
 * Shared settings of the reader SDK. MAC_ADDR is the Bluetooth address of the paired reader,
 * set by SystemApi.setMacAddr and read back from PARAM.ini by SystemApi.SystemInit_Api; TmsApi
 * reconnects to it for the file transfer.
 */
public class Content {

	public static String MAC_ADDR = "";
}
