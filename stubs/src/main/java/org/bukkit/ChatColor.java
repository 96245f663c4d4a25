// Stand-in for Bukkit's ChatColor: the section-sign formatting codes.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), DARK_RED('4'), DARK_GRAY('8'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f'),
    MAGIC('k'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fA-Fk-oK-OrR])", "\u00a7");
    }

    /**
     * What a player sees: codes removed, obfuscated (MAGIC) letters shown as '*' until a colour code ends them.
     */
    public static String render(String text) {
        StringBuilder shown = new StringBuilder();
        boolean magic = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                char k = Character.toLowerCase(text.charAt(++i));
                magic = k == 'k' || (magic && "lmno".indexOf(k) >= 0);
            } else {
                shown.append(magic && c != ' ' ? '*' : c);
            }
        }
        return shown.toString();
    }
}
