/*
 * Controls the proxy's maintenance mode and its list of allowed players. "toggle" flips the
 * Maintenance flag in storage; switching it on kicks every online player who lacks the join
 * permission, while switching it off only sends a confirmation. "add" and "remove" resolve a name
 * to a UUID and ask the maintenance manager whether it is listed. They change the list only when
 * the answer differs from the request.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class MaintenanceCommand extends Command {

    private BungeeSystem plugin;

    public MaintenanceCommand(final BungeeSystem plugin, final String commandString){
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

        this.plugin = plugin;

        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);

    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        // The permission gate runs before any argument handling, so even the usage text requires
        // it.
        if (!sender.hasPermission(plugin.getStorage().getString("Commands.maintenance.permission"))){
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
            return;
        }


        if (args.length == 1){

            // A single argument other than "toggle" falls through without any message.
            if (args[0].equalsIgnoreCase("toggle")){

                if (plugin.getStorage().getBoolean("Maintenance")) {

                    // Turning maintenance off kicks nobody and leaves the player list untouched.
                    plugin.getStorage().setBoolean("Maintenance", false);
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Maintenance.deactivated", "", "")));

                }else{

                    plugin.getStorage().setBoolean("Maintenance", true);
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Maintenance.activated", "", "")));

                    // Kicking on activation depends only on the join permission; the maintenance
                    // list is not consulted here.
                    plugin.getProxy().getPlayers().forEach(player -> {

                        if (!player.hasPermission(plugin.getStorage().getString("Commands.maintenance.joinpermission"))){
                            player.disconnect(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Maintenance.screen", player.getName(), "")));
                        }
                    });

                }

            }

        }else if (args.length == 2){

            // The add and remove checks are separate ifs, so a two-argument call with any other
            // first word does nothing.
            if (args[0].equalsIgnoreCase("add")){

                UUID uuid = UUIDFetcher.getUUID(args[1]);

                if (uuid == null){
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", "", args[1])));
                    return;
                }

                // The change happens inside the membership callback. Adding a listed player
                // therefore only produces the already-added message, and removing an unlisted one
                // only produces the not-added message.
                plugin.getMaintenanceManager().isAdded(uuid, result -> {

                    if (result){
                        sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Maintenance.alreadyAdded", "", args[1])));
                        return;
                    }

                    plugin.getMaintenanceManager().addPlayer(uuid);
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Maintenance.playerAdded", "", args[1])));

                });

            }

            if (args[0].equalsIgnoreCase("remove")){

                UUID uuid = UUIDFetcher.getUUID(args[1]);

                if (uuid == null){
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", "", args[1])));
                    return;
                }

                plugin.getMaintenanceManager().isAdded(uuid, result -> {

                    if (!result){
                        sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Maintenance.notAdded", "", args[1])));
                        return;
                    }

                    plugin.getMaintenanceManager().removePlayer(uuid);
                    sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Maintenance.playerRemoved", "", args[1])));

                    // A removed player who is online is kicked with the maintenance screen while
                    // maintenance is on.
                    if (plugin.getStorage().getBoolean("Maintenance") && plugin.getProxy().getPlayer(uuid) != null)
                        plugin.getProxy().getPlayer(uuid).disconnect(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Maintenance.screen", "", "")));

                });

            }

        }else{
            // Zero arguments, or more than two, get the usage message.
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Maintenance.usage", "", "")));
        }

    }

}
