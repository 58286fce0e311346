/*
 * Bootstraps a BungeeCord proxy plugin. On enable it loads the config files, opens the MySQL
 * connection, reads Storage and the language, and builds the managers. It then registers the
 * listeners and the commands, and finally runs the version check. The order matters: Storage must
 * exist before the language and every feature flag can be read, and the managers must exist before
 * the listeners and commands are created. Managers behind a Storage or config flag stay null when
 * their flag is false, and their getters then return null. The class also offers
 * permission-filtered broadcasts and a one-shot tab header and footer refresh.
 */
package de.briravo.bungeesystem;

import de.briravo.bungeesystem.commands.console.ConsoleUnbanCommand;
import de.briravo.bungeesystem.commands.console.ConsoleUnmuteCommand;
import de.briravo.bungeesystem.commands.player.AnonymChatClearCommand;
import de.briravo.bungeesystem.commands.player.BanListCommand;
import de.briravo.bungeesystem.commands.player.BlackListCommand;
import de.briravo.bungeesystem.commands.player.BroadcastCommand;
import de.briravo.bungeesystem.commands.player.BungeePluginsCommand;
import de.briravo.bungeesystem.commands.player.BungeeSystemCommand;
import de.briravo.bungeesystem.commands.player.ChatClearCommand;
import de.briravo.bungeesystem.commands.player.CheckCommand;
import de.briravo.bungeesystem.commands.player.FindCommand;
import de.briravo.bungeesystem.commands.player.GetIPCommand;
import de.briravo.bungeesystem.commands.player.JoinMeCommand;
import de.briravo.bungeesystem.commands.player.JumpCommand;
import de.briravo.bungeesystem.commands.player.LobbyCommand;
import de.briravo.bungeesystem.commands.player.MaintenanceCommand;
import de.briravo.bungeesystem.commands.player.MotdCommand;
import de.briravo.bungeesystem.commands.player.MuteListCommand;
import de.briravo.bungeesystem.commands.player.NotifyCommand;
import de.briravo.bungeesystem.commands.player.OnlineCommand;
import de.briravo.bungeesystem.commands.player.OnlinetimeCommand;
import de.briravo.bungeesystem.commands.player.PingCommand;
import de.briravo.bungeesystem.commands.player.PremiumPlusCommand;
import de.briravo.bungeesystem.commands.player.PunishBypassCommand;
import de.briravo.bungeesystem.commands.player.PunishCommand;
import de.briravo.bungeesystem.commands.player.ReportCommand;
import de.briravo.bungeesystem.commands.player.ReportsCommand;
import de.briravo.bungeesystem.commands.player.SendCommand;
import de.briravo.bungeesystem.commands.player.SlotsCommand;
import de.briravo.bungeesystem.commands.player.SupportCommand;
import de.briravo.bungeesystem.commands.player.TeamchatCommand;
import de.briravo.bungeesystem.commands.player.TempbanCommand;
import de.briravo.bungeesystem.commands.player.TempmuteCommand;
import de.briravo.bungeesystem.commands.player.UnbanCommand;
import de.briravo.bungeesystem.commands.player.UnmuteCommand;
import de.briravo.bungeesystem.commands.player.WhereAmICommand;
import de.briravo.bungeesystem.commands.player.YouTuberCommand;
import de.briravo.bungeesystem.commands.player.seperatePunish.BanCommand;
import de.briravo.bungeesystem.commands.player.seperatePunish.KickCommand;
import de.briravo.bungeesystem.commands.player.seperatePunish.MuteCommand;
import de.briravo.bungeesystem.configs.AutoBroadcastConfig;
import de.briravo.bungeesystem.configs.BungeeConfig;
import de.briravo.bungeesystem.configs.ChatfilterConfig;
import de.briravo.bungeesystem.configs.CommandBlockerConfig;
import de.briravo.bungeesystem.configs.ConfigManager;
import de.briravo.bungeesystem.configs.enums.ConfigLanguage;
import de.briravo.bungeesystem.listeners.ChatListener;
import de.briravo.bungeesystem.listeners.LoginListener;
import de.briravo.bungeesystem.listeners.PlayerDisconnectListener;
import de.briravo.bungeesystem.listeners.ProxyPingListener;
import de.briravo.bungeesystem.livesupport.SupportManager;
import de.briravo.bungeesystem.mysql.AsyncMySQL;
import de.briravo.bungeesystem.punish.PunishManager;
import de.briravo.bungeesystem.report.ReportManager;
import de.briravo.bungeesystem.utils.AutobroadcastManager;
import de.briravo.bungeesystem.utils.ChatFilterManager;
import de.briravo.bungeesystem.utils.CommandBlockManager;
import de.briravo.bungeesystem.utils.CooldownManager;
import de.briravo.bungeesystem.utils.JoinMeManager;
import de.briravo.bungeesystem.utils.MaintenanceManager;
import de.briravo.bungeesystem.utils.MessageManager;
import de.briravo.bungeesystem.utils.NotifyManager;
import de.briravo.bungeesystem.utils.Storage;
import de.briravo.bungeesystem.utils.UpdateChecker;
import de.briravo.bungeesystem.utils.playerinformations.OnlinetimeManager;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.plugin.Plugin;

