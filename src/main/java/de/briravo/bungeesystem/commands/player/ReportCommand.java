/*
 * Implements the player-only report command, which takes exactly two arguments. Staff holding the
 * edit permission can run edit, done, pending or cancel against a report. The report is found by
 * resolving the given name to a UUID and asking the report manager; edit claims the report and
 * moves the staff member to the reported player's server. Any other two-argument form files a new
 * report against an online player for a configured reason. This includes staff whose first word is
 * not a keyword. Holders of the edit permission then get a notice with a clickable edit button.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.report.ReportInformation;
import de.briravo.bungeesystem.report.enums.ReportState;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReportCommand extends Command {

	private BungeeSystem plugin;
	
	/**
	 * Same pattern as the other commands: no primary name, aliases from the config list at
	 * commandString, registered on construction.
	 */
	public ReportCommand(BungeeSystem plugin, String commandString) {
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
		if(!pp.hasPermission(plugin.getStorage().getString("Commands.report.permission"))) {
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
			return;
		}
		
		if(args.length == 2) {
			if(pp.hasPermission(plugin.getStorage().getString("Commands.report.editpermission"))) {
				if(args[0].equalsIgnoreCase("edit")) {
					// The clickable button below runs /report edit with the reporter's name, so
					// this lookup goes by the reporter's UUID.
					ReportInformation report = plugin.getReportManager().getReport(UUIDFetcher.getUUID(args[1]));
					if(report == null) {
						pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.invalidReport", "", args[1])));
						return;
					}
					
					// A report that already has an editor cannot be claimed again, not even by the
					// same staff member.
					if(report.getEditer() != null) {
						pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.alreadyEditing", "", args[1])));
						return;
					}
					
					// Claiming happens before the online check, so a report on a player who has
					// left is marked EDITING and then DONE right away instead of staying pending.
					report.setEditer(pp);
					report.updateState(ReportState.EDITING);
					if(!report.getReportedPlayer().isConnected()) {
						report.updateState(ReportState.DONE);
						pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsOffline", pp.getName(), report.getReportedName())));
						return;
					}
					pp.connect(report.getReportedPlayer().getServer().getInfo());
					return;
				} else if(args[0].equalsIgnoreCase("done")) {
					ReportInformation report = plugin.getReportManager().getReport(UUIDFetcher.getUUID(args[1]));
					if(report == null) {
						pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.invalidReport", "", args[1])));
						return;
					}
					// Compared by reference against the ProxiedPlayer stored by edit, so only the
					// staff member who claimed the report can close or release it.
					if(report.getEditer() != pp) {
						pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.notYourReport", "", args[1])));
						return;
					}
					report.updateState(ReportState.DONE);
					return;
				} else if(args[0].equalsIgnoreCase("pending") || args[0].equalsIgnoreCase("cancel")) {
					ReportInformation report = plugin.getReportManager().getReport(UUIDFetcher.getUUID(args[1]));
					if(report == null) {
						pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.invalidReport", "", args[1])));
						return;
					}
					if(report.getEditer() != pp) {
						pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.notYourReport", "", args[1])));
						return;
					}
					report.updateState(ReportState.PENDING);
					return;
				}
			}
			
			// Non-staff, and staff whose first word is not a keyword, reach here; the reported
			// player must be online on the proxy.
			ProxiedPlayer target = plugin.getProxy().getPlayer(args[0]);
			String reason = args[1];
			if(target == null) {
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsOffline", "", args[0])));
				return;
			}		
			// Reasons are matched in upper case, so "hacking" and "Hacking" both look up the key
			// HACKING; a miss shows the allowed reasons through %reasons%.
			if(!plugin.getReportManager().getReasons().containsKey(reason.toUpperCase())) {
				
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.invalidReason", pp.getName(), target.getName()).replace("%reasons%", plugin.getReportManager().getReasonsString())));
				return;
			}
			// The cache is keyed by the reporter's UUID, so each reporter can have only one report
			// in it until that entry is removed.
			if(plugin.getReportManager().getCache().containsKey(pp.getUniqueId())) {
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.alreadyReported", pp.getName(), target.getName())));
				return;
			}
				
			new ReportInformation(plugin, null, target, pp, reason);
			
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.successfullyReported", pp.getName(), target.getName()).replace("%reason%", reason)));
			TextComponent editButton = new TextComponent(plugin.getMessageManager().getString("Report.editButton", "", pp.getName()));
			editButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/report edit " + pp.getName()));
			
			// The four notices go only to holders of the edit permission: a separator, the report
			// details, the clickable edit button and a closing separator.
			plugin.sendNotify(plugin.getMessageManager().getString("General.placeholder", "", ""), plugin.getStorage().getString("Commands.report.editpermission"));
			plugin.sendNotify(plugin.getMessageManager().getString("Report.staffMessage", "", "").replace("%reason%", reason).replace("%reported%", target.getName()).replace("%reporter%", pp.getName()), plugin.getStorage().getString("Commands.report.editpermission"));
			plugin.sendNotify(editButton, plugin.getStorage().getString("Commands.report.editpermission"));
			plugin.sendNotify(plugin.getMessageManager().getString("General.placeholder", "", ""), plugin.getStorage().getString("Commands.report.editpermission"));
		} else {
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.usage", pp.getName(), "")));
		}
	}

}
