/*
 * Combines a forward-only cursor over one string with independent static text helpers. The
 * instance methods share pos. Readers first skip spaces, tabs and newlines, and peekChar reports
 * '\0' at the end. The static helpers percent-encode UTF-8 bytes, split on spaces, and wrap text
 * into line ranges by font width using CharReader. They also truncate with an ellipsis, compare
 * prefixes ignoring case, and decode a few named and numeric HTML entities.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public final class TextScanner {
    
    private String text;

    private int pos = 0;

    public TextScanner(String text) {
        // A null string is rejected at once, because every method reads text without checking it.
        if (text == null) {
            throw new IllegalStateException("I need a string to work with.");
        }
        this.text = text;
        pos = 0;
    }

    /**
     * Skips whitespace and any of the given extra characters.
     */
    private void skipWhitespace(char[] extraChars) {
        // Carriage return is not treated as whitespace; a null extraChars skips only space, tab
        // and newline.
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == ' ' || c == '\t' || c == '\n') {
                ++pos;
                continue;
            }
            if (extraChars != null) {
                boolean skip = false;
                char[] chars = extraChars;
                for (int i = 0; i < chars.length; ++i) {
                    char ch = chars[i];
                    if (c == ch) {
                        skip = true;
                        break;
                    }
                }
                if (skip) {
                    ++pos;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    private char peekChar() {
        // Since '\0' marks the end, a NUL character inside the text looks the same as the end to
        // callers.
        return (pos < text.length()) ? text.charAt(pos) : '\0';
    }

    /**
     * Every UTF-8 byte other than an ASCII letter, a digit, '.', '-', '*' or '_' becomes %xx in
     * lowercase hex. A space (32) gives 256|32 = 0x120, hex "120", and substring(1) gives "%20". A
     * negative byte such as -61 is masked to 195, giving "%c3". If UTF-8 is unsupported, the
     * platform charset is used.
     */
    public static String urlEncode(String s) {
        StringBuffer sb = new StringBuffer();
        byte[] byteArray;
        try {
            byteArray = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            byteArray = s.getBytes();
        }
        for (int i = 0; i < byteArray.length; ++i) {
            byte b = byteArray[i];
            if ((b < 48 || b > 57)
                    && (b < 65 || b > 90)
                    && (b < 97 || b > 122)
                    && b != 46 && b != 45 && b != 42 && b != 95) {
                sb.append('%').append(Integer.toHexString(256 | (255 & b)).substring(1));
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    /**
     * This method "just" advances scanner to position where given character
     * occurs in the text.
     *
     * @param ch character to advance to.
     * @return {@code true} if character is present, {@code false}
     * otherwise.
     */
    public final boolean advanceTo(char ch) {
        // When ch is found, pos points at ch itself, not past it; when ch is absent, pos is
        // unchanged.
        int index = text.indexOf(ch, pos);
        if (index != -1) {
            pos = index;
        }
        return index != -1;
    }

    public final boolean skipChar() {
        // At the end of the text, pos stays equal to the length and false is returned.
        if (pos + 1 <= text.length()) {
            ++pos;
            return true;
        }
        return false;
    }

    public final String getString() {
        return text;
    }

    public final int getPosition() {
        return pos;
    }

    public final boolean matchToken(String token) {
        return matchToken(token, null);
    }

    /**
     * Matches the token located at the current position. Tokens usually ends
     * with whitespace character or end of line.
     *
     * @return {@code true} if match was successful, {@code false}
     * otherwise.
     */
    public final boolean matchToken(String token, char[] extraChars) {
        // The token is consumed whether it matches or not, so a false result still moves the
        // cursor past it. At the end of the text it returns false.
        skipWhitespace(extraChars);
        char c = peekChar();
        String matchedToken = (c != '\0') ? matchToken0() : null;
        return matchedToken != null && matchedToken.equalsIgnoreCase(token);
    }

    /**
     * The first character is taken without a check, so a token has at least one character. Only
     * space, tab and newline end it; extraChars are not separators here, so "ab,cd" stays one
     * token.
     */
    private String matchToken0() {
        int start = pos;
        skipChar();
        while (pos < text.length()) {
            char currChar = text.charAt(pos);
            if (currChar == ' ' || currChar == '\t' || currChar == '\n') {
                break;
            }
            ++pos;
        }
        return text.substring(start, pos);
    }

    /**
     * One character is consumed even when it does not match. At the end, peek gives '\0', which
     * matches a ch of '\0'.
     */
    public final boolean acceptChar(char ch) {
        skipWhitespace(null);
        char c = peekChar();
        skipChar();
        return c == ch;
    }

    public final char readChar() {
        skipWhitespace(null);
        char c = peekChar();
        skipChar();
        return c;
    }

    /**
     * Splits given string into substrings separated by spaces.
     *
     * @param string target string to split
     * @return array of substrings
     */
    public static String[] splitWords(String string) {
        if (string == null) {
            return null;
        }
        string = string.trim();
        ObjectVector vector = new ObjectVector();
        int length = string.length();
        int lastIndex = 0;
        for (int i = 0; i < length; ++i) {
            if (string.charAt(i) == ' ') {
                vector.addElement(string.substring(lastIndex, i));
                // After the inner loop, i sits on the first character of the next word; the outer
                // ++i skips that character without harm because it is not a space.
                ++i;
                while (i < string.length() && string.charAt(i) == ' ') {
                    ++i;
                }
                lastIndex = i;
            }
        }
        if (lastIndex < string.length()) {
            vector.addElement(string.substring(lastIndex));
        }
        String[] array = new String[vector.size()];
        vector.copyInto(array);
        return array;
    }

    /**
     * Two nulls count as equal; one null counts as unequal.
     */
    public static boolean safeEquals(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Returns one TextRange per line whose font width stays within lineWidth. A null entry stands
     * for an empty line. A word wider than a line is cut between characters. For example, with
     * 1-pixel characters and lineWidth 5, "ab cd ef" gives [0,5) "ab cd" and [6,8) "ef", because
     * 2+5+1 overflows when "ef" arrives.
     */
    public static ObjectVector wrapText(String text, CompositeFont font, int lineWidth) {
        ObjectVector lineRanges = new ObjectVector();
        CharReader reader = new CharReader(text);
        int wordStart = -1;
        boolean lineSplit = false;
        while (reader.hasMore()) {
            char c = reader.nextChar();
            if (c != '\n' && c != '\r') {
                if (c == ' ' || c == '\t') {
                    // Leading spaces and tabs are tracked from the first one, and their width is
                    // charged to the first word on the line.
                    if (wordStart < 0) {
                        wordStart = reader.pos - 1;
                    }
                    continue;
                }
                int currentWidth = 0;
                int wordEnd = reader.pos - 1;
                int nextWordExt = 0;
                if (wordStart < 0) {
                    wordStart = reader.pos - 1;
                } else {
                    nextWordExt = font.getSubstringWidth(text, wordStart, reader.pos - 1);
                }
                // Steps back so the inner loop rereads this character as the start of its first
                // word.
                reader.unread();
                boolean isLastLine = false;
                while (true) {
                    char next;
                    if (reader.hasMore()) {
                        next = reader.nextChar();
                    } else {
                        next = '\0';
                    }
                    if (next != '\0') {
                        int nextWordStart = reader.pos - 1;
                        while (reader.hasMore()) {
                            c = reader.nextChar();
                            if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                                reader.unread();
                                break;
                            }
                        }
                        int wordWidth = font.getSubstringWidth(text, nextWordStart, reader.pos);
                        // The word, plus the line so far, plus the gap before the word overflows
                        // the line. The pending line is emitted unless it is empty, and the word
                        // starts a new line.
                        if (wordWidth + (currentWidth + nextWordExt) > lineWidth) {
                            if (wordStart != wordEnd) {
                                lineRanges.addElement(makeRange(text, wordStart, wordEnd, lineSplit));
                                lineSplit = false;
                            }
                            wordStart = nextWordStart;
                            int splitWidth = 0;
                            int charIndex = nextWordStart;
                            while (charIndex < reader.pos) {
                                c = text.charAt(charIndex);
                                int width = font.getCharWidth(c);
                                if ((splitWidth += width) >= lineWidth) {
                                    // An exact fill keeps the character on this line, and an
                                    // overshoot moves it to the next. With 2-pixel characters and
                                    // lineWidth 5, the sums 2, 4, 6 end the line before the third
                                    // character, which starts the next line with width 2.
                                    wordEnd = (splitWidth != lineWidth) ? charIndex : (charIndex + 1);
                                    lineRanges.addElement(makeRange(text, wordStart, wordEnd, lineSplit));
                                    lineSplit = false;
                                    wordStart = wordEnd;
                                    splitWidth = (splitWidth != lineWidth) ? width : 0;
                                }
                                ++charIndex;
                            }
                            // After a break that lands exactly on a line boundary, nothing is
                            // carried over; otherwise the leftover width becomes the current line.
                            if (splitWidth > 0) {
                                wordEnd = reader.pos;
                                currentWidth = splitWidth;
                            }
                        } else {
                            wordEnd = reader.pos;
                            currentWidth += wordWidth + nextWordExt;
                        }
                    }
                    // Scans the spaces and tabs after the word. A newline ends this line and is
                    // consumed, and so does the end of the text; otherwise the gap width is
                    // charged to the next word.
                    int gapStart = reader.pos;
                    nextWordExt = 0;
                    boolean stop = false;
                    while (reader.hasMore()) {
                        c = reader.nextChar();
                        if (c == '\n' || c == '\r') {
                            stop = true;
                            break;
                        }
                        if (c != ' ' && c != '\t') {
                            reader.unread();
                            break;
                        }
                    }
                    if (stop || !reader.hasMore()) {
                        isLastLine = stop;
                        break;
                    }
                    nextWordExt = font.getSubstringWidth(text, gapStart, reader.pos);
                }
                lineRanges.addElement(makeRange(text, wordStart, wordEnd, lineSplit));
                // A newline that is the last character adds a trailing null, so the empty final
                // line is kept.
                if (isLastLine && !reader.hasMore()) {
                    lineRanges.addElement(null);
                }
                wordStart = -1;
                // The first line after a break keeps its leading whitespace, because lineSplit
                // stays true until a wrap emits a line.
                lineSplit = true;
            } else {
                // A newline met here ends an empty line, so \r\n gives two null entries.
                wordStart = -1;
                lineRanges.addElement(null);
                lineSplit = true;
            }
        }
        return lineRanges;
    }

    /**
     * Unless forceMoveStart is set, start moves to the first character that is not a space or tab,
     * and an all-blank range keeps its start. The first line and wrapped lines pass false, so they
     * lose their indentation.
     */
    private static TextRange makeRange(String text, int start, int end, boolean forceMoveStart) {
        if (!forceMoveStart) {
            for (int i = start; i < end; ++i) {
                char c = text.charAt(i);
                if (c != ' ' && c != '\t') {
                    start = i;
                    break;
                }
            }
        }
        return new TextRange(start, end);
    }

    /**
     * When cut, the result is exactly lengthThresh long: "abcdef" with 6 gives "abc...", since a
     * text equal to the threshold is also cut. A threshold of 1 to 3 throws only when the text
     * reaches it.
     */
    public static String truncate(String text, int lengthThresh) {
        if (text == null) {
            return null;
        }
        if (lengthThresh <= 0 || text.length() < lengthThresh) {
            return text;
        }
        if (lengthThresh < 4) {
            throw new IllegalArgumentException("Minimum required width is 4");
        }
        return new StringBuffer().append(text.substring(0, lengthThresh - 3)).append("...").toString();
    }

    public static boolean startsWithIgnoreCase(String text, String prefix) {
        // Two nulls match; one null never matches.
        if (text == null || prefix == null) {
            return text == null && prefix == null;
        }
        if (prefix.length() > text.length()) {
            return false;
        }
        return text.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
    /**
     * Maps the HTML character entities with their corresponding characters.
     */
    private static final Hashtable entityCodes;

    static {
        // Only these five names are known; any other name, such as nbsp, is left as written.
        entityCodes = new Hashtable();
        entityCodes.put("quot", new Integer(34));
        entityCodes.put("amp", new Integer(38));
        entityCodes.put("lt", new Integer(60));
        entityCodes.put("gt", new Integer(62));
        entityCodes.put("apos", new Integer(39));
    }

    /**
     * Replaces each &name;, &#n; or &#xh; with its character. Unknown names, bad numbers, and an
     * '&' with no later ';' are copied unchanged. A code point above 0xFFFF becomes a surrogate
     * pair: &#x1F600; minus 0x10000 is 0xF600, giving 0xD800+0x3D = 0xD83D and 0xDC00+0x200 =
     * 0xDE00.
     */
    public static String decodeEntities(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        int length = text.length();
        for (int i = 0; i < length; ++i) {
            char c = text.charAt(i);
            if (c == '&') {
                // The nearest ';' after '&' closes the entity, however far away it is, and that
                // whole span is consumed.
                int end = text.indexOf(';', i + 1);
                if (end == -1) {
                    sb.append(c);
                } else {
                    String entity = text.substring(i + 1, end);
                    int code;
                    if (entity.length() > 1 && entity.charAt(0) == '#') {
                        char digit = entity.charAt(1);
                        try {
                            if (digit == 'x' || digit == 'X') {
                                code = Integer.valueOf(entity.substring(2), 16);
                            } else {
                                code = Integer.parseInt(entity.substring(1));
                            }
                        } catch (NumberFormatException ex) {
                            // An invalid number falls back to -1, so the entity is copied back as
                            // written; "#-1" parses to -1 and is kept the same way.
                            code = -1;
                        }
                    } else {
                        Integer mapped = (Integer) entityCodes.get(entity);
                        code = (mapped == null) ? -1 : mapped;
                    }
                    if (code == -1) {
                        sb.append('&').append(entity).append(';');
                    } else {
                        if (code > 0xFFFF) {
                            code -= 0x10000;
                            sb.append((char) (0xD800 + (code >> 10))).append((char) (0xDC00 + (code & 0x3FF)));
                        } else {
                            sb.append((char) code);
                        }
                    }
                    // Jumps to the ';', so the loop's ++i resumes after it.
                    i = end;
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String toStringOrEmpty(Object obj) {
        // Null becomes the empty string; any other value uses its own toString.
        return (obj == null) ? "" : String.valueOf(obj);
    }

}
