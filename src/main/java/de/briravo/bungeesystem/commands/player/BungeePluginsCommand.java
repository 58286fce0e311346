/*
 * Replies with the names of all plugins loaded on the proxy, joined by commas and placed into the
 * configured BungeePlugins template. It sits behind the configured permission, and it answers the
 * console as well as players.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.StringJoiner;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeePluginsCommand extends Command {

	private BungeeSystem plugin;

	public BungeePluginsCommand(BungeeSystem plugin, String commandString) {
		super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(
				new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

		this.plugin = plugin;
		plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!sender.hasPermission(plugin.getStorage().getString("Commands.bungeeplugins.permission"))) {
			sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
			return;
		}

		// Names are joined with a comma and a space, so two plugins give "A, B".
		StringJoiner joiner = new StringJoiner(", ");
		for (Plugin pl : plugin.getProxy().getPluginManager().getPlugins())
			joiner.add(pl.getDescription().getName());
		sender.sendMessage(TextComponent.fromLegacyText(
				plugin.getMessageManager().getString("BungeePlugins.message", "", "").replace("%plugins%", joiner.toString())));

	}
}
