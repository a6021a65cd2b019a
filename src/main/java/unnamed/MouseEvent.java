/*
 * Pointer event holding a raw position, a drag offset and a translated position that translate()
 * shifts by each container's offset. Static fields share the last pointer location and a base
 * offset across all events. set() fills an event and the update methods record the pointer
 * position.
 */
package unnamed;

public class MouseEvent extends InputEvent {

    /**
     * Current location
     */
    public int x;
    public int y;

    public int dx;
    public int dy;

    public int translatedX;
    public int translatedY;

    /**
     * Last known pointer location, including the drag offset for drag events
     */
    public static int lastX;
    public static int lastY;

    /**
     * Previously defined location
     */
    static int prevTranslatedX;
    static int prevTranslatedY;

    static int offsetX;
    static int offsetY;

    public final void translate(int dx, int dy) {
        translatedX -= dx;
        translatedY -= dy;
    }

    /**
     * @return x coordinate of event adjusted to corresponding Graphics translation
     * @see MouseEvent#offsetX
     * @see MouseEvent#offsetY
     */
    public final int getAdjustedX() {
        // The value equals offsetX minus the total translation, whatever x is: for example,
        // offsetX=10 after translate(20, 0) gives (x-20)-(x-10) = -10.
        return translatedX - (x - offsetX);
    }

    /**
     * @return y coordinate of event adjusted to corresponding Graphics translation
     * @see MouseEvent#offsetX
     * @see MouseEvent#offsetY
     */
    public final int getAdjustedY() {
        return translatedY - (y - offsetY);
    }

    public final void set(int x, int y, int dx, int dy, int action, long timestamp) {
        // The translated position starts at the raw coordinate, so translations accumulate from
        // zero.
        this.translatedX = this.x = x;
        this.translatedY = this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.action = action;
        this.timestamp = timestamp;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer("MouseAction ");
        buffer.append('(');
        // Actions 3, 4, 6 and 5 get names; any other action appends the text null.
        buffer.append(((action == 3) ? "PRESSED" :
                ((action == 4) ? "RELEASED" :
                        ((action == 6) ? "MOVE" :
                                ((action == 5) ? "BREAK" : null)))));
        buffer.append(')').append(' ').append('{');

        buffer.append("x").append('=').append(x);
        buffer.append(',').append(' ').
                append("y").append('=').append(y);

        buffer.append(',').append(' ').
                append("dx").append('=').append(dx);
        buffer.append(',').append(' ').
                append("dy").append('=').append(dy);

        buffer.append(',').append(' ').
                append("translatedX").append('=').append(translatedX);

        buffer.append(',').append(' ').
                append("translatedY").append('=').append(translatedY);

        buffer.append(',').append(' ').
                append("timestamp").append('=').append(timestamp);

        buffer.append('}');
        return buffer.toString();
    }

    public final void updateLastPosition() {
        // A move (action 6) stores the position plus the drag offset, so x=100 with dx=-5 gives
        // lastX=95. Action 5 changes nothing, and every other action stores the raw position.
        if (action == 6) {
            lastX = x + dx;
            prevTranslatedX = lastX;
            lastY = y + dy;
            prevTranslatedY = lastY;
        } else if (action != 5) {
            lastX = x;
            prevTranslatedX = x;
            lastY = y;
            prevTranslatedY = y;
        }
    }

    public final void updatePosition() {
        // Unlike updateLastPosition, this ignores dx and dy and leaves lastX and lastY unchanged;
        // action 5 changes nothing.
        if (action != 5) {
            prevTranslatedX = x;
            prevTranslatedY = y;
        }
    }
}
