/*
 * Plain holder for two int arrays, with no behaviour of its own.
 */
package unnamed;

public final class IndexPair {
	public int[] left;
	public int[] right;
}
