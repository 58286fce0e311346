/*
 * Handles the live support command for both players and staff. A player without the staff
 * permission opens a ticket by naming a topic. Staff list waiting tickets, log in or out as
 * helpers, join a player's ticket by name, and leave or close the ticket they are in. Tickets,
 * topics, helper tickets and logged-in helpers are all held by the plugin's support manager; this
 * class only reads those collections, changes them and sets ticket state. A helper can use leave
 * or close only after join has put them into the helper-ticket map, and senders that are not
 * players are ignored.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.livesupport.SupportTicket;
import de.briravo.bungeesystem.livesupport.SupportTopic;
import de.briravo.bungeesystem.livesupport.enums.TicketState;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.StringJoiner;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class SupportCommand extends Command {
    private BungeeSystem plugin;

    public SupportCommand(BungeeSystem plugin, String commandString) {
        // Aliases are read as a string list from the bungee config under the key passed as
        // commandString; the command name is empty and the permission null, so every permission
        // check happens inside execute.
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;

        // Registering in the constructor means that creating an instance is enough to make the
        // command live on the proxy.
        plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer))
            return;

        ProxiedPlayer pp = (ProxiedPlayer) sender;

        if (args.length == 1) {
            // Topic keys are looked up upper-cased, so "bug" and "Bug" both find a topic stored as
            // "BUG". The topic lookup runs before the subcommands, so a topic named "LIST" or
            // "LOGIN" would be matched as a topic first.
            if (plugin.getSupportManager().getTopics().containsKey(args[0].toUpperCase())) {
                // Here the check is inverted: holders of the staff permission are refused, so only
                // non-staff players can open tickets.
                if (pp.hasPermission(plugin.getStorage().getString("Commands.support.permission"))) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.canNotCreate", "", "")));
                    return;
                }

                // Tickets are keyed by the requesting player's UUID, which allows one open ticket
                // per player.
                if (plugin.getSupportManager().getTickets().containsKey(pp.getUniqueId())) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.alreadyTicketCreated", "", "")));
                    return;
                }

                plugin.getSupportManager().createTicket(pp, plugin.getSupportManager().getTopics().get(args[0].toUpperCase()));
            } else if (args[0].equalsIgnoreCase("list")) {
                if (!pp.hasPermission(plugin.getStorage().getString("Commands.support.listpermission"))) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
                    return;
                }

                // The delimiter puts a bullet before every entry after the first, and the first
                // entry gets its bullet prepended while the joiner is still empty. Waiting tickets
                // from A and B give "   §8- §eA …" followed by a line break and "   §8- §eB …".
                // With no waiting tickets, %tickets% is replaced by an empty string.
                StringJoiner joiner = new StringJoiner("\n   §8- ");

                for (SupportTicket ticket : plugin.getSupportManager().getTickets().values()) {
                    // Only WAITING tickets are listed; tickets in any other state are left out.
                    if (ticket.getState() == TicketState.WAITING)
                        joiner.add((joiner.toString().isEmpty() ? "   §8- " : "") + "§e" + ticket.getPlayer().getName() + " §8» §7" + ticket.getTopic().getTopicName());
                }

                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.ticketList", pp.getName(), "").replace("%tickets%", joiner.toString())));
            } else if (args[0].equalsIgnoreCase("login")) {
                if (!pp.hasPermission(plugin.getStorage().getString("Commands.support.permission"))) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
                    return;
                }
                // The set of logged-in helpers is handed to a callback, so the membership check
                // and the reply both run inside it.
                plugin.getSupportManager().getLoggedInHelpers(loggedIn -> {
                    if (loggedIn.contains(pp.getUniqueId())) {
                        pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.alreadyLoggedIn", pp.getName(), "")));
                    } else {
                        plugin.getSupportManager().setLoggedInHelper(pp.getUniqueId(), true);
                        pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.successfullyLoggedIn", pp.getName(), "")));
                    }
                });
            } else if (args[0].equalsIgnoreCase("logout")) {
                if (!pp.hasPermission(plugin.getStorage().getString("Commands.support.permission"))) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
                    return;
                }

                plugin.getSupportManager().getLoggedInHelpers(loggedIn -> {
                    if (!loggedIn.contains(pp.getUniqueId())) {
                        pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.alreadyLoggedOut", pp.getName(), "")));
                    } else {
                        plugin.getSupportManager().setLoggedInHelper(pp.getUniqueId(), false);
                        pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.successfullyLoggedOut", pp.getName(), "")));
                    }
                });
            } else if (args[0].equalsIgnoreCase("leave")) {
                if (!pp.hasPermission(plugin.getStorage().getString("Commands.support.permission"))) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
                    return;
                }

                // Leave and close act only on the ticket this helper joined through join, found by
                // the helper's UUID.
                SupportTicket ticket = plugin.getSupportManager().getHelperTickets().get(pp.getUniqueId());

                if (ticket == null) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.ticketNotExists", "", "")));
                    return;
                }
                // A ticket already in END makes leave, and close below, return without any
                // message.
                if (ticket.getState() == TicketState.END)
                    return;

                ticket.leave(pp);
            } else if (args[0].equalsIgnoreCase("close")) {
                if (!pp.hasPermission(plugin.getStorage().getString("Commands.support.permission"))) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
                    return;
                }

                SupportTicket ticket = plugin.getSupportManager().getHelperTickets().get(pp.getUniqueId());

                if (ticket == null) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.ticketNotExists", "", "")));
                    return;
                }
                if (ticket.getState() == TicketState.END)
                    return;

                ticket.close();
            } else {
                // Any other single argument shows usage: non-staff players get the topic names
                // joined with ", ", staff get the staff usage.
                if (!pp.hasPermission(plugin.getStorage().getString("Commands.support.permission"))) {
                    StringJoiner joiner = new StringJoiner(", ");

                    for (SupportTopic topic : plugin.getSupportManager().getTopics().values()) {
                        joiner.add("§a" + topic.getTopicName());
                    }

                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.usagePlayer", pp.getName(), "").replace("%topics%", joiner.toString())));
                } else {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.usageStaff", pp.getName(), "")));
                }
            }
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("join")) {
                if (!pp.hasPermission(plugin.getStorage().getString("Commands.support.permission"))) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
                    return;
                }

                // A helper can be in only one ticket at a time, as tracked by the helper-ticket
                // map.
                if (plugin.getSupportManager().getHelperTickets().containsKey(pp.getUniqueId())) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.alreadyInATicket", pp.getName(), "")));
                    return;
                }

                // The typed name is resolved to a UUID, which then serves as the key into the
                // tickets map; null means the name could not be resolved.
                UUID targetUUID = UUIDFetcher.getUUID(args[1]);

                if (targetUUID == null) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", "", args[1])));
                    return;
                }

                SupportTicket ticket = plugin.getSupportManager().getTickets().get(targetUUID);

                if (ticket == null) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.ticketNotExists", args[1], "")));
                    return;
                }
                // The check compares against the ProxiedPlayer object in the ticket's helper
                // collection.
                if (ticket.getHelpers().contains(pp)) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.alreadyInTicket", pp.getName(), "")));
                    return;
                }

                // A PROCESSING ticket already has a helper: the joiner is told so but is still
                // added as an extra helper. A WAITING ticket moves to PROCESSING with this first
                // helper. In any other state no helper is added, yet the joined notice below is
                // still sent.
                if (ticket.getState() == TicketState.PROCESSING) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.alreadyInProcess", args[1], "")));

                    ticket.getHelpers().add(pp);
                    plugin.getSupportManager().getHelperTickets().put(pp.getUniqueId(), ticket);
                } else if (ticket.getState() == TicketState.WAITING) {
                    ticket.setState(TicketState.PROCESSING);
                    ticket.getHelpers().add(pp);
                    plugin.getSupportManager().getHelperTickets().put(pp.getUniqueId(), ticket);
                }
                ticket.sendMessage(plugin.getMessageManager().getString("Livesupport.chatJoined", pp.getName(), ""), null);
            }
        } else {
            // Zero or more than two arguments show the usage text. Two arguments whose first is
            // not "join" do nothing at all.
            if (!pp.hasPermission(plugin.getStorage().getString("Commands.support.permission"))) {
                StringJoiner joiner = new StringJoiner(", ");

                for (SupportTopic topic : plugin.getSupportManager().getTopics().values()) {
                    joiner.add("§a" + topic.getTopicName());
                }

                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.usagePlayer", pp.getName(), "").replace("%topics%", joiner.toString())));
            } else {
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.usageStaff", pp.getName(), "")));
            }
        }
    }
}
