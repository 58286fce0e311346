/*
 * Shows latency as reported by the proxy. No argument, or more than one, gives the caller his own
 * ping. One argument gives the ping of the named online player, if the caller has the permission
 * for others. Console senders get no reply.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class PingCommand extends Command {

    private BungeeSystem plugin;

    public PingCommand(BungeeSystem plugin, String commandString) {
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) return;
        ProxiedPlayer player = (ProxiedPlayer) sender;
        if (args.length == 0) {
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Ping.message", player.getName(), "")
                    .replace("%ping%", player.getPing() + "")));
        } else if (args.length == 1) {
            // Without the permission for other players the caller is not refused; he gets his own
            // ping instead.
            if (!player.hasPermission(plugin.getStorage().getString("Commands.ping.other.permission"))) {
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Ping.message", player.getName(), "")
                        .replace("%ping%", player.getPing() + "")));
                return;
            }
            // Only players connected to this proxy are found, so a null target is reported as
            // offline rather than unknown.
            ProxiedPlayer target = plugin.getProxy().getPlayer(args[0]);
            if (target == null) {
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsOffline", "", args[0])));
                return;
            }
            // The target's name is taken from the found player, not from the typed argument.
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Ping.other.message", "", target.getName())
                    .replace("%ping%", target.getPing() + "")));
        } else {
            // Two or more arguments fall back to the caller's own ping.
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Ping.message", player.getName(), "")
                    .replace("%ping%", player.getPing() + "")));
        }
    }
}
