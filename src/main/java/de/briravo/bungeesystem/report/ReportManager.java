/*
 * Loads the report reasons from the report config and holds the open reports keyed by reporter
 * UUID. Each top-level config key is stored upper-cased and mapped to its display text. All
 * display texts are joined with ", " into one string for listing.
 */
package de.briravo.bungeesystem.report;

import de.briravo.bungeesystem.BungeeSystem;

import java.util.HashMap;
import java.util.StringJoiner;
import java.util.UUID;

import net.md_5.bungee.config.Configuration;

public class ReportManager {

    private BungeeSystem plugin;

    private HashMap<String, String> reasons;
    /**
     * Filled by the ReportInformation constructor and emptied entry by entry when a report reaches
     * DONE.
     */
    private HashMap<UUID, ReportInformation> cache;

    private String reasonsString;

    public ReportManager(BungeeSystem plugin) {
        this.plugin = plugin;
        cache = new HashMap<UUID, ReportInformation>();
        reasons = new HashMap<String, String>();
        initReasons();
    }

    private void initReasons() {
        Configuration reportConfig = plugin.getConfigManager().getReportConfig().get();
        StringJoiner sj = new StringJoiner(", ");
        plugin.getConfigManager().getReportConfig().get().getKeys().forEach(key -> {
            // Example: keys "hacking" and "spam" with displays "Hacking" and "Spam" give
            // HACKING→"Hacking", SPAM→"Spam" and the string "Hacking, Spam".
            getReasons().put(key.toUpperCase(), reportConfig.getString(key+".display"));
            sj.add(reportConfig.getString(key+".display"));

        });
        reasonsString = sj.toString();
    }

    /**
     * Returns null when this reporter has no open report.
     */
    public ReportInformation getReport(UUID reporter)
    {
        if (getCache().containsKey(reporter))
        {
            return getCache().get(reporter);
        }
        return null;
    }

    public HashMap<UUID, ReportInformation> getCache() {
        return cache;
    }

    public HashMap<String, String> getReasons() {
        return reasons;
    }

    public String getReasonsString() {
        return reasonsString;
    }
}
