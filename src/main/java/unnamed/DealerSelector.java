/*
 * Picks a uniformly distributed index from 0 to maxIndex inclusive, creating its Random on first
 * use; for example, nextInt(5) calls draw(6).
 */
package unnamed;

import java.util.Random;

public final class DealerSelector {
    private Random random = null;

    public final int nextInt(int maxIndex) {
        if (random == null)
            random = new Random();
        int index;
        synchronized (random) {
            index = Math.abs(draw(maxIndex + 1));
        }
        return index;
    }

    private int draw(int n) {
        // maxIndex must be non-negative: -1 gives n = 0, which throws here.
        if (n <= 0)
            throw new IllegalArgumentException("n must be positive");

        // For a power of two, the top bits of the 31-bit draw are kept: with n = 8, the product
        // shifted right by 31 runs from 0 to 7.
        if ((n & -n) == n) // i.e., n is a power of 2
            return (int)((n * (long)(random.nextInt() & 0x7fffffff)) >> 31);

        int bits, val;
        do {
            // Draws that land in the incomplete final block of size n are rejected; the overflow
            // of bits - val + (n-1) below zero detects them.
            bits = random.nextInt() & 0x7fffffff;
            val = bits % n;
        } while(bits - val + (n-1) < 0);
        return val;
    }
}
