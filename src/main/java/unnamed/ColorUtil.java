package unnamed;

/**
 * The chat smiles. Smile i is drawn by the smile font as the private-use character U+F020 + i
 * (the picker's grid) and written in a message as its code (":)"). tint() turns the codes of a chat
 * line into the smile characters, longest code first.
 */
public final class ColorUtil {
    private static final char FIRST = '\uf020';
    private static final String[] CODES = {
            ":)", ":(", ";)", ":D", ":P", ":O", ":*", ":'(", "8)", ":@",
            ":|", ":S", ":$", "O:)", "]:)", ":-)", ":-(", ";-)", ":-D", ":-P",
    };

    private ColorUtil() {
    }

    public static int getSmileCount() {
        return CODES.length;
    }

    /** The code of the smile drawn as the character (null if it is no smile). */
    public static String getSmileCode(char smile) {
        int index = smile - FIRST;
        return index >= 0 && index < CODES.length ? CODES[index] : null;
    }

    /** The line with every smile code replaced by its smile character. */
    public static String tint(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(text.length());
        int pos = 0;
        while (pos < text.length()) {
            int found = -1;
            for (int i = 0; i < CODES.length; i++) {
                if (text.startsWith(CODES[i], pos) && (found < 0 || CODES[i].length() > CODES[found].length())) {
                    found = i;
                }
            }
            if (found >= 0) {
                out.append((char) (FIRST + found));
                pos += CODES[found].length();
            } else {
                out.append(text.charAt(pos++));
            }
        }
        return out.toString();
    }
}
