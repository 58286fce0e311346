/*
 * Maintains the punish manager's bypass list of player UUIDs. Add, remove and check take a player
 * name, list takes none, and any other form shows the usage text. Each subcommand reads the
 * current list through a callback from the punish manager and decides inside it, so add and remove
 * first test membership and only then change the list. Names are turned into UUIDs and back
 * through the UUID fetcher.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.StringJoiner;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class PunishBypassCommand extends Command {

    private BungeeSystem plugin;

    public PunishBypassCommand(BungeeSystem plugin, String commandString) {
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The permission is checked for every sender type, so the console can use all subcommands.
        if (!sender.hasPermission(plugin.getStorage().getString("Commands.punishbypass.permission"))) {
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
            return;
        }
        if (args.length == 2) {
            // The UUID is resolved before the subcommand is chosen, so the lookup also happens
            // when the subcommand is unknown.
            UUID uuid = UUIDFetcher.getUUID(args[1]);
            if (args[0].equalsIgnoreCase("add")) {
                // A name that no account has is refused.
                if (uuid == null) {
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", sender.getName(), args[1])));
                    return;
                }
                plugin.getPunishManager().getBypassList(bypasses -> {
                    // The membership test keeps a UUID from being added twice; the typed name is
                    // passed as both message arguments.
                    if (bypasses.contains(uuid)) {
                        sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PunishBypass.alreadyHasBypass", args[1], args[1])));
                        return;
                    }
                    // The confirmation follows the call directly, without waiting on any result
                    // from addBypass.
                    plugin.getPunishManager().addBypass(uuid);
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PunishBypass.addBypass", args[1], "")));
                });
            } else if (args[0].equalsIgnoreCase("remove")) {
                plugin.getPunishManager().getBypassList(bypasses -> {
                    // Removing a UUID that is not listed is answered with the no-bypass message
                    // and changes nothing.
                    if (!bypasses.contains(uuid)) {
                        sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PunishBypass.hasNoBypass", args[1], args[1])));
                        return;
                    }
                    plugin.getPunishManager().removeBypass(uuid);
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PunishBypass.removeBypass", args[1], "")));
                });
            } else if (args[0].equalsIgnoreCase("check")) {
                plugin.getPunishManager().getBypassList(bypasses -> {
                    // The message key ends in true or false by membership, e.g. a listed UUID
                    // selects PunishBypass.check.true.
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PunishBypass.check." + (bypasses.contains(uuid) ? "true" : "false"), args[1], "")));
                });
            } else sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PunishBypass.usage", "", "")));
        } else if (args.length == 1) {
            if (args[0].equalsIgnoreCase("list")) {
                plugin.getPunishManager().getBypassList(bypasses -> {
                    if (bypasses.isEmpty()) {
                        sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PunishBypass.noBypassesFound", sender.getName(), "")));
                        return;
                    }
                    // Lines are joined with no separator, so any break between names has to come
                    // from the listLine template.
                    StringJoiner joiner = new StringJoiner("");
                    for (UUID bypassUuid : bypasses) {
                        // One name lookup is made for each listed UUID inside the callback.
                        String name = UUIDFetcher.getName(bypassUuid);
                        joiner.add(plugin.getMessageManager().getString("PunishBypass.listLine", "", "")
                                .replace("%name%", name));
                    }
                    // The header and the lines go out as two separate messages.
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PunishBypass.header", "", "")));
                    sender.sendMessage(TextComponent.fromLegacyText(joiner.toString()));
                });
            } else sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PunishBypass.usage", "", "")));
        } else sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("PunishBypass.usage", "", "")));
    }
}
