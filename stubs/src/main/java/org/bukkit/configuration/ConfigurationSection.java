// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values under dot-separated paths; a value the section lacks is read from the root's defaults.
 */
public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
	protected ConfigurationSection defaults;
	private ConfigurationSection root = this;
	private String path = "";

	public Object get(String key) {
		Object o = this;
		for (String k : key.split("\\."))
			o = o instanceof ConfigurationSection ? ((ConfigurationSection) o).map.get(k) : null;
		return o == null && root.defaults != null ? root.defaults.get(path + key) : o;
	}

	public void set(String key, Object value) {
		ConfigurationSection s = this;
		String[] keys = key.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object o = s.map.get(keys[i]);
			if (!(o instanceof ConfigurationSection))
				s.map.put(keys[i], o = s.section(keys[i]));
			s = (ConfigurationSection) o;
		}
		// Setting null stores a null entry that getKeys still lists, where Bukkit removes the key.
		s.map.put(keys[keys.length - 1], value);
	}

	public boolean contains(String key) {
		return get(key) != null;
	}

	public String getString(String key) {
		Object o = get(key);
		return o == null ? null : o.toString();
	}

	public int getInt(String key) {
		Object o = get(key);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key));
	}

	public List<?> getList(String key) {
		Object o = get(key);
		return o instanceof List ? (List<?>) o : null;
	}

	/**
	 * Each element becomes text here, a null one as well; Bukkit keeps only strings and primitive
	 * wrappers.
	 */
	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<String>();
		if (getList(key) != null)
			for (Object o : getList(key))
				list.add(String.valueOf(o));
		return list;
	}

	public ConfigurationSection getConfigurationSection(String key) {
		Object o = get(key);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	/**
	 * Bukkit's getKeys(true) also lists nested paths such as a.b, but this stub ignores deep and
	 * gives only the direct keys.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}

	private ConfigurationSection section(String key) {
		ConfigurationSection s = new ConfigurationSection();
		s.root = root;
		s.path = path + key + ".";
		return s;
	}

	/** Puts the loaded YAML maps in place of the values, each nested map as a section. */
	protected void fill(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			String k = String.valueOf(e.getKey());
			Object v = e.getValue();
			if (v instanceof Map) {
				ConfigurationSection s = section(k);
				s.fill((Map<?, ?>) v);
				v = s;
			}
			map.put(k, v);
		}
	}

	/** The values as nested maps for YAML; with defaults, the defaults' keys the values lack too. */
	protected Map<String, Object> values(ConfigurationSection defaults) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (defaults != null)
			m.putAll(defaults.values(null));
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object v = e.getValue(), d = defaults == null ? null : defaults.map.get(e.getKey());
			m.put(e.getKey(), v instanceof ConfigurationSection ? ((ConfigurationSection) v)
					.values(d instanceof ConfigurationSection ? (ConfigurationSection) d : null) : v);
		}
		return m;
	}
}
