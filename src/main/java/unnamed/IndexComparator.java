/*
 * Base for row sorts: compare unwraps Integer row numbers for compareIndices, and getCellAt reads
 * the grid that GridLayout.sortRows sets.
 */
package unnamed;

public abstract class IndexComparator implements ObjectComparator {
    GridLayout grid;

    public final Widget getCellAt(int row) {
        return this.grid.getCellFromModel(0, row);
    }

    public abstract int compareIndices(int first, int second);

    public final int compare(Object first, Object second) {
        return this.compareIndices(((Integer)first).intValue(), ((Integer)second).intValue());
    }
}
