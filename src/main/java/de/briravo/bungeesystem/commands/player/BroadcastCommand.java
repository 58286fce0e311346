/*
 * Broadcasts a message to every player on the proxy. The message is built from all the arguments
 * and placed into the configured Broadcast template. Senders without the configured permission get
 * the no-permission message, and calls with no arguments get the usage text.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class BroadcastCommand extends Command {

	
	private BungeeSystem plugin;
	
	public BroadcastCommand(BungeeSystem plugin, String commandString) {
		super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

		this.plugin = plugin;
		plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!sender.hasPermission(plugin.getStorage().getString("Commands.broadcast.permission"))) {
			sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
			return;
		}

		if (args.length > 0) {
			// Starts the message with the first argument. The loop below appends the rest.
			String broadcast = args[0];

			// The arguments are joined with single spaces, so the arguments &aHi and all become
			// "&aHi all".
			for (int i = 1; i < args.length; i++)
				broadcast = broadcast + " " + args[i];

			// Every & in the user's text becomes §, so legacy formatting codes can be typed. "&aHi
			// all" is inserted as "§aHi all". The template itself is not changed.
			plugin.getProxy().broadcast(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Broadcast.message", "", "").replace("%broadcast%", broadcast.replace("&", "§"))));
			
		} else {
			sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Broadcast.usage", "", "")));
		}
	}
}
