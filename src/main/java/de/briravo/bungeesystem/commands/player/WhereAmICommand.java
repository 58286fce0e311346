/*
 * Tells a player the name of the backend server they are currently connected to, using the
 * WhereAmI.message text with %server% filled in.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class WhereAmICommand extends Command{

    private BungeeSystem plugin;

    public WhereAmICommand(BungeeSystem plugin, String commandString) {
        // Aliases are read from the config list at commandString, and the command registers itself
        // with the proxy.
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if(!(sender instanceof ProxiedPlayer)){
            // Console senders get no reply.
            return; // not support
        }
        ProxiedPlayer player = (ProxiedPlayer) sender;

        // Uses the player's current server connection to get the name inserted for %server%.
        player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("WhereAmI.message", player.getName(), "")
                .replace("%server%", player.getServer().getInfo().getName())
        ));
    }
}
