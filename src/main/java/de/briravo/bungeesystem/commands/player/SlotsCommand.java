/*
 * Lets a player with the slots permission set the maximum player count for the normal or the
 * maintenance mode. The value is written into the bungee config and the file is saved. The
 * matching entry in the storage's integer cache is then dropped so the next lookup reads the new
 * number.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class SlotsCommand extends Command {

	private BungeeSystem plugin;
	
	public SlotsCommand(BungeeSystem plugin, String commandString) {
		super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
		this.plugin = plugin;
		this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender sender, String[] args) {
		if(!(sender instanceof ProxiedPlayer)) 
			return;
		
		ProxiedPlayer pp = (ProxiedPlayer) sender;
		if(!pp.hasPermission(plugin.getStorage().getString("Commands.slots.permission"))) {
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
			return;
		}
		
		if(args.length == 2) {
			// The mode matches case-insensitively and is written into the key in lower case.
			// "Normal" writes "Motd.normal.maxPlayers".
			String mode = args[0].toLowerCase();
			// mode is already lower case, so this case-insensitive check acts as plain equality;
			// any other word prints the usage.
			if(mode.equalsIgnoreCase("normal") || mode.equalsIgnoreCase("maintenance")) {
				
				Integer slots;
				try {
					// Any value parseInt accepts is stored, including 0 or negative numbers; "abc"
					// or a number beyond the int range gives the not-a-number message.
					slots = Integer.parseInt(args[1]);
				} catch (NumberFormatException e) {
					pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Slots.notANumber", pp.getName(), "")));
					return;
				}
				
				plugin.getBungeeConfig().get().set("Motd." + mode + ".maxPlayers", slots);
				plugin.getBungeeConfig().save();
				// Without removing this cached entry the storage could keep answering with the old
				// slot count; for maintenance and 50, the key Motd.maintenance.maxPlayers now
				// holds 50.
				plugin.getStorage().getIntegerCache().remove("Motd." + mode + ".maxPlayers");
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Slots.changedTo", pp.getName(), "").replace("%slots%", slots + "").replace("%mode%", mode)));
			} else {
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Slots.usage", pp.getName(), "")));
			}
		} else {
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Slots.usage", pp.getName(), "")));
		}
	}

}
