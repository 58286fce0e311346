/*
 * Keeps live-support state in memory: topics loaded from the config, open tickets keyed by the
 * player who asked, tickets keyed by helper, and the helpers logged in to support. The logged-in
 * list is mirrored in a support_loggedIn table through the async MySQL wrapper. The constructor
 * creates that table and then loads the list from it through a callback. setLoggedInHelper writes
 * each change to the table and to the in-memory list. getLoggedInHelpers serves the list from
 * memory when it is not empty and reads the table otherwise.
 */
package de.briravo.bungeesystem.livesupport;

import de.briravo.bungeesystem.BungeeSystem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class SupportManager
{

    private BungeeSystem plugin;

    /**
     * Keys are upper-cased topic names and values keep the spelling from the config, so "Bugs" is
     * stored under "BUGS" with the name "Bugs".
     */
    private HashMap<String, SupportTopic> topics;
    /**
     * One ticket per requesting player, keyed by that player's UUID.
     */
    private HashMap<UUID, SupportTicket> tickets;

    /**
     * Keyed by helper UUID; SupportTicket.leave and close remove entries here, so any code that
     * adds one must use the helper's UUID.
     */
    private HashMap<UUID, SupportTicket> helperTickets;

    private List<UUID> loggedIn;

    public SupportManager(BungeeSystem plugin)
    {
        this.plugin = plugin;
        topics = new HashMap<>();
        loggedIn = new ArrayList<>();
        tickets = new HashMap<>();
        helperTickets = new HashMap<>();
        // Topics come from the config only, so they are fixed for the lifetime of this manager.
        initSupportTopics();
        plugin.getAsyncMySQL().update("CREATE TABLE IF NOT EXISTS support_loggedIn (userUUID varchar(64))");
        // The callback replaces the list object once the query answers; until then loggedIn is the
        // empty list from above, and references taken earlier through getLoggedIn point to the old
        // list.
        getLoggedInHelpers(logged -> loggedIn = logged);
    }

    private void initSupportTopics()
    {
        plugin.getConfigManager().getSupportTopicConfig().get().getStringList("Topics").forEach(topic -> getTopics().put(topic.toUpperCase(), new SupportTopic(topic)));
    }

    public void createTicket(ProxiedPlayer player, SupportTopic topic)
    {
        // A second ticket from the same player replaces the first in the map; the SupportTicket
        // constructor already sends the creation messages here.
        getTickets().put(player.getUniqueId(), new SupportTicket(plugin, player, topic));
    }

    /**
     * An empty in-memory list counts as not loaded, so while no helper is logged in every call
     * queries the table again; the consumer may then run later, from the query callback.
     */
    public void getLoggedInHelpers(Consumer<List<UUID>> consumer)
    {
        if (!getLoggedIn().isEmpty())
        {
            consumer.accept(getLoggedIn());
            return;
        }
        plugin.getAsyncMySQL().query("SELECT * FROM support_loggedIn", rs -> {
            try
            {
                List<UUID> helpers = new ArrayList<>();
                while (rs.next())
                {
                    UUID helper = UUID.fromString(rs.getString("userUUID"));
                    // the table may hold the same helper more than once
                    if (helpers.contains(helper))
                        continue;
                    helpers.add(helper);
                }
                consumer.accept(helpers);
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                // On a read error the consumer still gets called, with an empty list, so callers
                // are never left without an answer.
                consumer.accept(new ArrayList<>());
            }
        });
    }

    /**
     * false deletes every row for the UUID and drops it from the list; true inserts a row and adds
     * the UUID once.
     */
    public void setLoggedInHelper(UUID uuid, Boolean state)
    {
        if (!state)
        {
            plugin.getAsyncMySQL().update("DELETE FROM support_loggedIn WHERE userUUID = '" + uuid.toString() + "'");
            // The delete above is sent even when the in-memory list is empty.
            if (getLoggedIn().isEmpty())
                return;
            if (getLoggedIn().contains(uuid))
                getLoggedIn().remove(uuid);
        }
        else
        {
            // Each login inserts a new row even if one exists, so repeated logins leave several
            // rows for one helper.
            plugin.getAsyncMySQL().update("INSERT INTO support_loggedIn (userUUID) VALUES ('" + uuid.toString() + "')");
            if (!getLoggedIn().contains(uuid))
                getLoggedIn().add(uuid);
        }
    }

    public HashMap<String, SupportTopic> getTopics()
    {
        return topics;
    }

    public HashMap<UUID, SupportTicket> getTickets()
    {
        return tickets;
    }

    public HashMap<UUID, SupportTicket> getHelperTickets()
    {
        return helperTickets;
    }

    /**
     * Returns the live list, so changes made by callers change the cached login state.
     */
    public List<UUID> getLoggedIn()
    {
        return loggedIn;
    }
}
