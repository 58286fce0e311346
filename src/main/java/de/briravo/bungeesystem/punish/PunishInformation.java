/*
 * Holds one punishment record: who was punished and by whom, reason, type, end, IP address, proof
 * link, origin server and extra info. The fields are package-private, so classes in this package
 * read and write them directly. delete removes the record through the punish manager and then
 * drops the punished player's entry from the ban or mute cache that matches the type.
 */
package de.briravo.bungeesystem.punish;

import de.briravo.bungeesystem.BungeeSystem;
import de.briravo.bungeesystem.punish.enums.PunishType;

import java.util.UUID;

public class PunishInformation {

    String reason, ipAdress, punishedName, proofLink, originServer, extraInfo;
    UUID punishedUUID, punisherUUID;
    Long end;

    PunishType type;

    /**
     * Needed only by delete, to reach the punish manager and its caches.
     */
    BungeeSystem plugin;

    public PunishInformation(BungeeSystem plugin, String reason, String ipAdress, String punishedName, UUID punishedUUID, UUID punisherUUID, Long end, String proofLink, String originServer, PunishType type, String extraInfo) {
        this.plugin = plugin;
        this.reason = reason;
        this.ipAdress = ipAdress;
        this.punishedName = punishedName;
        this.punishedUUID = punishedUUID;
        this.punisherUUID = punisherUUID;
        this.end = end;
        this.proofLink = proofLink;
        this.extraInfo = extraInfo;
        this.originServer = originServer;
        this.type = type;
    }

    public PunishType getType() {
        return type;
    }

    public Long getEnd() {
        return end;
    }

    public String getIpAdress() {
        return ipAdress;
    }

    public String getOriginServer() {
        return originServer;
    }

    public String getProofLink() {
        return proofLink;
    }

    public String getPunishedName() {
        return punishedName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public UUID getPunishedUUID() {
        return punishedUUID;
    }

    public UUID getPunisherUUID() {
        return punisherUUID;
    }

    public String getReason() {
        return reason;
    }

    /**
     * The stored record is deleted first, then the cache entry keyed by the punished player's
     * UUID.
     */
    public void delete() {
        plugin.getPunishManager().deletePunish(punishedUUID, type);
        // A KICK matches neither branch, because no kick cache is used here.
        if(type == PunishType.BAN) {
            if(plugin.getPunishManager().getBanCache().containsKey(punishedUUID))
                plugin.getPunishManager().getBanCache().remove(punishedUUID);
        }
        else if(type == PunishType.MUTE) {
            if(plugin.getPunishManager().getMuteCache().containsKey(punishedUUID))
                plugin.getPunishManager().getMuteCache().remove(punishedUUID);
        }
    }
}
