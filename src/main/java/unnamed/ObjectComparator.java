package unnamed;

/** Orders two objects for MathUtil.sort: negative, zero or positive. */
public interface ObjectComparator extends AuthListener {
    int compare(Object first, Object second);
}
