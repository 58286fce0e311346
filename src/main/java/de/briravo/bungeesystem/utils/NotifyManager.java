/*
 * Keeps the set of players who opted into notifications, both in memory and in a notify_players
 * table. login and logout change the table and the cached list together, isLoggedIn answers from
 * the list first and falls back to the table, and send delivers a message to every listed player
 * who is currently online. The list is a CopyOnWriteArrayList, so send can iterate it while
 * callbacks add or remove UUIDs.
 */
package de.briravo.bungeesystem.utils;

import de.briravo.bungeesystem.BungeeSystem;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class NotifyManager {

	
	private BungeeSystem plugin;
	
	private List<UUID> notify;
	
	public NotifyManager(BungeeSystem plugin) {
		this.plugin = plugin;
		notify = new CopyOnWriteArrayList<>();
		
		
		
		plugin.getAsyncMySQL().update("CREATE TABLE IF NOT EXISTS notify_players (uuid varchar(64), playername varchar(64))");
	}
	
	public void login(UUID uuid) {
		// isLoggedIn already caches a UUID it finds in the table, so only players absent from both
		// get a new row.
		isLoggedIn(uuid, loggedIn -> {
			if (!loggedIn) {
				try (PreparedStatement ps = plugin.getAsyncMySQL().prepare("INSERT INTO notify_players (uuid, playername) VALUES (?, ?)")) {
					ps.setString(1, uuid.toString());
					ps.setString(2, UUIDFetcher.getName(uuid));
					ps.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				getNotify().add(uuid);
			}
		});
	}
	
	public void logout(UUID uuid) {
		plugin.getAsyncMySQL().update("DELETE FROM notify_players WHERE uuid = '"+uuid+"'");
		if (getNotify().contains(uuid)) {
			getNotify().remove(uuid);
		}
	}
	
	public void send(String message) {
		for (UUID userUUID : getNotify()) {
			ProxiedPlayer pp = plugin.getProxy().getPlayer(userUUID);
			// getPlayer yields null for listed players not connected to the proxy; they stay
			// listed but are skipped.
			if (pp != null) {
				pp.sendMessage(TextComponent.fromLegacyText(message));
			}
		}
	}
	
	public void isLoggedIn(UUID uuid, Consumer<Boolean> consumer) {
		// A cache hit answers at once without a database query.
		if (getNotify().contains(uuid)) {
			consumer.accept(true);
			return;
		}
		plugin.getAsyncMySQL().query("SELECT * FROM notify_players WHERE uuid = '"+uuid+"'", rs -> {
			try {
				boolean found = rs.next();
				if (found) {
					getNotify().add(uuid);
				}
				// If reading the result throws, the consumer is never called, so login silently
				// does nothing.
				consumer.accept(found);
				return;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		});
	}
	
	public List<UUID> getNotify() {
		return notify;
	}

}
