// Stand-in for the terminal's native library (not rebuilt): there is no native part to start, so
// the initialisation succeeds without doing anything.
package com.melmerio.trans.api.jni;

/**
 * Entry points of the terminal's native library.
 */
public class JFun {

	/** Starts the native side with the application directory; returns 0. */
	public static int SystemInit_jni(int argc, byte[] argr) {
		return 0;
	}
}