/**
 * Central holder for the plugin's components. Listeners and commands receive this instance in
 * their constructors and reach the shared configs and managers through the getters below.
 */
public class BungeeSystem extends Plugin {

	/**
	 * Built from the five "MySQL.*" keys of BungeeConfig. No feature flag gates it.
	 */
	private AsyncMySQL asyncMySQL;
	/**
	 * Null unless "Commands.punish.enabled" is true in Storage.
	 */
	private PunishManager punishManager;

	private BungeeConfig bungeeConfig;
	private ChatfilterConfig chatfilterConfig;
	private AutoBroadcastConfig autoBroadcastConfig;

	private Storage storage;
	/**
	 * Resolved from the Storage key "Language" through ConfigLanguage.findByString, so it can only
	 * be set after storage exists.
	 */
	private ConfigLanguage language;

	private MessageManager messageManager;
	private ConfigManager configManager;

	private ReportManager reportManager;
	private MaintenanceManager maintenanceManager;
	private OnlinetimeManager onlineTimeManager;
	private CooldownManager cooldownManager;
	private JoinMeManager joinMeManager;
	private UpdateChecker updateChecker;
	private SupportManager supportManager;
	/**
	 * Null unless the autobroadcast config has "enabled" set to true.
	 */
	private AutobroadcastManager autobroadcastManager;
	private NotifyManager notifyManager;
	private ChatFilterManager chatFilterManager;
	private CommandBlockManager commandBlockManager;

	private CommandBlockerConfig commandBlockerConfig;

	/**
	 * Boxed Integer, filled by the listener loop in initClasses and read by updateHeader for the
	 * %max% placeholder.
	 */
	private Integer maxPlayers;

	@Override
	public void onEnable() {
		// All setup runs here, once, when the proxy enables the plugin.
		initClasses();
	}

	@Override
	public void onDisable() {

	}

