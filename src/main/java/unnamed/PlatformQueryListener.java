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
            if (((Window) params).result == 0) {
                Shell.openUrl(query, false);
            }
        }
    }

    public PlatformQueryListener() {
    }

    public static void renderChild(Graphics g, Drawable child) {
        Formatter.setClipping(true);
        Formatter.drawRect(g, child, -534633950, 14899995);
        Formatter.setClipping(false);
    }

    public static void fillBoard(Board model) {
        Board model2 = model;
        for (int col = 0; col < model2.model.getRows(); col++) {
            int currentCol = col;
            int color = (currentCol & 1) == 0 ? -15047032 : -16104364;

            for (int idx = 0; idx < model2.model.getCols(); idx++) {
                model2.setCellColor(idx, currentCol, color);
            }
        }
        if (model.model.isHighlighted()) {
            model.highlightColor = -4013374;
        }
    }

    public static void setBoardCell(Board model, int row, int col) {
        model.setCellColor(
            row, col,
            (col & 1) == 0 ? -15047032 : -16104364
        );
    }

    public static void fillGrid(Grid2 grid) {
        Grid2 grid2 = grid;
        for (int row = 0; row < grid2.getRowCount(); row++) {
            Grid2.fillRowAlternating(
                grid2, -15047032, -16104364, row
            );
        }
        for (int col = 0; col < grid.getColumnCount(); col++) {
            grid.setColumnColor(col, 14540253);
        }
        if (grid.board.model.isHighlighted()) {
            grid.setHighlightColor(-4013374);
        }
    }

    public static void fillGridRow(Grid2 grid, int row) {
        Grid2.fillRowAlternating(
            grid, -15047032, -16104364, row
        );
    }

    public static void setGridCell(Grid2 grid2, int row, int col) {
        grid2.setCellColor(
            row, col,
            (col & 1) == 0 ? -15047032 : -16104364
        );
    }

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
