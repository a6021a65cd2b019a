package unnamed;

/**
 * Orders {@link Rect}s in reverse order of their area.
 */
final class ReverseComparator implements ObjectComparator {

    public final int compare(Object o1, Object o2) {
        int rez1 = ((Rect) o2).area();
        int rez2 = ((Rect) o1).area();
        return rez1 - rez2;
    }
}
