/*
 * Holds each login open until its checks finish, then admits or refuses it, records join times for
 * online-time tracking and refreshes the header on join and on server switch. onJoin registers an
 * intent at its start, and each branch of the callbacks must end in one completeIntent, or the
 * login stays pending. During maintenance only players on the maintenance list get in; otherwise a
 * stored ban refuses the login unless it has expired. In the admitting branches the mute is
 * fetched before the login completes.
 */
package de.briravo.bungeesystem.listeners;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.enums.PunishType;

import java.util.UUID;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class LoginListener implements Listener {

    private BungeeSystem plugin;

    public LoginListener(BungeeSystem plugin) {
        this.plugin = plugin;
        plugin.getProxy().getPluginManager().registerListener(plugin, this);
    }


    @EventHandler
    public void onJoin(LoginEvent e) {
        UUID uuid = e.getConnection().getUniqueId();
        // The intent stops the proxy from finishing the login until completeIntent is called from
        // one of the asynchronous callbacks below.
        e.registerIntent(plugin);
        // Maintenance applies only when both the feature switch and the Maintenance flag are set.
        if (plugin.getStorage().getBoolean("Commands.maintenance.enabled") && plugin.getStorage().getBoolean("Maintenance")) {
            plugin.getMaintenanceManager().isAdded(uuid, isAdded -> {
                if (!isAdded) {
                    e.setCancelled(true);
                    // The maintenance screen is built with empty placeholders, since no player
                    // name is needed.
                    e.setCancelReason(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Maintenance.screen", "", "")));
                    e.completeIntent(plugin);
                } else {

                    // Admitted players get their join time recorded so online time can be added up
                    // on disconnect, and their mute loaded as below.
                    plugin.getOnlineTimeManager().getJoinMillis().put(uuid, System.currentTimeMillis());
                    if (plugin.getStorage().getBoolean("Commands.punish.enabled"))
                        plugin.getPunishManager().getPunishAsync(uuid, PunishType.MUTE, p -> e.completeIntent(plugin));
                    else
                        e.completeIntent(plugin);
                }
            });

        } else {
            if (plugin.getStorage().getBoolean("Commands.punish.enabled")) {
                plugin.getPunishManager().getPunishAsync(uuid, PunishType.BAN, punish -> {
                    // The login goes ahead once the player's mute is in the cache, since the chat
                    // listener has to hold back a muted player's first line at once.
                    if (punish == null) {
                        plugin.getPunishManager().getPunishAsync(uuid, PunishType.MUTE, p -> {
                            e.completeIntent(plugin);
                        });
                        return;
                    }
                    // An expired ban is deleted, and the login then goes ahead after the mute
                    // lookup, just as when there is no ban.
                    if (punish.getEnd() != -1 && punish.getEnd() <= System.currentTimeMillis()) {
                        punish.delete();
                        plugin.getPunishManager().getPunishAsync(uuid, PunishType.MUTE, p -> e.completeIntent(plugin));
                        return;
                    }
                    // An active ban refuses the login with the ban screen, and no mute lookup is
                    // made because the player never gets in.
                    e.setCancelled(true);
                    e.setCancelReason(TextComponent.fromLegacyText(plugin.getPunishManager().getBanScreen(uuid, punish)));

                    e.completeIntent(plugin);


                });
            } else {
                // With punishments disabled, nothing is looked up and the login completes at once.
                e.completeIntent(plugin);
            }

            if (plugin.getStorage().getBoolean("Commands.notify.enabled")) {
                plugin.getNotifyManager().isLoggedIn(uuid, loggedIn -> {
                });
            }

            plugin.getOnlineTimeManager().getJoinMillis().put(uuid, System.currentTimeMillis());
        }


    }

    @EventHandler
    public void onPostLoginEvent(PostLoginEvent e) {

        // One fixed player UUID gets a notice on join showing the version from the plugin
        // description.
        if (e.getPlayer().getUniqueId().equals(UUID.fromString("3f2a9c1e-7b4d-4e8a-9c5f-1a2b3c4d5e6f")))
            e.getPlayer().sendMessage(TextComponent.fromLegacyText("§aInfo §8» §7Dieses Netzwerk nutzt dein §aBungeeSystem§7. §8(§ev" + plugin.getDescription().getVersion() + "§8)"));

        plugin.getNotifyManager().isLoggedIn(e.getPlayer().getUniqueId(), loggedIn -> {

            // A player still marked as logged in for notifications but no longer holding the
            // notify permission is logged out of them.
            if (loggedIn && !e.getPlayer().hasPermission(plugin.getStorage().getString("Commands.notify.permission"))) {
                plugin.getNotifyManager().logout(e.getPlayer().getUniqueId());
            }

        });


        // updateHeader gets 500 here and on a server switch, while the disconnect listener passes
        // 2000.
        plugin.updateHeader(500);


    }

    @EventHandler
    public void onSwitch(ServerConnectedEvent e) {
        plugin.updateHeader(500);
    }


}
