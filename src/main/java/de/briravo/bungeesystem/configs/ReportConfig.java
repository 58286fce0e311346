package de.briravo.bungeesystem.configs;

import de.briravo.bungeesystem.BungeeSystem;

/**
 * report_reasons.yml: one top-level section per report reason. The key is what a player types
 * after /report NAME, and ".display" is the text shown for it.
 */
public class ReportConfig extends YamlConfig {

	public ReportConfig(BungeeSystem plugin) {
		super(plugin, "report_reasons.yml");
	}

	/**
	 * Like the punish reasons, the defaults go only into a new file.
	 */
	@Override
	protected void addValues(boolean created) {
		if (!created)
			return;
		add("HACKING.display", "Hacking");
		add("SPAMMING.display", "Spamming");
		add("INSULT.display", "Insult");
		add("TEAMING.display", "Teaming");
	}

}
