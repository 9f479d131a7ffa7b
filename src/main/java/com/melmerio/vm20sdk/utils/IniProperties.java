package com.melmerio.vm20sdk.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An INI file held in memory: sections of key/value pairs, in file order. Lines are read like
 * IniUtils reads them: text after ';' is a remark, "[name]" starts a section and "key = value"
 * sets a key (everything after the first '='). Keys before the first section are dropped. save
 * writes the sections back as "key = value" lines with CRLF endings; remarks are not kept.
 */
public class IniProperties {

	private final boolean ignoreCase;
	private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();
	/** Section names as first written, by their normalised form. */
	private final Map<String, String> names = new LinkedHashMap<>();

	/**
	 * @param ignoreCase true to match section and key names without regard to case, as IniUtils
	 *                   matches keys
	 */
	public IniProperties(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	private String norm(String name) {
		String n = name.trim();
		return ignoreCase ? n.toLowerCase(Locale.ROOT) : n;
	}

	public void load(File file) throws IOException {
		sections.clear();
		names.clear();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			Map<String, String> current = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.split(";", -1)[0].trim();
				if (line.isEmpty()) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					String name = line.substring(1, line.length() - 1).trim();
					addSection(name);
					current = sections.get(norm(name));
				} else if (current != null) {
					int eq = line.indexOf('=');
					String key = eq < 0 ? line : line.substring(0, eq);
					String value = eq < 0 ? "" : line.substring(eq + 1).trim();
					current.put(key.trim(), value);
				}
			}
		} finally {
			reader.close();
		}
	}

	/** Returns the value, or null when the section or the key is missing. */
	public String get(String section, String key) {
		Map<String, String> sec = sections.get(norm(section));
		if (sec == null) {
			return null;
		}
		String k = findKey(sec, key);
		return k == null ? null : sec.get(k);
	}

	public boolean hasSection(String section) {
		return sections.containsKey(norm(section));
	}

	public void addSection(String section) {
		if (!hasSection(section)) {
			sections.put(norm(section), new LinkedHashMap<String, String>());
			names.put(norm(section), section.trim());
		}
	}

	/** Sets the key, adding the section when it is missing. */
	public void set(String section, String key, String value) {
		addSection(section);
		Map<String, String> sec = sections.get(norm(section));
		String k = findKey(sec, key);
		sec.put(k == null ? key.trim() : k, value);
	}

	public void save(String path) throws IOException {
		BufferedWriter writer = new BufferedWriter(new FileWriter(path, false));
		try {
			for (Map.Entry<String, Map<String, String>> sec : sections.entrySet()) {
				writer.write("[" + names.get(sec.getKey()) + "]\r\n");
				for (Map.Entry<String, String> e : sec.getValue().entrySet()) {
					writer.write(e.getKey() + " = " + e.getValue() + "\r\n");
				}
			}
			writer.flush();
		} finally {
			writer.close();
		}
	}

	private String findKey(Map<String, String> sec, String key) {
		for (String k : sec.keySet()) {
			if (ignoreCase ? k.equalsIgnoreCase(key.trim()) : k.equals(key.trim())) {
				return k;
			}
		}
		return null;
	}
}
