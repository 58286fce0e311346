package de.briravo.bungeesystem.configs;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.Arrays;

/**
 * support_topics.yml: the topics a player can open a support ticket on.
 */
public class SupportTopicConfig extends YamlConfig {

	public SupportTopicConfig(BungeeSystem plugin) {
		super(plugin, "support_topics.yml");
	}

	@Override
	protected void addValues(boolean created) {
		add("Topics", Arrays.asList("Question", "Bug", "Complaint"));
	}

}
