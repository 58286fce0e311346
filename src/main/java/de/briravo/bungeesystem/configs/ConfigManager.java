/*
 * Groups the reason, report and support-topic configs. They are built only when init runs, so the
 * getters return null before that, and init returns this so the call can be chained.
 */
package de.briravo.bungeesystem.configs;

import de.briravo.bungeesystem.BungeeSystem;

public class ConfigManager {
	
	private BungeeSystem plugin;
	private ReasonConfig reasonConfig;
	private ReportConfig reportConfig;
	private SupportTopicConfig supportTopicConfig;
	
	public ConfigManager(BungeeSystem plugin) {
		this.plugin = plugin;
	}
	
	public ConfigManager init() {
		reasonConfig = new ReasonConfig(plugin);
		reportConfig = new ReportConfig(plugin);
		supportTopicConfig = new SupportTopicConfig(plugin);
		
		return this;
	}
	
	public ReasonConfig getReasonConfig() {
		return reasonConfig;
	}
	public ReportConfig getReportConfig() {
		return reportConfig;
	}
	
	public SupportTopicConfig getSupportTopicConfig() {
		return supportTopicConfig;
	}

}
