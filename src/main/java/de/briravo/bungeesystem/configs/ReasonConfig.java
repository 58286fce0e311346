/*
 * Keeps the punishment reasons file in the plugin data folder and loads it into cfg on
 * construction. Unlike the main config, defaults are written only when the file did not exist, so
 * an existing file is loaded exactly as it is and reasons removed from it are not restored.
 */
package de.briravo.bungeesystem.configs;

import de.briravo.bungeesystem.BungeeSystem;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class ReasonConfig {

	private BungeeSystem plugin;
	private File file;
	public Configuration cfg;

	public ReasonConfig(BungeeSystem plugin) {
		this.plugin = plugin;
		create();
	}

	public void create() {
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}

		file = new File(plugin.getDataFolder(), "punish_reasons.yml");

		try {
			if (!file.exists()) {
				file.createNewFile();
				cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
				addValues();
			} else {
				cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes four sample reasons, each a section holding id, display, permission, duration,
	 * extraInfo and type. set overwrites without checking, which causes no loss here because the
	 * tree was just loaded from an empty file.
	 */
	private void addValues() {
		cfg.set("CHEATING.id", 1);
		cfg.set("CHEATING.display", "Cheating");
		cfg.set("CHEATING.permission", "punish.cheating");
		cfg.set("CHEATING.duration", 28800L);
		cfg.set("CHEATING.extraInfo", "&cClientmods are not allowed on this server!");
		cfg.set("CHEATING.type", "BAN");

		cfg.set("DDOSING.id", 2);
		cfg.set("DDOSING.display", "DDOSING");
		cfg.set("DDOSING.permission", "punish.ddosing");
		cfg.set("DDOSING.duration", -1L);
		cfg.set("DDOSING.extraInfo", "&cDDOSING is not allowed on this server!");
		cfg.set("DDOSING.type", "BAN");

		cfg.set("SPAMMING.id", 3);
		cfg.set("SPAMMING.display", "Chatspamming");
		cfg.set("SPAMMING.permission", "punish.spamming");
		cfg.set("SPAMMING.duration", 30L);
		cfg.set("SPAMMING.extraInfo", "&cPlease dont spam into the chat!");
		cfg.set("SPAMMING.type", "MUTE");

		cfg.set("SKIN.id", 4);
		cfg.set("SKIN.display", "Skin");
		cfg.set("SKIN.permission", "punish.skin");
		cfg.set("SKIN.duration", 0L);
		cfg.set("SKIN.extraInfo", "&cPlease change your skin!");
		cfg.set("SKIN.type", "KICK");

		save();

	}

	/**
	 * Writes the whole tree over the file. Errors are printed and not passed on to the caller.
	 */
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
