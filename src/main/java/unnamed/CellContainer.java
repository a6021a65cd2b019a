/*
 * Child container of a GridLayout: it hands the measuring and placing of its children to the
 * grid's TableFrame, and gives every child TableCellParams, keeping width and height when
 * converting other params.
 */
package unnamed;

final class CellContainer extends ViewGroup {
    private final GridLayout grid;

    CellContainer(GridLayout grid) {
        this.grid = grid;
    }

    protected final void onMeasure2(int widthSpec, int heightSpec) {
        this.grid.model.layout(widthSpec, heightSpec);
    }

    protected final void onLayout(boolean changed, int left, int top, int width, int height) {
        this.grid.model.placeChildren();
    }

    protected final boolean checkLayoutParams(LayoutParams lp) {
        return lp instanceof TableCellParams;
    }

    protected final LayoutParams createDefaultLayoutParams() {
        return new TableCellParams(-1, -1);
    }

    protected final LayoutParams convertLayoutParams(LayoutParams lp) {
        return new TableCellParams(lp.width, lp.height);
    }
}
