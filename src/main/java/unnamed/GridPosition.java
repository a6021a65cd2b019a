/*
 * A mutable row and column pair whose equals matches any GridPosition with the same row and col.
 */
package unnamed;

public class GridPosition {
    public int row;
    public int col;

    public boolean equals(Object other) {
        if(other instanceof GridPosition && (other == this || this.row == ((GridPosition)other).row && this.col == ((GridPosition)other).col)) {
            return true;
        } else {
            return false;
        }
    }
}
