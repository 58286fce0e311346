/*
 * Reports online time. With one argument it resolves that name to a UUID and shows the stored time
 * of that player; otherwise it shows the calling player his own stored time plus the length of his
 * current session. The time arrives through a callback from the online time manager, which also
 * formats it and holds the join time of each session.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class OnlinetimeCommand extends Command {

    private BungeeSystem plugin;

    public OnlinetimeCommand(BungeeSystem plugin, String commandString) {
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Exactly one argument looks up another player and needs the permission. Any other
        // argument count shows a player his own time without a permission check.
        if (args.length == 1) {
            if (!sender.hasPermission(plugin.getStorage().getString("Commands.onlinetime.permission"))) {
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
                return;
            }
            // A null UUID means the name could not be resolved, and the sender gets the
            // not-existing message with the typed name.
            UUID targetUUID = UUIDFetcher.getUUID(args[0]);
            if (targetUUID == null) {
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", "", args[0])));
                return;
            }
            plugin.getOnlineTimeManager().getOnlinetime(targetUUID, onlinetime -> {
                // A stored time of zero counts as no record, so the not-found message is sent
                // instead of a formatted zero.
                if (onlinetime == 0) {
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Onlinetime.notFound", args[0], "")));
                    return;
                }
                // The name shown is the argument as typed, not a looked-up spelling.
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Onlinetime.messageother", args[0], "")
                        .replace("%onlinetime%", plugin.getOnlineTimeManager().getFormatedTime(onlinetime))));
            });
        } else if (sender instanceof ProxiedPlayer) {
            // Example: a stored 3600000 ms and a join 600000 ms ago give 4200000 ms to format.
            plugin.getOnlineTimeManager().getOnlinetime(((ProxiedPlayer) sender).getUniqueId(), (onlinetime -> {
                if (onlinetime == 0) {
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Onlinetime.notFound", sender.getName(), "")));
                    return;
                }
                // Stored time plus the time of the current session
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Onlinetime.message", sender.getName(), "")
                        .replace("%onlinetime%", plugin.getOnlineTimeManager().getFormatedTime(onlinetime + (System.currentTimeMillis() - plugin.getOnlineTimeManager().getJoinMillis().get(((ProxiedPlayer) sender).getUniqueId())))))
                );
            }));
        }
    }

}
