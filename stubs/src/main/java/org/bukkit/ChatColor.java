/* Stand-in for the Bukkit API (not the real server): the colours the plug-ins name, with their codes. */
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GREEN('a'), WHITE('f'), RESET('r');

    public static final char COLOR_CHAR = '\u00a7';
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    /** Turns each altColorChar followed by a colour code into the colour character. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++)
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0)
                chars[i] = COLOR_CHAR;
        return new String(chars);
    }

    /** Drops every colour character and the code after it. */
    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]", "");
    }
}
