/*
 * Modal smile picker. It lays out one label per smile in a near-square grid, with a caption label
 * below that shows the focused smile's text, and sizes the cells to fit the window. Moving focus
 * updates the caption. Selecting stores the smile's code in selectedSmile and finishes with 1;
 * cancelling finishes with 0. ChatScreen3 reads selectedSmile when the picker reports back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SmilePickerScreen extends Window {
    private GridLayout smileGrid;
    private Label smileLabel;
    public String selectedSmile = null;
    /** False when the picker is opened over the message text box (MessageInput). */
    public boolean autoClose = true;

    public SmilePickerScreen() {
        ScreenFactory.getScreenButtons(-11);
        int count = ColorUtil.getSmileCount();
        // Columns are the rounded-up square root, increased by one if still too few, and rows are
        // the rounded-up quotient. For example, with 10 smiles and a root of 4, rows are (10+3)/4
        // = 3, and the last row holds 2.
        int cols = MessageTemplate.integerSqrt(count);
        if (cols * cols < count) cols++;
        int rows = (count + cols - 1) / cols;
        GridLayout smileContainer = new GridLayout(new int[]{-201}, new int[]{-201, -201});
        smileContainer.setFillSize(false);
        CompositeFont smileFont = Fonts.getFont(3);
        smileGrid = new GridLayout(GridLayout.createFilledArray(cols, 0), GridLayout.createFilledArray(rows, 0));
        smileGrid.setFillSize(false);
        smileGrid.setPadding(5, 5, 5, 5);
        smileGrid.wrapAround = true;
        smileGrid.refreshCells();
        smileGrid.setAlign(3);
        smileGrid.setBordered(true);
        smileGrid.gridColor = 0x2b5577;
        smileGrid.setKeyListener(this);
        // smiles are private-use characters starting at U+F020
        for (int i = 0; i < count; i++) {
            Label l = new Label("" + (char) (i + 61472));
            l.setAlign(3);
            l.setLayout(smileFont);
            int col = i % smileGrid.model.getColumnCount();
            int row = i / smileGrid.model.getColumnCount();
            // Each cell's id is set to its smile index so onItemEvent can map the focused cell
            // back to a character. A negative id is treated there as no smile.
            smileGrid.getCell(col, row).setId(i);
            smileGrid.setCell(l, col, row);
        }
        smileLabel = new Label((byte) 0);
        smileLabel.setAlign(1);
        smileContainer.setCell(smileGrid, 0, 0);
        smileContainer.setCell(smileLabel, 0, 1);
        createButton(smileContainer, "_picksmilecaption", 150, -11, true);
        refreshButtons();
    }

    /**
     * Picks one square cell size that fits both ways. The free width after window padding, grid
     * padding, borders and gaps is divided by the column count; the free height, less the caption
     * label as well, is divided by the row count. For example, 200 px free over 4 columns and 120
     * px over 3 rows gives min(50, 40) = 40.
     */
    public final void onMeasure2(int maxWidth, int maxHeight) {
        LayoutInfo info = (LayoutInfo) getLayoutParams();
        smileLabel.measure(0, 0);
        int columnCount = smileGrid.model.getColumnCount();
        int rowCount = smileGrid.model.getRowCount();
        int borders = smileGrid.model.isBordered() ? 1 : 0;
        int reservedWidth = smileGrid.getHorizontalPadding() + borders * (columnCount + 1) + smileGrid.model.getHorizontalSpacing() * (columnCount - 1);
        int reservedHeight = smileGrid.getVerticalPadding() + borders * (rowCount + 1) + smileGrid.model.getVerticalSpacing() * (rowCount - 1) + smileLabel.getMeasuredHeight();
        int smileSize = Math.min((info.fixedWidth - getHorizontalPadding() - reservedWidth) / columnCount,
                (info.fixedHeight - getVerticalPadding() - reservedHeight) / rowCount);
        // Sizes are reapplied only when the size has changed, which is checked through column 0.
        if (smileGrid.model.getColumnWidth(0) != smileSize) {
            for (int i = 0; i < smileGrid.model.getColumnCount(); i++) {
                smileGrid.model.setColumnSpec(smileSize, i);
            }
            for (int i = 0; i < smileGrid.model.getRowCount(); i++) {
                smileGrid.model.setRowSpec(smileSize, i);
            }
        }
        super.onMeasure2(maxWidth, maxHeight);
    }

    protected final void onKey(int i) {
    }

    public final void onItemEvent(int itemId, Widget widget1, Widget widget2) {
        if (itemId == 11) {
            int index = smileGrid.getFocusedCell().getId();
            String smile = null;
            if (index >= 0) smile = ColorUtil.getSmileCode((char) (index + 61472));
            smileLabel.setText(smile);
        } else if (itemId == 7 || itemId == 10) {
            // Selecting, by either id, records the code for the focused cell, or null for a
            // negative id, before finishing with 1.
            int index = smileGrid.getFocusedCell().getId();
            if (index >= 0) {
                selectedSmile = ColorUtil.getSmileCode((char) (index + 61472));
            } else {
                selectedSmile = null;
            }
            System.out.println("smileVariant=" + selectedSmile);
            closeWithResult(1);
        } else if (itemId == 8) {
            closeWithResult(0);
        }
    }

    protected final boolean isTraversable() {
        return true;
    }

    public final void onPaint(Graphics g) {
        PlatformQueryListener.renderChild(g, getBounds());
        super.onPaint(g);
    }
}
