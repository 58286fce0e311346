/*
 * Lets a player view and edit the chat-filter blacklist. The add and remove subcommands edit the
 * Blacklist list in the chat-filter config, save it, and then call initBlacklist on the
 * chat-filter manager. The list subcommand prints the manager's current entries. Membership checks
 * read the manager's list while edits go to the config, so the two only line up after each
 * initBlacklist call. Any other argument shape gets the usage message.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.List;
import java.util.StringJoiner;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class BlackListCommand extends Command {

	private BungeeSystem plugin;

	public BlackListCommand(BungeeSystem plugin, String commandString) {
		super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(
				new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

		this.plugin = plugin;
		plugin.getProxy().getPluginManager().registerCommand(plugin, this);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// The permission check comes before the player check, so a console sender with the
		// permission gets no reply.
		if (!sender.hasPermission(plugin.getStorage().getString("Commands.blacklist.permission"))) {
			sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
			return;
		}

		if (!(sender instanceof ProxiedPlayer))
			return;

		ProxiedPlayer pp = (ProxiedPlayer) sender;

		if (args.length == 2) {
			String word = args[1];
			if (args[0].equalsIgnoreCase("add")) {
				// The check uses the upper-cased word, but the config stores the word as typed.
				// For example, Spam is tested as SPAM and written as Spam.
				if (plugin.getChatFilterManager().getBlacklist().contains(word.toUpperCase())) {
					pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Blacklist.alreadyAdded", pp.getName(), "").replace("%word%", word)));
					return;
				}
				// The list is read from the config rather than from the manager, the word is
				// appended, and the whole list is written back.
				List<String> words = plugin.getChatfilterConfig().get().getStringList("Blacklist");
				words.add(word);
				plugin.getChatfilterConfig().get().set("Blacklist", words);
				plugin.getChatfilterConfig().save();
				// This runs after save, so the next add or remove check reads a manager list that
				// reflects this change.
				plugin.getChatFilterManager().initBlacklist();
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Blacklist.wordAdded", pp.getName(), "").replace("%word%", word)));
			} else if (args[0].equalsIgnoreCase("remove")) {
				// Existence is checked with the upper-cased word, and the config removal below
				// ignores case as well.
				if (!plugin.getChatFilterManager().getBlacklist().contains(word.toUpperCase())) {
					pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Blacklist.notFound", pp.getName(), "").replace("%word%", word)));
					return;
				}
				List<String> words = plugin.getChatfilterConfig().get().getStringList("Blacklist");
				// Every config entry that matches regardless of case is removed, so Spam and SPAM
				// both disappear in one call.
				words.removeIf(entry -> entry.equalsIgnoreCase(word));
				plugin.getChatfilterConfig().get().set("Blacklist", words);
				plugin.getChatfilterConfig().save();
				// As with add, the manager is refreshed only after the config is saved.
				plugin.getChatFilterManager().initBlacklist();
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Blacklist.wordRemoved", pp.getName(), "").replace("%word%", word)));
			} else {
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Blacklist.usage", pp.getName(), "")));
			}
		} else if (args.length == 1) {
			if (args[0].equalsIgnoreCase("list")) {
				if (plugin.getChatFilterManager().getBlacklist().isEmpty()) {
					pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Blacklist.blacklistEmpty", pp.getName(), "")));
					return;
				}
				// Same scheme as the other lists: an empty delimiter, with a newline added before
				// every entry except the first.
				StringJoiner joiner = new StringJoiner("");

				for (String word : plugin.getChatFilterManager().getBlacklist())
					joiner.add(
							(joiner.length() == 0 ? "" : "\n") + plugin.getMessageManager().getString("Blacklist.line", "", "").replace("%word%", word));
				pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Blacklist.listHeader", pp.getName(), "")));
				pp.sendMessage(TextComponent.fromLegacyText(joiner.toString()));
				return;
			}
			// A single argument other than list falls through to the usage message.
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Blacklist.usage", pp.getName(), "")));

		} else {
			pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Blacklist.usage", pp.getName(), "")));
		}

	}
}
