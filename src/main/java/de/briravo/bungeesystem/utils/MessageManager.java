/*
 * Supplies user-facing texts in the configured language, German or English, from two message
 * configs. The constructor first reads the server name and prefix through getString. It then joins
 * sixteen list-valued entries into newline-separated strings and puts them in the string cache, so
 * later getString calls return them like single-line values. getString and getBoolean load any
 * other key on first use and keep it in a cache keyed by its path. The cache holds raw templates,
 * so getString fills the placeholders on every call.
 */
package de.briravo.bungeesystem.utils;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.configs.messages.ConfigEnglish;
import de.briravo.bungeesystem.configs.messages.ConfigGerman;

import java.util.HashMap;
import java.util.StringJoiner;

public class MessageManager {

    private BungeeSystem plugin;

    /**
     * Both language configs are created whatever the language, but only the one matching
     * plugin.getLanguage() is read.
     */
    private ConfigGerman germanConfig;
    private ConfigEnglish englishConfig;

    /**
     * Set once in the constructor and substituted for %servername% and %prefix% by getString; both
     * are still null while the constructor reads them.
     */
    private String serverName;
    private String prefix;

    /**
     * Maps a path to its raw, unsubstituted text. A missing path is stored as null, and every
     * later getString for it then throws a NullPointerException at s.replace.
     */
    private HashMap<String, String> cache;
    /**
     * Holds flags the same way; for a language other than DE or EN the stored value is null.
     */
    private HashMap<String, Boolean> booleanCache;

