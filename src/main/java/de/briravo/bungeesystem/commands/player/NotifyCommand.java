/*
 * Toggles whether a player receives notify messages. It asks the notify manager for the player's
 * current state by UUID and, in the callback, logs the player in if he was out or out if he was
 * in, then reports the new state. Commands from the console end without reply.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class NotifyCommand extends Command {

    private BungeeSystem plugin;

    /**
     * Aliases come from the config list under commandString; the command registers itself here.
     */
    public NotifyCommand(BungeeSystem plugin, String commandString) {
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The sender type is checked before the permission, so the console never gets the
        // no-permission message.
        if (!(sender instanceof ProxiedPlayer)) return;
        ProxiedPlayer player = (ProxiedPlayer) sender;
        if (!player.hasPermission(plugin.getStorage().getString("Commands.notify.permission"))) {
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", player.getName(), "")));
            return;
        }
        // The reply depends on the state read in the callback, so it is sent only after that
        // lookup returns.
        plugin.getNotifyManager().isLoggedIn(player.getUniqueId(), isLoggedIn -> {
            if (!isLoggedIn) {
                plugin.getNotifyManager().login(player.getUniqueId());
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Notify.command.loggedIn", player.getName(), "")));
            } else {
                plugin.getNotifyManager().logout(player.getUniqueId());
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Notify.command.loggedOut", player.getName(), "")));
            }
        });
    }
}
