/*
 * Sends a player the configured YouTuber.message text; the arguments are ignored.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class YouTuberCommand extends Command{

    private BungeeSystem plugin;

    public YouTuberCommand(BungeeSystem plugin, String commandString) {
        // Aliases come from the config list at commandString; construction registers the command.
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if(!(sender instanceof ProxiedPlayer)){
            // Console senders are ignored without a reply.
            return; // not support
        }
        ProxiedPlayer player = (ProxiedPlayer) sender;

        // Only the player's name is passed as a placeholder value to the message manager.
        player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("YouTuber.message", player.getName(), "")));
    }
}
