/*
 * Keeps player UUIDs in the maintenance_list table. Membership is answered by an asynchronous
 * query through a consumer, and addPlayer inserts only after that check finds no row.
 */
package de.briravo.bungeesystem.utils;

import de.briravo.bungeesystem.BungeeSystem;

import java.sql.SQLException;
import java.util.UUID;
import java.util.function.Consumer;

public class MaintenanceManager {

    private BungeeSystem plugin;

    public MaintenanceManager(BungeeSystem plugin) {
        this.plugin = plugin;
        plugin.getAsyncMySQL().update("CREATE TABLE IF NOT EXISTS maintenance_list (userUUID varchar(64))");
    }

    public void addPlayer(UUID uuid) {
        isAdded(uuid, isAdded -> {
            if (!isAdded) {
                plugin.getAsyncMySQL().update("INSERT INTO maintenance_list (userUUID) VALUES ('" + uuid.toString() + "')");
            }
        });
    }

    public void removePlayer(UUID uuid) {
        // Deletes every row for the UUID, so duplicate rows are removed too.
        plugin.getAsyncMySQL().update("DELETE FROM maintenance_list WHERE userUUID = '" + uuid.toString() + "'");
    }

    public void isAdded(UUID uuid, Consumer<Boolean> consumer) {
        plugin.getAsyncMySQL().query("SELECT * FROM maintenance_list WHERE userUUID = '" + uuid.toString() + "'", rs -> {
            try {
                // True when at least one row matches. On SQLException the consumer is never
                // called, so addPlayer then inserts nothing.
                consumer.accept(rs.next());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }
}
