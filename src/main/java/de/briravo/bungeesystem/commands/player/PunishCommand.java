/*
 * Implements a player-only punish command: staff give a target name, a reason id and optionally a
 * proof link. The command either kicks the target at once or records a punishment of the reason's
 * type through the punish manager. execute checks the sender type, the base permission and the
 * argument count, then hands off to handlePunish. handlePunish validates the id, resolves the name
 * to a UUID and continues inside the callback of the bypass-list lookup. Kicks act only on online
 * players; other types go through a second callback that checks for an existing punishment before
 * creating the new one and notifying staff for bans and mutes.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.PunishReason;
import de.briravo.bungeesystem.punish.enums.PunishType;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class PunishCommand extends Command {

	BungeeSystem plugin;
	
	/**
	 * Passes an empty name and a null permission to Command, so the command is reached only
	 * through the aliases read as a string list from the bungee config at commandString; an empty
	 * list leaves it with no usable alias. Registration happens here, so constructing the object
	 * is enough to activate it.
	 */
	public PunishCommand(BungeeSystem plugin, String commandString) {
		super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
		this.plugin = plugin;
		this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Console and other non-player senders are ignored without any reply.
		if(!(sender instanceof ProxiedPlayer))
			return;
		
		ProxiedPlayer pp = (ProxiedPlayer) sender;
		if(!pp.hasPermission(plugin.getStorage().getString("Commands.punish.permission"))) {
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
			return;
		}
		
		// Two arguments are the name and the reason id; a third is the proof link. Any other count
		// prints every configured reason as id | name | type, followed by the usage text.
		if(args.length == 2 || args.length == 3) {
			handlePunish(pp, args);
		} else {
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
			for(Map.Entry<Integer, PunishReason> entry : plugin.getPunishManager().getReasons().entrySet()) {
				pp.sendMessage(TextComponent.fromLegacyText("§4" + entry.getValue().getId() + " §8| §7" + entry.getValue().getName() + " §8| §c" + entry.getValue().getType().name()));
			}
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.idNotExist", "", "")));
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.usage", "", "")));
			return;
		}
	}
	
	private void handlePunish(ProxiedPlayer pp, String[] args) {
		
		try {
			// Only validates; the parsed value is not kept. Because non-numeric ids are rejected
			// up front, the second parseInt inside the callback cannot throw.
			Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.idNotANumber", "", "")));
			return;
		}
		
		// Resolved once here, before the bypass lookup, and captured by both callbacks; a null
		// result means the name could not be resolved to a UUID.
		UUID targetUUID = UUIDFetcher.getUUID(args[0]);
		plugin.getPunishManager().getBypassList(bypasses -> {
			// The bypass list is checked first, so a listed player is refused before the name, the
			// reason or the reason permission is checked.
			if(bypasses.contains(targetUUID)) {
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.canNotPunishThisPlayer", pp.getDisplayName(), args[0])));
				return;
			}
			
			if(targetUUID == null) {
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", "", args[0])));
				return;
			}
			
			// Reasons are keyed by integer id; an unknown id, e.g. 99 when only ids 1 to 5 exist,
			// gives null and reprints the reason list.
			PunishReason punishReason = plugin.getPunishManager().getReasons().get(Integer.parseInt(args[1]));
			ProxiedPlayer target = plugin.getProxy().getPlayer(targetUUID);
			
			if(punishReason == null) {
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
				for(Map.Entry<Integer, PunishReason> entry : plugin.getPunishManager().getReasons().entrySet()) {
					pp.sendMessage(TextComponent.fromLegacyText("§4" + entry.getValue().getId() + " §8| §7" + entry.getValue().getName() + " §8| §c" + entry.getValue().getType().name()));
				}
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.idNotExist", "", "")));
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
				return;
			}
			
			// Besides the base command permission, each reason carries its own permission, so
			// staff can be limited to certain reasons.
			if(!pp.hasPermission(punishReason.getPermission())) {
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", "", "")));
				return;
			}
			
			if(punishReason.getType() == PunishType.KICK) {
				if(target == null) {
					pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsOffline", "", args[0])));
					return;
				}
				
				// The bypass permission can only be tested on a connected player, which is why it
				// is checked inside the online branches and not for offline targets.
				if(target.hasPermission(plugin.getStorage().getString("Commands.punish.bypasspermission"))) {
					pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.canNotPunishThisPlayer", pp.getDisplayName(), target.getDisplayName())));
					return;
				}
				
				// %kicker%, %reason% and %extrainfo% are filled in after the message manager has
				// inserted args[0], the target's name.
				target.disconnect(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.kick.message", "", args[0])
						.replace("%kicker%", pp.getName())
						.replace("%reason%", punishReason.getName())
						.replace("%extrainfo%", punishReason.getExtraInfo())));
				
				if(plugin.getMessageManager().getBoolean("Notify.playerKicked.enabled")) {
					plugin.getNotifyManager().send(plugin.getMessageManager().getString("Notify.playerKicked.message", pp.getName(), args[0]).replace("%reason%", punishReason.getName()));
				}
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.kick.successfully", "", args[0]).replace("%reason%", punishReason.getName())));
				return;
			} else {
				// Every non-kick type asks whether the target already counts as punished for that
				// type; the answer arrives in the callback, where the rest of the work happens.
				plugin.getPunishManager().isPunished(targetUUID, punishReason.getType(), isPunished -> {
					String proofLink = "-";
					// Without a third argument the proof link is stored as "-".
					if(args.length == 3)
						proofLink = args[2];
					// An existing punishment only produces a warning; the new one is still created
					// below. The key is built from the type, e.g. BAN gives
					// Punishment.ban.overwrite.
					if(isPunished) {
						pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment." + punishReason.getType().name().toLowerCase() + ".overwrite", "", args[0])));
					}
					
					// An offline target is punished by UUID with the name as typed, and "-" is
					// stored for both server and address since neither is known.
					if(target == null) {
						plugin.getPunishManager().createPunish(targetUUID, args[0], "-", "-", punishReason, pp.getUniqueId(), proofLink);
						pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment." + punishReason.getType().name().toLowerCase() + ".successfully", pp.getDisplayName(), args[0]).replace("%reason%", punishReason.getName())));
					} else {
						if(target.hasPermission(plugin.getStorage().getString("Commands.punish.bypasspermission"))) {
							pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.canNotPunishThisPlayer", pp.getDisplayName(), target.getDisplayName())));
							return;
						}
						plugin.getPunishManager().createPunish(targetUUID, target.getName(), target.getServer().getInfo().getName(), target.getAddress().getAddress().toString().replace("/", ""), punishReason, pp.getUniqueId(), proofLink);
						pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment." + punishReason.getType().name().toLowerCase() + ".successfully", pp.getDisplayName(), target.getDisplayName()).replace("%reason%", punishReason.getName())));
					}
					
					// The staff notification goes out once the punishment is created.
					if(punishReason.getType() == PunishType.BAN) {
						// Each notification is gated by its own enabled flag; only BAN and MUTE
						// are notified here, so any other non-kick type creates the punishment
						// without a staff notice.
						if(plugin.getMessageManager().getBoolean("Notify.playerBanned.enabled")) {
							plugin
							.getNotifyManager()
							.send(plugin.getMessageManager()
									.getString("Notify.playerBanned.message", pp.getName(), args[0]).replace("%reason%", punishReason.getName()));
						}
					} else if(punishReason.getType() == PunishType.MUTE) {
						if(plugin.getMessageManager().getBoolean("Notify.playerMuted.enabled")) {
							plugin
							.getNotifyManager()
							.send(plugin.getMessageManager()
									.getString("Notify.playerMuted.message", pp.getName(), args[0]).replace("%reason%", punishReason.getName()));
						}
					}
				});
			}
		});
		
	}

}
