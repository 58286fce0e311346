package de.briravo.bungeesystem.configs;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.Arrays;

/**
 * autobroadcast.yml: the casts sent to all players in turn, every interval seconds.
 */
public class AutoBroadcastConfig extends YamlConfig {

	public AutoBroadcastConfig(BungeeSystem plugin) {
		super(plugin, "autobroadcast.yml");
	}

	@Override
	protected void addValues(boolean created) {
		add("enabled", true);
		add("interval", 300);

		// The example casts go only into a new file, so casts a user deleted stay deleted.
		if (created) {
			add("Casts.report.enabled", true);
			add("Casts.report.message", Arrays.asList("%prefix%&7Somebody breaks the rules? Use &c/report&7!"));
			add("Casts.support.enabled", true);
			add("Casts.support.message", Arrays.asList("%prefix%&7Do you need help?", "%prefix%&7Use &a/support (topic)&7!"));
		}
	}

}
