/*
 * Handles a timed or permanent mute issued by a player. After a permission check, it reads the
 * target, duration, free-text reason and an optional bracketed extra info from the arguments. All
 * work runs inside the callback that receives the punish manager's bypass list, so a bypassed
 * target is refused before anything is parsed. The duration text becomes milliseconds, or -1 for
 * permanent, and createTempMute stores the mute. The issuer then gets a confirmation with the
 * remaining time, and staff get a notice if it is enabled in the messages.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import java.util.StringJoiner;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class TempmuteCommand extends Command{

    /**
     * Plugin instance that gives execute access to the config, storage, message, punish and notify
     * managers.
     */
    private BungeeSystem plugin;

    public TempmuteCommand(BungeeSystem plugin, String commandString) {
        // The command name is empty, so the command is reached only through the aliases read as a
        // string list from the config key in commandString. The constructor registers the command
        // with the proxy, so creating the object is enough to activate it.
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));
        this.plugin = plugin;
        plugin.getProxy().getPluginManager().registerCommand(plugin, this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Permission is checked before the sender type. The console gets the no-permission message
        // if it lacks the node, and is otherwise dropped silently at the player check below.
        if(!sender.hasPermission(plugin.getStorage().getString("Commands.tempmute.permission"))){
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
        }else{
            // The joined arguments are kept for the bracket search, e.g. "Steve 2h spam chat
            // (warned)".
            String command = String.join(" ", args);
            if(!(sender instanceof ProxiedPlayer))
                return;
            ProxiedPlayer player = (ProxiedPlayer) sender;
            if(args.length >= 2){
                plugin.getPunishManager().getBypassList(bypasses -> {
                   // The target name is resolved to a UUID for the lookup. A target on the bypass
                   // list is refused and nothing is stored.
                   if(bypasses.contains(UUIDFetcher.getUUID(args[0]))){
                       player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.canNotPunishThisPlayer", player.getDisplayName(), args[0])));
                   }else{
                       long time = 0;
                       StringJoiner reason = new StringJoiner("");
                       String extraInfo = plugin.getStorage().getString("Commands.tempmute.defaultextrainfo");
                       try{
                           // Extra info is the text between the first '(' and the first ')'. With
                           // no '(' or no ')' at all, or a ')' before the '(', the configured
                           // default is used.
                           if(command.indexOf('(') >= 0)
                               extraInfo = command.substring(command.indexOf('(') + 1, command.indexOf(')'));
                       }catch (StringIndexOutOfBoundsException exception){
                           extraInfo = plugin.getStorage().getString("Commands.tempmute.defaultextrainfo");
                       }

                       // "perma" in any letter case skips duration parsing, but it needs a
                       // separate permission.
                       if(!args[1].equalsIgnoreCase("perma")){
                           // The last character is the unit and the rest is the amount: "30m"
                           // gives "m" and "30". A one-character argument leaves an empty amount,
                           // which fails the numeric check below.
                           String timeFormat = args[1].substring(args[1].length() - 1, args[1].length());
                           try{
                               // only validates that the amount is numeric
                               Integer.valueOf(args[1].substring(0, args[1].length() - 1));
                           }catch(NumberFormatException ex){
                               sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.tempmute.wrongFormat", "", "")));
                               return;
                           }

                           // Because duration is a long, the products below are computed in long:
                           // "2h" gives 2 * 1000 * 60 * 60 = 7,200,000 ms.
                           long duration = Long.valueOf(args[1].substring(0, args[1].length() - 1));
                           switch(timeFormat){
                               case "s":
                                   time = duration * 1000;
                                   break;
                               case "m":
                                   time = duration * 1000 * 60;
                                   break;
                               case "h":
                                   time = duration * 1000 * 60 * 60;
                                   break;
                               case "d":
                                   time = duration * 1000 * 60 * 60 * 24;
                                   break;
                               // Any other unit letter, such as "2w", is rejected with the format
                               // message.
                               default:
                                   sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.tempmute.wrongFormat", "", "")));
                                   return;
                           }
                       }else{
                           // PERMAMUTE
                           if(!sender.hasPermission(plugin.getStorage().getString("Commands.tempmute.permaPermission"))){
                               sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
                               return;
                           }
                           // -1 marks a permanent mute both for createTempMute and for
                           // getReamingTime.
                           time = -1;
                       }

                       // Arguments after the duration form the reason, each prefixed with a space
                       // and trimmed later. When bracket text was found (extraInfo differs from
                       // the default), collection stops at the first word containing '(', so "spam
                       // chat (warned)" gives the reason "spam chat".
                       for(int i = 2; i < args.length; i++){
                           if(!extraInfo.equals(plugin.getStorage().getString("Commands.tempmute.defaultextrainfo"))){
                               if(args[i].contains("(")){
                                   break;
                               }else{
                                   reason.add(" " + args[i]);
                               }
                           }else{
                               reason.add(" " + args[i]);
                           }
                       }

                       // Offline targets are stored with "-" for server and IP, since only a
                       // connected player has them. A name that no account has is refused.
                       ProxiedPlayer target = plugin.getProxy().getPlayer(args[0]);
                       if(target == null){
                           // A null UUID lookup means no account has this name.
                           if(UUIDFetcher.getUUID(args[0]) == null){
                               player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.playerIsNotExisting", player.getName(), args[0])));
                               return;
                           }
                           plugin.getPunishManager().createTempMute(
                                   UUIDFetcher.getUUID(args[0]),
                                   args[0],
                                   "-",
                                   "-",
                                   reason.toString().trim(),
                                   time,
                                   player.getUniqueId(),
                                   extraInfo
                           );
                       }else{
                           // An online target is stored with its current server name and its IP,
                           // with the slash that InetAddress.toString puts before the address
                           // removed.
                           plugin.getPunishManager().createTempMute(
                                   target.getUniqueId(),
                                   target.getName(),
                                   target.getServer().getInfo().getName(),
                                   target.getAddress().getAddress().toString().replace("/", ""),
                                   reason.toString().trim(),
                                   time,
                                   player.getUniqueId(),
                                   extraInfo
                           );
                       }
                       // The remaining time shown is end minus the current time, which is roughly
                       // time itself. Permanent mutes pass -1 straight through.
                       Long end = System.currentTimeMillis() + time;
                       player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.tempmute.successfully", player.getName(), args[0])
                               .replace("%extrainfo%", extraInfo)
                               .replace("%reason%", reason.toString().trim())
                               .replace("%reaming%", plugin.getPunishManager().getReamingTime(time == -1 ? -1 : end - System.currentTimeMillis()))
                       ));

                       // The staff notice is optional, and only %reason% is filled in besides the
                       // two names.
                       if(plugin.getMessageManager().getBoolean("Notify.playerMuted.enabled")){
                           plugin.getNotifyManager().send(
                                   plugin.getMessageManager().getString("Notify.playerMuted.message", player.getName(), args[0])
                                           .replace("%reason%", reason.toString().trim())
                           );
                       }
                   }
                });
            }else{
                // Fewer than two arguments shows the help text.
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Punishment.tempmute.help", "", "")));
            }
        }
    }
}
