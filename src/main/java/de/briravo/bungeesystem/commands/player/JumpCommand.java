/*
 * Moves a player to the backend server another online player is on. The target must be online on
 * this proxy. If both players already share a server, the player is told so and stays put.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class JumpCommand extends Command {

    private BungeeSystem plugin;

    /**
     * The command's labels are read from the config string list named by commandString, and the
     * constructor also registers the command with the proxy's plugin manager.
     */
    public JumpCommand(final BungeeSystem plugin, final String commandString){
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

        this.plugin = plugin;

        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);

    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        // Only in-game players can jump, so other senders are dropped silently.
        if (!(sender instanceof ProxiedPlayer)) return;

        ProxiedPlayer player = (ProxiedPlayer)sender;
        
        if (!player.hasPermission(plugin.getStorage().getString("Commands.jump.permission"))){
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
            return;
        }

        if (args.length == 1){
            
            ProxiedPlayer target = plugin.getProxy().getPlayer(args[0]);

            if (target == null){
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsOffline", "", args[0])));
                return;
            }

            // Servers are compared by name with case-sensitive equals, and a match ends the
            // command without connecting.
            if (target.getServer().getInfo().getName().equals(player.getServer().getInfo().getName())){
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Jump.alreadyConnected", "", target.getName())));
                return;
            }else {
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Jump.connectingToServer", "", target.getName())));
                // The confirmation is sent before the connect call, so it reaches the player while
                // they are still on the old server.
                player.connect(target.getServer().getInfo());
            }
            
        }else{
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Jump.usage", player.getName(), "")));
        }

    }

}
