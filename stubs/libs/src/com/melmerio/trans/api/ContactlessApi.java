// Stand-in for the terminal's contactless module service (device, not rebuilt): the module's
// secure memory is kept here in memory; reads give back what was written.
package com.melmerio.trans.api;

/**
 * Contactless module functions of the trans API: the module's secure memory.
 */
public class ContactlessApi {

	/** Size of the secure memory in bytes. */
	public static final int SECURITY_MEM_SIZE = 2048;

	/** Result for an address range outside the memory or a buffer shorter than len. */
	public static final int ERR_PARAM = -1;

	private static final byte[] securityMem = new byte[SECURITY_MEM_SIZE];

	/** Writes len bytes of data at addr of the secure memory; 0 on success. */
	public static int writeSecurityMem_Api(int addr, byte[] data, int len) {
		if (!fits(addr, data, len))
			return ERR_PARAM;
		synchronized (securityMem) {
			System.arraycopy(data, 0, securityMem, addr, len);
		}
		return 0;
	}

	/** Reads len bytes from addr of the secure memory into dataOut; 0 on success. */
	public static int readSecurityMem_Api(int addr, byte[] dataOut, int len) {
		if (!fits(addr, dataOut, len))
			return ERR_PARAM;
		synchronized (securityMem) {
			System.arraycopy(securityMem, addr, dataOut, 0, len);
		}
		return 0;
	}

	private static boolean fits(int addr, byte[] buf, int len) {
		return buf != null && addr >= 0 && len >= 0 && len <= buf.length && addr + len <= SECURITY_MEM_SIZE;
	}
}