	/**
	 * Builds every component in dependency order. The configs come first, then the MySQL
	 * connection (it needs BungeeConfig), then Storage, the language and MessageManager, then the
	 * flagged managers, and last the listeners and commands that use them.
	 */
	private void initClasses() {
		// Takes the max player count of the last configured listener
		for (ListenerInfo info : this.getProxy().getConfigurationAdapter().getListeners()) {
			// Each pass overwrites the previous value. With two listeners allowing 50 and then 100
			// players, maxPlayers ends at 100.
			this.maxPlayers = info.getMaxPlayers();
		}
		this.updateChecker = new UpdateChecker(this);
		// init() returns a ConfigManager, and that returned object is the one stored.
		this.configManager = new ConfigManager(this).init();
		this.chatfilterConfig = new ChatfilterConfig(this);
		this.bungeeConfig = new BungeeConfig(this);
		this.commandBlockerConfig = new CommandBlockerConfig(this);
		this.autoBroadcastConfig = new AutoBroadcastConfig(this);
		// BungeeConfig must already be constructed here, since all five connection values are read
		// from it.
		this.asyncMySQL = new AsyncMySQL(this, getBungeeConfig().get().getString("MySQL.hostname"), getBungeeConfig().get().getInt("MySQL.port"),
				getBungeeConfig().get().getString("MySQL.username"), getBungeeConfig().get().getString("MySQL.password"), getBungeeConfig().get().getString("MySQL.database"));
		this.storage = new Storage(this);
		// Needs storage from the line above; calling getStorage() any earlier would return null.
		this.language = ConfigLanguage.findByString(getStorage().getString("Language"));
		this.messageManager = new MessageManager(this);
		this.onlineTimeManager = new OnlinetimeManager(this);
		this.cooldownManager = new CooldownManager(this);


		// The chat filter and autobroadcast have their own config files and "enabled" keys, unlike
		// the command features, which are toggled in Storage. The chat filter manager is always
		// created, since /blacklist uses it; the flag decides whether ChatListener filters.
		this.chatFilterManager = new ChatFilterManager(this);

		// The flag comes from the autobroadcast config file, not from Storage, so "Commands.*"
		// keys have no effect on it.
		if (getAutoBroadcastConfig().get().getBoolean("enabled")) {
			this.autobroadcastManager = new AutobroadcastManager(this);
		}

		// These flags are the same keys initCommands checks, so a disabled feature gets neither
		// its manager nor its command.
		if (this.getStorage().getBoolean("Commands.punish.enabled"))
			this.punishManager = new PunishManager(this);
		if (this.getStorage().getBoolean("Commands.report.enabled"))
			this.reportManager = new ReportManager(this);
		if (this.getStorage().getBoolean("Commands.maintenance.enabled"))
			this.maintenanceManager = new MaintenanceManager(this);
		if (this.getStorage().getBoolean("Commands.joinme.enabled"))
			this.joinMeManager = new JoinMeManager(this);
		if (this.getStorage().getBoolean("Commands.support.enabled"))
			this.supportManager = new SupportManager(this);

		// Always created, regardless of any flag, unlike the managers above: the listeners and the
		// punish commands use them whatever the flags.
		this.notifyManager = new NotifyManager(this);
		this.commandBlockManager = new CommandBlockManager(this);

		// Runs after every manager above exists, so any manager reached through a getter is
		// already built whenever its flag is on.
		initListeners();
		initCommands();
		// Runs last, after all commands and listeners are registered.
		getUpdateChecker().checkVersion();
	}

	/**
	 * Sends to each online player holding the permission; players without it are skipped. Legacy
	 * colour codes in txt are turned into components by fromLegacyText. Only players are reached,
	 * not the console.
	 */
	public void sendNotify(String txt, String permission) {
		getProxy().getPlayers().forEach(pp -> {
			if (!pp.hasPermission(permission)) return;
			pp.sendMessage(TextComponent.fromLegacyText(txt));
		});
	}


	/**
	 * Same filter as the String overload, but the one prebuilt component is sent unchanged to
	 * every recipient.
	 */
	public void sendNotify(TextComponent txt, String permission) {
		getProxy().getPlayers().forEach(pp -> {
			if (!pp.hasPermission(permission)) return;
			pp.sendMessage(txt);
		});
	}

