/*
 * Reports whether a named player is currently banned and muted. The name is resolved to a UUID,
 * and then the mute and the ban are fetched one after the other through nested callbacks, so the
 * reply is built only once both results are in hand. A record whose end time has passed counts as
 * no punishment in the message, and it is deleted from storage right after the text is assembled.
 * Templates come from the message manager, and placeholders are filled by plain string
 * replacement.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.enums.PunishType;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class CheckCommand extends Command {

    private BungeeSystem plugin;

    /**
     * The name is empty and the permission null, so the config string list stored under
     * commandString supplies every label the command answers to. The constructor registers the
     * command itself, so creating the object is what makes the command live.
     */
    public CheckCommand(final BungeeSystem plugin, final String commandString){
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

        this.plugin = plugin;

        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);

    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        // No permission is passed to the superclass, so access is checked here on every call
        // against the node read from storage.
        if (!sender.hasPermission(plugin.getStorage().getString("Commands.check.permission"))){
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
            return;
        }


        if (args.length == 1){

            // A null UUID means the name could not be resolved, and the command stops before any
            // punishment is queried.
            UUID uuid = UUIDFetcher.getUUID(args[0]);

            if (uuid == null){
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", "", args[0])));
                return;
            }

            plugin.getPunishManager().getPunishAsync(uuid, PunishType.MUTE, mute -> {

                // The ban query starts only inside the mute callback, so both mute and ban are in
                // scope when the message is built. For example, a ban ending one hour from now
                // passes 3,600,000 ms to getReamingTime, while a permanent ban passes -1
                // unchanged.
                plugin.getPunishManager().getPunishAsync(uuid, PunishType.BAN, ban -> {

                    // an end of -1 marks a permanent punishment
                    String message = plugin.getMessageManager().getString("Punishment.check.message", args[0], "")

                            .replace("%banState%",
                                    ban != null ?
                                            ban.getEnd() != -1 && ban.getEnd() <= System.currentTimeMillis() ? plugin.getMessageManager().getString("Punishment.check.state.no", "", "")
                                            : plugin.getMessageManager().getString("Punishment.check.state.yes", "", "")
                                    : plugin.getMessageManager().getString("Punishment.check.state.no", "", ""))

                            .replace("%muteState%",
                                    mute != null ?
                                            mute.getEnd() != -1 && mute.getEnd() <= System.currentTimeMillis() ? plugin.getMessageManager().getString("Punishment.check.state.no", "", "")
                                            : plugin.getMessageManager().getString("Punishment.check.state.yes", "", "")
                                    : plugin.getMessageManager().getString("Punishment.check.state.no", "", ""))

                            .replace("%baninfo%", ban != null ?
                                    ban.getEnd() < System.currentTimeMillis() && ban.getEnd() != -1 ? ""
                                    : plugin.getMessageManager().getString("Punishment.check.baninfo", args[0], "")
                                    .replace("%reason%", ban.getReason())
                                    .replace("%banner%", UUIDFetcher.getName(ban.getPunisherUUID()))
                                    .replace("%reamingtime%", plugin.getPunishManager().getReamingTime(ban.getEnd() == -1 ? -1 : ban.getEnd() - System.currentTimeMillis()))
                                    .replace("%prooflink%", ban.getProofLink()) : "")

                            .replace("%muteinfo%", mute != null ?
                            mute.getEnd() < System.currentTimeMillis() && mute.getEnd() != -1 ? ""
                                    : plugin.getMessageManager().getString("Punishment.check.muteinfo", args[0], "")
                                    .replace("%reason%", mute.getReason())
                                    .replace("%banner%", UUIDFetcher.getName(mute.getPunisherUUID()))
                                    .replace("%reamingtime%", plugin.getPunishManager().getReamingTime(mute.getEnd() == -1 ? -1 : mute.getEnd() - System.currentTimeMillis()))
                                    .replace("%prooflink%", mute.getProofLink()) : "");

                    // Deletion comes after the message is built, and the state and info parts of
                    // that message already treat these records as inactive. A record with end -1
                    // is never deleted here.
                    if (ban != null && ban.getEnd() != -1 && ban.getEnd() <= System.currentTimeMillis())
                        ban.delete();


                    if (mute != null && mute.getEnd() != -1 && mute.getEnd() <= System.currentTimeMillis())
                        mute.delete();

                    sender.sendMessage(TextComponent.fromLegacyText(message));
                });

            });

        }else{
            // Any argument count other than one gets the usage text.
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.check.usage", "", "")));
        }

    }

}
