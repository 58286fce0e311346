/*
 * Shows another online player's IP address to an in-game player. Any sender that is not a player
 * is ignored without a reply.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class GetIPCommand extends Command {

    private BungeeSystem plugin;

    public GetIPCommand(final BungeeSystem plugin, final String commandString){
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

        this.plugin = plugin;

        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);

    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        // Console and other non-player senders return here with no message.
        if (!(sender instanceof ProxiedPlayer)) return;

        ProxiedPlayer player = (ProxiedPlayer)sender;

        if (args.length == 1){

            // The permission check sits inside the one-argument branch. A sender with any other
            // argument count therefore receives the usage text whether or not they hold the
            // permission.
            if (!player.hasPermission(plugin.getStorage().getString("Commands.getip.permission"))){
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
                return;
            }


            ProxiedPlayer target = plugin.getProxy().getPlayer(args[0]);

            if (target == null){
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsOffline", "", args[0])));
                return;
            }

            // InetAddress.toString gives the form "hostname/literal", with an empty host part when
            // no name was resolved. Removing the slash from "/literal" leaves only the numeric
            // address.
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("GetIP.message", "", target.getName())
            .replace("%ip%", target.getAddress().getAddress().toString().replace("/", ""))));
        }else{
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("GetIP.usage", player.getName(), "")));
        }

    }

}
