/*
 * Walks a string one character at a time through a cursor that callers read directly, and steps
 * back at most to the start.
 */
package unnamed;

final class CharReader {

    private String text;

    int pos;

    private final int length;

    public CharReader(String text) {
        this.text = text;
        pos = 0;
        length = text.length();
    }

    public final boolean hasMore() {
        return pos < length;
    }

    public final char nextChar() {
        return text.charAt(pos++);
    }

    public final void unread() {
        if (pos > 0) {
            --pos;
        }
    }

}
