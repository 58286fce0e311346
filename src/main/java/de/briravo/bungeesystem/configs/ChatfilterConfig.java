package de.briravo.bungeesystem.configs;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.Arrays;

/**
 * chatfilter.yml: whether the chat filter runs, and the blacklisted words.
 */
public class ChatfilterConfig extends YamlConfig {

	public ChatfilterConfig(BungeeSystem plugin) {
		super(plugin, "chatfilter.yml");
	}

	@Override
	protected void addValues(boolean created) {
		add("enabled", true);
		add("Blacklist", Arrays.asList("idiot", "noob", "loser"));
	}

}
