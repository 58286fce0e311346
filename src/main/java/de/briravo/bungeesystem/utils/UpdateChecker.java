/*
 * Compares the plugin's declared version with the latest version reported by a remote update
 * endpoint. getVersion does the network read in an async scheduler task and passes the result to a
 * callback. checkVersion supplies a callback that logs the outcome in German or English, depending
 * on the Language storage value.
 */
package de.briravo.bungeesystem.utils;

import de.briravo.bungeesystem.BungeeSystem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

public class UpdateChecker {

	
	private BungeeSystem plugin;
	
	public UpdateChecker(BungeeSystem plugin) {
		this.plugin = plugin;
	}

	/**
	 * Fetches the latest published version off the caller's thread, so the consumer runs on a
	 * scheduler thread. It receives only the first whitespace-separated token. If the response is
	 * empty or the request fails, the consumer is never called.
	 */
	public void getVersion(final Consumer<String> consumer) {
		plugin.getProxy().getScheduler().runAsync(plugin, new Runnable() {
			public void run() {
			    // Try-with-resources closes both the scanner and the underlying stream, even when
			    // reading fails.
			    try (InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=76546/").openStream();
			        Scanner sc = new Scanner(inputStream)) {
			        if (sc.hasNext()) {
			            consumer.accept(sc.next());
			        }
			    } catch (IOException exception) {
			        // Only an info line is logged and no callback runs, so checkVersion prints
			        // nothing more after a failed request.
			        plugin.getLogger().info("Error while checking for updates!");

			    }
			}
		});
		
	}
	
	public void checkVersion() {
		getVersion(version -> {
			// The "checking" line is logged inside the callback, so it appears only after a
			// version has arrived.
			plugin.getLogger().info(plugin.getStorage().getString("Language").equalsIgnoreCase("DE") ? "Überprüfe auf neuere Versionen..." : "Check for newer versions...");
			// No version ordering is done: the strings are compared ignoring case, and any
			// mismatch, e.g. local "1.2" against remote "1.1", takes the warning branch.
			if (version.equalsIgnoreCase(plugin.getDescription().getVersion())) {
				plugin.getLogger().info(plugin.getStorage().getString("Language").equalsIgnoreCase("DE") ? "Die Version "+plugin.getDescription().getVersion()+" ist die Aktuellste." : "The version "+plugin.getDescription().getVersion()+" is the newest.");
			} else {
				plugin.getLogger().warning(plugin.getStorage().getString("Language").equalsIgnoreCase("DE") ? 
				"Die Version "+plugin.getDescription().getVersion()+" ist alt! Lade hier die neuste ("+version+") herunter: "+"https://www.spigotmc.org/resources/"+
				"bungeesystem-fully-configurable-ban-mute-kick-motd-maintenance-mode-onlinetime-etc.76546/updates" 
				: "The version "+plugin.getDescription().getVersion()+" is outdated. Download the latest version ("+version+") here: https://www.spigotmc.org/resources/bungeesystem-fully-configurable-ban-mute-kick-motd-maintenance-mode-onlinetime-etc.76546/updates");
			}
		});
	}
	
}
