/*
 * Holds one support conversation between the player who opened it and the helpers on it. Creating
 * a ticket tells the player and every online logged-in helper about its topic. sendMessage relays
 * chat lines to both sides with message templates from the message manager. leave and close remove
 * entries from SupportManager's ticket maps; close also sets the END state. The state starts at
 * WAITING and otherwise changes only through setState.
 */
package de.briravo.bungeesystem.livesupport;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.livesupport.enums.TicketState;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class SupportTicket
{
    private ProxiedPlayer player;
    /**
     * Players currently helping; leave removes from it, and other code adds through getHelpers.
     */
    private List<ProxiedPlayer> helpers;

    private SupportTopic topic;

    private TicketState state = TicketState.WAITING;
    private BungeeSystem plugin;

    public SupportTicket(BungeeSystem plugin, ProxiedPlayer player, SupportTopic topic)
    {
        this.player = player;
        this.topic = topic;
        this.helpers = new ArrayList<>();

        this.plugin = plugin;

        // The ticketCreated template gets the player's name and its %topic% placeholder is filled
        // with the topic name.
        player.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.ticketCreated", player.getName(), "").replace("%topic%", topic.getTopicName())));

        // The helper list may arrive later from the async query; helpers whose UUID has no online
        // player are skipped.
        plugin.getSupportManager().getLoggedInHelpers(helpers -> helpers.forEach(helper -> {
            ProxiedPlayer hplayer = plugin.getProxy().getPlayer(helper);
            if (hplayer != null)
            {
                hplayer.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.ticketCreatedNotify", player.getName(), "").replace("%topic%", this.getTopic().getTopicName())));
            }
        }));
    }

    public TicketState getState()
    {
        return state;
    }

    public void setState(TicketState state)
    {
        this.state = state;
    }

    public List<ProxiedPlayer> getHelpers()
    {
        return helpers;
    }

    public ProxiedPlayer getPlayer()
    {
        return player;
    }

    public SupportTopic getTopic()
    {
        return topic;
    }

    /**
     * A null sender marks a system line, sent with chatWithoutPlayer to the player and all
     * helpers. The ticket owner's lines go to himself and the helpers under his name. Any other
     * sender's name gets the legacy red colour code §c, and the line is delivered only while at
     * least one helper is on the ticket.
     */
    public void sendMessage(String message, ProxiedPlayer sender)
    {
        if (sender == null)
        {
            getPlayer().sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.chatWithoutPlayer", "", "").replace("%message%", message)));
            getHelpers().forEach(helper -> helper.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.chatWithoutPlayer", "", "").replace("%message%", message))));
        }
        else
        {
            // UUIDs are compared rather than player objects, so a reconnected owner is still
            // recognised.
            if (sender.getUniqueId().equals(getPlayer().getUniqueId()))
            {
                sender.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.chat", sender.getName(), "").replace("%message%", message)));
                if (!getHelpers().isEmpty())
                    getHelpers().forEach(helper -> helper.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.chat", sender.getName(), "").replace("%message%", message))));
            }
            else if (!getHelpers().isEmpty())
            {
                getPlayer().sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.chat", "§c" + sender.getName(), "").replace("%message%", message)));
                getHelpers().forEach(helper -> helper.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Livesupport.chat", "§c" + sender.getName(), "").replace("%message%", message))));
            }
        }
    }

    /**
     * Tells the ticket that the helper has left. The last helper leaving closes the ticket;
     * otherwise he alone leaves it.
     */
    public void leave(ProxiedPlayer helper)
    {
        // The notice is sent before any removal, so the leaving helper receives it too.
        sendMessage(plugin.getMessageManager().getString("Livesupport.chatLeaved", helper.getName(), ""), null);
        // With one helper left, close runs instead of a removal; that helper stays in the list
        // while close clears his helperTickets entry.
        if (getHelpers().size() == 1)
        {
            close();
            return;
        }
        getHelpers().remove(helper);
        plugin.getSupportManager().getHelperTickets().remove(helper.getUniqueId());
    }

    /**
     * Order: state END, closing notice to everyone still listed, then removal from tickets and
     * from helperTickets for each helper; the helpers list itself is kept.
     */
    public void close()
    {
        setState(TicketState.END);
        sendMessage(plugin.getMessageManager().getString("Livesupport.ticketClosed", "", ""), null);
        plugin.getSupportManager().getTickets().remove(getPlayer().getUniqueId());
        getHelpers().forEach(helper ->
        {
            if (plugin.getSupportManager().getHelperTickets().containsKey(helper.getUniqueId()))
            {
                plugin.getSupportManager().getHelperTickets().remove(helper.getUniqueId());
            }
        });
    }


}
