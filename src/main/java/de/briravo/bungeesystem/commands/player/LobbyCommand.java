/*
 * Sends the player to the lobby server named under Commands.lobby.server in storage. No permission
 * is checked, and arguments are ignored.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class LobbyCommand extends Command {

    private BungeeSystem plugin;

    public LobbyCommand(final BungeeSystem plugin, final String commandString){
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

        this.plugin = plugin;

        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);

    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        // Non-player senders have no server to leave, so they get no reply.
        if (!(sender instanceof ProxiedPlayer)) return;

        ProxiedPlayer player = (ProxiedPlayer)sender;

        // A null ServerInfo means the configured name matches no server known to the proxy, and
        // the no-lobby message is shown instead.
        ServerInfo info = plugin.getProxy().getServerInfo(plugin.getStorage().getString("Commands.lobby.server"));

        if (info == null){
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Lobby.noLobbyFound", player.getName(), "")));
            return;
        }

        // Names are compared ignoring case, so a player already on the lobby is told so and is not
        // reconnected.
        if (player.getServer().getInfo().getName().equalsIgnoreCase(info.getName())){
            player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Lobby.alreadyInLobby", player.getName(), "").replace("%server%", info.getName())));
            return;
        }

        player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Lobby.sendToLobby", player.getName(), "").replace("%server%", info.getName())));
        player.connect(info);
    }

}
