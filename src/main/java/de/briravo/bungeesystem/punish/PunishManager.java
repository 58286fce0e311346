/*
 * Loads the punish reasons once from the reason config and turns requests into rows of the
 * punishments and punish_bypass tables, all sent through AsyncMySQL's single worker so they run in
 * the order issued. Each create method ends in store, which deletes the player's old row of that
 * type, inserts the new one, puts it in the ban or mute cache and disconnects or messages the
 * player if online. Lookups answer through consumers: getPunishAsync first from the caches, the
 * other lookups always from the database. getReamingTime and the two screen methods build the
 * texts shown to punished players from the message config.
 */
package de.briravo.bungeesystem.punish;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.enums.PunishType;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;

/**
 * Holds the punish reasons from punish_reasons.yml and stores bans, mutes and the bypass list in
 * MySQL. Bans and mutes that were looked up or created are kept in a cache by player UUID.
 */
public class PunishManager {

	private BungeeSystem plugin;

	/**
	 * Keyed by the id read from each section's ".id", not by the section name; if two sections
	 * share an id, only the one read last is kept.
	 */
	private Map<Integer, PunishReason> reasons;
	/**
	 * Concurrent maps, because getPunishAsync fills them from the database worker thread while
	 * other threads read them.
	 */
	private Map<UUID, PunishInformation> banCache;
	private Map<UUID, PunishInformation> muteCache;

	public PunishManager(BungeeSystem plugin) {
		this.plugin = plugin;
		reasons = new HashMap<>();
		banCache = new ConcurrentHashMap<>();
		muteCache = new ConcurrentHashMap<>();

		Configuration cfg = plugin.getConfigManager().getReasonConfig().get();
		for (String key : cfg.getKeys()) {
			PunishReason reason = new PunishReason(cfg.getLong(key + ".duration"), cfg.getString(key + ".display"), cfg.getString(key + ".permission"),
					PunishType.findByString(cfg.getString(key + ".type")), cfg.getInt(key + ".id"), cfg.getString(key + ".extraInfo"));
			reasons.put(reason.getId(), reason);
		}

		// Queued before any other statement of this manager, so the tables exist by the time the
		// first insert or select runs on the worker.
		plugin.getAsyncMySQL().update("CREATE TABLE IF NOT EXISTS punishments (punishedUUID varchar(64), punishedName varchar(64), punisherUUID varchar(64), "
				+ "reason text, ipAdress varchar(64), originServer varchar(64), proofLink text, extraInfo text, endMillis bigint, type varchar(12))");
		plugin.getAsyncMySQL().update("CREATE TABLE IF NOT EXISTS punish_bypass (userUUID varchar(64))");
	}

	public void createPunish(UUID uuid, String name, String server, String ip, PunishReason reason, UUID punisher, String proofLink) {
		// -1 stays -1 for permanent; any other duration becomes an absolute end time, e.g.
		// 86400000 ms started at 1000 ms ends at 86401000.
		long end = reason.getDuration() == -1 ? -1 : System.currentTimeMillis() + reason.getDuration();
		store(new PunishInformation(plugin, reason.getName(), ip, name, uuid, punisher, end, proofLink, server, reason.getType(), reason.getExtraInfo()));
	}

	/**
	 * time is in milliseconds, -1 for permanent.
	 */
	public void createTempBan(UUID uuid, String name, String server, String ip, String reason, long time, UUID punisher, String extraInfo) {
		// "-" is stored as the proof link, since temp punishments take none.
		store(new PunishInformation(plugin, reason, ip, name, uuid, punisher, time == -1 ? -1 : System.currentTimeMillis() + time, "-", server, PunishType.BAN, extraInfo));
	}

	public void createTempMute(UUID uuid, String name, String server, String ip, String reason, long time, UUID punisher, String extraInfo) {
		store(new PunishInformation(plugin, reason, ip, name, uuid, punisher, time == -1 ? -1 : System.currentTimeMillis() + time, "-", server, PunishType.MUTE, extraInfo));
	}

