/*
 * Stores player cooldown end times, one per type string, in the player_cooldowns table. Reads
 * check an in-memory map first and otherwise run an asynchronous query whose result goes to a
 * consumer, so callers must continue inside the callback. Removal deletes the row and drops the
 * matching map entry, and setCooldown removes before it inserts.
 */
package de.briravo.bungeesystem.utils;

import de.briravo.bungeesystem.BungeeSystem;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;
import java.util.function.Consumer;

public class CooldownManager {

    private BungeeSystem plugin;

    private HashMap<UUID, HashMap<String, Long>> cache;

    public CooldownManager(BungeeSystem plugin) {
        this.plugin = plugin;
        cache = new HashMap<>();

        // The table has no key, so keeping one row per player and type rests on setCooldown
        // deleting before it inserts.
        plugin.getAsyncMySQL()
                .update("CREATE TABLE IF NOT EXISTS player_cooldowns(userUUID varchar(64), endMillis bigInt, typeString varchar(12))");
    }

    /**
     * Writes only to the database. The player's earlier cooldown of that type is removed first, so
     * the new one replaces it.
     */
    public void setCooldown(UUID uuid, Long end, String type) {
        removeCooldown(uuid, type);
        plugin.getAsyncMySQL().update("INSERT INTO player_cooldowns (userUUID, endMillis, typeString) VALUES ('"
                + uuid.toString() + "', '" + end + "', '" + type + "')");
    }

    /**
     * Gives the stored end in milliseconds, or 0L when no row matches, so 0 means no cooldown is
     * recorded.
     */
    public void getCooldown(UUID uuid, String type, Consumer<Long> consumer) {
        if ((getCache().containsKey(uuid)) && (getCache().get(uuid).containsKey(type))) {
            consumer.accept(getCache().get(uuid).get(type));
            return;
        }

        // Only the first matching row is read.
        plugin.getAsyncMySQL().query("SELECT * FROM player_cooldowns WHERE userUUID = '" + uuid.toString() + "' AND typeString = '" + type + "'", rs -> {
            try {
                if (rs.next())
                    consumer.accept(rs.getLong("endMillis"));
                else
                    consumer.accept(0L);
            } catch (SQLException e) {
                // On SQLException the consumer is never called.
                e.printStackTrace();
            }
        });
    }

    public void isRegistered(UUID uuid, String type, Consumer<Boolean> consumer) {
        if ((getCache().containsKey(uuid)) && (getCache().get(uuid).containsKey(type))) {
            consumer.accept(true);
            return;
        }

        plugin.getAsyncMySQL().query("SELECT * FROM player_cooldowns WHERE userUUID = '" + uuid.toString() + "' AND typeString = '" + type + "'", rs -> {
            try {
                // True when any row matches this player and type.
                consumer.accept(rs.next());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    public void removeCooldown(UUID uuid, String type) {
        plugin.getAsyncMySQL().update("DELETE FROM player_cooldowns WHERE userUUID = '" + uuid.toString() + "' AND typeString = '" + type + "'");

        // Only this type's entry is dropped; the player's inner map remains even when it becomes
        // empty.
        if ((getCache().containsKey(uuid)) && (getCache().get(uuid).containsKey(type)))
            getCache().get(uuid).remove(type);
    }

    public HashMap<UUID, HashMap<String, Long>> getCache() {
        return cache;
    }
}
