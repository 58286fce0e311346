/*
 * Replies to any sender, console included and without a permission check, with a configured
 * message in which %count% is replaced by the number of players connected to the proxy.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class OnlineCommand extends Command {

    private BungeeSystem plugin;

    /**
     * Command names are the aliases listed under commandString in the config.
     */
    public OnlineCommand(BungeeSystem plugin, String commandString) {
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Online.message", "", "")
                .replace("%count%", plugin.getProxy().getPlayers().size() + "")));
    }
}
