/*
 * Pairs an int type tag with a long value; create builds one, and the public fields stay writable
 * afterwards.
 */
package unnamed;

public final class TypedValue {
    public int type;
    public long value;

    public TypedValue() {
    }

    private TypedValue(int type, long value) {
        this.type = type;
        this.value = value;
    }

    public static TypedValue create(int type, long value) {
        return new TypedValue(type, value);
    }

    public final int getType() {
        return type;
    }

    public final long getValue() {
        return value;
    }
}
