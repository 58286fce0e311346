package de.briravo.bungeesystem.configs;

import de.briravo.bungeesystem.BungeeSystem;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * One .yml file in the plugin data folder, as BungeeConfig and ReasonConfig also keep, loaded while
 * the object is constructed, with the defaults the subclass fills in.
 */
public abstract class YamlConfig {

	private BungeeSystem plugin;
	private File file;
	private String fileName;
	public Configuration cfg;

	protected YamlConfig(BungeeSystem plugin, String fileName) {
		this.plugin = plugin;
		this.fileName = fileName;
		create();
	}

	public void create() {
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}

		file = new File(plugin.getDataFolder(), fileName);

		try {
			boolean created = file.createNewFile();
			cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
			addValues(created);
			save();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills in the defaults; created is true when the file did not exist before this start.
	 */
	protected abstract void addValues(boolean created);

	/**
	 * A key that is already present keeps its value.
	 */
	protected void add(String path, Object value) {
		if (!cfg.contains(path)) {
			cfg.set(path, value);
		}
	}

	public void save() {
		try {
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfg, file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Configuration get() {
		return cfg;
	}

}
