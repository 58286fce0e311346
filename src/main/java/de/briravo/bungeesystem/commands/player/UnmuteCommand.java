/*
 * Lifts a player's mute on request of a player holding the unmute permission. The name argument is
 * turned into a UUID, and the punish manager looks up that player's mute asynchronously. If a mute
 * exists it is deleted, and the issuer plus, optionally, staff are informed. Other senders only
 * receive a hint naming a console command.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.enums.PunishType;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class UnmuteCommand extends Command{

    /**
     * Plugin instance used for the storage, message, punish and notify managers.
     */
    private BungeeSystem plugin;

    public UnmuteCommand(BungeeSystem plugin, String commandString) {
        // The empty name leaves the config aliases at commandString as the only way to call the
        // command. Construction also registers it with the proxy.
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The console is turned away with a hint pointing to its own unmute command.
        if(!(sender instanceof ProxiedPlayer)){
            sender.sendMessage(TextComponent.fromLegacyText("Nutze: /consoleunmute <Spieler>"));
            return;
        }
        ProxiedPlayer player = (ProxiedPlayer) sender;
        if(!player.hasPermission(plugin.getStorage().getString("Commands.unmute.permission"))){
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", player.getName(), "")));
        }else{
            // Any argument count other than one falls through to the usage message.
            if(args.length == 1){
                UUID uuid = UUIDFetcher.getUUID(args[0]);
                if(uuid == null){
                    player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", player.getName(), args[0])));
                }else{
                    // The mute lookup reports through the callback; a null result produces the
                    // not-muted message.
                    plugin.getPunishManager().getPunishAsync(uuid, PunishType.MUTE, punish -> {
                       if(punish == null){
                           player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.mute.notMuted", player.getName(), args[0])));
                       }else{
                           // The active mute record is removed here; confirmation and notice are
                           // only sent after that.
                           punish.delete();
                           player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.unmute.successfully", player.getName(), args[0])));

                           if(plugin.getMessageManager().getBoolean("Notify.playerUnmuted.enabled")){
                               plugin.getNotifyManager().send(plugin.getMessageManager().getString("Notify.playerUnmuted.message", player.getName(), args[0]));
                           }
                       }
                    });
                }
            }else{
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.unmute.usage", player.getName(), "")));
            }
        }
    }
}