    public MessageManager(BungeeSystem plugin) {
        this.plugin = plugin;
        cache = new HashMap<>();
        booleanCache = new HashMap<>();
        germanConfig = new ConfigGerman(plugin);
        englishConfig = new ConfigEnglish(plugin);

        // serverName is read before prefix, so a %servername% inside the prefix is already filled.
        // While each is read its own field is still null, so %prefix% in both values, and
        // %servername% in the server name, become empty.
        serverName = getString("General.servername", "", "");
        prefix = getString("General.prefix", "", "");

        StringJoiner sj;

        // Each block joins one list entry's lines with \n. For example, lines "&cClosed" and
        // "&7Back soon" give "&cClosed\n&7Back soon". Colors and placeholders are left for
        // getString.
        switch (plugin.getLanguage()) {
            case DE:
                // A new joiner per key keeps each entry's lines apart from the previous entry's.
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Maintenance.screen"))
                    sj.add(line);
                getCache().put("Maintenance.screen", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Punishment.kick.message"))
                    sj.add(line);
                getCache().put("Punishment.kick.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Punishment.mute.message"))
                    sj.add(line);
                getCache().put("Punishment.mute.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Punishment.ban.screen"))
                    sj.add(line);
                getCache().put("Punishment.ban.screen", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Broadcast.message"))
                    sj.add(line);
                getCache().put("Broadcast.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Report.staffMessage"))
                    sj.add(line);
                getCache().put("Report.staffMessage", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Punishment.check.message"))
                    sj.add(line);
                getCache().put("Punishment.check.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Punishment.check.baninfo"))
                    sj.add(line);
                getCache().put("Punishment.check.baninfo", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Punishment.check.muteinfo"))
                    sj.add(line);
                getCache().put("Punishment.check.muteinfo", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("JoinMe.message"))
                    sj.add(line);
                getCache().put("JoinMe.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Livesupport.ticketList"))
                    sj.add(line);
                getCache().put("Livesupport.ticketList", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("Livesupport.ticketCreatedNotify"))
                    sj.add(line);
                getCache().put("Livesupport.ticketCreatedNotify", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("YouTuber.message"))
                    sj.add(line);
                getCache().put("YouTuber.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("PremiumPlus.message"))
                    sj.add(line);
                getCache().put("PremiumPlus.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("General.tabheader"))
                    sj.add(line);
                getCache().put("General.tabheader", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getGermanConfig().get().getStringList("General.tabfooter"))
                    sj.add(line);
                getCache().put("General.tabfooter", sj.toString());
                break;
            // Reads the same sixteen keys as the DE branch from the English config. A key left out
            // of either branch is read by getString as a single string instead of joined lines.
            case EN:
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Maintenance.screen"))
                    sj.add(line);
                getCache().put("Maintenance.screen", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Punishment.kick.message"))
                    sj.add(line);
                getCache().put("Punishment.kick.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Punishment.mute.message"))
                    sj.add(line);
                getCache().put("Punishment.mute.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Punishment.ban.screen"))
                    sj.add(line);
                getCache().put("Punishment.ban.screen", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Broadcast.message"))
                    sj.add(line);
                getCache().put("Broadcast.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Report.staffMessage"))
                    sj.add(line);
                getCache().put("Report.staffMessage", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Punishment.check.message"))
                    sj.add(line);
                getCache().put("Punishment.check.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Punishment.check.baninfo"))
                    sj.add(line);
                getCache().put("Punishment.check.baninfo", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Punishment.check.muteinfo"))
                    sj.add(line);
                getCache().put("Punishment.check.muteinfo", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("JoinMe.message"))
                    sj.add(line);
                getCache().put("JoinMe.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Livesupport.ticketList"))
                    sj.add(line);
                getCache().put("Livesupport.ticketList", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("Livesupport.ticketCreatedNotify"))
                    sj.add(line);
                getCache().put("Livesupport.ticketCreatedNotify", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("YouTuber.message"))
                    sj.add(line);
                getCache().put("YouTuber.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("PremiumPlus.message"))
                    sj.add(line);
                getCache().put("PremiumPlus.message", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("General.tabheader"))
                    sj.add(line);
                getCache().put("General.tabheader", sj.toString());
                sj = new StringJoiner("\n");
                for (final String line : getEnglishConfig().get().getStringList("General.tabfooter"))
                    sj.add(line);
                getCache().put("General.tabfooter", sj.toString());
                break;
            // Any other language leaves these keys out of the cache, and getString then stores
            // null for them.
            default:
                break;
        }

    }

    /**
     * Looks up value in the cache, loading it once from the active language's config, then
     * substitutes placeholders. For a template "&c%player% kicked %target%", getString(path,
     * "PlayerA", "PlayerB") returns "§cPlayerA kicked PlayerB". player and target must not be
     * null, because String.replace throws on a null replacement.
     */
    public String getString(String value, String player, String target) {
        String s = null;

        if (!getCache().containsKey(value)) {
            switch (plugin.getLanguage()) {
                case DE:
                    s = getGermanConfig().get().getString(value);
                    break;
                case EN:
                    s = getEnglishConfig().get().getString(value);
                    break;
                default:
                    break;
            }

            // Caching before substitution lets one stored template serve every later call with
            // different player and target names.
            getCache().put(value, s);
        } else {
            s = getCache().get(value);
        }

        // %player% and %target% are replaced first, so an & inside the inserted names is also
        // turned into § by the next step.
        return s.replace("%player%", player)
                .replace("%target%", target)
                .replaceAll("&", "§")
                .replace("%servername%", serverName != null ? getServerName() : "")
                .replace("%prefix%", prefix != null ? getPrefix() : "");
    }

    /**
     * Reads a flag the same way as getString, with its own cache and no substitution.
     */
    public boolean getBoolean(String value) {
        Boolean b = null;

        if (!getBooleanCache().containsKey(value)) {
            switch (plugin.getLanguage()) {
                case DE:
                    b = getGermanConfig().get().getBoolean(value);
                    break;
                case EN:
                    b = getEnglishConfig().get().getBoolean(value);
                    break;
                default:
                    break;
            }

            // The value is cached even when null, so the config is read once per path.
            getBooleanCache().put(value, b);
        } else {
            b = getBooleanCache().get(value);
        }

        // Returning the Boolean as boolean unboxes it, so a null cached for an unsupported
        // language throws a NullPointerException here.
        return b;
    }

    private ConfigEnglish getEnglishConfig() {
        return englishConfig;
    }

    private ConfigGerman getGermanConfig() {
        return germanConfig;
    }

    /**
     * Returns the live map. Clearing it makes later getString calls re-read the config, and the
     * sixteen joined keys are then no longer joined by this class.
     */
    public HashMap<String, String> getCache() {
        return cache;
    }

    /**
     * Also the live map; clearing it makes getBoolean re-read each flag on its next use.
     */
    public HashMap<String, Boolean> getBooleanCache() {
        return booleanCache;
    }

    /**
     * Already substituted, as set in the constructor.
     */
    public String getServerName() {
        return serverName;
    }

    public String getPrefix() {
        return prefix;
    }
}
