package unnamed;

/**
 * Mutable pair of start and end character indexes into a string.
 */
public final class TextRange {

    public int start;
    public int end;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

}
