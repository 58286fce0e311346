// Stand-in for the BungeeCord proxy, which no registry here serves. It loads the plug-in jars in
// its plugins folder with the API's own PluginManager, as the proxy does, and plays the players
// and the console from standard input, one action a line:
//   join NAME [PERMISSION ...]   a player logs in ("*" stands for every permission)
//   NAME TEXT                    the player types TEXT (a command when it starts with "/")
//   quit NAME                    the player leaves
//   ping                         a server-list ping
//   console COMMAND              the console runs COMMAND
// Everything a player or the console receives is printed as one line "[recipient] text".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {

	private static final int MAX_PLAYERS = 100;

	private final Logger logger = Logger.getLogger("StandInProxy");
	private final Map<UUID, StandInPlayer> players = new ConcurrentHashMap<>();
	private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
	private final File pluginsFolder = new File("plugins");
	private final PluginManager pluginManager = new PluginManager(this);
	private final StandInScheduler scheduler = new StandInScheduler();
	private final MojangStandIn mojang;
	private final CommandSender console = Stub.of(CommandSender.class, Map.of(
			"getName", a -> "CONSOLE",
			"hasPermission", a -> true,
			"sendMessage", a -> {
				print("console", StandInPlayer.components(a[a.length - 1]));
				return null;
			}));
	private int nextPort = 50000;

	public StandInProxy(MojangStandIn mojang) {
		this.mojang = mojang;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[log] " + record.getLevel() + ": " + new SimpleFormatter().formatMessage(record));
				if (record.getThrown() != null)
					record.getThrown().printStackTrace(System.out);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		// Only these two servers exist, fixed in code, where BungeeCord builds its server list
		// from its configuration file.
		for (String name : Arrays.asList("Lobby", "Survival"))
			servers.put(name, Stub.of(ServerInfo.class, Map.of(
					"getName", a -> name,
					"toString", a -> name,
					"getPlayers", a -> getPlayers().stream().filter(p -> p.getServer().getInfo().getName().equals(name)).collect(Collectors.toList()))));
	}

	public static void main(String[] args) throws Exception {
		// The profile API setting names the stand-in's address; without it a free port is taken.
		String api = System.getProperty("bungeesystem.profileApi");
		MojangStandIn mojang = new MojangStandIn(Path.of(System.getProperty("standin.accounts", "accounts.txt")), api == null ? 0 : URI.create(api).getPort());
		System.setProperty("bungeesystem.profileApi", "http://127.0.0.1:" + mojang.getPort());

		StandInProxy proxy = new StandInProxy(mojang);
		ProxyServer.setInstance(proxy);
		proxy.pluginsFolder.mkdirs();
		proxy.pluginManager.detectPlugins(proxy.pluginsFolder);
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		System.out.println("[proxy] ready");

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				proxy.handle(line.trim());
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
		System.exit(0);
	}

	private void handle(String line) throws InterruptedException {
		if (line.isEmpty())
			return;
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		switch (words[0]) {
			case "join":
				join(rest.split(" "));
				break;
			case "quit":
				StandInPlayer leaving = find(rest);
				if (leaving != null)
					remove(leaving, "left");
				break;
			case "ping":
				ping();
				break;
			case "console":
				pluginManager.dispatchCommand(console, rest);
				break;
			default:
				StandInPlayer player = find(words[0]);
				if (player != null)
					type(player, rest);
		}
	}

	private StandInPlayer find(String name) {
		ProxiedPlayer player = getPlayer(name);
		if (player == null)
			System.out.println("[proxy] " + name + " is not online");
		return player == null ? null : players.get(player.getUniqueId());
	}

	/**
	 * Login here fires LoginEvent, then PostLoginEvent and ServerConnectedEvent, with no
	 * PreLoginEvent or ServerConnectEvent, both of which BungeeCord fires on a real login.
	 */
	private void join(String[] words) throws InterruptedException {
		UUID uuid = mojang.lookup(words[0]);
		if (uuid == null || players.containsKey(uuid)) {
			System.out.println("[" + words[0] + "] login refused: " + (uuid == null ? "no account has that name" : "already online"));
			return;
		}
		StandInPlayer joining = new StandInPlayer(this, mojang.nameOf(uuid), uuid, new HashSet<>(Arrays.asList(words).subList(1, words.length)), nextPort++);

		CountDownLatch login = new CountDownLatch(1);
		LoginEvent event = pluginManager.callEvent(new LoginEvent(joining.connection, (result, error) -> login.countDown()));
		if (!login.await(10, TimeUnit.SECONDS) || event.isCancelled()) {
			print(joining.name, "login refused: " + (event.isCancelled() ? plain(event.getReason()) : "timed out"));
			return;
		}

		ServerInfo lobby = servers.get("Lobby");
		joining.server = lobby;
		players.put(uuid, joining);
		CountDownLatch postLogin = new CountDownLatch(1);
		pluginManager.callEvent(new PostLoginEvent(joining.player, lobby, (result, error) -> postLogin.countDown()));
		postLogin.await(10, TimeUnit.SECONDS);
		print(joining.name, "joined " + lobby.getName());
		pluginManager.callEvent(new ServerConnectedEvent(joining.player, joining.player.getServer()));
	}

	private void type(StandInPlayer player, String text) {
		Connection server = player.player.getServer();
		ChatEvent event = pluginManager.callEvent(new ChatEvent(player.player, server, text));
		if (event.isCancelled()) {
			print(player.name, "held back: " + text);
		} else if (text.startsWith("/")) {
			if (!pluginManager.dispatchCommand(player.player, text.substring(1)))
				print(player.name, "passed to " + player.server.getName() + ": " + text);
		} else {
			// Plain chat goes straight to the players on the same server, where BungeeCord
			// forwards it to the backend server, which decides who sees it.
			for (ProxiedPlayer receiver : player.server.getPlayers())
				print(receiver.getName(), "<" + player.name + "> " + text);
		}
	}

	private void ping() throws InterruptedException {
		// The ping answer is fixed in code here, where BungeeCord takes its description and player
		// limit from the listener configuration.
		ServerPing response = new ServerPing(new ServerPing.Protocol("StandInProxy", 767), new ServerPing.Players(MAX_PLAYERS, getOnlineCount(), null),
				new TextComponent("A stand-in proxy"), null);
		CountDownLatch done = new CountDownLatch(1);
		ProxyPingEvent event = pluginManager.callEvent(new ProxyPingEvent(Stub.of(PendingConnection.class, Map.of()), response, (result, error) -> done.countDown()));
		done.await(10, TimeUnit.SECONDS);
		ServerPing ping = event.getResponse();
		print("ping", plain(ping.getDescriptionComponent()));
		print("ping", "players " + ping.getPlayers().getOnline() + "/" + ping.getPlayers().getMax());
		ServerPing.PlayerInfo[] sample = ping.getPlayers().getSample();
		print("ping", "sample: " + (sample == null ? "" : Arrays.stream(sample).map(info -> info == null ? "null" : ChatColor.stripColor(info.getName())).collect(Collectors.joining(", "))));
	}

	void move(StandInPlayer player, ServerInfo target) {
		player.server = target;
		print(player.name, "moved to " + target.getName());
		pluginManager.callEvent(new ServerConnectedEvent(player.player, player.player.getServer()));
	}

	void disconnect(StandInPlayer player, BaseComponent[] reason) {
		remove(player, "disconnected: " + plain(reason));
	}

	private void remove(StandInPlayer player, String why) {
		if (!players.containsKey(player.uuid))
			return;
		print(player.name, why);
		pluginManager.callEvent(new PlayerDisconnectEvent(player.player));
		players.remove(player.uuid);
	}

	/** Prints a message a recipient gets, a line each, with the command of its click event. */
	void print(String recipient, BaseComponent... message) {
		print(recipient, plain(message));
		List<BaseComponent> parts = new ArrayList<>(Arrays.asList(message));
		for (int i = 0; i < parts.size(); i++) {
			if (parts.get(i).getClickEvent() != null) {
				print(recipient, "(click: " + parts.get(i).getClickEvent().getValue() + ")");
				break;
			}
			if (parts.get(i).getExtra() != null)
				parts.addAll(parts.get(i).getExtra());
		}
	}

	void print(String recipient, String text) {
		StringBuilder out = new StringBuilder();
		for (String line : text.split("\n", -1))
			out.append('[').append(recipient).append("] ").append(line).append('\n');
		System.out.print(out);
	}

	static String plain(BaseComponent... message) {
		return ChatColor.stripColor(BaseComponent.toPlainText(message));
	}

	static String oneLine(BaseComponent... message) {
		return Arrays.stream(plain(message).split("\n")).filter(line -> !line.isBlank()).collect(Collectors.joining(" / "));
	}

	@Override
	public String getName() {
		return "StandInProxy";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public String getTranslation(String name, Object... args) {
		// Returns the key and its arguments as given, where BungeeCord looks the key up in its
		// message bundle and formats the arguments into it.
		return name + (args.length == 0 ? "" : " " + Arrays.toString(args));
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return players.values().stream().map(p -> p.player).collect(Collectors.toList());
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		return players.values().stream().filter(p -> p.name.equalsIgnoreCase(name)).map(p -> p.player).findFirst().orElse(null);
	}

	@Override
	public ProxiedPlayer getPlayer(UUID uuid) {
		StandInPlayer player = uuid == null ? null : players.get(uuid);
		return player == null ? null : player.player;
	}

	@Override
	public Map<String, ServerInfo> getServers() {
		return servers;
	}

	@Override
	public ServerInfo getServerInfo(String name) {
		return servers.get(name);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ConfigurationAdapter getConfigurationAdapter() {
		// The adapter answers only getListeners, with one listener built in code rather than read
		// from configuration.
		ListenerInfo listener = new ListenerInfo(new java.net.InetSocketAddress("127.0.0.1", 25577), "A stand-in proxy", MAX_PLAYERS, 60,
				Arrays.asList("Lobby"), false, Map.of(), "GLOBAL_PING", false, false, 25577, false);
		return Stub.of(ConfigurationAdapter.class, Map.of("getListeners", a -> List.of(listener)));
	}

	@Override
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReconnectHandler getReconnectHandler() {
		// Throws, where BungeeCord returns the reconnect handler that saves and restores each
		// player's last server.
		throw new UnsupportedOperationException();
	}

	@Override
	public void setReconnectHandler(ReconnectHandler handler) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop() {
		// Exits at once, without disabling plug-ins or disconnecting players as BungeeCord's stop
		// does, so no plug-in's onDisable is called.
		System.exit(0);
	}

	@Override
	public void stop(String reason) {
		System.exit(0);
	}

	@Override
	public void registerChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unregisterChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<String> getChannels() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getGameVersion() {
		return "1.21";
	}

	@Override
	public int getProtocolVersion() {
		return 767;
	}

	@Override
	public ServerInfo constructServerInfo(String name, java.net.InetSocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, java.net.SocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public CommandSender getConsole() {
		return console;
	}

	@Override
	public File getPluginsFolder() {
		return pluginsFolder;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public int getOnlineCount() {
		return players.size();
	}

	@Override
	public void broadcast(String message) {
		broadcast(TextComponent.fromLegacyText(message));
	}

	@Override
	public void broadcast(BaseComponent... message) {
		console.sendMessage(message);
		getPlayers().forEach(player -> player.sendMessage(message));
	}

	@Override
	public void broadcast(BaseComponent message) {
		broadcast(new BaseComponent[] { message });
	}

	@Override
	public Collection<String> getDisabledCommands() {
		return List.of();
	}

	@Override
	public ProxyConfig getConfig() {
		// The configuration answers only isLogCommands, always false; every other getter throws.
		return Stub.of(ProxyConfig.class, Map.of("isLogCommands", a -> false));
	}

	@Override
	public Collection<ProxiedPlayer> matchPlayer(String partialName) {
		// Throws, where BungeeCord returns the online players whose names match the partial name.
		throw new UnsupportedOperationException();
	}

	@Override
	public Title createTitle() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Unsafe unsafe() {
		throw new UnsupportedOperationException();
	}

}
