/*
 * Parses a ban command made of a name, a duration or "perma", reason words and optional extra info
 * in parentheses. It then passes the ban to the punish manager, reports it to the issuer and, if
 * enabled, to the notify channel. The bypass list arrives through a callback, and the parsing, the
 * ban and the messages all happen inside it. The permission check comes before the player check,
 * so a non-player sender who holds the permission gets no reply at all.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.StringJoiner;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class TempbanCommand extends Command {
    private BungeeSystem plugin;

    public TempbanCommand(BungeeSystem plugin, String commandString) {
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;

        plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!sender.hasPermission(plugin.getStorage().getString("Commands.tempban.permission"))) {
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
            return;
        }

        // The whole argument line is rejoined so the parenthesis search below can span several
        // words.
        String command = String.join(" ", args);
        if (!(sender instanceof ProxiedPlayer))
            return;
        ProxiedPlayer pp = (ProxiedPlayer) sender;

        if (args.length < 2) {
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.tempban.help", "", "")));
        } else {
            plugin.getPunishManager().getBypassList(bypasses -> {
                // The name is resolved through UUIDFetcher here and again below; a player whose
                // UUID is on the bypass list cannot be banned.
                if (bypasses.contains(UUIDFetcher.getUUID(args[0]))) {
                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.canNotPunishThisPlayer", pp.getDisplayName(), args[0])));
                } else {
                    long time = 0L;
                    StringJoiner reason = new StringJoiner("");
                    String extraInfo = plugin.getStorage().getString("Commands.tempban.defaultextrainfo");

                    try {
                        // Takes the text between the first '(' and the first ')': "Steve 1d spam
                        // (proof)" gives "proof". If '(' or ')' is missing or ')' comes before '(',
                        // the default is used.
                        if (command.indexOf('(') >= 0)
                            extraInfo = command.substring(command.indexOf('(') + 1, command.indexOf(')'));
                    } catch (StringIndexOutOfBoundsException ex) {
                        extraInfo = plugin.getStorage().getString("Commands.tempban.defaultextrainfo");
                    }
                    if (!args[1].equalsIgnoreCase("perma")) {
                        // A duration is a number followed by one unit letter, so "30m" splits into
                        // the unit "m" and the number "30".
                        String timeFormat = args[1].substring(args[1].length() - 1, args[1].length());

                        try {
                            // This parse only validates the number; a value outside the int range
                            // is refused as a wrong format, even though the long parse below could
                            // hold it.
                            Integer.valueOf(args[1].substring(0, args[1].length() - 1));
                        } catch (NumberFormatException ex) {
                            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.tempban.wrongFormat", "", "")));
                            return;
                        }

                        long duration = Long.valueOf(args[1].substring(0, args[1].length() - 1));
                        // Durations are converted to milliseconds: "2h" gives 2 × 1000 × 60 × 60 =
                        // 7,200,000, and "1d" gives 86,400,000. Units are case sensitive, so "1D"
                        // is refused.
                        switch (timeFormat) {
                            case "s":
                                time = (duration * 1000);
                                break;
                            case "m":
                                time = (duration * 1000) * 60;
                                break;
                            case "h":
                                time = ((duration * 1000) * 60) * 60;
                                break;
                            case "d":
                                time = (((duration * 1000) * 60) * 60) * 24;
                                break;
                            default:
                                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.tempban.wrongFormat", "", "")));
                                return;
                        }
                    } else {
                        // A permanent ban needs a separate permission, and -1 is the time value
                        // that marks it.
                        if (!sender.hasPermission(plugin.getStorage().getString("Commands.tempban.permaPermission"))) {
                            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
                            return;
                        }
                        time = -1;
                    }
                    // Reason words start at the third argument, and each word gets a leading space
                    // that trim() removes later. When extra info was found, collecting stops at
                    // the first word containing "(", so "Steve 1d spam (proof)" gives the reason
                    // "spam". Without parentheses, every remaining word goes into the reason.
                    for (int i = 2; i < args.length; i++) {
                        if (!extraInfo.equals(plugin.getStorage().getString("Commands.tempban.defaultextrainfo")) && (args[i].contains("("))) {
                            break;
                        } else {
                            reason.add(" " + args[i]);
                        }
                    }
                    ProxiedPlayer target = plugin.getProxy().getPlayer(args[0]);

                    // Offline targets get "-" for server and address and keep the name as typed.
                    // A name that no account has is refused.
                    if (target == null) {
                        if (UUIDFetcher.getUUID(args[0]) == null) {
                            pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", pp.getName(), args[0])));
                            return;
                        }
                        plugin.getPunishManager().createTempBan(UUIDFetcher.getUUID(args[0]), args[0], "-", "-", reason.toString().trim(), time, pp.getUniqueId(), extraInfo);
                    } else {
                        // Online targets are recorded with their current server name and their IP
                        // address, with the leading slash removed.
                        plugin.getPunishManager().createTempBan(target.getUniqueId(), target.getName(), target.getServer().getInfo().getName(), target.getAddress().getAddress().toString().replace("/", ""), reason.toString().trim(), time, pp.getUniqueId(), extraInfo);
                    }
                    // end minus the current time, read just afterwards, gives roughly the ban
                    // length for the reply; permanent bans pass -1 instead.
                    Long end = System.currentTimeMillis() + time;

                    pp.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.tempban.successfully", pp.getName(), args[0])
                            .replace("%extrainfo%", extraInfo)
                            .replace("%reason%", reason.toString().trim())
                            .replace("%reaming%", plugin.getPunishManager().getReamingTime(time == -1 ? -1 : (end - System.currentTimeMillis())))));

                    // The staff notification is sent only when the config flag is enabled, with
                    // the reason filled into its template.
                    if (plugin.getMessageManager().getBoolean("Notify.playerBanned.enabled"))
                        plugin.getNotifyManager().send(plugin.getMessageManager().getString("Notify.playerBanned.message", pp.getName(), args[0]).replace("%reason%", reason.toString().trim()));
                }
            });
        }
    }
}
