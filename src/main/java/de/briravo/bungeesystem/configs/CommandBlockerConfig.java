package de.briravo.bungeesystem.configs;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.Arrays;

/**
 * commandblocker.yml: the commands (without the slash) players may not run, and the permission
 * that lets them anyway.
 */
public class CommandBlockerConfig extends YamlConfig {

	public CommandBlockerConfig(BungeeSystem plugin) {
		super(plugin, "commandblocker.yml");
	}

	@Override
	protected void addValues(boolean created) {
		add("bypasspermission", "bungeesystem.commandblocker.bypass");
		add("Blockedcommands", Arrays.asList("pl", "plugins", "bukkit:plugins", "version", "icanhasbukkit"));
	}

}
