/*
 * Loads the Blacklist words from the chat-filter config in upper case, so lookups ignore case.
 */
package de.briravo.bungeesystem.utils;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.ArrayList;
import java.util.List;

public class ChatFilterManager {

	private BungeeSystem plugin;
	
	private List<String> blacklist;
	
	public ChatFilterManager(BungeeSystem plugin) {
		this.plugin = plugin;
		blacklist = new ArrayList<>();
		initBlacklist();
	}
	
	public void initBlacklist() {
		// Clearing first lets a later call reload the list without keeping old or duplicate words.
		getBlacklist().clear();
		
		for(String word : plugin.getChatfilterConfig().get().getStringList("Blacklist"))
			getBlacklist().add(word.toUpperCase());
	}
	
	/**
	 * Matches whole entries only: "spam" matches an entry SPAM, but "spammer" does not.
	 */
	public Boolean isBlacklisted(String word) {
		return getBlacklist().contains(word.toUpperCase());
	}
	
	public List<String> getBlacklist() {
		return blacklist;
	}
}
