/*
 * Keeps the proxy's main YAML settings file in the plugin data folder and fills in a default for
 * each key that is missing. The constructor runs create, which makes the folder and file when
 * needed, loads the YAML into cfg and then runs addValues. addValues calls the typed add
 * overloads, each of which writes only absent paths, and ends with one save, so values a user has
 * edited survive while new keys are added. Other code reads settings through get or the public cfg
 * field, which refer to the same object.
 */
package de.briravo.bungeesystem.configs;

import de.briravo.bungeesystem.BungeeSystem;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeConfig {

	private BungeeSystem plugin;
	private File file;
	/**
	 * Loaded configuration tree; it is null until create has loaded the file, and it stays null if
	 * creating or loading the file throws.
	 */
	public Configuration cfg;

	public BungeeConfig(BungeeSystem plugin) {
		this.plugin = plugin;
		// Loading happens inside the constructor, so the settings can be read as soon as the
		// object exists.
		create();
	}

	public void create() {
		// Only the data folder itself is created here, not any missing parent directories.
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}

		file = new File(plugin.getDataFolder(), "config.yml");

		try {
			// Both branches load and then merge in defaults. The only difference is that a missing
			// file is first created empty, so the loaded tree has no keys and every default gets
			// written.
			if (!file.exists()) {
				file.createNewFile();
				cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
				addValues();
			} else {
				cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
				addValues();
			}

		} catch (IOException e) {
			// An I/O failure from creating or loading the file is printed and construction
			// continues, leaving cfg unassigned and no defaults written.
			e.printStackTrace();
		}

	}

	/**
	 * Defaults are grouped by top-level section, and the dots in keys nest values, so "MySQL.port"
	 * becomes port under a MySQL section. Because each add skips existing paths, changing a
	 * default here only affects files where that key is still absent.
	 */
	private void addValues() {
		add("Language", "DE");

		add("MySQL.username", "username");
		add("MySQL.password", "password");
		add("MySQL.database", "database");
		add("MySQL.hostname", "hostname");
		// Integer literals select the Integer overload and true/false the Boolean one through
		// autoboxing, so the YAML keeps numbers and booleans as their own types rather than
		// strings.
		add("MySQL.port", 3306);
		add("MySQL.useSSL", false);

		add("Maintenance", false);

		
		add("Motd.enabled", true);
		add("Motd.maintenance.1", "&4&lWir sind in Wartungen!");
		add("Motd.maintenance.2", "         &8» &aWir freuen uns auf DICH!");
		add("Motd.maintenance.info", "&cYouTube: ExampleChannel");
		add("Motd.maintenance.maxPlayers", 0);
		add("Motd.normal.1", "&8» &cDein Server!");
		add("Motd.normal.2", "         &8» &aDein Netzwerk!");
		add("Motd.normal.info", "&cYouTube: ExampleChannel");
		add("Motd.normal.maxPlayers", 500);
		
		add("Commands.punish.enabled", true);
		add("Commands.punish.seperateCommands", true);
		add("Commands.punish.permission", "bungeesystem.punish.punish");
		add("Commands.punish.bypasspermission", "bungeesystem.punish.bypass");
		// Arrays.asList yields a List<String>, which selects the list overload. Each commands
		// entry is a list of names, and some hold several, for example bungeeplugins and bpl
		// below.
		add("Commands.punish.commands", Arrays.asList("punish"));
		add("Commands.punish.seperateban.permission", "bungeesystem.punish.ban");
		add("Commands.punish.seperateban.commands", Arrays.asList("ban"));
		add("Commands.punish.seperatemute.permission", "bungeesystem.punish.mute");
		add("Commands.punish.seperatemute.commands", Arrays.asList("mute"));
		add("Commands.punish.seperatekick.permission", "bungeesystem.punish.kick");
		add("Commands.punish.seperatekick.commands", Arrays.asList("kick"));
		add("Commands.unmute.permission", "bungeesystem.punish.unmute");
		add("Commands.unmute.commands", Arrays.asList("unmute"));
		add("Commands.unban.permission", "bungeesystem.punish.unban");
		add("Commands.unban.commands", Arrays.asList("unban"));
		add("Commands.check.permission", "bungeesystem.punish.check");
		add("Commands.check.commands", Arrays.asList("check"));
		
		add("Commands.find.enabled", true);
		add("Commands.find.permission", "bungeesystem.find");
		add("Commands.find.commands", Arrays.asList("find"));
		
		add("Commands.bungeeplugins.enabled", true);
		add("Commands.bungeeplugins.permission", "bungeesystem.plugins");
		add("Commands.bungeeplugins.commands", Arrays.asList("bungeeplugins", "bpl"));
		
		add("Commands.ping.enabled", true);
		add("Commands.ping.other.permission", "bungeesystem.ping.other");
		add("Commands.ping.commands", Arrays.asList("ping"));
		
		add("Commands.online.enabled", true);
		add("Commands.online.commands", Arrays.asList("online"));
		
		add("Commands.jump.enabled", true);
		add("Commands.jump.permission", "bungeesystem.jump");
		add("Commands.jump.commands", Arrays.asList("jump", "goto"));
		
		add("Commands.send.enabled", true);
		add("Commands.send.permission", "bungeesystem.send");
		add("Commands.send.commands", Arrays.asList("send"));
		
		add("Commands.broadcast.enabled", true);
		add("Commands.broadcast.permission", "bungeesystem.broadcast");
		add("Commands.broadcast.commands", Arrays.asList("broadcast", "bc", "alert"));
		
		add("Commands.teamchat.enabled", true);
		add("Commands.teamchat.permission", "bungeesystem.teamchat");
		add("Commands.teamchat.commands", Arrays.asList("teamchat", "tc"));
		
		add("Commands.report.enabled", true);
		add("Commands.report.permission", "bungeesystem.report.use");
		add("Commands.report.editpermission", "bungeesystem.report.edit");
		add("Commands.report.clearcachepermission", "bungeesystem.report.clearcache");
		add("Commands.report.commands", Arrays.asList("report"));
		add("Commands.reports.enabled", true);
		add("Commands.reports.commands", Arrays.asList("reports"));
		
		add("Commands.maintenance.enabled", true);
		add("Commands.maintenance.commands", Arrays.asList("maintenance", "wartungen", "wartung", "mc"));
		add("Commands.maintenance.permission", "bungeesystem.maintenance");
		add("Commands.maintenance.joinpermission", "bungeesystem.maintenance.join");
		
		add("Commands.onlinetime.enabled", true);
		add("Commands.onlinetime.commands", Arrays.asList("onlinetime", "onlinezeit"));
		add("Commands.onlinetime.permission", "bungeesystem.onlinetime.other");
		
		add("Commands.whereami.enabled", true);
		add("Commands.whereami.commands", Arrays.asList("whereami", "whereiam", "findme", "currentserver"));
		
		add("Commands.getip.enabled", true);
		add("Commands.getip.commands", Arrays.asList("getip", "ip"));
		add("Commands.getip.permission", "bungeesystem.getip");
		
		add("Commands.joinme.enabled", true);
		add("Commands.joinme.commands", Arrays.asList("joinme", "jm"));
		add("Commands.joinme.permission", "bungeesystem.joinme");
		add("Commands.joinme.noCooldownPermission", "bungeesystem.joinme.nocooldown");
		add("Commands.joinme.cooldown", 10);
		add("Commands.joinme.validTime", 5);
		
		add("Commands.lobby.enabled", true);
		add("Commands.lobby.commands", Arrays.asList("lobby", "l", "hub"));
		add("Commands.lobby.server", "Lobby");
		
		add("Commands.support.enabled", true);
		add("Commands.support.commands", Arrays.asList("sup", "support"));
		add("Commands.support.permission", "bungeesystem.support.team");
		add("Commands.support.listpermission", "bungeesystem.support.list");

		add("Commands.banlist.enabled", true);
		add("Commands.banlist.commands", Arrays.asList("banlist", "bans"));
		add("Commands.banlist.permission", "bungeesystem.banlist.use");
		
		add("Commands.mutelist.enabled", true);
		add("Commands.mutelist.commands", Arrays.asList("mutelist", "mutes"));
		add("Commands.mutelist.permission", "bungeesystem.mutelist.use");
		
		add("Commands.tempban.enabled", true);
		add("Commands.tempban.commands", Arrays.asList("tempban", "tban"));
		add("Commands.tempban.permission", "bungeesystem.tempban.use");
		add("Commands.tempban.permaPermission", "bungeesystem.tempban.perma");
		add("Commands.tempban.defaultextrainfo", "-");
		
		add("Commands.tempmute.enabled", true);
		add("Commands.tempmute.commands", Arrays.asList("tempmute", "tmute"));
		add("Commands.tempmute.permission", "bungeesystem.tempmute.use");
		add("Commands.tempmute.permaPermission", "bungeesystem.tempmute.perma");
		add("Commands.tempmute.defaultextrainfo", "-");
		
		add("Commands.chatclear.enabled", true);
		add("Commands.chatclear.commands", Arrays.asList("cc", "chatclear"));
		add("Commands.chatclear.permission", "bungeesystem.chatclear.use");
		
		add("Commands.anonymchatclear.enabled", true);
		add("Commands.anonymchatclear.commands", Arrays.asList("acc", "achatclear"));
		add("Commands.anonymchatclear.permission", "bungeesystem.anonymchatclear.use");
		
		add("Commands.youtuber.enabled", true);
		add("Commands.youtuber.commands", Arrays.asList("yt", "youtuber"));
		
		add("Commands.premiumplus.enabled", true);
		add("Commands.premiumplus.commands", Arrays.asList("p+", "premiumplus", "vip"));
		
		add("Commands.slots.enabled", true);
		add("Commands.slots.commands", Arrays.asList("setslots", "slots"));
		add("Commands.slots.permission", "bungeesystem.setslots");
		
		add("Commands.motd.enabled", true);
		add("Commands.motd.commands", Arrays.asList("setmotd", "motd"));
		add("Commands.motd.permission", "bungeesystem.setmotd");
		
		add("Commands.punishbypass.enabled", true);
		add("Commands.punishbypass.commands", Arrays.asList("punishbypass", "pbypass"));
		add("Commands.punishbypass.permission", "bungeesystem.punishbypass.manage");
		
		add("Commands.notify.enabled", true);
		add("Commands.notify.commands", Arrays.asList("notify"));
		add("Commands.notify.permission", "bungeesystem.notify.use");
		
		add("Commands.blacklist.enabled", true);
		add("Commands.blacklist.commands", Arrays.asList("blacklist", "chatfilter"));
		add("Commands.blacklist.permission", "bungeesystem.blacklist.admin");
		add("Commands.blacklist.bypasspermission", "bungeesystem.blacklist.bypass");
		
		// One save after all adds writes the merged tree back, so the file is rewritten every time
		// create runs, even when it already held every key.
		save();

	}

	/**
	 * Writes the value only when the path is absent, so an existing entry is never overwritten,
	 * even one holding a different type. It reads through get, so cfg must already be loaded.
	 * Example: if the file holds MySQL.port: 3307, add("MySQL.port", 3306) leaves 3307 in place.
	 */
	public void add(String path, String value) {
		if (!get().contains(path)) {
			cfg.set(path, value);
		}
	}

	/**
	 * Same absent-only rule as the String overload, for boolean settings such as the enabled
	 * flags.
	 */
	public void add(String path, Boolean value) {
		if (!get().contains(path)) {
			cfg.set(path, value);
		}
	}

	/**
	 * Same absent-only rule, for whole-number settings such as the port and the maxPlayers values.
	 */
	public void add(String path, Integer value) {
		if (!get().contains(path)) {
			cfg.set(path, value);
		}
	}

	/**
	 * Same absent-only rule, for the lists of command names.
	 */
	public void add(String path, List<String> value) {
		if (!get().contains(path)) {
			cfg.set(path, value);
		}
	}

	/**
	 * Serialises the whole cfg tree to the file, replacing its contents. Failures are printed and
	 * not rethrown, so callers cannot tell whether the write succeeded.
	 */
	public void save() {
		try {
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfg, file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live tree, the same object as the public cfg field, so changes made through it
	 * are written by the next save.
	 */
	public Configuration get() {
		return cfg;
	}

}
