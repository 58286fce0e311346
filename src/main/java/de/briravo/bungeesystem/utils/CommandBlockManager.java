/*
 * Loads the Blockedcommands list from the command-blocker config, upper-casing each entry, and
 * exposes it through getBlockedCommands.
 */
package de.briravo.bungeesystem.utils;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.ArrayList;
import java.util.List;

public class CommandBlockManager {

    private BungeeSystem plugin;

    private List<String> blockedCommands;

    public CommandBlockManager(BungeeSystem plugin) {
        this.plugin = plugin;
        blockedCommands = new ArrayList<>();
        initBlockedlist();
    }

    public void initBlockedlist() {
        // Clearing first makes a repeat call a reload. Entries are upper case, so callers must
        // upper-case a command before comparing it with the list.
        getBlockedCommands().clear();

        for (final String command : plugin.getCommandBlockerConfig().get().getStringList("Blockedcommands"))
            getBlockedCommands().add(command.toUpperCase());
    }

    public List<String> getBlockedCommands() {
        return blockedCommands;
    }
}
