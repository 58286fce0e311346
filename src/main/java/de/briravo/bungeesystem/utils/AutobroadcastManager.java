/*
 * Reads each enabled entry under Casts in the auto-broadcast config into one multi-line message,
 * with %prefix% filled and & turned into §. Two seconds after construction it starts a repeating
 * task that sends one message every interval seconds to all online players. The list is complete
 * before that task starts, and the task returns to the first message after the last.
 */
package de.briravo.bungeesystem.utils;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;

public class AutobroadcastManager {

	private BungeeSystem plugin;
	
	private List<String> cache;
	
	public AutobroadcastManager(BungeeSystem plugin) {
		this.plugin = plugin;
		cache = new ArrayList<>();
		initMessages();
		ProxyServer.getInstance().getScheduler().schedule(plugin, new Runnable() {
			
			@Override
			public void run() {
				startBroadcaster();
			}
		}, 2, TimeUnit.SECONDS);
	}
	
	private void initMessages() {
		plugin.getAutoBroadcastConfig().get().getSection("Casts").getKeys().forEach(key -> {
			if(plugin.getAutoBroadcastConfig().get().getBoolean("Casts." + key + ".enabled")) {
				StringJoiner sj = new StringJoiner("\n");
				for(String line : plugin.getAutoBroadcastConfig().get().getStringList("Casts." + key + ".message"))
					sj.add(line.replace("%prefix%", plugin.getMessageManager().getPrefix()).replace("&", "§"));
				cache.add(sj.toString());
			} else {
				// Returning from the lambda only skips this disabled key; later keys are still
				// read.
				return;
			}
		});
	}
	
	private void startBroadcaster() {
		plugin.getProxy().getScheduler().schedule(plugin, new Runnable() {
			
			// Kept as a field of the task, so the position carries over between runs.
			Iterator<String> it = getCache().iterator();
			
			@Override
			public void run() {
				if(it.hasNext()) {
					String message = it.next();
					plugin.getProxy().getPlayers().forEach(player -> player.sendMessage(TextComponent.fromLegacyText(message)));
				}
				// Checking again after sending restarts the cycle right after the last message.
				// With no enabled casts, a fresh empty iterator is made on every tick and nothing
				// is sent.
				if(!it.hasNext())
					it = getCache().iterator();
			}
		}, 0, plugin.getAutoBroadcastConfig().get().getInt("interval"), TimeUnit.SECONDS);
	}
	
	public List<String> getCache() {
		return cache;
	}
}
