/*
 * Maps a language string to DE or EN, ignoring case; any other text yields null, and a null
 * argument throws NullPointerException.
 */
package de.briravo.bungeesystem.configs.enums;

public enum ConfigLanguage {

    DE, EN;

    public static ConfigLanguage findByString(final String languageString) {
        ConfigLanguage language = null;
        switch(languageString.toUpperCase()) {
            case "DE":
                language = DE;
                break;
            case "EN":
                language = EN;
                break;
        }
        return language;
    }
}
