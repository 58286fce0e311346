/*
 * Handles a configurable mute command on the proxy, where a player gives a target name, a numeric
 * mute reason id and an optional proof string. execute checks the sender's permission and argument
 * count, then handlePunish validates the id and resolves the name to a UUID. It continues inside
 * two punish manager callbacks: the bypass list, then the check for an existing punishment of the
 * reason's type. The mute is recorded through createPunish, with more details when the target is
 * online, and staff may be notified afterwards.
 */
package de.briravo.bungeesystem.commands.player.seperatePunish;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.PunishReason;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class MuteCommand extends Command {

    /**
     * Plugin handle through which config, messages, managers and proxy lookups are reached.
     */
    private BungeeSystem plugin;

    public MuteCommand(BungeeSystem plugin, String command) {
        // the command is registered only under the aliases listed in the config at the given key
        super("", null, plugin.getBungeeConfig().get().getStringList(command).toArray(new String[plugin.getBungeeConfig().get().getStringList(command).size()]));
        this.plugin = plugin;
        // Registering in the constructor means creating an instance is enough to make the command
        // active.
        plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Non-player senders get no reply, since the sender's UUID is stored as the punisher.
        if (!(sender instanceof ProxiedPlayer)) return;
        ProxiedPlayer pp = (ProxiedPlayer) sender;

        if (!pp.hasPermission(plugin.getStorage().getString("Commands.punish.seperatemute.permission"))) {
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
            return;
        }

        // Name and reason id are required, and a third argument becomes the proof; any other count
        // prints the mute reasons and the usage text.
        if (args.length == 2 || args.length == 3) {
            handlePunish(pp, args);
        } else {
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
            for (Map.Entry<Integer, PunishReason> entry : plugin.getPunishManager().getMuteReasons().entrySet()) {
                pp.sendMessage(TextComponent.fromLegacyText("§4" + entry.getValue().getId() + " §8| §7" + entry.getValue().getName()));
            }
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.idNotExist", "", "")));
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Mute.usage", "", "")));
        }
    }

    private void handlePunish(ProxiedPlayer pp, String[] args) {
        try {
            // Parsed here only to fail fast on non-numbers, which keeps the second parse in the
            // callback from throwing.
            Integer.parseInt(args[1]);
        } catch (NumberFormatException ex) {
            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.idNotANumber", "", "")));
            return;
        }
        UUID targetUUID = UUIDFetcher.getUUID(args[0]);
        // The remaining steps run in the bypass-list callback, so a return there ends only the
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
            // The parsed id selects the reason, so an id argument of 5 looks up key 5; an unknown
            // id lists the valid ones.
            PunishReason punishReason = plugin.getPunishManager().getMuteReasons().get(Integer.parseInt(args[1]));
            // Null means the target is not online on this proxy, which decides what details
            // createPunish receives.
            ProxiedPlayer target = plugin.getProxy().getPlayer(targetUUID);
            if (punishReason == null) {
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
                for (Map.Entry<Integer, PunishReason> entry : plugin.getPunishManager().getMuteReasons().entrySet()) {
                    pp.sendMessage(TextComponent.fromLegacyText("§4" + entry.getValue().getId() + " §8| §7" + entry.getValue().getName()));
                }
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.idNotExist", "", "")));
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
                return;
            }
            // Each reason can require its own permission beyond the command permission.
            if (!pp.hasPermission(punishReason.getPermission())) {
                pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
                return;
            }
            plugin.getPunishManager().isPunished(targetUUID, punishReason.getType(), result -> {
                String proof = "-";
                if (args.length == 3) proof = args[2];
                // An existing punishment of the same type only triggers the overwrite message;
                // createPunish is still called afterwards.
                if (result)
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.mute.overwrite", "", args[0])));
                if (target == null) {
                    // For offline targets, the name as typed is stored, with "-" for the unknown
                    // server and address.
                    plugin.getPunishManager().createPunish(targetUUID, args[0], "-", "-", punishReason, pp.getUniqueId(), proof);
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment." + punishReason.getType().name().toLowerCase() +  ".successfully", pp.getDisplayName(), args[0]).replace("%reason%", punishReason.getName())));
                } else {
                    // The bypass permission can only be tested on an online player; offline
                    // targets rely on the bypass list.
                    if (target.hasPermission(plugin.getStorage().getString("Commands.punish.bypasspermission"))) {
                        pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.canNotPunishThisPlayer", pp.getDisplayName(), target.getDisplayName())));
                        return;
                    }
                    plugin.getPunishManager().createPunish(targetUUID, target.getName(), target.getServer().getInfo().getName(), target.getAddress().getAddress().toString().replace("/", ""), punishReason, pp.getUniqueId(), proof);
                    // The key comes from the reason type, so a type named MUTE gives
                    // "Punishment.mute.successfully".
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment." + punishReason.getType().name().toLowerCase() + ".successfully", pp.getDisplayName(), target.getDisplayName()).replace("%reason%", punishReason.getName())));
                }
                // Staff are told once the punishment is made.
                if (plugin.getMessageManager().getBoolean("Notify.playerMuted.enabled")) {
                    plugin.getNotifyManager().send(plugin.getMessageManager().getString("Notify.playerMuted.message", pp.getName(), args[0]).replace("%reason%", punishReason.getName()));
                }
            });
        });
    }
}
