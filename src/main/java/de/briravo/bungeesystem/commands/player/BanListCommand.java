/*
 * Lists every active ban for a player. After the permission check it sends a loading notice, then
 * asks the punish manager for all BAN records asynchronously. One configured line is formatted per
 * record, and the whole block, or an empty-list message, is sent from the callback.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.enums.PunishType;

import java.util.StringJoiner;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class BanListCommand extends Command {

	private BungeeSystem plugin;

	public BanListCommand(BungeeSystem plugin, String commandString) {
		super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(
				new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

		this.plugin = plugin;
		plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// The permission check comes before the player check, so a console sender with the
		// permission passes here and then receives no output.
		if (!sender.hasPermission(plugin.getStorage().getString("Commands.banlist.permission"))) {
			sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
			return;
		}

		if (!(sender instanceof ProxiedPlayer))
			return;

		ProxiedPlayer pp = (ProxiedPlayer) sender;

		// The delimiter is empty because each entry after the first gets a newline added by hand,
		// which puts one ban on each line.
		StringJoiner joiner = new StringJoiner("");

		// This notice goes out before the asynchronous lookup starts, so the player sees it while
		// results are pending.
		pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Banlist.loading", "", "")));

		plugin.getPunishManager().getPunishsAsync(PunishType.BAN, (list) -> {
			list.forEach(data -> {
				// The %reaming% placeholder receives -1 unchanged when the end is -1. Otherwise it
				// receives end minus now, so an end 60000 ms in the future passes 60000.
				joiner.add((joiner.length() == 0 ? "" : "\n")
						+ plugin.getMessageManager().getString("Banlist.line", "", "").replace("%reason%", data.getReason())
								.replace("%name%", data.getPunishedName())
								.replace("%reaming%", plugin.getPunishManager().getReamingTime(
										(data.getEnd() == -1 ? -1 : data.getEnd() - System.currentTimeMillis()))));
			});

			// The ban list is filled asynchronously, so it is sent once the lookup is done.
			if (joiner.length() == 0) {
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Banlist.empty", "", "")));
				return;
			}
			pp.sendMessage(TextComponent.fromLegacyText(joiner.toString()));
		});
	}
}
