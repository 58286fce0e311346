/*
 * Tells the sender which backend server an online player is connected to. The target is looked up
 * by name among the players on this proxy, so anyone offline gets the offline message and no
 * stored data is consulted.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class FindCommand extends Command {

    private BungeeSystem plugin;

    /**
     * Aliases come from the config list under commandString, and registration happens inside the
     * constructor.
     */
    public FindCommand(final BungeeSystem plugin, final String commandString){
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

        this.plugin = plugin;

        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);

    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        // Permission is checked before the arguments, so a sender without it never sees the usage
        // text.
        if (!sender.hasPermission(plugin.getStorage().getString("Commands.find.permission"))){
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
            return;
        }


        if (args.length == 1){

            ProxiedPlayer target = plugin.getProxy().getPlayer(args[0]);

            if (target == null){
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsOffline", "", args[0])));
                return;
            }

            // The target's name fills the template's player slot, and %server% is replaced by the
            // name of the backend server.
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Find.message", "", target.getName())
            .replace("%server%", target.getServer().getInfo().getName())));
        }else{
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Find.usage", "", "")));
        }
    }

}