	/**
	 * Runs once after the given delay; it is not a repeating task, so callers schedule it again
	 * for each refresh. Returns without scheduling anything when "General.tabheaderfooter" is
	 * false. For example, with 12 players online and maxPlayers of 100, "&aOnline: %online%/%max%"
	 * becomes "§aOnline: 12/100".
	 */
	public void updateHeader(Integer millis) {
		// The switch is read from MessageManager, not from Storage.
		if (!getMessageManager().getBoolean("General.tabheaderfooter")) return;
		// The delay is given in milliseconds. A call of updateHeader(1000) refreshes every
		// player's tab list once, one second later.
		getProxy().getScheduler().schedule(this, new Runnable() {
			@Override
			public void run() {
				getProxy().getPlayers().forEach((player) -> {
					// A player still connecting has no server yet; he gets his header once he is
					// on one.
					if (player.getServer() == null)
						return;
					// Header and footer go through the same chain. The text is looked up per
					// player, then %server%, %online% and %max% are replaced, and "&" becomes "§"
					// last. The %online% value is the whole proxy's count, not the count of the
					// player's own server.
					player.setTabHeader(new TextComponent(getMessageManager().getString("General.tabheader", player.getName(), "").replace("%server%", player.getServer().getInfo().getName()).replace("%online%", getProxy().getOnlineCount() + "")
							.replace("%max%", maxPlayers + "").replace("&", "§")),
							new TextComponent(getMessageManager().getString("General.tabfooter", player.getName(), "").replace("%server%", player.getServer().getInfo().getName()).replace("%online%", getProxy().getOnlineCount() + "")
									.replace("%max%", maxPlayers + "").replace("&", "§")));
				});
			}
		}, millis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Never null after initClasses, whatever the chat filter's "enabled" key says.
	 */
	public ChatFilterManager getChatFilterManager() {
		return chatFilterManager;
	}

	public ChatfilterConfig getChatfilterConfig() {
		return chatfilterConfig;
	}

	public NotifyManager getNotifyManager() {
		return notifyManager;
	}

	public CommandBlockerConfig getCommandBlockerConfig() {
		return commandBlockerConfig;
	}

	public CommandBlockManager getCommandBlockManager() {
		return commandBlockManager;
	}

	/**
	 * Null when autobroadcast is disabled in its config.
	 */
	public AutobroadcastManager getAutobroadcastManager() {
		return autobroadcastManager;
	}

	public AutoBroadcastConfig getAutoBroadcastConfig() {
		return autoBroadcastConfig;
	}

	/**
	 * Set in initClasses without any flag, so it is non-null after enable.
	 */
	public AsyncMySQL getAsyncMySQL() {
		return asyncMySQL;
	}

	/**
	 * Null when "Commands.punish.enabled" is false.
	 */
	public PunishManager getPunishManager() {
		return punishManager;
	}

	/**
	 * Null when "Commands.maintenance.enabled" is false.
	 */
	public MaintenanceManager getMaintenanceManager() {
		return maintenanceManager;
	}

	public BungeeConfig getBungeeConfig() {
		return bungeeConfig;
	}

	public OnlinetimeManager getOnlineTimeManager() {
		return onlineTimeManager;
	}

	/**
	 * Null when "Commands.joinme.enabled" is false.
	 */
	public JoinMeManager getJoinMeManager() {
		return joinMeManager;
	}

	public UpdateChecker getUpdateChecker() {
		return updateChecker;
	}

	public CooldownManager getCooldownManager() {
		return cooldownManager;
	}

	public Storage getStorage() {
		return storage;
	}

	/**
	 * Null when "Commands.report.enabled" is false.
	 */
	public ReportManager getReportManager() {
		return reportManager;
	}

	public ConfigLanguage getLanguage() {
		return language;
	}

	public MessageManager getMessageManager() {
		return messageManager;
	}

	public ConfigManager getConfigManager() {
		return configManager;
	}

	/**
	 * Null when "Commands.support.enabled" is false.
	 */
	public SupportManager getSupportManager() {
		return supportManager;
	}

	/**
	 * Each command is registered by constructing it with the plugin and a Storage key path; the
	 * created objects are not kept here. Most commands depend on a "Commands.<name>.enabled" flag
	 * read from Storage.
	 */
	private void initCommands() {
		// Registered on every start, with no flag.
		new BungeeSystemCommand(this);

		// Unban, unmute and check come with the punish flag. The "seperateCommands" switch then
		// picks one of two layouts, never both. When it is true, separate ban, mute and kick
		// commands are registered; when it is false, the single PunishCommand is registered
		// instead.
		if (this.getStorage().getBoolean("Commands.punish.enabled")) {
			new UnbanCommand(this, "Commands.unban.commands");
			new UnmuteCommand(this, "Commands.unmute.commands");
			new CheckCommand(this, "Commands.check.commands");
			if (this.getStorage().getBoolean("Commands.punish.seperateCommands")) {
				new BanCommand(this, "Commands.punish.seperateban.commands");
				new MuteCommand(this, "Commands.punish.seperatemute.commands");
				new KickCommand(this, "Commands.punish.seperatekick.commands");
			} else {
				new PunishCommand(this, "Commands.punish.commands");
			}
		}

		if (this.getStorage().getBoolean("Commands.ping.enabled"))
			new PingCommand(this, "Commands.ping.commands");

		if (this.getStorage().getBoolean("Commands.find.enabled"))
			new FindCommand(this, "Commands.find.commands");

		if (this.getStorage().getBoolean("Commands.bungeeplugins.enabled"))
			new BungeePluginsCommand(this, "Commands.bungeeplugins.commands");

		if (this.getStorage().getBoolean("Commands.online.enabled"))
			new OnlineCommand(this, "Commands.online.commands");

		if (this.getStorage().getBoolean("Commands.jump.enabled"))
			new JumpCommand(this, "Commands.jump.commands");

		if (this.getStorage().getBoolean("Commands.send.enabled"))
			new SendCommand(this, "Commands.send.commands");

		if (this.getStorage().getBoolean("Commands.broadcast.enabled"))
			new BroadcastCommand(this, "Commands.broadcast.commands");

		if (this.getStorage().getBoolean("Commands.teamchat.enabled"))
			new TeamchatCommand(this, "Commands.teamchat.commands");

		// Gated by the same flag as ReportManager.
		if (this.getStorage().getBoolean("Commands.report.enabled"))
			new ReportCommand(this, "Commands.report.commands");

		if (this.getStorage().getBoolean("Commands.maintenance.enabled"))
			new MaintenanceCommand(this, "Commands.maintenance.commands");

		// Has its own flag, separate from "Commands.report.enabled", which alone decides whether
		// ReportManager is created.
		if (this.getStorage().getBoolean("Commands.reports.enabled"))
			new ReportsCommand(this, "Commands.reports.commands");

		if (this.getStorage().getBoolean("Commands.onlinetime.enabled"))
			new OnlinetimeCommand(this, "Commands.onlinetime.commands");

		if (this.getStorage().getBoolean("Commands.whereami.enabled"))
			new WhereAmICommand(this, "Commands.whereami.commands");

		if (this.getStorage().getBoolean("Commands.getip.enabled"))
			new GetIPCommand(this, "Commands.getip.commands");

		if (this.getStorage().getBoolean("Commands.joinme.enabled"))
			new JoinMeCommand(this, "Commands.joinme.commands");

		if (this.getStorage().getBoolean("Commands.lobby.enabled"))
			new LobbyCommand(this, "Commands.lobby.commands");

		if (this.getStorage().getBoolean("Commands.support.enabled"))
			new SupportCommand(this, "Commands.support.commands");

		if (this.getStorage().getBoolean("Commands.banlist.enabled"))
			new BanListCommand(this, "Commands.banlist.commands");

		if (this.getStorage().getBoolean("Commands.mutelist.enabled"))
			new MuteListCommand(this, "Commands.mutelist.commands");

		// Tempban and tempmute have their own flags and do not sit under the punish block above.
		if (this.getStorage().getBoolean("Commands.tempban.enabled"))
			new TempbanCommand(this, "Commands.tempban.commands");

		if (this.getStorage().getBoolean("Commands.tempmute.enabled"))
			new TempmuteCommand(this, "Commands.tempmute.commands");

		if (this.getStorage().getBoolean("Commands.anonymchatclear.enabled"))
			new AnonymChatClearCommand(this, "Commands.anonymchatclear.commands");

		if (this.getStorage().getBoolean("Commands.chatclear.enabled"))
			new ChatClearCommand(this, "Commands.chatclear.commands");

		if (this.getStorage().getBoolean("Commands.youtuber.enabled"))
			new YouTuberCommand(this, "Commands.youtuber.commands");

		if (this.getStorage().getBoolean("Commands.premiumplus.enabled"))
			new PremiumPlusCommand(this, "Commands.premiumplus.commands");

		if (this.getStorage().getBoolean("Commands.slots.enabled"))
			new SlotsCommand(this, "Commands.slots.commands");

		if (this.getStorage().getBoolean("Commands.motd.enabled"))
			new MotdCommand(this, "Commands.motd.commands");

		if (this.getStorage().getBoolean("Commands.punishbypass.enabled"))
			new PunishBypassCommand(this, "Commands.punishbypass.commands");

		if (this.getStorage().getBoolean("Commands.notify.enabled"))
			new NotifyCommand(this, "Commands.notify.commands");

		if (this.getStorage().getBoolean("Commands.blacklist.enabled"))
			new BlackListCommand(this, "Commands.blacklist.commands");

		// The console unban and unmute commands are registered on every start, even when
		// "Commands.punish.enabled" is false.
		new ConsoleUnbanCommand(this);
		new ConsoleUnmuteCommand(this);
	}

	/**
	 * The login, chat and disconnect listeners are registered on every start. Only the ping
	 * listener depends on a flag.
	 */
	private void initListeners() {
		new LoginListener(this);
		// Checks "Motd.enabled" in Storage, a different key from "Commands.motd.enabled", which
		// only controls the /motd command.
		if (this.getStorage().getBoolean("Motd.enabled"))
			new ProxyPingListener(this);
		new ChatListener(this);

		new PlayerDisconnectListener(this);
	}
}
