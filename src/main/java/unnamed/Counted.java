/*
 * Mutable holder pairing an arbitrary value with an integer count.
 */
package unnamed;

public final class Counted {
    public Object value;
    public int count;
}
