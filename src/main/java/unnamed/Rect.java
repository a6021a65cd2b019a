package unnamed;

/**
 * An integer rectangle: the bounds of a widget and a dirty region of the frame manager. Right and
 * bottom are inclusive (the last column and row inside).
 */
public final class Rect {
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;

    public Rect() {
    }

    public Rect(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    public final void set(int x, int y, int width, int height) {
        this.offsetX = x;
        this.offsetY = y;
        this.width = width;
        this.height = height;
    }

    public final void setPosition(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public final void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public final int getLeft() {
        return offsetX;
    }

    public final int getTop() {
        return offsetY;
    }

    public final int left() {
        return offsetX;
    }

    public final int top() {
        return offsetY;
    }

    public final int right() {
        return getRight();
    }

    public final int bottom() {
        return getBottom();
    }

    public final int getRight() {
        return offsetX + width - 1;
    }

    public final int getBottom() {
        return offsetY + height - 1;
    }

    public final int area() {
        return width * height;
    }

    public final boolean intersects(Rect other) {
        return width > 0 && height > 0 && other.width > 0 && other.height > 0
                && offsetX <= other.getRight() && other.offsetX <= getRight()
                && offsetY <= other.getBottom() && other.offsetY <= getBottom();
    }

    /**
     * Grow this rectangle to the smallest one holding both.
     */
    public final void union(Rect other) {
        int left = Math.min(offsetX, other.offsetX);
        int top = Math.min(offsetY, other.offsetY);
        int right = Math.max(getRight(), other.getRight());
        int bottom = Math.max(getBottom(), other.getBottom());
        set(left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Put the intersection of a and b into out (which may be a or b).
     *
     * @return whether they intersect
     */
    public static boolean intersect(Rect a, Rect b, Rect out) {
        int left = Math.max(a.offsetX, b.offsetX);
        int top = Math.max(a.offsetY, b.offsetY);
        int right = Math.min(a.getRight(), b.getRight());
        int bottom = Math.min(a.getBottom(), b.getBottom());
        if (left > right || top > bottom) {
            out.set(left, top, 0, 0);
            return false;
        }
        out.set(left, top, right - left + 1, bottom - top + 1);
        return true;
    }

    /** "x,y wxh" (log lines). */
    public final String toShortString() {
        return offsetX + "," + offsetY + " " + width + "x" + height;
    }
}
