// Part of the stand-in proxy: a player connected to it, seen by the plug-in as ProxiedPlayer and,
// while logging in, as PendingConnection.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

final class StandInPlayer implements InvocationHandler {

	final String name;
	final UUID uuid;
	final Set<String> permissions;
	final InetSocketAddress address;
	final ProxiedPlayer player;
	final PendingConnection connection;
	volatile ServerInfo server;
	private final StandInProxy proxy;

	StandInPlayer(StandInProxy proxy, String name, UUID uuid, Set<String> permissions, int port) {
		this.proxy = proxy;
		this.name = name;
		this.uuid = uuid;
		this.permissions = permissions;
		this.address = new InetSocketAddress("127.0.0.1", port);
		ClassLoader loader = getClass().getClassLoader();
		this.player = (ProxiedPlayer) Proxy.newProxyInstance(loader, new Class<?>[] { ProxiedPlayer.class }, this);
		this.connection = (PendingConnection) Proxy.newProxyInstance(loader, new Class<?>[] { PendingConnection.class }, this);
	}

	@Override
	public Object invoke(Object self, Method method, Object[] args) {
		switch (method.getName()) {
			case "getName":
			case "getDisplayName":
			case "toString":
				return name;
			case "getUniqueId":
				return uuid;
			case "equals":
				return self == args[0];
			case "hashCode":
				return uuid.hashCode();
			case "hasPermission":
				return permissions.contains("*") || permissions.contains(args[0]);
			case "getPermissions":
				return permissions;
			case "getAddress":
			case "getSocketAddress":
				return address;
			case "getPing":
				// A fixed ping of 42, where BungeeCord reports the connection's measured round
				// trip.
				return 42;
			case "isOnlineMode":
				return true;
			case "isConnected":
				return proxy.getPlayer(uuid) == player;
			case "sendMessage":
				proxy.print(name, components(args[args.length - 1]));
				return null;
			case "disconnect":
				proxy.disconnect(this, components(args[0]));
				return null;
			case "getServer":
				ServerInfo info = server;
				return info == null ? null : Stub.of(Server.class, Map.of("getInfo", a -> info));
			case "connect":
				// Moves the player at once and fires only ServerConnectedEvent; BungeeCord fires
				// ServerConnectEvent first, which plug-ins may cancel or redirect.
				proxy.move(this, (ServerInfo) args[0]);
				return null;
			case "setTabHeader":
				proxy.print(name, "tab header: " + StandInProxy.oneLine(components(args[0])));
				proxy.print(name, "tab footer: " + StandInProxy.oneLine(components(args[1])));
				return null;
			default:
				// Any other method throws, where the real player object answers every interface
				// method.
				throw new UnsupportedOperationException("ProxiedPlayer." + method.getName() + " is not part of the stand-in");
		}
	}

	static BaseComponent[] components(Object message) {
		if (message instanceof BaseComponent[])
			return (BaseComponent[]) message;
		if (message instanceof BaseComponent)
			return new BaseComponent[] { (BaseComponent) message };
		return TextComponent.fromLegacyText(String.valueOf(message));
	}

}
