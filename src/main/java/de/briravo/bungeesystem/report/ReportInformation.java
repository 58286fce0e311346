/*
 * Represents one report filed by a player against another. The constructor puts the report in
 * ReportManager's cache under the reporter's UUID, and it starts PENDING with no editor.
 * updateState stores the new state and, while a reporter is set, sends the messages for it. For
 * PENDING it re-notifies the reporter and broadcasts a staff block with a clickable edit button.
 * For EDITING and DONE it tells the reporter and staff, each behind its config toggle, and DONE
 * also removes the report from the cache.
 */
package de.briravo.bungeesystem.report;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.report.enums.ReportState;
import de.briravo.bungeesystem.utils.UUIDFetcher;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class ReportInformation {

    ReportState state;
    /**
     * Names are captured at creation, so messages still show them when the players have gone
     * offline.
     */
    String reason, reportedName, reporterName, editerName;
    ProxiedPlayer editer, reportedPlayer, reporter;

    BungeeSystem plugin;

    public ReportInformation(BungeeSystem plugin, ProxiedPlayer editer, ProxiedPlayer reportedPlayer, ProxiedPlayer reporter, String reason) {
        // Registered before any field is set; a second report from the same reporter replaces the
        // first one in the cache.
        plugin.getReportManager().getCache().put(reporter.getUniqueId(), this);
        this.reason = reason;
        reportedName = reportedPlayer.getName();
        reporterName = reporter.getName();
        this.editer = null;
        editerName = null;
        this.reportedPlayer = reportedPlayer;
        this.reporter = reporter;
        this.plugin = plugin;

        state = ReportState.PENDING;
    }

    /**
     * Message templates use the placeholders %reported%, %reason%, %reporter% and %editer%, filled
     * from the names stored here.
     */
    public void updateState(ReportState state) {
        this.state = state;

        // With no reporter the state still changes, but no message is sent.
        if(reporter != null) {
            switch(state) {
                case PENDING:
                    // The reporter's message depends on Report.message.user.enabled.
                    if (plugin.getMessageManager().getBoolean("Report.message.user.enabled"))
                        reporter.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.message.user.againPending", "", "").replace("%reported%", reportedName).replace("%reason%", reason).replace("%reporter%", reporterName).replace("%editer%", editerName)));

                    // The button text gets the reporter's name, and clicking it runs "/report edit
                    // <reporterName>", so staff open a report by the reporter's name.
                    TextComponent editButton = new TextComponent(plugin.getMessageManager().getString("Report.editButton", "", reporterName));
                    editButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/report edit " + reporterName));

                    // The staff block is framed by General.placeholder lines and sent to holders
                    // of the permission in Commands.report.editpermission; unlike the EDITING and
                    // DONE notices, it is not behind Report.message.staff.enabled.
                    plugin.sendNotify(plugin.getMessageManager().getString("General.placeholder", "", ""), plugin.getStorage().getString("Commands.report.editpermission"));
                    plugin.sendNotify(plugin.getMessageManager().getString("Report.staffMessage", "", "").replace("%reason%", reason).replace("%reported%", reportedName).replace("%reporter%", reporterName), plugin.getStorage().getString("Commands.report.editpermission"));
                    plugin.sendNotify(editButton, plugin.getStorage().getString("Commands.report.editpermission"));
                    plugin.sendNotify(plugin.getMessageManager().getString("General.placeholder", "", ""), plugin.getStorage().getString("Commands.report.editpermission"));

                    // The editor is cleared only after the messages, so the againPending text
                    // still names the previous editor.
                    setEditer(null);

                    break;
                case EDITING:
                    // Expects setEditer to have been called first, because %editer% is filled from
                    // editerName.
                    if(plugin.getMessageManager().getBoolean("Report.message.user.enabled"))reporter.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.message.user.editing", "", "").replace("%reported%", reportedName).replace("%reason%", reason).replace("%reporter%", reporterName).replace("%editer%", editerName)));
                    if(plugin.getMessageManager().getBoolean("Report.message.staff.enabled"))plugin.sendNotify(plugin.getMessageManager().getString("Report.message.staff.editing", "", "").replace("%reported%", reportedName).replace("%reason%", reason).replace("%reporter%", reporterName).replace("%editer%", editerName), plugin.getStorage().getString("Commands.report.editpermission"));
                    break;
                case DONE:
                    // The cache entry is found by resolving the reporter's name to a UUID through
                    // UUIDFetcher, not through reporter.getUniqueId().
                    plugin.getReportManager().getCache().remove(UUIDFetcher.getUUID(reporterName));
                    if(plugin.getMessageManager().getBoolean("Report.message.user.enabled"))reporter.sendMessage(TextComponent.fromLegacyText(plugin.getMessageManager().getString("Report.message.user.done", "", "").replace("%reported%", reportedName).replace("%reason%", reason).replace("%reporter%", reporterName).replace("%editer%", editerName)));
                    if(plugin.getMessageManager().getBoolean("Report.message.staff.enabled"))plugin.sendNotify(plugin.getMessageManager().getString("Report.message.staff.done", "", "").replace("%reported%", reportedName).replace("%reason%", reason).replace("%reporter%", reporterName).replace("%editer%", editerName), plugin.getStorage().getString("Commands.report.editpermission"));
                    break;
            }
        }
    }

    public ReportState getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }

    public ProxiedPlayer getEditer() {
        return editer;
    }

    public String getEditerName() {
        return editerName;
    }

    public String getReportedName() {
        return reportedName;
    }

    public ProxiedPlayer getReporter() {
        return reporter;
    }

    public String getReporterName() {
        return reporterName;
    }

    public ProxiedPlayer getReportedPlayer() {
        return reportedPlayer;
    }

    /**
     * Keeps the name in step with the player; null clears both.
     */
    public void setEditer(ProxiedPlayer editer) {
        this.editer = editer;
        this.editerName = editer == null ? null : editer.getName();
    }
}
