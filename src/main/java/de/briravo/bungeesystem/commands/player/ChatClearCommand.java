/*
 * Clears chat for all players on the issuing player's backend server by sending the configured
 * clear line to each of them many times. It then announces the clear with the configured message,
 * which is given the issuer's name. The aliases come from the config list named by commandString.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ChatClearCommand extends Command {

	private BungeeSystem plugin;

	public ChatClearCommand(BungeeSystem plugin, String commandString) {
		// The empty primary name and null permission leave the config aliases as the only way to
		// call the command. The permission is checked in execute instead.
		super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(
				new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

		this.plugin = plugin;
		plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// Non-players are ignored, because the target server comes from the player's own
		// connection.
		if (!(sender instanceof ProxiedPlayer))
			return;
		ProxiedPlayer pp = (ProxiedPlayer) sender;

		if (!pp.hasPermission(plugin.getStorage().getString("Commands.chatclear.permission"))) {
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", pp.getName(), "")));
			return;
		}

		// The loop count fixes how many lines are sent. Each pass goes through the player set of
		// the sender's current server, so 100 passes with 5 players send 500 messages.
		for (int i = 0; i < 100; i++)
			pp.getServer().getInfo().getPlayers().forEach(all -> all
					.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("ChatClear.clearline", "", ""))));

		// The announcement goes out after all clear lines, so it stays at the bottom of chat.
		pp.getServer().getInfo().getPlayers()
				.forEach(all -> all.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("ChatClear.message", pp.getName(), ""))));
	}
}
