// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
    /**
     * Only four colours exist here, unlike Bukkit's full set.
     */
    AQUA('b'), GRAY('7'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(altColorChar + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
