/*
 * Sets up a German message file, messages_de.yml, in the plugin's data folder and keeps it loaded
 * as a BungeeCord YAML Configuration. The constructor calls create. create makes sure the folder
 * and file exist, loads the file into cfg, and runs addValues. addValues puts in a default for
 * each missing key through the add overloads, then writes the whole configuration back with save.
 * A value already in the file is never replaced, so entries someone edited by hand are kept, and
 * only missing keys are filled in. Other code reads the loaded messages through the public cfg
 * field or through get(), which return the same object.
 */
package de.briravo.bungeesystem.configs.messages;

import de.briravo.bungeesystem.BungeeSystem;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * Holds the message file, the configuration loaded from it and the plugin that supplies the data
 * folder. Any method that reads or writes keys needs create to have loaded cfg first.
 */
public class ConfigGerman {

	/**
	 * Set by create and later used by save as the write target. save therefore needs create to
	 * have run at least once.
	 */
	private File file;
	/**
	 * Public and shared with get(). It stays null until create loads the file, and it stays null
	 * if loading throws before the assignment.
	 */
	public Configuration cfg;
	/**
	 * Used only to find the data folder that holds messages_de.yml.
	 */
	private BungeeSystem plugin;
	
	/**
	 * Loading happens right away in the constructor. Once it returns, the file exists on disk, any
	 * missing defaults have been written, and cfg can be read, unless an IOException was printed
	 * along the way.
	 */
	public ConfigGerman(BungeeSystem plugin) {
		this.plugin = plugin;
		create();
	}
	
	/**
	 * Public, so calling it again reloads from disk. Each call builds a new File, loads a new
	 * Configuration into cfg, adds back any keys that were deleted, and saves. Changes in the old
	 * cfg that were never saved are lost.
	 */
	public void create() {

		// mkdir creates only the last folder and its boolean result is ignored. If the folder
		// still doesn't exist, createNewFile below throws an IOException, which is caught further
		// down.
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}

		// The path is fixed relative to the data folder, so every instance and every create call
		// works on the same file.
		file = new File(plugin.getDataFolder(), "messages_de.yml");

