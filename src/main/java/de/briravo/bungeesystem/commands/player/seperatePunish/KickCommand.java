/*
 * Handles a configurable kick command on the proxy: a player gives a target name and a numeric
 * kick reason id, with no proof argument. execute checks the sender's permission and argument
 * count, and handlePunish validates the id and resolves the name to a UUID. The remaining checks
 * then run inside the punish manager's bypass-list callback. An online target whose reason type is
 * KICK is disconnected with a filled-in message, and staff may be notified; no createPunish call
 * is made here.
 */
package de.briravo.bungeesystem.commands.player.seperatePunish;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.PunishReason;
import de.briravo.bungeesystem.punish.enums.PunishType;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class KickCommand extends Command {

    /**
     * Shared plugin handle used for config, messages, managers and the proxy player lookup.
     */
    BungeeSystem plugin;

    public KickCommand(BungeeSystem plugin, String command) {
        // the command is registered only under the aliases listed in the config at the given key
        super("", null, plugin.getBungeeConfig().get().getStringList(command).toArray(new String[plugin.getBungeeConfig().get().getStringList(command).size()]));
        this.plugin = plugin;
        // Registering in the constructor means creating an instance is enough to make the command
        // active.
        plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Non-player senders are ignored silently, since the sender's name is needed for the kick
        // message.
        if (!(sender instanceof ProxiedPlayer)) return;
        ProxiedPlayer pp = (ProxiedPlayer) sender;

        if (!pp.hasPermission(plugin.getStorage().getString("Commands.punish.seperatekick.permission"))) {
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
            return;
        }

        // Exactly two arguments are accepted; any other count prints the kick reasons with their
        // type names, followed by the usage text.
        if (args.length == 2) {
            handlePunish(pp, args);
        } else {
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
            for (Map.Entry<Integer, PunishReason> entry : plugin.getPunishManager().getKickReasons().entrySet()) {
                pp.sendMessage(TextComponent.fromLegacyText("§4" + entry.getValue().getId() + " §8| §7" + entry.getValue().getName() + " §8| §c" + entry.getValue().getType().name()));
            }
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.idNotExist", "", "")));
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Kick.usage", "", "")));
        }
    }

    private void handlePunish(ProxiedPlayer pp, String[] args) {
        try {
            // Parsed here only to reject non-numbers early, so the second parse inside the
            // callback cannot throw.
            Integer.parseInt(args[1]);
        } catch (NumberFormatException ex) {
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.idNotANumber", "", "")));
            return;
        }
        UUID targetUUID = UUIDFetcher.getUUID(args[0]);
        // The rest runs inside the bypass-list callback, so each return below ends only that
        // callback.
        plugin.getPunishManager().getBypassList(list -> {
            if (list.contains(targetUUID)) {
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.canNotPunishThisPlayer", pp.getDisplayName(), args[0])));
                return;
            }
            if (targetUUID == null) {
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", "", args[0])));
                return;
            }
            // The parsed id is the map key, so an id argument of 2 looks up key 2; a missing key
            // falls through to the reason list below.
            PunishReason punishReason = plugin.getPunishManager().getKickReasons().get(Integer.parseInt(args[1]));
            ProxiedPlayer target = plugin.getProxy().getPlayer(targetUUID);
            if (punishReason == null) {
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
                for (Map.Entry<Integer, PunishReason> entry : plugin.getPunishManager().getKickReasons().entrySet()) {
                    pp.sendMessage(TextComponent.fromLegacyText("§4" + entry.getValue().getId() + " §8| §7" + entry.getValue().getName() + " §8| §c" + entry.getValue().getType().name()));
                }
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.idNotExist", "", "")));
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
                return;
            }
            // Each reason has its own permission on top of the command permission.
            if (!pp.hasPermission(punishReason.getPermission())) {
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
                return;
            }
            // Only reasons typed KICK act; for any other type the callback ends without a message.
            if (punishReason.getType() == PunishType.KICK) {
                // A kick needs a live connection, so an offline target only gets the offline
                // message back.
                if (target == null) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsOffline", "", args[0])));
                    return;
                } else {
                    if (target.hasPermission(plugin.getStorage().getString("Commands.punish.bypasspermission"))) {
                        pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.canNotPunishThisPlayer", pp.getDisplayName(), target.getDisplayName())));
                        return;
                    }
                    // The configured kick text has %kicker%, %reason% and %extrainfo% replaced
                    // before the player is disconnected.
                    target.disconnect(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.kick.message", "", args[0]).replace("%kicker%", pp.getName()).replace("%reason%", punishReason.getName()).replace("%extrainfo%", punishReason.getExtraInfo())));
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.kick.successfully", "", args[0]).replace("%reason%", punishReason.getName())));
                    // Staff are notified only after a disconnect has actually been issued.
                    if (plugin.getMessageManager().getBoolean("Notify.playerKicked.enabled")) {
                        plugin.getNotifyManager().send(plugin.getMessageManager().getString("Notify.playerKicked.message", pp.getName(), args[0]).replace("%reason%", punishReason.getName()));
                    }
                }
            }
        });
    }
}