	/**
	 * Replaces the player's punishment of the same type and applies the new one at once.
	 */
	private void store(PunishInformation punish) {
		// The delete is queued before the insert on the same single worker, so it cannot remove
		// the new row, and this path leaves at most one row per player and type.
		deletePunish(punish.getPunishedUUID(), punish.getType());
		update("INSERT INTO punishments (punishedUUID, punishedName, punisherUUID, reason, ipAdress, originServer, proofLink, extraInfo, endMillis, type) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", punish.getPunishedUUID().toString(), punish.getPunishedName(), punish.getPunisherUUID().toString(),
				punish.getReason(), punish.getIpAdress(), punish.getOriginServer(), punish.getProofLink(), punish.getExtraInfo(), punish.getEnd(), punish.getType().name());

		// Null when the player is not on this proxy; the row and the cache entry are written
		// anyway.
		ProxiedPlayer player = plugin.getProxy().getPlayer(punish.getPunishedUUID());
		if (punish.getType() == PunishType.BAN) {
			// The cache is filled at once, before the insert has run, so a lookup right after
			// store already sees the punishment.
			getBanCache().put(punish.getPunishedUUID(), punish);
			if (player != null)
				player.disconnect(TextComponent.fromLegacyText(getBanScreen(player.getUniqueId(), punish)));
		} else if (punish.getType() == PunishType.MUTE) {
			getMuteCache().put(punish.getPunishedUUID(), punish);
			if (player != null)
				player.sendMessage(TextComponent.fromLegacyText(getMuteScreen(player.getUniqueId(), punish)));
		}
	}

	public void deletePunish(UUID uuid, PunishType type) {
		update("DELETE FROM punishments WHERE punishedUUID = ? AND type = ?", uuid.toString(), type.name());
	}

	/**
	 * Answers from the cache on the caller's thread when it holds the player, else from the
	 * database, with null when there is no punishment of that type.
	 */
	public void getPunishAsync(UUID uuid, PunishType type, Consumer<PunishInformation> consumer) {
		// Every type other than BAN is looked up in the mute cache.
		Map<UUID, PunishInformation> cache = type == PunishType.BAN ? getBanCache() : getMuteCache();
		if (cache.containsKey(uuid)) {
			consumer.accept(cache.get(uuid));
			return;
		}
		// No end-time condition here, so a stored row is returned and cached whether or not its
		// end has passed.
		select("SELECT * FROM punishments WHERE punishedUUID = ? AND type = ?", list -> {
			PunishInformation punish = list.isEmpty() ? null : list.get(0);
			if (punish != null)
				cache.put(uuid, punish);
			consumer.accept(punish);
		}, uuid.toString(), type.name());
	}

	/**
	 * The stored punishments of that type that are still in force.
	 */
	public void getPunishsAsync(PunishType type, Consumer<List<PunishInformation>> consumer) {
		// The current time is taken when the call is made, not when the worker later runs the
		// query.
		select("SELECT * FROM punishments WHERE type = ? AND (endMillis = -1 OR endMillis > ?)", consumer, type.name(), System.currentTimeMillis());
	}

	public void isPunished(UUID uuid, PunishType type, Consumer<Boolean> consumer) {
		select("SELECT * FROM punishments WHERE punishedUUID = ? AND type = ? AND (endMillis = -1 OR endMillis > ?)", list -> consumer.accept(!list.isEmpty()),
				uuid.toString(), type.name(), System.currentTimeMillis());
	}

