/*
 * Broadcasts a clickable message naming a player and a server, and records that server for the
 * player in a concurrent map. The entry is cleared after Commands.joinme.validTime minutes unless
 * removeJoinMe clears it first. Clicking the message runs /joinme join with the player's name.
 */
package de.briravo.bungeesystem.utils;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;

public class JoinMeManager {

    private ConcurrentHashMap<UUID, ServerInfo> cache;

    private BungeeSystem plugin;

    public JoinMeManager(BungeeSystem plugin) {
        this.plugin = plugin;
        cache = new ConcurrentHashMap<>();
    }

    @SuppressWarnings("deprecation")
    public void createJoinMe(UUID uuid, ServerInfo serverInfo) {
        final String name = UUIDFetcher.getName(uuid);

        TextComponent message = new TextComponent();

        // The name fills %player% and %target% becomes empty. %server% is replaced here because
        // getString does not handle it.
        message.setText(plugin.getMessageManager().getString("JoinMe.message", name, "").replace("%server%", serverInfo.getName()));
        message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/joinme join " + name));
        message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(plugin.getMessageManager().getString("JoinMe.hoverMessage", name, "").replace("%server%", serverInfo.getName()))));

        plugin.getProxy().broadcast(message);

        getCache().put(uuid, serverInfo);

        plugin.getProxy().getScheduler().schedule(plugin, new Runnable() {

            @Override
            public void run() {
                // The entry is removed only if it still holds this server. That way a timer from
                // an earlier join-me does not clear an entry that was since replaced with a
                // different server.
                if ((getCache().containsKey(uuid)) && (getCache().get(uuid).equals(serverInfo)))
                    getCache().remove(uuid);
            }
        }, plugin.getStorage().getInteger("Commands.joinme.validTime"), TimeUnit.MINUTES);
    }

    public void removeJoinMe(UUID uuid) {
        if (getCache().containsKey(uuid))
            getCache().remove(uuid);
    }

    public ConcurrentHashMap<UUID, ServerInfo> getCache() {
        return cache;
    }
}
