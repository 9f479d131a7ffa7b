// Stand-in for the terminal's contactless module service (device, not rebuilt): there is no
// contactless module, so every call answers NO_SERVICE without doing anything.
package com.melmerio.trans.api;

/**
 * Contactless module functions of the trans API: the module's secure memory.
 */
public class ContactlessApi {

	/** Result of every call: there is no contactless module. */
	public static final int NO_SERVICE = -1;

	/** Writes len bytes of data at addr of the secure memory. */
	public static int writeSecurityMem_Api(int addr, byte[] data, int len) {
		return NO_SERVICE;
	}

	/** Reads len bytes from addr of the secure memory into dataOut. */
	public static int readSecurityMem_Api(int addr, byte[] dataOut, int len) {
		return NO_SERVICE;
	}
}
