/*
 * Reads and rewrites key=value entries in an INI-style text file, either by rescanning the file on
 * every call or through one static IniProperties instance that load fills. The scanning methods
 * trim each line, drop text after ';', and switch the current section on a line that is wholly
 * bracketed; keys are compared ignoring case and the first match wins. The setters rebuild the
 * whole file in memory and overwrite it only when the key already exists. getIniValue and
 * setIniValue share the static instance, so the first path loaded serves later calls.
 */
package com.melmerio.vm20sdk.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取ini格式文档
 */
public class IniUtils {

	/**
	 * Replaces the value of an existing key in the named section and returns true; if the section
	 * or key is absent nothing is written and false is returned, so entries are never added. Lines
	 * before the match are stored trimmed, the match becomes "key = value ;remark" with the key
	 * spelled as in the file, and later lines are copied as read, all joined with CRLF.
	 */
	@SuppressWarnings("resource")
	public static boolean setValue(String file, String section, String variable, String value) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
		boolean isInSection = false;
		String fileContent = "";
		try {
			String strLine;
			while ((strLine = bufferedReader.readLine()) != null) {
				String allLine = strLine.trim();
				String remarkStr = "";
				// Only the text between the first and second ';' is kept as the remark, so "a=1
				// ;x;y" keeps ";x" and loses ";y".
				String[] remarkArr = allLine.split("[;]");
				if (remarkArr.length > 1) {
					remarkStr = ";" + allLine.split(";")[1];
				}
				strLine = allLine.startsWith(";") ? "" : allLine.split(";")[0];
				// A header counts only if the whole comment-free line is bracketed; each header
				// sets or clears the flag, so keys are looked for only between the matching header
				// and the next one.
				Pattern p = Pattern.compile("\\[\\s*.*\\s*\\]");
				Matcher m = p.matcher(strLine);
				if (m.matches()) {
					// Pattern.quote makes the section name match literally and spaces inside the
					// brackets are allowed, so "[ net ]" matches section "net".
					p = Pattern.compile("\\[\\s*" + Pattern.quote(section) + "\\s*\\]");
					m = p.matcher(strLine);
					if (m.matches()) {
						isInSection = true;
					} else {
						isInSection = false;
					}
				}
				if (isInSection == true) {
					strLine = strLine.trim();
					String[] strArray = strLine.split("=");
					String key = strArray[0].trim();
					if (key.equalsIgnoreCase(variable)) {
						String newLine = key + " = " + value + " " + remarkStr;
						fileContent += newLine + "\r\n";
						// The rest of the file is copied unchanged, so only the first matching key
						// in the section is updated.
						while ((strLine = bufferedReader.readLine()) != null) {
							fileContent += strLine + "\r\n";
						}
						bufferedReader.close();
						BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false));
						try {
							bufferedWriter.write(fileContent);
							bufferedWriter.flush();
						} finally {
							bufferedWriter.close();
						}
						return true;
					} else {
						fileContent += allLine + "\r\n";
					}
				} else {
					fileContent += allLine + "\r\n";
				}
			}
			return false;
		} finally {
			bufferedReader.close();
		}
	}
	/**
	 * Returns defaultValue when no key matches. A key with no '=' or nothing after it yields "",
	 * because split drops trailing empty strings; with several '=', everything after the first is
	 * returned, so "url = a=b" gives "a=b". Text after ';' is cut, so "k=a;b" gives "a".
	 */
	@SuppressWarnings("resource")
	/**
	 * 读取ini文档对应操作的value,每次读取都是去读取文件内容,如果操作频繁，自行缓存数据
	 * @param file ini路径
	 * @throws IOException
	 */
	public static String getValue(String file, String section, String variable, String defaultValue) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
		boolean isInSection = false;
		try {
			String strLine;
			while ((strLine = bufferedReader.readLine()) != null) {
				strLine = strLine.trim();
				strLine = strLine.startsWith(";") ? "" : strLine.split("[;]")[0];
				Pattern p = Pattern.compile("\\[\\s*.*\\s*\\]");
				Matcher m = p.matcher(strLine);
				if (m.matches()) {
					p = Pattern.compile("\\[\\s*" + Pattern.quote(section) + "\\s*\\]");
					m = p.matcher(strLine);
					if (m.matches()) {
						isInSection = true;
					} else {
						isInSection = false;
					}
				}
				if (isInSection == true) {
					strLine = strLine.trim();
					String[] strArray = strLine.split("=");
					if (strArray.length == 1) {
						String key = strArray[0].trim();
						if (key.equalsIgnoreCase(variable)) {
							return "";
						}
					} else if (strArray.length == 2) {
						String key = strArray[0].trim();
						if (key.equalsIgnoreCase(variable)) {
							return strArray[1].trim();
						}
					} else if (strArray.length > 2) {
						String key = strArray[0].trim();
						if (key.equalsIgnoreCase(variable)) {
							return strLine.substring(strLine.indexOf("=") + 1).trim();
						}
					}
				}
			}
			return defaultValue;
		} finally {
			bufferedReader.close();
		}
	}
	/**
	 * Follows the same steps and gives the same results as getValue.
	 */
	@SuppressWarnings("resource")
	public static String getProfileString(String file, String section, String variable, String defaultValue) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
		boolean isInSection = false;
		try {
			String strLine;
			while ((strLine = bufferedReader.readLine()) != null) {
				strLine = strLine.trim();
				strLine = strLine.startsWith(";") ? "" : strLine.split("[;]")[0];
				Pattern p = Pattern.compile("\\[\\s*.*\\s*\\]");
				Matcher m = p.matcher(strLine);
				if (m.matches()) {
					p = Pattern.compile("\\[\\s*" + Pattern.quote(section) + "\\s*\\]");
					m = p.matcher(strLine);
					if (m.matches()) {
						isInSection = true;
					} else {
						isInSection = false;
					}
				}
				if (isInSection == true) {
					strLine = strLine.trim();
					String[] strArray = strLine.split("=");
					if (strArray.length == 1) {
						String key = strArray[0].trim();
						if (key.equalsIgnoreCase(variable)) {
							return "";
						}
					} else if (strArray.length == 2) {
						String key = strArray[0].trim();
						if (key.equalsIgnoreCase(variable)) {
							return strArray[1].trim();
						}
					} else if (strArray.length > 2) {
						String key = strArray[0].trim();
						if (key.equalsIgnoreCase(variable)) {
							return strLine.substring(strLine.indexOf("=") + 1).trim();
						}
					}
				}
			}
			return defaultValue;
		} finally {
			bufferedReader.close();
		}
	}
	/**
	 * Follows the same steps as setValue, including returning false without writing when the key
	 * is missing.
	 */
	@SuppressWarnings("resource")
	public static boolean setProfileString(String file, String section, String variable, String value) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
		boolean isInSection = false;
		String fileContent = "";
		try {
			String strLine;
			while ((strLine = bufferedReader.readLine()) != null) {
				String allLine = strLine.trim();
				String remarkStr = "";
				String[] remarkArr = allLine.split("[;]");
				if (remarkArr.length > 1) {
					remarkStr = ";" + allLine.split(";")[1];
				}
				strLine = allLine.startsWith(";") ? "" : allLine.split(";")[0];
				Pattern p = Pattern.compile("\\[\\s*.*\\s*\\]");
				Matcher m = p.matcher(strLine);
				if (m.matches()) {
					p = Pattern.compile("\\[\\s*" + Pattern.quote(section) + "\\s*\\]");
					m = p.matcher(strLine);
					if (m.matches()) {
						isInSection = true;
					} else {
						isInSection = false;
					}
				}
				if (isInSection == true) {
					strLine = strLine.trim();
					String[] strArray = strLine.split("=");
					String key = strArray[0].trim();
					if (key.equalsIgnoreCase(variable)) {
						String newLine = key + " = " + value + " " + remarkStr;
						fileContent += newLine + "\r\n";
						while ((strLine = bufferedReader.readLine()) != null) {
							fileContent += strLine + "\r\n";
						}
						bufferedReader.close();
						BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false));
						try {
							bufferedWriter.write(fileContent);
							bufferedWriter.flush();
						} finally {
							bufferedWriter.close();
						}
						return true;
					} else {
						fileContent += allLine + "\r\n";
					}
				} else {
					fileContent += allLine + "\r\n";
				}
			}
			return false;
		} finally {
			bufferedReader.close();
		}
	}
	/**
	 * Null until load runs; once set it is reused whatever path later calls pass.
	 */
	private static IniProperties conf = null;

	/**
	 * Creates an empty file when the path is missing. An IOException is only printed, and conf
	 * keeps the new instance whether or not loading finished.
	 */
	public static final void load(String iniFile) {
		try {
			conf = new IniProperties(true);
			File f = new File(iniFile);
			if (!f.exists()) {
				f.createNewFile();
			}
			conf.load(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads path only on first use; afterwards path is ignored and the first loaded file's data is
	 * read.
	 */
	public static final String getIniValue(String path, String sec, String key) {
		if (conf == null)
			load(path);
		return conf.get(sec, key);
	}

	/**
	 * Adds the section if absent, sets the key and saves to path, which may differ from the file
	 * first loaded. Exceptions are printed and swallowed, so callers see no failure.
	 */
	public static final void setIniValue(String path, String sec, String key, String value) {
		try {
			if (conf == null)
				load(path);
			if (!conf.hasSection(sec))
				conf.addSection(sec);
			conf.set(sec, key, value);
			conf.save(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
