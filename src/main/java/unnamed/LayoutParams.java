package unnamed;

public class LayoutParams {
    /**
     * Information about how width should be interpreted: an exact number,
     * -1 (fill-parent) or -2 (wrap-content).
     */
    public int width;

    /**
     * Information about how height should be interpreted, same values as for width.
     */
    public int height;

    public LayoutParams(int w, int h) {
        width = w;
        height = h;
    }

    private static String dimensionToString(int dim) {
        if (dim == -2) {
            return "wrap-content";
        }
        if (dim == -1) {
            return "fill-parent";
        }
        return String.valueOf(dim);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer("width=");
        return buffer.
                append(dimensionToString(width)).
                append(" height=").
                append(dimensionToString(height))
                .toString();
    }
}
