package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.report.enums.ReportState;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.ArrayList;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

/**
 * Lists pending reports and clears them from the cache. The listing needs the permission to edit
 * reports.
 */
public class ReportsCommand extends Command  {

	private BungeeSystem plugin;
	
	public ReportsCommand(BungeeSystem plugin, String commandString) {
		super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
		this.plugin = plugin;
		this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender sender, String[] args) {
		// The empty message appears only when the cache holds nothing at all. If every report is
		// being edited or done, only the header and separators are shown.
		if(args.length == 0) {
			if(!sender.hasPermission(plugin.getStorage().getString("Commands.report.editpermission"))) {
				sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
				return;
			}
			if(plugin.getReportManager().getCache().isEmpty()) {
				sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.emptyReports", sender.getName(), "")));
				return;
			}
			sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "") + "\n" + plugin.getMessageManager().getString("Report.reports", sender.getName(), "")));
			plugin.getReportManager().getCache().values().forEach(report -> {
				if(report.getState() != ReportState.PENDING)
					return;
				sender.sendMessage(TextComponent.fromLegacyText("§8» §c" + report.getReporterName() + " §8| §e" + report.getReason() + " §8| §7" + report.getReportedName()));
			});
			sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.placeholder", "", "")));
		} else if(args.length == 1) {
			// Any other single argument does nothing, and so do two or more arguments.
			if(args[0].equalsIgnoreCase("clear")) {
				if(!sender.hasPermission(plugin.getStorage().getString("Commands.report.clearcachepermission"))) {
					sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
					return;
				}
				
				// Only PENDING reports are removed; reports being edited or already done stay. The
				// cache key is recovered by resolving the reporter's name back to a UUID. A copy of
				// the values is walked, since the cache itself changes on the way.
				new ArrayList<>(plugin.getReportManager().getCache().values()).forEach(report -> {
					if(report.getState() != ReportState.PENDING)
						return;
					plugin.getReportManager().getCache().remove(UUIDFetcher.getUUID(report.getReporterName()));
				});
				
				sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.cacheCleared", "", "")));
			}
		}
	}

}
