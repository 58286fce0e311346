/*
 * Rewrites one line of the normal or maintenance MOTD in the plugin's config. The arguments are a
 * mode, a line number and the text, and the text is rejoined from all the remaining words. The
 * value is written to the config file and saved, and then its key is dropped from the storage
 * string cache.
 */
package de.briravo.bungeesystem.commands.player;

import de.briravo.bungeesystem.BungeeSystem;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class MotdCommand extends Command {

    private BungeeSystem plugin;

    public MotdCommand(final BungeeSystem plugin, final String commandString){
        super("", null, plugin.getBungeeConfig().get().getStringList(commandString).toArray(new String[plugin.getBungeeConfig().get().getStringList(commandString).size()]));

        this.plugin = plugin;

        this.plugin.getProxy().getPluginManager().registerCommand(plugin, this);

    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if (!sender.hasPermission(plugin.getStorage().getString("Commands.motd.permission"))){
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("General.noPermissions", sender.getName(), "")));
            return;
        }


        // Fewer than three arguments cannot carry a mode, a line and at least one word of text.
        if (args.length >= 3){

            String mode = args[0].toLowerCase();

            if (!mode.equalsIgnoreCase("normal") && !mode.equalsIgnoreCase("maintenance")){
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Motd.usage", sender.getName(), "")));
                return;
            }

            // A non-numeric line and any number other than 1 or 2 both end in the usage message.
            Integer line;

            try{
                line = Integer.parseInt(args[1]);
            }catch (NumberFormatException e){
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Motd.usage", sender.getName(), "")));
                return;
            }

            if (line != 1 && line != 2){
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Motd.usage", sender.getName(), "")));
                return;
            }

            String motd = args[2];

            // Words after the line number are rejoined with single spaces. Example: "/motd normal
            // 2 Welcome &aall" stores "Welcome &aall" under Motd.normal.2.
            for (int i = 3; i < args.length; i++) {
                motd += " " + args[i];
            }

            // The mode is lower-cased above, so "Normal" writes to Motd.normal.<line>.
            this.plugin.getBungeeConfig().get().set("Motd." + mode + "." + line, motd);
            this.plugin.getBungeeConfig().save();
            // The same key is evicted from the storage string cache after the save, so a later
            // lookup is not answered from the old cached text.
            this.plugin.getStorage().getStringCache().remove("Motd." + mode + "." + line);
            // "&" becomes "§" only in this confirmation; the config keeps the text with "&" codes
            // as typed.
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Motd.changedTo", sender.getName(), "")
            .replace("%mode%", mode).replace("%motd%", motd.replace("&", "§"))));

        }else{
            sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Motd.usage", sender.getName(), "")));
        }

    }

}
