/*
 * Plain data holder with three int arrays, one long array and several nullable numeric fields.
 */
package unnamed;

public final class IndexTable {
	public Integer first;
	public int[] indexes;
	public long[] values;
	public int[] positions;
	public Integer count;
	public Long minimum;
	public Long maximum;
	public Integer kind;
	public int[] extra;
}
