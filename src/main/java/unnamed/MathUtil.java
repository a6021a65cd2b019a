package unnamed;

/**
 * Static helpers on numbers and arrays.
 */
public final class MathUtil {
    private MathUtil() {
    }

    public static void sort(Object[] items, AuthListener comparator) {
        sort(items, comparator, items.length);
    }

    /**
     * Sort the first count items, stable (insertion sort: the arrays are short), in the order the
     * comparator (an ObjectComparator) gives.
     */
    public static void sort(Object[] items, AuthListener comparator, int count) {
        ObjectComparator order = (ObjectComparator) comparator;
        for (int i = 1; i < count; i++) {
            Object item = items[i];
            int j = i - 1;
            while (j >= 0 && order.compare(items[j], item) > 0) {
                items[j + 1] = items[j];
                j--;
            }
            items[j + 1] = item;
        }
    }
}
