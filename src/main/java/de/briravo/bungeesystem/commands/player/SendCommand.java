/*
 * Moves players to a named backend server: one player by name, every player on the proxy with all,
 * or everyone on the sender's current server with current. The target server is checked before any
 * player is moved, so an unknown server name moves nobody. Unlike the other commands, console
 * senders may use it, except for the current mode.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class SendCommand extends Command {

	private BungeeSystem plugin;
	
	public SendCommand(BungeeSystem plugin, String commandString) {
		super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
		this.plugin = plugin;
		this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender sender, String[] args) {
		if(!sender.hasPermission(plugin.getStorage().getString("Commands.send.permission"))) {
			sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
			return;
		}
		
		if(args.length == 2) {
			String serverName = args[1];
			
			if(plugin.getProxy().getServerInfo(serverName) == null) {
				sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.serverIsNotExisting", "", "").replace("%server%", serverName)));
				return;
			}
			
			// all and current are read as keywords before any name lookup, so a player literally
			// named all or current cannot be sent by name.
			if(args[0].equalsIgnoreCase("all")) {
				plugin.getProxy().getPlayers().forEach(target -> {
					target.connect(plugin.getProxy().getServerInfo(serverName));
				});
				sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Send.all.message", "", "").replace("%server%", serverName)));
			} else if(args[0].equalsIgnoreCase("current")) {
				if(!(sender instanceof ProxiedPlayer)) {
					// current needs a server to start from, which only a connected player has; any
					// other sender gets a fixed message.
					sender.sendMessage(TextComponent.fromLegacyText("§cDas kannst Du nur als Spieler ausführen!"));
					return;
				}
				
				ProxiedPlayer pp = (ProxiedPlayer) sender;
				// The sender's server is looked up again by its name, and all of its players are
				// moved, the sender included.
				plugin.getProxy().getServerInfo(pp.getServer().getInfo().getName()).getPlayers().forEach(target -> {
					target.connect(plugin.getProxy().getServerInfo(serverName));
				});
				
				sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Send.current.message", "", "").replace("%server%", serverName)));
			} else {
				ProxiedPlayer target = plugin.getProxy().getPlayer(args[0]);
				if(target == null) {
					sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsOffline", "", args[0])));
					return;
				}
				// The server was confirmed to exist above, so this lookup returns a valid target.
				target.connect(plugin.getProxy().getServerInfo(serverName));
				sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Send.player.message", "", target.getName()).replace("%server%", serverName)));
			}
		} else {
			sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Send.usage", sender.getName(), "")));
		}
	}

}
