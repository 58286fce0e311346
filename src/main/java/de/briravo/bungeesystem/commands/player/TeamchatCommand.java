/*
 * Relays a line from a player who holds the team chat permission to every online player who holds
 * the same permission. The sender's display name and the joined words are filled into the
 * configured template. The one permission gates both sending and receiving, so the sender also
 * gets their own message, and senders that are not players are ignored.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class TeamchatCommand extends Command {

    private BungeeSystem plugin;

    public TeamchatCommand(BungeeSystem plugin, String commandString) {
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;

        plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer))
            return;

        ProxiedPlayer pp = (ProxiedPlayer) sender;

        if (!pp.hasPermission(plugin.getStorage().getString("Commands.teamchat.permission"))) {
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", pp.getName(), "")));
            return;
        }

        if (args.length > 0) {
            // The arguments are rejoined with single spaces, so ["hi", "all"] gives "hi all".
            String message = args[0];

            for (int i = 1; i < args.length; i++) {
                message += " " + args[i];
            }
            for (ProxiedPlayer tp : plugin.getProxy().getPlayers()) {
                if (tp.hasPermission(plugin.getStorage().getString("Commands.teamchat.permission"))) {
                    tp.sendMessage(TextComponent.fromLegacyText(
                            plugin.getMessageManager().getString("Teamchat.message", "", "")
                                    .replace("%message%", message)
                                    .replace("%sender%", pp.getDisplayName())
                    ));
                }
            }
        } else {
            // Without any text, only the usage message is sent back.
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Teamchat.usage", "", "")));
        }
    }
}
