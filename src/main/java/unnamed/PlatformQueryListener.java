/*
 * Holds an address and opens it when the confirmation dialog shown by Shell.showPlatformQuery
 * closes with its first option. The same class also carries static styling helpers. These colour
 * board and grid cells in two alternating shades chosen by index parity, set header and grid
 * colours, draw a boxed child with clipping turned on, and reset a widget's padding.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlatformQueryListener implements ItemEventListener {
    private String query;
    private boolean pendingFlag;

    PlatformQueryListener(String queryAddr) {
        query = queryAddr;
        pendingFlag = false;
    }
    public final void onItemEvent(int eventType, Widget sender, Widget params) {
        if (eventType == 2) {
            // params is cast to Window, so the event has to come from a Window. Result 0 is the
            // value that showPlatformQuery maps to "_yes".
            if (((Window) params).result == 0) {
                Shell.openUrl(query, false);
            }
        }
    }

    public PlatformQueryListener() {
    }

    public static void renderChild(Graphics g, Rect child) {
        ClipUtil.setClipping(true);
        ClipUtil.drawBox(g, child, -534633950, 14899995);
        ClipUtil.setClipping(false);
    }

    public static void fillBoard(GridLayout model) {
        GridLayout model2 = model;
        for (int col = 0; col < model2.model.getRowCount(); col++) {
            int currentCol = col;
            // The shade depends on the parity of the outer index, which is passed as the second
            // argument to setCellAttribute: even gives -15047032 and odd gives -16104364. This
            // matches setBoardCell, which restyles a single cell by the same rule.
            int color = (currentCol & 1) == 0 ? -15047032 : -16104364;

            for (int idx = 0; idx < model2.model.getColumnCount(); idx++) {
                model2.setCellAttribute(idx, currentCol, color);
            }
        }
        // Bordered models also get the grid colour -4013374.
        if (model.model.isBordered()) {
            model.gridColor = -4013374;
        }
    }

    public static void setBoardCell(GridLayout model, int row, int col) {
        model.setCellAttribute(
            row, col,
            (col & 1) == 0 ? -15047032 : -16104364
        );
    }

    public static void fillGrid(LayoutForm grid) {
        LayoutForm grid2 = grid;
        // Every row gets the same two shades through setColumnAttribute, and every header then
        // gets 14540253. fillGridRow reapplies the row step to a single row.
        for (int row = 0; row < grid2.getRowCount(); row++) {
            LayoutForm.setColumnAttribute(
                grid2, -15047032, -16104364, row
            );
        }
        for (int col = 0; col < grid.getColumnCount(); col++) {
            grid.setHeaderAttribute(col, 14540253);
        }
        if (grid.dataGrid.model.isBordered()) {
            grid.setGridColor(-4013374);
        }
    }

    public static void fillGridRow(LayoutForm grid, int row) {
        LayoutForm.setColumnAttribute(
            grid, -15047032, -16104364, row
        );
    }

    public static void setGridCell(LayoutForm grid2, int row, int col) {
        grid2.setCellAttribute(
            row, col,
            (col & 1) == 0 ? -15047032 : -16104364
        );
    }

    /**
     * Replaces only the second padding value with Config.getPlatformType() and keeps the left,
     * right and bottom values. It returns the same widget so calls can be chained.
     */
    public static Widget refreshNode(Widget widget2) {
        widget2.setPadding(
            widget2.getPaddingLeft(),
            Config.getPlatformType(),
            widget2.getPaddingRight(),
            widget2.getPaddingBottom()
        );
        return widget2;
    }
}
