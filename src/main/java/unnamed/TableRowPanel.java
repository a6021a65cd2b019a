package unnamed;

/**
 * One tournament's row in a tournament list (TournamentPage, TableGrid): the tournament and the
 * row widget whose cells the list's PagePanel makes, one per column.
 */
public final class TableRowPanel {

    public TournamentData screenContext;
    private final PagePanel cells;
    private GridLayout view;

    public TableRowPanel(TournamentData data, PagePanel cells) {
        this.screenContext = data;
        this.cells = cells;
    }

    /** The tournament changed: its cells are made again. */
    public final void refresh() {
        if (view != null) {
            int[] widths = cells.getColumnWidths();
            for (int i = 0; i < widths.length; i++) {
                view.setCell(cells.createCell(screenContext, i), i, 0);
            }
        }
    }

    /** The row widget, made on first use. */
    public final Widget getView() {
        if (view == null) {
            int[] widths = cells.getColumnWidths();
            view = new GridLayout(widths, new int[] { -201 });
            for (int i = 0; i < widths.length; i++) {
                view.setCell(cells.createCell(screenContext, i), i, 0);
            }
            view.setTraversable(true);
            view.setAttached(true);
            view.keyNavEnabled = false;
        }
        return view;
    }
}
