/*
 * Cell layout params plus a flag marking a child's height as already settled.
 */
package unnamed;

public final class TableCellParams extends LayoutParams {

    public TableCellParams(int width, int height) {
        super(width, height);
    }

    boolean sizeDeferred;
}
