/*
 * Sends a calling player one fixed configured message filled with his name, while console calls
 * end without reply. The command names are aliases read from the config under commandString, and
 * the command registers itself on construction.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class PremiumPlusCommand extends Command {

    private BungeeSystem plugin;

    public PremiumPlusCommand(BungeeSystem plugin, String commandString) {
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) return;
        ProxiedPlayer player = (ProxiedPlayer) sender;
        player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PremiumPlus.message", player.getName(), "")));
    }
}
