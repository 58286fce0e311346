/*
 * Read-through cache over the plugin's config, with one HashMap per value type. On the first
 * request a key is read from the config and the result is stored, and later calls return the
 * stored value. Edits made to the config file afterwards are therefore not seen, except for values
 * written through setBoolean.
 */
package de.briravo.bungeesystem.utils;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.HashMap;

public class Storage {
	
	
	private BungeeSystem plugin;
	
	private HashMap<String, String> stringCache;
	private HashMap<String, Boolean> booleanCache;
	private HashMap<String, Integer> integerCache;
	
	public Storage(BungeeSystem plugin) {
		this.plugin = plugin;
		stringCache = new HashMap<>();
		booleanCache = new HashMap<>();
		integerCache = new HashMap<>();
	}
	
	public String getString(String value) {
		String s = null;
		if (!getStringCache().containsKey(value)) {
			s = plugin.getBungeeConfig().get().getString(value);
			getStringCache().put(value, s);
		} else {
			s = getStringCache().get(value);
		}
		// Turns & colour codes from the config into § legacy formatting codes on every read, so
		// the cache holds the raw text.
		return s.replace("&", "§");
	}
	
	public Boolean getBoolean(String value) {
		Boolean b = true;
		if (!getBooleanCache().containsKey(value)) {
			b = plugin.getBungeeConfig().get().getBoolean(value);
			getBooleanCache().put(value, b);
		} else {
			b = getBooleanCache().get(value);
		}
		return b;
	}
	
	public Integer getInteger(String value) {
		Integer i = 0;
		if (!getIntegerCache().containsKey(value)) {
			i = plugin.getBungeeConfig().get().getInt(value);
			getIntegerCache().put(value, i);
		} else {
			i = getIntegerCache().get(value);
		}
		return i;
	}
	
	/**
	 * The cache is updated as well as the config, so later getBoolean calls return the new value
	 * without rereading; save then writes it to disk.
	 */
	public void setBoolean(String value, Boolean b) {
		getBooleanCache().put(value, b);
		plugin.getBungeeConfig().get().set(value, b);
		plugin.getBungeeConfig().save();
	}
	
	public HashMap<String, Integer> getIntegerCache() {
		return integerCache;
	}
	
	public HashMap<String, String> getStringCache() {
		return stringCache;
	}
	
	public HashMap<String, Boolean> getBooleanCache() {
		return booleanCache;
	}
	
	

}
