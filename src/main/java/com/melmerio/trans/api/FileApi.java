package com.melmerio.trans.api;

import com.melmerio.trans.api.constants.GlobalConstants;
import com.melmerio.trans.api.jni.C;
import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.vm20sdk.utils.IniProperties;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File functions of the trans API on path names: whole and offset reads and writes, size, delete,
 * rename, and INI profile strings (Windows-style GetPrivateProfileString /
 * WritePrivateProfileString, names matched without regard to case). Results are 0 for success.
 */
public class FileApi {

	/** The application directory, GlobalConstants.CurAppDir. */
	public static String getAppPath() {
		return GlobalConstants.CurAppDir;
	}

	/** Deletes the file; 0 when it is gone afterwards (also when it did not exist), 1 otherwise. */
	public static int DelFile_Api(String fileName) {
		File file = new File(fileName);
		return !file.exists() || file.delete() ? 0 : 1;
	}

	/** Size in bytes; 0 for a missing file. */
	public static int GetFileSize_Api(String fileName) {
		File file = new File(fileName);
		return file.isFile() ? (int) file.length() : 0;
	}

	/**
	 * Reads up to the length held in Length (4 bytes, little-endian) from offset of the file into
	 * buf, and puts the number of bytes read back into Length. Returns 0, or 1 when the file cannot
	 * be read.
	 */
	public static int ReadFile_Api(String fileName, byte[] buf, int offset, byte[] Length) {
		int want = Math.min(C.lArry2int(Length), buf.length);
		int got = 0;
		try {
			RandomAccessFile raf = new RandomAccessFile(fileName, "r");
			try {
				raf.seek(offset);
				while (got < want) {
					int n = raf.read(buf, got, want - got);
					if (n < 0) {
						break;
					}
					got += n;
				}
			} finally {
				raf.close();
			}
		} catch (IOException e) {
			C.int2lArry(Length, 0);
			return 1;
		}
		C.int2lArry(Length, got);
		return 0;
	}

	/**
	 * Writes len bytes of buf at offset of the file, creating the file and its directory when
	 * needed. Returns 0, or 1 on failure.
	 */
	public static int WriteFile_Api(String fileName, byte[] buf, int offset, int len) {
		try {
			File file = new File(fileName);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				raf.seek(offset);
				raf.write(buf, 0, len);
			} finally {
				raf.close();
			}
			return 0;
		} catch (IOException | IndexOutOfBoundsException e) {
			return 1;
		}
	}

	/** Renames oldName to newName; 0 on success, 1 otherwise. */
	public static int ReNameFile_Api(String oldName, String newName) {
		return new File(oldName).renameTo(new File(newName)) ? 0 : 1;
	}

	/**
	 * Copies the value of key in section of the INI file (or def when there is none) into out as
	 * zero-terminated GBK text, cut to out.length - 1 bytes. Returns the number of bytes copied.
	 */
	public static int GetPrivateProfileString_Api(String section, String key, String def, byte[] out, String fileName) {
		String value = null;
		File file = new File(fileName);
		if (file.isFile()) {
			try {
				IniProperties ini = new IniProperties(true);
				ini.load(file);
				value = ini.get(section, key);
			} catch (IOException e) {
				value = null;
			}
		}
		if (value == null) {
			value = def == null ? "" : def;
		}
		byte[] bytes = CommonConvert.StringToBytes(value);
		int len = Math.min(bytes.length, out.length - 1);
		ByteUtils.memcpy(out, 0, bytes, 0, len);
		out[len] = 0;
		return len;
	}

	/**
	 * Sets key in section of the INI file to value, adding the section, the key or the file when
	 * missing. Returns 0, or 1 when the file cannot be read or written.
	 */
	public static int WritePrivateProfileString_Api(String section, String key, String value, String fileName) {
		try {
			File file = new File(fileName);
			IniProperties ini = new IniProperties(true);
			if (file.isFile()) {
				ini.load(file);
			} else if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			ini.set(section, key, value);
			ini.save(fileName);
			return 0;
		} catch (IOException e) {
			return 1;
		}
	}
}