	/**
	 * Rows are read into a list on the worker thread and handed over in one piece; if the
	 * statement cannot be prepared or a row cannot be read, the consumer is never called.
	 */
	private void select(String sql, Consumer<List<PunishInformation>> consumer, Object... values) {
		try {
			plugin.getAsyncMySQL().query(bind(sql, values), rs -> {
				List<PunishInformation> list = new ArrayList<>();
				try {
					while (rs.next())
						list.add(read(rs));
				} catch (SQLException e) {
					e.printStackTrace();
					return;
				}
				consumer.accept(list);
			});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void update(String sql, Object... values) {
		try {
			plugin.getAsyncMySQL().update(bind(sql, values));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JDBC parameters are 1-based, so values[0] fills the first "?"; the values must come in the
	 * order of the placeholders.
	 */
	private PreparedStatement bind(String sql, Object... values) throws SQLException {
		PreparedStatement ps = plugin.getAsyncMySQL().prepare(sql);
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		return ps;
	}

	/**
	 * Both UUID columns must hold UUID text; UUID.fromString throws otherwise, and that exception
	 * passes through select to AsyncMySQL.query, which prints it.
	 */
	private PunishInformation read(ResultSet rs) throws SQLException {
		return new PunishInformation(plugin, rs.getString("reason"), rs.getString("ipAdress"), rs.getString("punishedName"),
				UUID.fromString(rs.getString("punishedUUID")), UUID.fromString(rs.getString("punisherUUID")), rs.getLong("endMillis"),
				rs.getString("proofLink"), rs.getString("originServer"), PunishType.findByString(rs.getString("type")), rs.getString("extraInfo"));
	}

	/**
	 * -1 gives the permanent text; otherwise the largest nonzero unit picks the format.
	 */
	public String getReamingTime(long millis) {
		if (millis == -1)
			return plugin.getMessageManager().getString("Punishment.reamingtime.permanent", "", "");
		// Each unit is the remainder inside the next larger one: 90061000 ms gives days 1, hours
		// 1, minutes 1, seconds 1.
		long seconds = millis / 1000 % 60, minutes = millis / 60000 % 60, hours = millis / 3600000 % 24, days = millis / 86400000;
		// Example: 7195000 ms is 0 days, 1 hour, 59 minutes, 55 seconds, so the hours text is
		// used. Below one second every unit is 0 and the days text is used with all numbers 0.
		String unit = days > 0 ? "days" : hours > 0 ? "hours" : minutes > 0 ? "minutes" : seconds > 0 ? "seconds" : "days";
		return plugin.getMessageManager().getString("Punishment.reamingtime." + unit, "", "").replace("%days%", days + "").replace("%hours%", hours + "")
				.replace("%minutes%", minutes + "").replace("%seconds%", seconds + "");
	}

	public String getBanScreen(UUID uuid, PunishInformation punish) {
		// The punisher's name comes from UUIDFetcher, which may ask the profile API when the name
		// is not known yet; "&" in the extra info becomes "§" so its colour codes show.
		return plugin.getMessageManager().getString("Punishment.ban.screen", punish.getPunishedName(), "").replace("%reason%", punish.getReason())
				.replace("%banner%", UUIDFetcher.getName(punish.getPunisherUUID())).replace("%reaming%", getReamingTime(remaining(punish)))
				.replace("%prooflink%", punish.getProofLink()).replace("%extrainfo%", punish.getExtraInfo().replace("&", "§"));
	}

	public String getMuteScreen(UUID uuid, PunishInformation punish) {
		return plugin.getMessageManager().getString("Punishment.mute.message", punish.getPunishedName(), "").replace("%reason%", punish.getReason())
				.replace("%muter%", UUIDFetcher.getName(punish.getPunisherUUID())).replace("%reaming%", getReamingTime(remaining(punish)))
				.replace("%prooflink%", punish.getProofLink()).replace("%extrainfo%", punish.getExtraInfo().replace("&", "§"));
	}

	/**
	 * Time left from now in milliseconds, keeping -1 so getReamingTime shows the permanent text.
	 */
	private long remaining(PunishInformation punish) {
		return punish.getEnd() == -1 ? -1 : punish.getEnd() - System.currentTimeMillis();
	}

	public void getBypassList(Consumer<List<UUID>> consumer) {
		// Read on the worker thread; a read error skips the consumer.
		plugin.getAsyncMySQL().query("SELECT * FROM punish_bypass", rs -> {
			List<UUID> list = new ArrayList<>();
			try {
				while (rs.next())
					list.add(UUID.fromString(rs.getString("userUUID")));
			} catch (SQLException e) {
				e.printStackTrace();
				return;
			}
			consumer.accept(list);
		});
	}

	public void addBypass(UUID uuid) {
		// The table has no key, so adding the same UUID twice stores two rows; removeBypass
		// deletes all rows for that UUID.
		update("INSERT INTO punish_bypass (userUUID) VALUES (?)", uuid.toString());
	}

	public void removeBypass(UUID uuid) {
		update("DELETE FROM punish_bypass WHERE userUUID = ?", uuid.toString());
	}

	/**
	 * The live map, so changes made through it also change what the filtered getters return.
	 */
	public Map<Integer, PunishReason> getReasons() {
		return reasons;
	}

	public Map<Integer, PunishReason> getBanReasons() {
		return getReasons(PunishType.BAN);
	}

	public Map<Integer, PunishReason> getMuteReasons() {
		return getReasons(PunishType.MUTE);
	}

	public Map<Integer, PunishReason> getKickReasons() {
		return getReasons(PunishType.KICK);
	}

	/**
	 * Built anew on each call from reasons, filtered by type and keyed by id; changing the result
	 * leaves reasons untouched.
	 */
	private Map<Integer, PunishReason> getReasons(PunishType type) {
		Map<Integer, PunishReason> map = new HashMap<>();
		reasons.values().stream().filter(reason -> reason.getType() == type).forEach(reason -> map.put(reason.getId(), reason));
		return map;
	}

	/**
	 * The live caches; removing an entry makes the next getPunishAsync for that player ask the
	 * database again.
	 */
	public Map<UUID, PunishInformation> getBanCache() {
		return banCache;
	}

	public Map<UUID, PunishInformation> getMuteCache() {
		return muteCache;
	}

}
