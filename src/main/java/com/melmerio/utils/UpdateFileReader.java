/*
 * Reads asset files through a pluggable AssetsReader, installed with
 * AssetsFileReader.setAssetsReader. It must be installed before any read, size or INI call,
 * because each of these opens its stream through that static reader. Byte reads load the whole
 * asset into memory and then copy a clamped slice into the caller's buffer, optionally at an
 * output offset. IniReader parses an INI-style asset once, at construction, into a map from
 * section name to Properties.
 */
package com.melmerio.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public class UpdateFileReader {

	public static int getFileSize(String FileName){
		return AssetsFileReader.getFileSize(FileName);
	}
	/**
	 * Close errors are printed and then swallowed, so cleanup in a finally block does not replace
	 * the method's own return value.
	 */
	private static void closeQuietly(Closeable c){
		if(c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads into a scratch buffer the size of outBytes, then copies the bytes read into outBytes
	 * starting at outSince. Error codes and 0 are passed straight back, with nothing copied.
	 */
	public static int readFile(String fileName,byte[] outBytes,int outSince,int offset,int readLen){
		byte[] fileContent = new byte[outBytes.length];
		int Ret = readFile(fileName,fileContent,offset,readLen);
		if(Ret > 0)
		{
			System.arraycopy(fileContent, 0, outBytes, outSince, Ret);
		}
		return Ret;
	}
	public static int readFile(String fileName,byte[] outBytes,int offset,int readLen){
		return AssetsFileReader.readAssetsFile(fileName, outBytes, offset, readLen);
	}
	public static class AssetsFileReader{
		protected static AssetsReader mAssetsFileReader = null;

		/**
		 * Returns 0 for a readLen of 0 without opening the file. Returns -1 if available() throws
		 * and -2 if the read throws. Otherwise returns the number of bytes copied into the start
		 * of outBytes.
		 */
		protected static int readAssetsFile(String fileName,byte[] outBytes,int offset,int readLen){
			int remanent = readLen;
			if(readLen == 0)
				return 0;
			InputStream inputStream = mAssetsFileReader.openAssetsFile(fileName);
			int assetsFileSize = 0;
			try {
				// available() is taken as the full asset size, and the whole asset is then read by
				// a single read() call into a buffer of that size.
				assetsFileSize = inputStream.available();
			} catch (IOException e1) {
				e1.printStackTrace();
				closeQuietly(inputStream);
				return -1;
			}
			// Clamps the count to what lies after offset: size 100, offset 90 and readLen 20 give
			// 10 bytes.
			if(assetsFileSize - offset<=readLen){
				remanent = assetsFileSize - offset;
			}


			byte[] assetsFileContent = new byte[assetsFileSize];

			try {
				inputStream.read(assetsFileContent);
			} catch (IOException e) {
				e.printStackTrace();
				return -2;
			} finally {
				closeQuietly(inputStream);
			}

			System.arraycopy(assetsFileContent, offset, outBytes, 0, remanent);
			return remanent;
		}

		protected static int getFileSize(String fileName){
			// Stays 0 if opening or available() throws, so a failure cannot be told apart from an
			// empty asset.
			int fileSize = 0;
			InputStream inputStream = null;
			try {
				inputStream = mAssetsFileReader.openAssetsFile(fileName);
				fileSize = inputStream.available();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(inputStream);
			}
			return fileSize;
		}



		protected static InputStream openFile(String fileName){
			return mAssetsFileReader.openAssetsFile(fileName);
		}

		public static void setAssetsReader(AssetsReader assetsReader){
			mAssetsFileReader = assetsReader;
		}

		public interface AssetsReader{
			 InputStream openAssetsFile(String path);
		}
	}

	public static class IniReader
	{
		/**
		 * Maps section name to its Properties. A repeated [name] header replaces the map stored
		 * for the earlier section of that name.
		 */
		protected HashMap sections = new HashMap();

		private transient String currentSection;

		private transient Properties current;

		public IniReader(String filename){

			InputStream inputStream = AssetsFileReader.openFile(filename);
			InputStreamReader inputStreamReader = null;
			BufferedReader reader = null;
			inputStreamReader = new InputStreamReader(inputStream);
			reader = new BufferedReader(inputStreamReader);
			try {
				read(reader);
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("IniReader()", e.toString());
			} finally {
				closeQuietly(reader);
			}
		}

		protected void read(BufferedReader reader) throws IOException
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				parseLine(line);
			}
		}

		protected void parseLine(String line)
		{
			// The line is trimmed first. A bracketed line starts a new section. A key=value line
			// seen before any section is dropped, because current is still null.
			line = line.trim();
			if (line.matches("\\[.*\\]"))
			{
				currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
				current = new Properties();
				sections.put(currentSection, current);
			}
			else if (line.matches(".*=.*"))
			{
				if (current != null)
				{
					// Splits at the first '=', so "a=b=c" stores key "a" with value "b=c". Spaces
					// around '=' are kept, so "a = b" stores key "a " and value " b".
					int i = line.indexOf('=');
					String name = line.substring(0, i);
					String value = line.substring(i + 1);
					current.setProperty(name, value);
				}
			}
		}

		public String getValue(String section, String name)
		{
			// Returns null both for an unknown section and for an unknown key.
			Properties p = (Properties) sections.get(section);

			if (p == null)
			{
				return null;
			}

			return p.getProperty(name);
		}

		public boolean containsKey(String section, String key)
		{
			Properties p = (Properties) sections.get(section);
			return p.containsKey(key);
		}

	}
}
