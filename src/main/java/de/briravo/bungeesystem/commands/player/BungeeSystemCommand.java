/*
 * Shows a player a fixed credits block with the plugin's version. The block is framed by separator
 * lines, and each inner line starts with the message manager's prefix. Unlike the config-driven
 * commands, its name and aliases are hard-coded and there is no permission check.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class BungeeSystemCommand extends Command {

	private BungeeSystem plugin;

	public BungeeSystemCommand(BungeeSystem plugin) {
		// A null permission means the proxy applies no restriction, so any player can run this.
		super("bungeesystem", null, "bsystem", "devname");

		plugin.getProxy().getPluginManager().registerCommand(plugin, this);
		this.plugin = plugin;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// Non-player senders receive nothing.
		if (!(sender instanceof ProxiedPlayer))
			return;

		ProxiedPlayer pp = (ProxiedPlayer) sender;

		pp.sendMessage(TextComponent.fromLegacyText("§8§m----------------------------------------"));
		pp.sendMessage(TextComponent.fromLegacyText(
				plugin.getMessageManager().getPrefix() + "§cDas BungeeCord-System wurde von §4Devname §cprogrammiert!"));
		pp.sendMessage(TextComponent
				.fromLegacyText(plugin.getMessageManager().getPrefix() + "§5YouTube §8» §7https://channel.example"));
		pp.sendMessage(TextComponent.fromLegacyText(
				plugin.getMessageManager().getPrefix() + "§9Discord §8» §7Devname#0000 or https://discord.example"));
		// The version is read from the plugin's description each time the command runs.
		pp.sendMessage(TextComponent.fromLegacyText(
				plugin.getMessageManager().getPrefix() + "§eVersion §8» §e" + plugin.getDescription().getVersion()));
		pp.sendMessage(TextComponent.fromLegacyText("§8§m----------------------------------------"));
	}

}
