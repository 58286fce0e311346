/*
 * Clears chat for every player on the issuing player's current backend server. It sends the
 * configured clear line repeatedly and then posts the AnonymChatClear notice. The aliases come
 * from the proxy config list named by commandString.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class AnonymChatClearCommand extends Command {

	private BungeeSystem plugin;

	public AnonymChatClearCommand(BungeeSystem plugin, String commandString) {
		// The empty primary name and null permission leave the config aliases as the only way to
		// call the command. The permission is checked in execute instead.
		super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(
				new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

		this.plugin = plugin;
		plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!(sender instanceof ProxiedPlayer))
			return;
		ProxiedPlayer pp = (ProxiedPlayer) sender;

		if (!pp.hasPermission(plugin.getStorage().getString("Commands.anonymchatclear.permission"))) {
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", pp.getName(), "")));
			return;
		}

		// This sends 100 clear lines to each player on the sender's own server only, not to the
		// whole proxy. With 4 players there, that is 400 messages.
		for (int i = 0; i < 100; i++)
			pp.getServer().getInfo().getPlayers().forEach(all -> all.sendMessage(
					TextComponent.fromLegacyText(plugin.getMessageManager().getString("AnonymChatClear.clearline", "", ""))));

		// The notice is sent after all clear lines, so it ends up below them.
		pp.getServer().getInfo().getPlayers()
				.forEach(all -> all.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("AnonymChatClear.message", pp.getName(), ""))));
	}
}
