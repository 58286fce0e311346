/*
 * Rewrites the server-list response for each ping: two MOTD lines, the shown maximum player count
 * and a single hover entry. Each is taken from either the maintenance set or the normal set in
 * storage, depending on the Maintenance flag. The online count shown is the proxy's real count.
 */
package de.briravo.bungeesystem.listeners;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.UUID;

import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ProxyPingListener implements Listener {

    private BungeeSystem plugin;
    /**
     * Holds the hover entry built by the latest ping, shared across all pings this listener
     * handles.
     */
    private ServerPing.PlayerInfo info;

    public ProxyPingListener(BungeeSystem plugin) {
        this.plugin = plugin;
        plugin.getProxy().getPluginManager().registerListener(plugin, this);
    }

    @EventHandler
    public void onPing(ProxyPingEvent e) {

        ServerPing ping = e.getResponse();
        ServerPing.Players players = ping.getPlayers();

        players.setSample(new ServerPing.PlayerInfo[]{info});


        if (plugin.getStorage().getBoolean("Maintenance")) {

            // The two configured lines are joined with a newline, which gives the two MOTD rows.
            ping.setDescription(plugin.getStorage().getString("Motd.maintenance.1") + "\n" + plugin.getStorage().getString("Motd.maintenance.2"));
            // The entry carries only text, so it gets a fresh random UUID on every ping.
            info = new ServerPing.PlayerInfo(plugin.getStorage().getString("Motd.maintenance.info"), UUID.randomUUID());

            // Replacing the Players object sets the displayed maximum from config, the online
            // count from the proxy, and the sample to just this entry.
            ping.setPlayers(new ServerPing.Players(plugin.getStorage().getInteger("Motd.maintenance.maxPlayers"), plugin.getProxy().getOnlineCount(), new ServerPing.PlayerInfo[]{info}));

            e.setResponse(ping);
        } else {
            ping.setDescription(plugin.getStorage().getString("Motd.normal.1") + "\n" + plugin.getStorage().getString("Motd.normal.2"));
            info = new ServerPing.PlayerInfo(plugin.getStorage().getString("Motd.normal.info"), UUID.randomUUID());

            ping.setPlayers(new ServerPing.Players(plugin.getStorage().getInteger("Motd.normal.maxPlayers"), plugin.getProxy().getOnlineCount(), new ServerPing.PlayerInfo[]{info}));

            e.setResponse(ping);
        }


    }

}
