/*
 * Cleans up after a player leaves the proxy: adds the session's length to their online time, takes
 * them out of live-support tickets and refreshes the header.
 */
package de.briravo.bungeesystem.listeners;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.livesupport.SupportTicket;

import java.util.UUID;

import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PlayerDisconnectListener implements Listener {

    private BungeeSystem plugin;

    public PlayerDisconnectListener(BungeeSystem plugin) {
        this.plugin = plugin;
        plugin.getProxy().getPluginManager().registerListener(plugin, this);
    }

    @EventHandler
    public void onDisconnect(PlayerDisconnectEvent e) {

        UUID uuid = e.getPlayer().getUniqueId();
        if (plugin.getOnlineTimeManager().getJoinMillis().containsKey(uuid)) {
            // Session length is now minus the join time, so a join at 1,000,000 ms and a leave at
            // 4,600,000 ms adds 3,600,000 ms; players with no recorded join time are skipped.
            plugin.getOnlineTimeManager().addOnlinetime(uuid, System.currentTimeMillis() - plugin.getOnlineTimeManager().getJoinMillis().get(uuid));
        }


        if (plugin.getStorage().getBoolean("Commands.support.enabled")) {
            if (plugin.getSupportManager().getHelperTickets().containsKey(uuid)) {
                // A helper only leaves the ticket they were serving, while an owner's ticket is
                // closed below.
                plugin.getSupportManager().getHelperTickets().get(uuid).leave(e.getPlayer());
            }


            if (plugin.getSupportManager().getTickets().containsKey(uuid)) {
                SupportTicket ticket = plugin.getSupportManager().getTickets().get(uuid);
                // The leave notice goes out with no player as sender and before close, while the
                // ticket is still open.
                ticket.sendMessage(plugin.getMessageManager().getString("Livesupport.chatLeaved", e.getPlayer().getName(), ""), null);
                ticket.close();
            }

        }

        plugin.updateHeader(2000);

    }


}
