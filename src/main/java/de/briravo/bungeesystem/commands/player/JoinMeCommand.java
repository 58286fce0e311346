/*
 * Lets a player advertise their current server with a join-me and lets others follow one. With no
 * arguments, the sender creates a join-me, limited by a per-player cooldown that the cooldown
 * manager keeps under the key "JOINME". With "join <name>", the sender is connected to the server
 * stored in the join-me cache for that creator. Other argument shapes do nothing.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class JoinMeCommand extends Command {

    private BungeeSystem plugin;

    public JoinMeCommand(final BungeeSystem plugin, final String commandString){
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

        this.plugin = plugin;

        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);

    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if (!(sender instanceof ProxiedPlayer)) return;

        ProxiedPlayer player = (ProxiedPlayer)sender;

        // Only the creation branch checks a permission; joining an existing join-me needs none.
        if (args.length == 0){

            if (!player.hasPermission(plugin.getStorage().getString("Commands.joinme.permission"))){
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
                return;
            }

            // The callback receives the stored cooldown as an absolute end time in epoch
            // milliseconds, and 0 means none has been set.
            plugin.getCooldownManager().getCooldown(player.getUniqueId(), "JOINME", cooldown -> {

                // A holder of the bypass permission creates a join-me without any cooldown being
                // recorded.
                if (player.hasPermission(plugin.getStorage().getString("Commands.joinme.noCooldownPermission"))){
                    plugin.getJoinMeManager().createJoinMe(player.getUniqueId(), player.getServer().getInfo());
                    return;
                }

                // Example: a configured cooldown of 5 stores now + 300,000 ms. Until that moment
                // passes, the player gets the wait message instead.
                if (cooldown == 0L || cooldown < System.currentTimeMillis()){

                    plugin.getJoinMeManager().createJoinMe(player.getUniqueId(), player.getServer().getInfo());
                    // the configured cooldown is given in minutes
                    plugin.getCooldownManager().setCooldown(player.getUniqueId(), plugin.getStorage().getInteger("Commands.joinme.cooldown") * 60000 + System.currentTimeMillis(), "JOINME");

                }else if (cooldown > System.currentTimeMillis()){
                    player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("JoinMe.waitMessage", player.getName(), "")));
                }

            });

        }else if (args.length == 2 && args[0].equalsIgnoreCase("join")){

            UUID creatorUUID = UUIDFetcher.getUUID(args[1]);

            if (creatorUUID == null){
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", "", args[1])));
                return;
            }

            // The cache is keyed by the creator's UUID, so a name that resolves but has no live
            // entry gets the not-found message.
            if (!plugin.getJoinMeManager().getCache().containsKey(creatorUUID)){
                player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("JoinMe.notFound", "", args[1])));
                return;
            }

            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("JoinMe.sendToServer", "", args[1])));
            player.connect(plugin.getJoinMeManager().getCache().get(creatorUUID));

        }

    }

}
