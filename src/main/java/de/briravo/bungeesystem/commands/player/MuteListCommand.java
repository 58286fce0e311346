/*
 * Answers a configured command with a list of all mutes. After a permission check it sends a
 * loading notice and asks the punish manager for mute records asynchronously. In the callback it
 * builds one text line per record and sends either the result or an empty notice from there. The
 * command names are aliases read from the config, and the command registers itself while being
 * constructed.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.enums.PunishType;

import java.util.StringJoiner;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * Lists every mute for the calling player. The text is collected from an asynchronous lookup and
 * sent when it is done.
 */
public class MuteListCommand extends Command {

    private BungeeSystem plugin;

    public MuteListCommand(BungeeSystem plugin, String commandString) {
        // No permission is handed to the proxy. The aliases are the string list stored under
        // commandString, read once for its size and once for its content.
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The permission check comes before the sender type check, so a console without the
        // permission is told so, while a console with it stops silently below.
        if (!sender.hasPermission(plugin.getStorage().getString("Commands.mutelist.permission"))) {
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
            return;
        }
        if (!(sender instanceof ProxiedPlayer)) return;
        ProxiedPlayer player = (ProxiedPlayer) sender;
        // The delimiter is empty, so the newline is prepended by hand to every line except the
        // first.
        StringJoiner joiner = new StringJoiner("");
        player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Mutelist.loading", "", "")));
        plugin.getPunishManager().getPunishsAsync(PunishType.MUTE, punishData -> {
                // An end of -1 is passed on unchanged as -1; any other end becomes the time left,
                // e.g. an end 90000 ms after now gives 90000.
                punishData.forEach(data -> joiner.add((joiner.length() == 0 ? "" : "\n") + plugin.getMessageManager().getString("Mutelist.line", "", "")
                        .replace("%reason%", data.getReason())
                        .replace("%name%", data.getPunishedName())
                        .replace("%reaming%", plugin.getPunishManager().getReamingTime(data.getEnd() == -1 ? -1 : data.getEnd() - System.currentTimeMillis()))
                ));
                // The result is sent once the lookup has filled the joiner; it is empty if no mute
                // was found.
                if (joiner.length() == 0) {
                    player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Mutelist.empty", "", "")));
                    return;
                }
                player.sendMessage(TextComponent.fromLegacyText(joiner.toString()));
        });
    }
}
