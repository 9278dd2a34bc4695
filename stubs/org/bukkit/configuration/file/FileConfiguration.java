/** Bukkit API stand-in (see README). */
package org.bukkit.configuration.file;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file's values. A '.' in a path steps into a section; a path the file lacks is read from
 * the defaults.
 */
public abstract class FileConfiguration {
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private Map<String, Object> defaults = new LinkedHashMap<String, Object>();

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * A file value that is not a Boolean reads as false here; Bukkit falls back to the default
	 * instead.
	 */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/** A new list on every call. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	/**
	 * A null value is stored here, where Bukkit removes the key; a step through a non-section
	 * value throws ClassCastException, where Bukkit replaces that value with a section.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = values;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		section.put(keys[keys.length - 1], value);
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Object section, String path) {
		for (String key : path.split("\\.")) {
			section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
		}
		return section;
	}

	public void load(File file, InputStream defaults) throws IOException {
		values = read(file.exists() ? new FileInputStream(file) : null);
		this.defaults = read(defaults);
	}

	private static Map<String, Object> read(InputStream stream) throws IOException {
		if (stream == null) {
			return new LinkedHashMap<String, Object>();
		}
		try (Reader reader = new InputStreamReader(stream, UTF_8)) {
			Map<String, Object> map = new Yaml().load(reader);
			return map == null ? new LinkedHashMap<String, Object>() : map;
		}
	}

	/**
	 * Unlike Bukkit, this does not create missing parent folders.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), UTF_8)) {
			new Yaml(options).dump(values, writer);
		}
	}
}
