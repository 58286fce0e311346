/*
 * Kinds of punishment; findByString maps a name to a constant, ignoring case.
 */
package de.briravo.bungeesystem.punish.enums;

public enum PunishType
{
    BAN,
    KICK,
    MUTE;

    /**
     * "mute" or "MUTE" give MUTE; any other text, such as "warn", gives null, and a null argument
     * throws at toUpperCase.
     */
    public static PunishType findByString(String typeString)
    {
        PunishType type = null;
        switch (typeString.toUpperCase())
        {
            case "BAN":
                type = PunishType.BAN;
                break;
            case "KICK":
                type = PunishType.KICK;
                break;
            case "MUTE":
                type = PunishType.MUTE;
                break;
        }
        return type;
    }
}
