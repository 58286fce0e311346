/*
 * Describes one configured punishment reason: name, permission, type, id, extra info and length.
 * The constructor keeps the length in minutes and derives a duration in milliseconds from it.
 */
package de.briravo.bungeesystem.punish;

import de.briravo.bungeesystem.punish.enums.PunishType;

public class PunishReason {

    Long duration, durationInMinutes;
    String name, permission, extraInfo;

    Integer id;

    PunishType type;

    /**
     * Example: 30 minutes gives a duration of 1,800,000 ms. A null durationInMinutes throws
     * NullPointerException when it is unboxed for the -1 check.
     */
    public PunishReason(Long durationInMinutes, String name, String permission, PunishType type, Integer id, String extraInfo) {
        this.durationInMinutes = durationInMinutes;
        this.name = name;
        this.permission = permission;
        this.id = id;
        this.type = type;
        this.extraInfo = extraInfo;

        // -1 marks a permanent punishment, otherwise minutes are converted to milliseconds
        duration = durationInMinutes == -1 ? -1 : durationInMinutes * 60000;
    }

    /**
     * Milliseconds, or -1 for a permanent punishment.
     */
    public Long getDuration() {
        return duration;
    }

    public Integer getId() {
        return id;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getName() {
        return name;
    }

    public Long getDurationInMinutes() {
        return durationInMinutes;
    }

    public String getPermission() {
        return permission;
    }

    public PunishType getType() {
        return type;
    }
}
