/*
 * Scans the line left to right and collects plain text in a buffer, flushing it as a Label
 * whenever a link is found, so labels and links keep their order.
 */
package unnamed;

import java.util.Vector;

/**
 * Splits a chat line into labels: plain text becomes a Label, each link written by
 * ChatScreen.sendLink (<a href="url">text</a> or <a href="url"/>) becomes a LinkItem. Broken markup
 * stays plain text.
 */
public final class MarkupParser {
    private static final String OPEN = "<a href=\"";

    public static Vector parse(String line) {
        Vector out = new Vector();
        StringBuffer plain = new StringBuffer();
        int pos = 0;
        while (pos < line.length()) {
            int start = line.indexOf(OPEN, pos);
            if (start < 0) break;
            int urlEnd = line.indexOf('"', start + OPEN.length());
            if (urlEnd < 0) break;
            String url = line.substring(start + OPEN.length(), urlEnd);
            LinkItem link = new LinkItem(url);
            int end;
            // For <a href="x"/> the url starts at 9 and its quote is at 10, so end = 13 skips the
            // quote and "/>".
            if (line.startsWith("/>", urlEnd + 1)) {
                end = urlEnd + 3;
            } else if (line.startsWith(">", urlEnd + 1)) {
                int close = line.indexOf("</a>", urlEnd + 2);
                // With no closing tag the scan stops, and the rest of the line from pos becomes
                // plain text.
                if (close < 0) break;
                link.setText(line.substring(urlEnd + 2, close));
                end = close + 4;
            } else {
                // Any other character after the quote keeps everything up to and including the
                // quote as plain text, and the search goes on from there.
                plain.append(line.substring(pos, urlEnd + 1));
                pos = urlEnd + 1;
                continue;
            }
            plain.append(line.substring(pos, start));
            flush(plain, out);
            out.addElement(link);
            pos = end;
        }
        plain.append(line.substring(pos));
        flush(plain, out);
        return out;
    }

    private static void flush(StringBuffer plain, Vector out) {
        // Pieces are trimmed and blank ones are dropped, so spaces around a link are lost.
        String text = plain.toString().trim();
        if (text.length() != 0) {
            out.addElement(new Label(text));
        }
        plain.setLength(0);
    }
}