		try {
			// Both branches load the file and run addValues. The check only decides whether an
			// empty file is created first. With a new, empty file, every add call finds its key
			// missing, so the full default set is written.
			if (!file.exists()) {
				file.createNewFile();
				// The file was just created and is empty, so everything that ends up in cfg comes
				// from addValues.
				cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
				addValues();
			} else {
				// An existing file is loaded as it is. Keys already present keep their values, of
				// whatever type, and addValues only adds the missing ones.
				cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
				addValues();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Each path is split on dots into nested YAML sections, so "Punishment.ban.screen" ends up as
	 * screen under ban under Punishment. The %name% placeholders and &-codes are stored as literal
	 * text; this class does not replace them.
	 */
	private void addValues() {
		
		// Many of the messages below start with the %prefix% token, and its text is stored
		// separately under General.prefix on the next line.
		add("General.noPermissions", "%prefix%&7Hierzu hast Du keine Rechte!");
		add("General.prefix", "&4System &8| &7");
		add("General.placeholder", "&8&m-------------------------------------");
		add("General.serverIsNotExisting", "%prefix%&7Der Server &4%server% &7existiert nicht.");
		add("General.servername", "dein Servername");
		add("General.playerIsOffline", "%prefix%&7Der Spieler &4%target% &7ist offline!");
		add("General.playerIsNotExisting", "%prefix%&7Der Spieler &4%target% &7existiert nicht!");
		// The literal true is boxed to Boolean, so Java picks the Boolean overload of add and the
		// YAML gets a real boolean rather than the string "true".
		add("General.tabheaderfooter", true);
		// Arrays.asList selects the List overload, so the entry is written as a YAML list. Each
		// empty string becomes its own blank list item, so this header has four items, and the
		// first and last are empty.
		add("General.tabheader", Arrays.asList("", "&8| &7Server &8» &a%server% &8|", "&8| &a%online%&8/&c%max% &8|", ""));
		add("General.tabfooter", Arrays.asList("", "&7Du möchtest jemanden melden? &c/report", ""));
		
		add("Kick.usage", "%prefix%&7Verwende: /&ckick (Spieler) (GrundID)&7.");
		
		add("Ban.usage", "%prefix%&7Verwende: /&cban (Spieler) (GrundID) (Beweislink)&7.");
		
		add("Mute.usage", "%prefix%&7Verwende: /&cmute (Spieler) (GrundID) (Beweislink)&7.");
		
		add("Punishment.idNotANumber", "%prefix%&7Die angegebene ID ist &4keine &7Nummer!");
		add("Punishment.canNotPunishThisPlayer", "%prefix%&cDu kannst diesen Spieler nicht bestrafen!");
		add("Punishment.usage", "%prefix%&7Verwende &c/punish (Spieler) (Grund-ID) (Beweislink)&7!");
		add("Punishment.idNotExist", "%prefix%&7Die angegebene ID ist &4nicht &7gültig! Gebe eine gültige ID an.");
		
		add("Punishment.unban.successfully", "%prefix%&7Du hast erfolgreich &4%target%&7's Netzwerkban entfernt!");
		add("Punishment.unban.usage", "%prefix%&7Verwende &c/unban (Spieler)&7!");
		
		add("Punishment.unmute.successfully", "%prefix%&7Du hast erfolgreich &4%target%&7's Chatban entfernt!");
		add("Punishment.unmute.usage", "%prefix%&7Verwende &c/unmute (Spieler)&7!");
		
		add("Punishment.ban.successfully", "%prefix%&7Du hast erfolgreich &4%target% &7wegen &4%reason% &7gebannt!");
		add("Punishment.ban.overwrite", "%prefix%&7Da &4%target% &7bereits gebannt ist, wird der Bann &4überschrieben&7!");
		// A list of eight lines, two of them empty, that includes the %reaming%, %prooflink% and
		// %extrainfo% placeholders. The key name "screen" is kept exactly as the code writes it.
		add("Punishment.ban.screen", Arrays.asList(
			"&cDu wurdest vom %servername%-Netzwerk gebannt!",
			"",
			"&7Grund &8» &4&l%reason%",
			"&7Banner &8» &c%banner%",
			"&7Verbleibende Zeit &8» &e%reaming%",
			"",
			"&7Beweis &8» &e%prooflink%",
			"&7Information &8» &c%extrainfo%"
		));
		add("Punishment.ban.notBanned", "%prefix%&7Der Spieler &4%target% &7ist nicht gebannt!");
		
		add("Punishment.mute.notMuted", "%prefix%&7Der Spieler &4%target% &7ist nicht aus dem Chat gebannt!");
		add("Punishment.mute.successfully", "%prefix%&7Du hast erfolgreich &4%target% &7wegen &4%reason% &7aus dem Chat gebannt!");
		add("Punishment.mute.overwrite", "%prefix%&7Da &4%target% &7bereits aus dem Chat gebannt ist, wird der Chatban &4überschrieben&7!");
		// Unlike the ban and kick lists, every line here starts with %prefix%, including the first
		// and last lines, which have no other text.
		add("Punishment.mute.message", Arrays.asList(
			"%prefix%",
			"%prefix%&cDu wurdest aus dem Chat gebannt!",
			"%prefix%&7Grund &8» &c%reason%",
			"%prefix%&7Verbleibende Zeit &8» %reaming%",
			"%prefix%&7Beweis &8» &e%prooflink%",
			"%prefix%&7Muter &8» &c%muter%",
			"%prefix%&7Information &8» &c%extrainfo%",
			"%prefix%"
		));
		
		add("Punishment.kick.successfully", "%prefix%&7Du hast erfolgreich &4%target% &7wegen &4%reason% &7gekickt!");
		add("Punishment.kick.message", Arrays.asList(
				"&cDu wurdest vom %servername%-Netzwerk gekickt!",
				"",
				"&7Grund &8» &4&l%reason%",
				"&7Kicker &8» &c%kicker%",
				"",
				"&7Information &8» &c%extrainfo%"
		));
		
		// Five variants under one section. Four of them cover days, hours, minutes and seconds at
		// different levels of detail, and one is a fixed "permanent" text. The three lines above
		// this group also use the %reaming% placeholder, spelled the same way.
		add("Punishment.reamingtime.days", "&e%days% &7Tag(e), &e%hours% &7Stunde(n), &e%minutes% &7Minute(n)");
		add("Punishment.reamingtime.hours", "&e%hours% &7Stunde(n), &e%minutes% &7Minute(n), &e%seconds% &7Sekunde(n)");
		add("Punishment.reamingtime.minutes", "&e%minutes% &7Minute(n), &e%seconds% &7Sekunde(n)");
		add("Punishment.reamingtime.seconds", "&e%seconds% &7Sekunde(n)");
		add("Punishment.reamingtime.permanent", "&4&lPERMANENT");
		
		add("Punishment.check.usage", "%prefix%&7Verwende &c/check (Spieler)&7!");
		// These two short strings are stored under their own keys, separate from
		// Punishment.check.message, which uses the %banState% and %muteState% placeholders.
		add("Punishment.check.state.yes", "&aja");
		add("Punishment.check.state.no", "&cnein");
		// The %baninfo% and %muteinfo% placeholders have the same names as the two lists defined
		// just after this one. This class stores all three as separate entries and does not insert
		// one into another.
		add("Punishment.check.message", Arrays.asList(
			"&8&m-------------------------------------",
			"%prefix%&7Informationen zum Nutzer &a%player%&7:",
			"&8&m-------------------------------------",
			"%prefix%&7Netzwerkban &8» &7%banState%",
			"%baninfo%",
			"&8&m-------------------------------------",
			"%prefix%&7Chatban &8» &7%muteState%",
			"%muteinfo%",
			"&8&m-------------------------------------"
		));
		add("Punishment.check.baninfo", Arrays.asList(
			"%prefix%&7Informationen:",
			"%prefix%&7Grund &8» &4%reason%",
			"%prefix%&7Banner &8» &c%banner%",
			"%prefix%&7Beweis &8» &4%prooflink%",
			"%prefix%&7Verbleibend &8» &e%reamingtime%"
		));
		// This list uses %banner% in its "Muter" line, the same placeholder as the ban info list
		// above, not %muter%.
		add("Punishment.check.muteinfo", Arrays.asList(
			"%prefix%&7Informationen:",
			"%prefix%&7Grund &8» &4%reason%",
			"%prefix%&7Muter &8» &c%banner%",
			"%prefix%&7Beweis &8» &4%prooflink%",
			"%prefix%&7Verbleibend &8» &e%reamingtime%"
		));
		
		add("Punishment.tempban.help", "%prefix%&7Verwende &c/tempban (Spieler) (Dauer) (Grund) (&e(Extrainfo)&c)");
		// The sample text lists the units s, m, h and d with the number 3, for example 3s or 3h.
		// tempmute below stores the same wording under its own key.
		add("Punishment.tempban.wrongFormat", "%prefix%&cFalsches Format! Schreibe z.B.: 3s / 3m / 3h / 3d");
		add("Punishment.tempban.successfully", "%prefix%&7Du hast erfolgreich &4%target% &7wegen &4%reason% &7für %reaming% &7vom Netzwerk gebannt! &8(&eExtrainfo&8: &c%extrainfo%&8)");
		
		add("Punishment.tempmute.help", "%prefix%&7Verwende &c/tempmute (Spieler) (Dauer) (Grund) (&e(Extrainfo)&c)");
		add("Punishment.tempmute.wrongFormat", "%prefix%&cFalsches Format! Schreibe z.B.: 3s / 3m / 3h / 3d");
		add("Punishment.tempmute.successfully", "%prefix%&7Du hast erfolgreich &4%target% &7wegen &4%reason% &7für %reaming% &7aus dem Chat gebannt! &8(&eExtrainfo&8: &c%extrainfo%&8)");
		
		add("Ping.message", "%prefix%&7Du hast einen Ping von &a%ping%&7ms.");
		add("Ping.other.message", "%prefix%&7Der Spieler &4%target% &7hat einen Ping von &a%ping%&7ms.");
		
		add("BungeePlugins.message", "%prefix%&7BungeeCord-Plugins: &a%plugins%&7.");
		
		add("Online.message", "%prefix%&7Aktuell sind &a%count% &7Spieler auf &e%servername%&7.");
		
		add("Find.message", "%prefix%&7Der Spieler &4%target% &7befindet sich auf &a%server%&7.");
		add("Find.usage", "%prefix%&7Verwende &c/find (Spieler)&7!");
		
		add("Send.player.message", "%prefix%&7Du hast den Spieler &4%target% &7auf &a%server% &7verschoben.");
		add("Send.current.message", "%prefix%&7Du hast &4alle &7Spieler von deinem &aServer &7auf &a%server% &7verschoben.");
		add("Send.all.message", "%prefix%&7Du hast &4alle &7Spieler auf &a%server% &7verschoben.");
		add("Send.usage", "%prefix%&7Verwende &c/send (Spieler|all|current) (Server)&7!");
		
		add("Jump.alreadyConnected", "%prefix%&7Du bist auf dem selben Server wie &4%target%&7!");
		add("Jump.connectingToServer", "%prefix%&7Du wirst auf den Server von &4%target% &7verbunden.");
		add("Jump.usage", "%prefix%&7Verwende &c/jump (Spieler)&7!");
		
		add("Broadcast.message", Arrays.asList(
			"&8&m-------------------------------------",
			"%prefix%&7%broadcast%",
			"&8&m-------------------------------------"
		));
		add("Broadcast.usage", "%prefix%&7Verwende &c/broadcast (Nachricht)&7!");
		
		add("Teamchat.message", "&b&lTC &8| &c%sender% &8» &7%message%");
		add("Teamchat.usage", "%prefix%&7Verwende &c/teamchat (Nachricht)&7!");
		
		// Stored as a Boolean next to the user report texts under Report.message.user. Like every
		// other default, false is written only if the key is missing and is never reset to true.
		add("Report.message.user.enabled", true);
		add("Report.message.user.editing", "%prefix%&7Dein &4Report &7wird nun bearbeitet. &aDanke &7für Deine Meldung!");
		add("Report.message.user.done", "%prefix%&7Dein &4Report &7ist nun fertig bearbeitet.");
		add("Report.message.user.againPending", "%prefix%&7Dein &4Report &7wurde nochmal in die Warteschlange verlegt.");
		add("Report.invalidReason", "&cReport &8| &7Der angegebene &4Grund &7ist ungültig. Verwende: &4%reasons%");
		add("Report.invalidReport", "&cReport &8| &7Der angegebene &4Report &7ist ungültig.");
		add("Report.notYourReport", "&cReport &8| &7Der Report wird nicht von Dir bearbeitet.");
		add("Report.successfullyReported", "&cReport &8| &7Du hast &4%target% &7erfolgreich wegen &4%reason% &7gemeldet.");
		add("Report.alreadyEditing", "&cReport &8| &7Der Report wird bereits bearbeitet.");
		add("Report.editButton", "   &8» &a&lBEARBEITEN");
		// A three-line list with separate placeholders: %reported% for the reported player and
		// %reporter% for the player who reported.
		add("Report.staffMessage", Arrays.asList(
			"&cReport &8| &7Gemeldet &8» &e%reported%",
			"&cReport &8| &7Grund &8» &4%reason%",
			"&cReport &8| &7Melder &8» &7%reporter%"
		));
		add("Report.message.staff.enabled", true);
		add("Report.message.staff.editing", "&cReport &8| &4%reporter% &8» &eIN BEARBEITUNG &8» &7%editer%");
		add("Report.message.staff.done", "&cReport &8| &7%reporter% &8» &eABGESCHLOSSEN &8» &4%editer%");
		add("Report.alreadyReported", "&cReport &8| &7Du hast bereits ein &4Report &7erstellt.");
		add("Report.reports", "&cReport &8| &7Derzeit offene &cReports&7:");
		add("Report.emptyReports", "&cReport &8| &7Derzeit gibt es keine offenen &cReports&7.");
		add("Report.cacheCleared", "&cReport &8| &7Du hast die Warteschlange geleert.");
		add("Report.usage", "%prefix%&7Verwende &c/report (Spieler) (Grund)&7!");
		
		add("Maintenance.deactivated", "%prefix%&7Du hast den &4Wartungsmodus &7deaktiviert!");
		add("Maintenance.activated", "%prefix%&7Du hast den &4Wartungsmodus &7aktiviert!");
		add("Maintenance.alreadyAdded", "%prefix%&e%target% &7kann bereits den Wartungsarbeiten beitreten!");
		add("Maintenance.playerAdded", "%prefix%&e%target% &7kann nun den Wartungsarbeiten beitreten!");
		add("Maintenance.playerRemoved", "%prefix%&e%target% &7kann nun nicht mehr den Wartungsarbeiten beitreten!");
		add("Maintenance.notAdded", "%prefix%&e%target% &7wurde nicht auf der Liste gefunden!");
		// A new file gets three lines. In an existing file, anything already stored under this
		// path is kept as it is, whatever its type.
		add("Maintenance.screen", Arrays.asList(
			"&cDu wurdest vom %servername%-Netzwerk gekickt!",
			"",
			"&7Grund &8» &4&lWartungsmodus"
		));
		add("Maintenance.usage", "%prefix%&7Verwende &c/maintenance (add | remove | toggle) (Spieler)&7!");
		
		add("Onlinetime.message", "%prefix%&7Du spielst seit &e%onlinetime% &7auf &c%servername%&7!");
		add("Onlinetime.messageother", "%prefix%&e%player% &7spielt seit &e%onlinetime% &7auf &c%servername%&7!");
		add("Onlinetime.notFound", "%prefix%&7Es wurde keine Onlinzeit zu &e%player% &7gefunden!");
		// Same unit steps and wording as the Punishment.reamingtime set above, but stored under
		// separate keys, so editing one set does not change the other.
		add("Onlinetime.time.days", "&e%days% &7Tag(e), &e%hours% &7Stunde(n), &e%minutes% &7Minute(n)");
		add("Onlinetime.time.hours", "&e%hours% &7Stunde(n), &e%minutes% &7Minute(n), &e%seconds% &7Sekunde(n)");
		add("Onlinetime.time.minutes", "&e%minutes% &7Minute(n), &e%seconds% &7Sekunde(n)");
		add("Onlinetime.time.seconds", "&e%seconds% &7Sekunde(n)");
		
		add("WhereAmI.message", "%prefix%&7Du befindest Dich auf &e%server%&7!");
		
		add("GetIP.message", "%prefix%&7Die IP von &e%target% &7lautet &e%ip%&7.");
		add("GetIP.usage", "%prefix%&7Verwende &c/getip (Spieler)&7!");
		
		// A six-line list, with empty lines as items two and five, that uses the %player% and
		// %server% placeholders. The hover text is stored under its own key just below.
		add("JoinMe.message", Arrays.asList(
			"&8&m-------------------------------------",
			"",
			"&7Der Spieler &4%player% &7spielt auf &a%server%&7.",
			" &8» &a&lKlicke um den Server zu betreten.",
			"",
			"&8&m-------------------------------------"
		));
		add("JoinMe.hoverMessage", "&a%server% &7betreten.");
		add("JoinMe.waitMessage", "%prefix%&cBitte warte noch einen Moment!");
		add("JoinMe.notFound", "%prefix%&cEs wurde kein passendes JoinMe gefunden!");
		add("JoinMe.sendToServer", "%prefix%&aDu wirst auf den Server von %target% gesendet.");
		
		add("Lobby.alreadyInLobby", "%prefix%&cDu bist bereits auf der Lobby!");
		add("Lobby.noLobbyFound", "%prefix%&cEs wurde keine Lobby gefunden!");
		add("Lobby.sendToLobby", "%prefix%&aDu wirst auf die Lobby gesendet!");
		
		add("Livesupport.nobodyLoggedIn", "&aSupport &8| &7Es ist niemand eingeloggt.");
		add("Livesupport.alreadyLoggedIn", "&aSupport &8| &cDu bist bereits eingeloggt!");
		add("Livesupport.successfullyLoggedIn", "&aSupport &8| &aDu hast Dich erfolgreich eingeloggt!");
		add("Livesupport.alreadyLoggedOut", "&aSupport &8| &cDu bist bereits ausgeloggt!");
		add("Livesupport.successfullyLoggedOut", "&aSupport &8| &aDu hast Dich erfolgreich ausgeloggt!");
		// The second item is just the %tickets% placeholder. This class stores it unchanged and
		// does not expand it.
		add("Livesupport.ticketList", Arrays.asList(
			"&aSupport &8| &7Folgende Tickets sind noch offen:",
			"%tickets%"
		));
		add("Livesupport.ticketCreated", "&aSupport &8| &aDu hast erfolgreich ein Ticket erstellt.");
		add("Livesupport.ticketCreatedNotify", Arrays.asList(
			"&aSupport &8| &7Es wurde ein neues Ticket erstellt:",
			"   &7Spieler &8» &7%player%",
			"   &7Thema &8» &e%topic%"
		));
		add("Livesupport.chat", "&aSupport &8| &e%player% &8» &7%message%");
		add("Livesupport.chatWithoutPlayer", "&aSupport &8| &7%message%");
		add("Livesupport.ticketNotExists", "&aSupport &8| &cDas angegebene Ticket existiert nicht!");
		add("Livesupport.alreadyInProcess", "&aSupport &8| &7Das Ticket von &e%player% &7wird bereits bearbeitet. - Jedoch bist Du nun mit im Chat!");
		add("Livesupport.chatJoined", "&c%player% &7hat das Ticket betreten.");
		add("Livesupport.chatLeaved", "&c%player% &7hat das Ticket verlassen.");
		add("Livesupport.ticketClosed", "&cDas Ticket wurde geschlossen.");
		add("Livesupport.alreadyInTicket", "&aSupport &8| &cDu bist bereits dem Ticket zugewiesen.");
		add("Livesupport.alreadyInATicket", "&aSupport &8| &cDu bist bereits einem Ticket zugewiesen.");
		add("Livesupport.usagePlayer", "&aSupport &8| &7Verwende: &c/support (Thema)&7. Folgende Themen sind verfügbar: %topics%&7.");
		add("Livesupport.usageStaff", "&aSupport &8| &7Verwende: &c/support (list | join | leave | close) (bei 'join' ein Spieler angeben)&7.");
		add("Livesupport.canNotCreate", "&aSupport &8| &cDa Du Tickets bearbeiten sollst, kannst Du keins erstellen.");
		add("Livesupport.alreadyTicketCreated", "&aSupport &8| &cDu hast bereits ein Ticket erstellt.");
		
		add("Banlist.loading", "%prefix%&7Lade Bans...");
		add("Banlist.line", "&7%name% &8» &4%reason% &8| &7%reaming%");
		add("Banlist.empty", "%prefix%&7Es wurden keine Bans gefunden.");
		
		add("Mutelist.loading", "%prefix%&7Lade Mutes...");
		add("Mutelist.line", "&7%name% &8» &4%reason% &8| &7%reaming%");
		add("Mutelist.empty", "%prefix%&7Es wurden keine Mutes gefunden.");
		
		add("ChatClear.message", "%prefix%&7Der Chat wurde von &e%player% &7geleert.");
		add("ChatClear.clearline", "&8»");
		
		add("AnonymChatClear.message", "%prefix%&7Der Chat wurde geleert.");
		add("AnonymChatClear.clearline", "&8»");
		
		// The numbers in these lines are plain message text. They are written once and never
		// checked or updated by this class.
		add("YouTuber.message", Arrays.asList(
			"%prefix%&a&m-------&7 Voraussetzungen für &5YouTuber &a&m-------",
			"%prefix%",
			"%prefix%&5500 &7Aufrufe pro Video",
			"%prefix%&7Ein öffentliches Video von diesem Server",
			"%prefix%&5250 &7Abonnenten",
			"%prefix%",
			"%prefix%&a&m-------&7 Voraussetzungen für &5YouTuber &a&m-------"
		));
		
		add("PremiumPlus.message", Arrays.asList(
			"%prefix%&a&m-------&7 Voraussetzungen für &ePremiumPlus &a&m-------",
			"%prefix%",
			"%prefix%&e200 &7Aufrufe pro Video",
			"%prefix%&7Ein öffentliches Video von diesem Server",
			"%prefix%&e100 &7Abonnenten",
			"%prefix%",
			"%prefix%&a&m-------&7 Voraussetzungen für &ePremiumPlus &a&m-------"
		));
		
		add("Slots.usage", "%prefix%&7Verwende: &c/slots (Normal|Maintenance) (Anzahl)");
		add("Slots.notANumber", "%prefix%&cGebe die Slots als ganze Zahl an.");
		add("Slots.changedTo", "%prefix%&7Du hast die Slots von &c%mode% &7auf &e%slots% &7gesetzt.");
		
		add("Motd.usage", "%prefix%&7Verwende: &c/motd (Normal|Maintenance) (1|2) (Text)");
		add("Motd.changedTo", "%prefix%&7Du hast die Motd von &c%mode% &7auf &e%motd% &7gesetzt.");
		
		add("PunishBypass.usage", "%prefix%&7Verwende: &c/punishbypass (add|remove|list|check) (Spieler)");
		add("PunishBypass.alreadyHasBypass", "%prefix%&e%player% &7hat bereits einen Bypass.");
		add("PunishBypass.hasNoBypass", "%prefix%&e%player% &7hat keinen Bypass.");
		add("PunishBypass.removeBypass", "%prefix%&7Du hast &e%player% &7den Bypass entfernt.");
		add("PunishBypass.addBypass", "%prefix%&7Du hast &e%player% &7einen Bypass hinzugefügt.");
		add("PunishBypass.noBypassesFound", "%prefix%&7Es konnten keine Bypasses gefunden werden.");
		add("PunishBypass.header", "%prefix%&7Folgende Spieler haben einen Bypass:");
		add("PunishBypass.listLine", "&8» &7%name%");
		add("PunishBypass.check.false", "%prefix%&e%player% &7hat &ckeinen &7Bypass.");
		add("PunishBypass.check.true", "%prefix%&e%player% &7hat &aeinen &7Bypass.");
		
		// Every Notify section holds a Boolean enabled flag next to a message string, and each
		// pair is added separately. A file that has only one of the two gets just the missing one.
		add("Notify.playerBanned.enabled", true);
		add("Notify.playerBanned.message", "&eNotify &8| &e%target% &7wurde von &c%player% &7wegen &c%reason% &7vom Netzwerk gebannt.");
		add("Notify.playerMuted.enabled", true);
		add("Notify.playerMuted.message", "&eNotify &8| &e%target% &7wurde von &c%player% &7wegen &c%reason% &7aus dem Chat gebannt.");
		add("Notify.playerKicked.enabled", true);
		add("Notify.playerKicked.message", "&eNotify &8| &e%target% &7wurde von &c%player% &7wegen &c%reason% &7vom Netzwerk gekickt.");
		add("Notify.playerUnmuted.enabled", true);
		add("Notify.playerUnmuted.message", "&eNotify &8| &e%target%&7s Chatban wurde von &c%player% &7entfernt.");
		add("Notify.playerUnbanned.enabled", true);
		add("Notify.playerUnbanned.message", "&eNotify &8| &e%target%&7s Netzwerkban wurde von &c%player% &7entfernt.");
		add("Notify.blacklistedWord.enabled", true);
		add("Notify.blacklistedWord.message", "&eNotify &8| &e%target% &7hat ein &cverbotenes Wort &7geschrieben. &8(&c&l%word%&8)");
		add("Notify.command.loggedIn", "%prefix%&7Du bekommst nun Benachrichtigungen.");
		add("Notify.command.loggedOut", "%prefix%&7Du bekommst keine Benachrichtigungen mehr.");
		
		add("Blacklist.blacklistedWord", "%prefix%&cBitte achte auf deine Wortwahl! &8(&c&l%word%&8)");
		add("Blacklist.alreadyAdded", "%prefix%&7Das Wort &e%word% &7ist bereits blockiert.");
		add("Blacklist.notFound", "%prefix%&7Das Wort &e%word% &7ist nicht blockiert.");
		add("Blacklist.wordAdded", "%prefix%&7Du hast das Wort &e%word% &7zum Chatfilter hinzugefügt.");
		add("Blacklist.wordRemoved", "%prefix%&7Du hast das Wort &e%word% &7vom Chatfilter entfernt.");
		add("Blacklist.blacklistEmpty", "%prefix%&cDer Chatfilter ist leer.");
		add("Blacklist.listHeader", "%prefix%&7Folgende Wörter sind blockiert:");
		add("Blacklist.line", "&8» &e%word%");
		add("Blacklist.usage", "%prefix%&7Verwende: &c/blacklist (add|remove|list) (Wort)");
		
		add("CommandBlocker.blockedCommand", "%prefix%&cAuf diesen Befehl hast Du keine Rechte! &8(&e%command%&8)");
		
		// Runs once, after every add call, so the file is written in one pass. It also runs when
		// every key already existed, in which case the file is rewritten with the same values.
		save();
		
	}
	
	/**
	 * The first parameter, value, is the dotted path and s is the default text. contains checks
	 * only whether the path exists. So if the file holds "&aX" under General.prefix, this call
	 * leaves "&aX", and a key holding a list or a boolean is also kept. This uses get(), so cfg
	 * must already be loaded.
	 */
	public void add(String value, String s) {
		
		if(!get().contains(value)) {
			cfg.set(value, s);
		}
		
	}
	
	/**
	 * Same check-then-set rule as the String overload. Passing a boolean literal boxes it to
	 * Boolean, so this overload is picked.
	 */
	public void add(String value, Boolean b) {
		
		if(!get().contains(value)) {
			cfg.set(value, b);
		}
		
	}
	
	/**
	 * Same check-then-set rule. The List passed in is stored in cfg under the path and written as
	 * a YAML list when save runs.
	 */
	public void add(String value, List<String> list) {
		
		if(!get().contains(value)) {
			cfg.set(value, list);
		}
		
	}
	
	/**
	 * Writes the whole of cfg to file, replacing the file's contents. It is public so that changes
	 * other code makes through cfg.set can be saved too. An IOException only prints a stack trace,
	 * so the caller gets no signal that the write failed.
	 */
	public void save() {
		try {
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfg, file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the same cfg object as the public field, so changes made through it show up in the
	 * next save and are lost if create reloads before that.
	 */
	public Configuration get() {
		return cfg;
	}
	
}
