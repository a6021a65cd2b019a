/*
 * Class with a package-private no-argument constructor that delegates to a byte constructor whose
 * body is empty.
 */
package unnamed;

public final class ByteCtorHelper {
    ByteCtorHelper() {
        this((byte) 0);
    }

    public ByteCtorHelper(byte unusedParam) {
    }
}
