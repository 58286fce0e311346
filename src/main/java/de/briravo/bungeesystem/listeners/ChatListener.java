/*
 * Screens every chat line and command a player sends through the proxy in four stages, run in
 * order on the same event: the command blocker, the mute check, the word blacklist and
 * live-support routing. Any stage may cancel the event, and no later stage undoes an earlier
 * cancel. The support stage returns early on commands, so it has to stay last.
 */
package de.briravo.bungeesystem.listeners;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.livesupport.SupportTicket;
import de.briravo.bungeesystem.livesupport.enums.TicketState;
import de.briravo.bungeesystem.punish.enums.PunishType;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ChatListener implements Listener {

    private BungeeSystem plugin;

    /**
     * Registering inside the constructor means creating an instance is all it takes to start
     * receiving chat events.
     */
    public ChatListener(BungeeSystem plugin) {
        this.plugin = plugin;
        plugin.getProxy().getPluginManager().registerListener(plugin, this);
    }

    @EventHandler
    public void onText(ChatEvent e) {
        // The handler treats every sender as a connected player.
        ProxiedPlayer pp = (ProxiedPlayer) e.getSender();

        // Players holding the configured bypass permission skip only the command blocker; they
        // still go through the later stages.
        if (!pp.hasPermission(plugin.getCommandBlockerConfig().get().getString("bypasspermission"))) {
            if (e.getMessage().startsWith("/")) {
                Boolean blocked = false;
                for (String command : plugin.getCommandBlockManager().getBlockedCommands()) {
                    // A hit needs the upper-cased message to begin with a slash plus the listed
                    // entry, so an entry "OP" blocks "/op me" and, being a prefix match, also
                    // "/OPEN"; the loop keeps running after a hit, but the result no longer
                    // changes.
                    if (e.getMessage().toUpperCase().startsWith("/" + command))
                        blocked = true;
                }


                if (blocked) {
                    e.setCancelled(true);
                    // %command% is replaced with the whole typed line, arguments included.
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("CommandBlocker.blockedCommand", pp.getName(), "").replace("%command%", e.getMessage())));
                }
            }

        }

        if (plugin.getStorage().getBoolean("Commands.punish.enabled")) {
            // Only plain chat is checked for mutes, so muted players can still run commands.
            if (!e.getMessage().startsWith("/")) {


                // A mute end of -1 means permanent. An expired mute is deleted and the message
                // goes through. The mute was loaded into the cache at login, so the answer comes
                // while the event is still open.
                plugin.getPunishManager().getPunishAsync(pp.getUniqueId(), PunishType.MUTE, punish -> {
                    if (punish == null)
                        return;
                    // For example, an end of 5,000 with the clock at 6,000 counts as expired,
                    // while an end of -1 never does.
                    if (punish.getEnd() <= System.currentTimeMillis() && punish.getEnd() != -1) {
                        punish.delete();
                        return;
                    }


                    e.setCancelled(true);
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getPunishManager().getMuteScreen(pp.getUniqueId(), punish)));
                });


            }
        }

        if (plugin.getChatfilterConfig().get().getBoolean("enabled")) {
            if (!e.getMessage().startsWith("/")) {
                // The bypass permission for this stage is read from the main storage, not from the
                // chat filter config.
                if (!pp.hasPermission(plugin.getStorage().getString("Commands.blacklist.bypasspermission"))) {
                    // The line is split on single spaces and each piece is checked on its own, so
                    // punctuation stuck to a word is checked along with it.
                    for (String word : e.getMessage().split(" ")) {
                        // Each blacklisted word triggers its own notification and reply, so a line
                        // with two such words sends two of each.
                        if (plugin.getChatFilterManager().isBlacklisted(word)) {
                            if (plugin.getMessageManager().getBoolean("Notify.blacklistedWord.enabled"))
                                plugin.getNotifyManager().send(plugin.getMessageManager().getString("Notify.blacklistedWord.message", pp.getName(), pp.getName()).replace("%word%", word));
                            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Blacklist.blacklistedWord", pp.getName(), pp.getName()).replace("%word%", word)));
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }

        if (plugin.getStorage().getBoolean("Commands.support.enabled")) {

            // For commands this ends the whole handler, so any stage added below would never see
            // them.
            if (e.getMessage().startsWith("/"))
                return;


            // A player is looked up first as a ticket owner and only then as a helper; the helper
            // branch runs only if the owner map has no entry.
            if (plugin.getSupportManager().getTickets().containsKey(pp.getUniqueId())) {
                SupportTicket ticket = plugin.getSupportManager().getTickets().get(pp.getUniqueId());

                if (ticket == null)
                    return;
                // Chat is diverted into the ticket only while it is being processed; in any other
                // state the line goes to normal chat unless an earlier stage cancelled it.
                if (ticket.getState() == TicketState.PROCESSING) {
                    e.setCancelled(true);
                    ticket.sendMessage(e.getMessage(), pp);
                }

            } else if (plugin.getSupportManager().getHelperTickets().containsKey(pp.getUniqueId())) {
                SupportTicket ticket = plugin.getSupportManager().getHelperTickets().get(pp.getUniqueId());
                if (ticket == null)
                    return;
                if (ticket.getState() == TicketState.PROCESSING) {
                    e.setCancelled(true);
                    ticket.sendMessage(e.getMessage(), pp);
                }

            }

        }

    }

}
