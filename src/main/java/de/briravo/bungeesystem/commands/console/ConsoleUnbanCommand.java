/*
 * Lets the console lift a player's ban. The single argument is resolved to a UUID, and the punish
 * manager then fetches that player's BAN record asynchronously. If a record exists, it is deleted,
 * the console gets a confirmation, and staff are notified when the config enables it. Creating an
 * instance registers the command with the proxy.
 */
package de.briravo.bungeesystem.commands.console;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.enums.PunishType;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ConsoleUnbanCommand extends Command {

	private BungeeSystem plugin;

	public ConsoleUnbanCommand(BungeeSystem plugin) {
		super("consoleunban");

		this.plugin = plugin;
		plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// Players are dropped without any reply, so only non-player senders, such as the console,
		// get past this point.
		if (sender instanceof ProxiedPlayer)
			return;

		if (args.length == 1) {
			// The name lookup runs here before any punish lookup starts. A null result means the
			// name could not be resolved, and the command stops with an error message.
			UUID uuid = UUIDFetcher.getUUID(args[0]);
			if (uuid == null) {
				sender.sendMessage(TextComponent.fromLegacyText(
						plugin.getMessageManager().getString("General.playerIsNotExisting", sender.getName(), args[0])));
				return;
			}
			// Deletion and every later reply happen inside this callback, after the lookup has
			// finished. A null record means the player has no ban, so nothing is deleted.
			plugin.getPunishManager().getPunishAsync(uuid, PunishType.BAN, (punish) -> {
				if (punish == null) {
					sender.sendMessage(TextComponent.fromLegacyText(
							plugin.getMessageManager().getString("Punishment.ban.notBanned", sender.getName(), args[0])));
					return;
				}
				punish.delete();
				sender.sendMessage(TextComponent
						.fromLegacyText(plugin.getMessageManager().getString("Punishment.unban.successfully", sender.getName(), args[0])));
				// The notification names the actor as the literal CONSOLE rather than the sender's
				// own name.
				if (plugin.getMessageManager().getBoolean("Notify.playerUnbanned.enabled"))
					plugin.getNotifyManager().send(plugin.getMessageManager().getString("Notify.playerUnbanned.message", "CONSOLE", args[0]));
			});
		} else {
			sender.sendMessage(TextComponent.fromLegacyText("Verwende: /consoleunban (Spieler)"));
		}
	}
}
