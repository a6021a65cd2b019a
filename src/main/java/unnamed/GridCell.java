/*
 * Wraps one widget at a grid position and reports focus changes to its GridLayout, which stores
 * the focus coordinates and the selected row. column and row are the cell's position as last
 * numbered by GridLayout, and they are read when focus arrives. Painting temporarily swaps weight
 * and traversable state for the active or selected look, then restores them. Keys go up to the
 * parent whenever grid navigation applies.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class GridCell extends SingleChildContainer implements WidgetStateListener {
    private final GridLayout grid;
    int column;
    int row;
    private boolean pressed;

    public GridCell(GridLayout grid, int column, int row) {
        this.grid = grid;
        this.pressed = false;
        this.column = column;
        this.row = row;
        // A new cell starts attached only if the grid's focusActive is already set.
        this.setAttached(grid.focusActive);
    }

    /**
     * Publishes this position as the grid's focus, moves the row selection here and fires event
     * 11.
     */
    protected final void onActivated() {
        this.grid.focusColumn = this.column;
        this.grid.focusRow = this.row;
        if (this.grid.updateOnFocus) {
            this.invalidate();
        }
        GridLayout.selectRowIfEnabled(this.grid, this.row, true);
        GridLayout.refreshSelectedRow(this.grid);
        this.fireEvent(11);
        if (this.grid.repaintOnFocus) {
            this.requestFocus();
        }
    }

    protected final void onDeactivated() {
        this.grid.focusColumn = -1;
        this.grid.focusRow = -1;
        if (this.grid.updateOnFocus) {
            this.invalidate();
        }
        GridLayout.selectRowIfEnabled(this.grid, this.row, false);
        GridLayout.refreshSelectedRow(this.grid);
    }

    /**
     * Records whether the pointer event falls inside this cell; with showBottomBorder set, only an
     * active cell or one in the selected row counts. An attached cell under the pointer also
     * vibrates and asks the grid to focus its own position.
     */
    public final boolean intersects(MouseEvent event) {
        this.pressed = this.containsPointEvent(event);
        if (this.pressed) {
            if (this.grid.showBottomBorder) {
                this.pressed = this.isActive() || this.grid.focusActive && this.grid.selectedRow == this.row;
            }
            if (this.isAttached()) {
                FrameManager.vibrate2();
                this.grid.isCellEnabled(this.column, this.row);
            }
        }
        return super.intersects(event);
    }

    public final void onPointerReleased(MouseEvent event) {
        this.pressed = false;
        super.onPointerReleased(event);
    }

    /**
     * Fires event 10 only when intersects recorded a hit earlier and this event is still inside;
     * the flag is cleared in every case.
     */
    public final boolean onPointerPressed(MouseEvent event) {
        if (this.pressed) {
            boolean inside = this.containsPointEvent(event);
            if (inside) {
                this.fireEvent(10);
            }
        }
        this.pressed = false;
        return super.onPointerPressed(event);
    }

    /**
     * Content is clipped only while showFocusBorder is set, and the finally block restores any
     * clip that was saved.
     */
    public final void onPaint(Graphics g) {
        boolean empty = this.getChildCount() <= 0;
        boolean clipped = false;
        if (!empty) {
            Widget content = this.child;
            // clip content that is larger than the cell
            clipped = this.grid.showFocusBorder && (content.getWidth() > this.getWidth() || content.getHeight() > this.getHeight());
            if (clipped) {
                ClipUtil.saveClip(g);
                ClipUtil.clipTo(g, this.getBounds());
            }
        }
        try {
            int weight = this.getWeight();
            boolean traversable = this.isTraversable();
            // Weight and traversable state are swapped for this paint call only and put back right
            // after super.onPaint.
            if (this.grid.updateOnFocus && this.isActive()) {
                this.setTraversable(false);
                this.setWeight(-5061796);
            } else if (this.grid.focusActive && this.grid.selectedRow == this.row) {
                this.setTraversable(false);
                this.setWeight(-620776);
            } else {
                this.setTraversable(traversable);
            }
            super.onPaint(g);
            this.setTraversable(traversable);
            this.setWeight(weight);
        }
        finally {
            if (clipped) {
                ClipUtil.restoreClip(g);
            }
        }
    }

    /**
     * A sizeDeferred cell skips measuring its content and takes the low 30 bits of each spec as
     * its size. It must have a child, or a RuntimeException is thrown.
     */
    protected final void onMeasure2(int widthSpec, int heightSpec) {
        if (((TableCellParams)this.getLayoutParams()).sizeDeferred) {
            if (this.child == null) {
                throw new RuntimeException("Content can't be null for skipMeasurement cell");
            }
            this.setMeasuredDimension2(widthSpec & 1073741823, heightSpec & 1073741823);
            return;
        }
        super.onMeasure2(widthSpec, heightSpec);
    }

    /**
     * Layout is skipped for a zero-sized cell unless its child still has a layout pending.
     */
    protected final void onLayout(boolean changed, int left, int top, int width, int height) {
        if (this.getMeasuredWidth() != 0 && this.getMeasuredHeight() != 0 || this.child != null && this.child.isLayoutPending()) {
            super.onLayout(changed, left, top, width, height);
        }
    }

    public final void onActive(Widget child) {
        this.onActivated();
    }

    public final void onInactive(Widget child) {
        this.onDeactivated();
    }

    public final void onAttached(Widget child) {}

    /**
     * With navigation on, keys, including 8 when enterEnabled is set, go to the parent instead of
     * this cell's own handling; a cell without a parent returns false.
     */
    public final boolean handleKeyPressed(int keyCode) {
        if (!this.grid.keyNavEnabled || keyCode == 8 && !this.grid.enterEnabled) {
            return super.handleKeyPressed(keyCode);
        }
        if (this.getParent() != null) {
            return this.getParent().handleKeyPressed(keyCode);
        }
        return false;
    }

    public final boolean handleKeyReleased(int keyCode) {
        if (!this.grid.keyNavEnabled || keyCode == 8 && !this.grid.enterEnabled) {
            return super.handleKeyReleased(keyCode);
        }
        if (this.getParent() != null) {
            return this.getParent().handleKeyReleased(keyCode);
        }
        return false;
    }

    public final boolean handleKeyRepeated2(int keyCode) {
        if (!this.grid.keyNavEnabled || keyCode == 8 && !this.grid.enterEnabled) {
            return super.handleKeyRepeated2(keyCode);
        }
        if (this.getParent() != null) {
            return this.getParent().handleKeyRepeated2(keyCode);
        }
        return false;
    }
}
