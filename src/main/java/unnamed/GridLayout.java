/*
 * Lays out widgets in a grid of GridCell wrappers held in cellContainer in row-major order, while
 * a TableFrame model handles measurement, placement and row and column specs. The child at index
 * row * columnCount + column is the cell at that position. Every insert, removal or sort must keep
 * that order and then call updateFocusIndex, so that each cell's stored column and row match its
 * place. The focus position and the selected row are stored here but set by GridCell focus
 * callbacks. Key presses move focus through handleNavigation, canHandleKey fires the enter event
 * on release, and onPaint draws the lines between cells.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GridLayout extends SingleChildContainer implements ItemEventListener {
	public ViewGroup cellContainer;
	private int prevSelectedColumn;
	int selectedRow;
	boolean focusActive;
	private boolean selectionChanged;
	public int gridColor;
	/**
	 * Position of the focused cell, or -1 for both when no cell has focus; written by
	 * GridCell.onActivated and onDeactivated.
	 */
	int focusColumn;
	int focusRow;
	boolean canMoveHorizontal;
	boolean canMoveVertical;
	public boolean keyNavEnabled;
	public boolean enterEnabled;
	boolean updateOnFocus;
	public TableFrame model;
	boolean showFocusBorder;
	/**
	 * The bordered grid's area is filled with gridColor under its cells and lines (callers turn it
	 * off for a grid drawn over a window's own background).
	 */
	public boolean fillBackground;
	public boolean repaintOnFocus;
	/**
	 * Set when key 8 is pressed with enterEnabled on, and consumed by canHandleKey on release or
	 * repeat.
	 */
	private boolean enterPressed;
	public boolean wrapAround;
	boolean showTopBorder;
	boolean showBottomBorder;

	/**
	 * Returns false for positions outside the grid unless wrapAround is on. With wrapAround,
	 * indices are folded back into range, so with 3 columns column -1 becomes 2 and column 3
	 * becomes 0. An attached cell gets FrameManager.requestFocus, any other cell gets
	 * FrameManager.isUnhandled, and that result is returned.
	 */
	final boolean isCellEnabled(int column, int row) {
		if (wrapAround
				|| (column >= 0 && row >= 0
						&& column < model.getColumnCount() && row < model
						.getRowCount())) {
			if (column < 0) {
				column += model.getColumnCount();
			}
			column %= model.getColumnCount();
			if (row < 0) {
				row += model.getRowCount();
			}
			GridCell cell;
			if ((cell = (GridCell) getCell(column, row % model.getRowCount())).isAttached())
				return FrameManager.requestFocus(cell);
			return FrameManager.isUnhandled(cell);
		}
		return false;
	}
	
	/**
	 * Every cell the grid creates forwards its keys to this grid.
	 */
	private GridCell createCell(int x, int y) {
        GridCell grid = new GridCell(this, x, y);
        grid.setKeyListener(this);
        return grid;
    }
	
	public GridLayout() {
		this(new int[0], new int[0]);
	}

	public GridLayout(int[] columns, int[] rows) {
		this(columns, rows, false, false);
	}

	/**
	 * Fields are set before any cell exists because the GridCell constructor reads focusActive.
	 */
	public GridLayout(int[] equalColumns, int[] equalRows,
			boolean growWidth, boolean growHeight) {

		prevSelectedColumn = -1;
		selectedRow = -1;
		focusActive = false;
		selectionChanged = false;
		gridColor = 0;
		focusColumn = -1;
		focusRow = -1;
		canMoveHorizontal = true;
		canMoveVertical = true;
		keyNavEnabled = true;
		enterEnabled = true;
		updateOnFocus = false;
		showFocusBorder = true;
		fillBackground = true;
		repaintOnFocus = true;
		enterPressed = false;
		wrapAround = false;
		showTopBorder = false;
		showBottomBorder = false;
		
		int columnCount = equalColumns.length;
		int rowCount = equalRows.length;
		cellContainer = new CellContainer(this);
		cellContainer.setFillSize(true);
		model = new TableFrame(equalColumns, equalRows, cellContainer);
		model.setGrowWidthAllowed(growWidth);
		model.setGrowHeightAllowed(growHeight);
		setFillSize(true);
		int totalCells = columnCount * rowCount;
		// Cells are created in row-major order, so with 3 columns i = 4 gives column 1, row 1.
		// With no columns or no rows, totalCells is 0 and the division never runs.
		for (int i = 0; i < totalCells; i++) {
			GridCell cell = createCell(i % columnCount, i / columnCount);
			cellContainer.addChild(cell);
		}
		setChild(cellContainer);
	}
	
	public final Widget getCell(int column, int row) {
		return model.cellAt(column, row);
	}

	/**
	 * Reuses the GridCell already at this position or makes a new one. Before the widget is set,
	 * the cell stops listening to every widget that traverseTree collects from what
	 * getCellFromModel returns here. It then listens to the new widget's tree. Finally the cell is
	 * placed at child index row * columnCount + column.
	 */
	public final void setCell(Widget widget, int column, int row) {
		GridCell cell;
		if ((cell = (GridCell) getCell(column, row)) == null) {
			cell = createCell(column, row);
		}
		if (getCellFromModel(column, row) != null) {
			ObjectVector vector = new ObjectVector();
			FrameManager.traverseTree(getCellFromModel(column, row), 2, vector, true);
			for (int i = 0; i < vector.size(); i++) {
				((Widget) vector.elementAt(i)).removeStateListener(cell);
			}
		}
		cell.setChild(widget);
		if (widget != null) {
			ObjectVector vector = new ObjectVector();
			FrameManager.traverseTree(widget, 2, vector, true);
			for (int i = 0; i < vector.size(); i++) {
				((Widget) vector.elementAt(i)).addStateListener(cell);
			}
		}
		int index = (row * model.getColumnCount()) + column;
		cellContainer.setChildAt(cell, index);
	}

	public final Widget getCellFromModel(int column, int row) {
		return model.childAt(column, row);
	}
	
	/**
	 * Returns model.getColumnWidth for the given column.
	 */
	public final int getModelIndex(int model) {
		return this.model.getColumnWidth(model);
	}
	
	/**
	 * Sets the spec of column pos to the value passed as model.
	 */
	public final void setModelIndex(int model, int pos) {
		this.model.setColumnSpec(model, pos);
	}
	
	public final void setModelValue(int pos, int index) {
		model.setRowSpec(pos, index);
	}

	/**
	 * Only the first call acts, attaching every cell; later calls leave attachment unchanged.
	 */
	public final void refreshCells() {
		boolean firstTime = !selectionChanged;
		selectionChanged = true;
		if (firstTime) {
			for (int i = 0; i < cellContainer.getChildCount(); i++) {
				Widget widget = cellContainer.getChildAt(i);
				widget.setAttached(selectionChanged);
			}
		}
	}

	/**
	 * The new selected row is row only while focusActive is set, otherwise -1. Old and new rows
	 * are repainted only when they differ, and repaintRow ignores -1.
	 */
	private void updateSelectionRow(int row) {
		int prevSelectedColumn = this.prevSelectedColumn;
		int prevSelectedRow = selectedRow;
		this.prevSelectedColumn = -1;
		selectedRow = focusActive ? row : -1;
		if (prevSelectedColumn != this.prevSelectedColumn) {
			repaintColumn(prevSelectedColumn);
			repaintColumn(this.prevSelectedColumn);
		}
		if (prevSelectedRow != selectedRow) {
			repaintRow(prevSelectedRow);
			repaintRow(selectedRow);
		}
	}

	/**
	 * Invalidates a strip as wide as the column's row-0 cell and as tall as the whole grid, in
	 * absolute coordinates; indices out of range are ignored.
	 */
	private void repaintColumn(int column) {
		if (column >= 0 && column < model.getColumnCount()) {
			Widget widget;
			int left = (widget = getCell(column, 0)).getBounds().getLeft();
			int top = widget.getBounds().getTop();
			int width = widget.getWidth();
			int height = getHeight();
			FrameManager.invalidateArea(left + widget.getAbsoluteX(), top
					+ widget.getAbsoluteY(), width, height);
		}
	}

	/**
	 * Works like repaintColumn, but the strip spans the grid's full width at the height of the
	 * row's column-0 cell.
	 */
	private void repaintRow(int row) {
		if (row >= 0 && row < model.getRowCount()) {
			Widget widget;
			int left = (widget = getCell(0, row)).getBounds().getLeft();
			int top = widget.getBounds().getTop();
			int width = getWidth();
			int height = widget.getHeight();
			FrameManager.invalidateArea(left + widget.getAbsoluteX(), top
					+ widget.getAbsoluteY(), width, height);
		}
	}

	public final void setCellAttribute(int column, int row, int attr) {
		Widget widget;
		(widget = getCell(column, row)).setTraversable(false);
		widget.setWeight(attr);
	}

	/**
	 * The bordered grid's area is filled with gridColor before its cells are painted, so the cells
	 * and the lines stay on top of it.
	 */
	protected void paintContent(Graphics g) {
		int width = cellContainer.getWidth() - cellContainer.getHorizontalPadding();
		int height = cellContainer.getHeight() - cellContainer.getVerticalPadding();
		if (model.isBordered() && fillBackground && height > 0 && width > 0) {
			ClipUtil.fillBackground(g, cellContainer.getX(), cellContainer.getY(), width, height,
					gridColor);
		}
		super.paintContent(g);
	}

	public final void setBordered(boolean bordered) {
		if (bordered != model.isBordered()) {
			model.setBordered(bordered);
			invalidate();
		}
	}

	/**
	 * Horizontal lines are drawn when the model is bordered or showTopBorder is set, vertical
	 * lines only when the model is bordered. Each line sits midway between neighbours, so a cell
	 * ending at 40 next to one starting at 44 gives a line at 42. A line is skipped after a column
	 * or row without content, and the previous colour is restored afterwards.
	 */
	public final void onPaint(Graphics g) {
		if (isVisible()) {
			super.onPaint(g);
			int flag1 = model.isBordered() || showTopBorder ? 1 : 0;
			int flag2 = model.isBordered() ? 1 : 0;
			if (flag1 != 0 || flag2 != 0) {
				int x = getX() + cellContainer.getX();
				int y = getY() + cellContainer.getY();
				int width = cellContainer.getWidth() - cellContainer.getHorizontalPadding();
				int height = cellContainer.getHeight() - cellContainer.getVerticalPadding();
				if (height > 0 && width > 0) {
					int prevColor = g.getColor();
					g.setColor(gridColor);
					if (flag2 != 0) {
						// vertical lines midway between neighbouring columns
						for (int column = 1; column < model.getColumnCount(); column++) {
							if (model.hasColumnContent(column - 1)) {
								int offsetX = (getCell(column - 1, 0).getBounds().getRight() + 
										getCell(column, 0).getBounds().getLeft()) >> 1;
								g.drawLine(offsetX + x, y, offsetX + x, y + height - 1);
							}
						}
					}
					if (flag1 != 0) {
						// horizontal lines midway between neighbouring rows
						for (int row = 1; row < model.getRowCount(); row++) {
							if (model.hasRowContent(row - 1)) {
								int offsetY = (getCell(0, row - 1).getBounds().getBottom() + 
										getCell(0, row).getBounds().getTop()) >> 1;
								g.drawLine(x, offsetY + y, x + width - 1, offsetY + y);
							}
						}
						// Outer lines go at the top of the first row with content and at the
						// bottom of the last one; nothing is drawn when no row has content.
						if (showTopBorder) {
							int topRow = -1;
							int bottomRow = -1;
							for (int row = 0; row < model.getRowCount(); row++) {
								if (model.hasRowContent(row)) {
									if (topRow < 0) {
										topRow = row;
									}
									bottomRow = row;
								}
							}
							if (topRow >= 0) {
								int offsetY = getCell(0, topRow).getBounds().getTop() + y;
								g.drawLine(x, offsetY, x + width - 1, offsetY);
							}
							if (bottomRow >= 0) {
								int offsetY = getCell(0, bottomRow).getBounds().getBottom() + y;
								g.drawLine(x, offsetY, x + width - 1, offsetY);
							}
						}
					}
					g.setColor(prevColor);
				}
			}
		}
	}

	public final void setCellBounds(int index, int row, int padding1,
			int padding2, int padding3, int padding4) {
		getCell(index, row).setPadding(padding1, padding2, padding3, padding4);
	}

	/**
	 * The least height of every row, so rows of short cells still make a comfortable touch target.
	 */
	public final void setRowHeight(int height) {
		model.setMinRowHeight(height);
	}

	/**
	 * The gap between neighbouring columns and between neighbouring rows.
	 */
	public final void setSpacing(int spacing) {
		model.setHorizontalSpacing(spacing);
		model.setVerticalSpacing(spacing);
	}

	public final void addColumn(int weight) {
		insertColumn(model.getColumnCount(), weight);
	}
	

	/**
	 * Appends a row of fresh cells at the end.
	 */
	public final void addRow() {
		insertRow(model.getRowCount(), -201);
	}

	/**
	 * Renumbers each cell to its current position. Cells keep their old numbers until this runs,
	 * so the cell still numbered focusColumn or focusRow gives focus its new coordinates. If no
	 * cell carries the old value, focus becomes -1, and selection then follows the new focus row.
	 */
	public final void updateFocusIndex() {
		int oldColumn = -1;
		int oldRow = -1;
		for (int row = 0; row < model.getRowCount(); row++) {
            for (int column = 0; column < model.getColumnCount(); column++) {
                GridCell cell = (GridCell) getCell(column, row);
                if (cell.column == focusColumn) {
                    oldColumn = column;
                }
                if (cell.row == focusRow) {
                    oldRow = row;
                }
                cell.column = column;
                cell.row = row;
            }
        }
        focusColumn = oldColumn; 
        focusRow = oldRow;
        updateSelectionRow(oldRow);
    }
	
	/**
	 * Rows are filled bottom-up so that no location, computed with the old column count, is
	 * shifted by an earlier insertion. With 2 rows of 3 columns and index 1, cells go in at 4 and
	 * then at 1. The model is told about the new column only afterwards.
	 */
	public final void insertColumn(int index, int weight) {
		for (int i = model.getRowCount() - 1; i >= 0; i--) {
			int location = (i * model.getColumnCount()) + index;
			cellContainer.addChildAt(createCell(Integer.MIN_VALUE, Integer.MIN_VALUE), location);
		}
		model.insertColumn(index, weight);
        updateFocusIndex();
	}

	/**
	 * All new cells go in at the same location, each pushing the one before it right, which gives
	 * a contiguous row starting at index * columnCount.
	 */
	public final void insertRow(int index, int weight) {
		int location = index * model.getColumnCount();
        for (int i = 0; i < model.getColumnCount(); i++) {
            cellContainer.addChildAt(createCell(Integer.MIN_VALUE, Integer.MIN_VALUE), location);
        }
        model.insertRow(index, weight);
        updateFocusIndex();
	}

	public final boolean handleKeyPressed(int keyCode) {
		if (!handleNavigation(keyCode, true) && !super.handleKeyPressed(keyCode)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Key codes 2 and 5 step the column by -1 and +1, 1 and 6 step the row, and 8 only records
	 * enterPressed. A press scans up to count - 1 cells in that direction; a repeat scans only up
	 * to the edge. Example: with 5 rows, focus on row 2, moving down, a repeat tries rows 3 and 4.
	 * A press tries 3 to 6, and with wrapAround rows 5 and 6 become 0 and 1. The scan stops at the
	 * first cell that isCellEnabled accepts.
	 */
	private boolean handleNavigation(int keyCode, boolean pressed) {
		boolean handled = false;
		if (keyNavEnabled) {
			int dX = 0;
			int dY = 0;
			switch (keyCode) {
			case 2:
				dX = -1;
				break;
			case 5:
				dX = 1;
				break;
			case 1:
				dY = -1;
				break;
			case 6:
				dY = 1;
				break;
			case 8:
				if (enterEnabled) {
					handled = true;
					enterPressed = true;
				} else {
					enterPressed = false;
				}
				break;
			}
			if (!canMoveHorizontal) {
				dX = 0;
			}
			if (!canMoveVertical) {
				dY = 0;
			}
			if (dX != 0 || dY != 0) {
				int limit = 0;
				if (!pressed) {
					if (dY != 0) {
						if (dY < 0) {
							limit = focusRow + 1;
						} else {
							limit = model.getRowCount() - focusRow;
						}
					} else if (dX != 0) {
						if (dX < 0) {
							limit = focusColumn + 1;
						} else {
							limit = model.getColumnCount() - focusColumn;
						}
					}
				} else {
					if (dX != 0) {
						limit = model.getColumnCount();
					} else {
						limit = model.getRowCount();
					}
				}
				for (int i = 1; i < limit; i++) {
					int columnIndex = focusColumn + (dX * i);
					int rowIndex = focusRow + (dY * i);
					if (isCellEnabled(columnIndex, rowIndex)) {
						handled = true;
						break;
					}
				}
				// no cell left in this direction: let focus leave the grid
				if (!handled && !wrapAround && dY != 0 && pressed) {
					Widget widget = FrameManager.getFocusedChild();
					if (dY < 0) {
						FrameManager.hideWindow(this);
					} else {
						FrameManager.showWindow(this);
					}
					handled = FrameManager.getFocusedChild() != widget;
				}
				// With wrapAround on, a repeated key always counts as handled, even if no cell
				// accepted focus.
				if (wrapAround && !pressed) {
					handled = true;
				}
				// A handled move cancels a pending enter, so releasing key 8 afterwards fires
				// nothing.
				if (handled) {
					enterPressed = false;
				}
			}
		}
		return handled;
	}

	/**
	 * For key 8, fires event 10 on the focused cell only if the matching press set enterPressed,
	 * and clears the flag. With no focus, the index is negative and the range check skips it. For
	 * the movement keys it only reports whether that axis may move.
	 */
	private boolean canHandleKey(int keyCode) {
		boolean handled = false;
		if (keyNavEnabled) {
			switch (keyCode) {
			case 2:
			case 5:
				return canMoveHorizontal;
			case 1:
			case 6:
				return canMoveVertical;
			case 8:
				if (enterPressed) {
					enterPressed = false;
					if (enterEnabled) {
						int index = (focusRow * model.getColumnCount()) + focusColumn;
						if (index >= 0 && index < cellContainer.getChildCount()) {
							Widget widget = cellContainer.getChildAt(index);
							widget.fireEvent(10);
						}
						handled = true;
					}
				}
				break;
			}
		}
		return handled;
	}

	/**
	 * A repeat both consumes a pending enter and steps focus in repeat mode.
	 */
	public final boolean handleKeyRepeated2(int keyCode) {
		canHandleKey(keyCode);
		if (!handleNavigation(keyCode, false) && !super.handleKeyRepeated2(keyCode)) {
			return false;
		} else {
			return true;
		}
	}
	
	public final boolean handleKeyReleased(int keyCode) {
		canHandleKey(keyCode);
		return super.handleKeyReleased(keyCode);
	}

	public final void onItemEvent(int index, Widget oldWidget,
			Widget newWidget) {
		fireEventFrom(index, newWidget);
	}

	public final void setScrollX(int scrollX) {
		model.setHorizontalSpacing(scrollX);
	}

	public final void setScrollY(int scrollY) {
		model.setVerticalSpacing(scrollY);
	}

	public final void setScrollPosition(int scrollPosition) {
		model.setMinRowHeight(scrollPosition);
	}

	/**
	 * Example: createFilledArray(3, -1) gives {-1, -1, -1}.
	 */
	public static int[] createFilledArray(int total, int n) {
		int[] result = new int[total];
		for (int i = 0; i < total; i++) {
			result[i] = n;
		}
		return result;
	}

	/**
	 * Cycles fromArray to fill total entries, so total 5 from {a, b} gives a, b, a, b, a.
	 * fromArray must be non-empty when total > 0, since i % 0 throws ArithmeticException.
	 */
	public static int[] repeatArray(int total, int[] fromArray) {
		int[] toArray = new int[total];
		for (int i = 0; i < total; i++) {
			toArray[i] = fromArray[i % fromArray.length];
		}
		return toArray;
	}

	/**
	 * Returns null unless both focus coordinates are set.
	 */
	public final Widget getFocusedCell() {
		if (focusColumn >= 0 && focusRow >= 0) {
			return getCell(focusColumn, focusRow);
		}
		return null;
	}

	public final void setId(int id) {
		cellContainer.setId(id);
		super.setId(id);
	}

	/**
	 * Sorts model rows 1..n; row 0 is never compared. The comparator receives this grid before
	 * sorting so that getCellAt can read cells. If the sort leaves every row in place nothing
	 * moves. Otherwise a child permutation is applied, layout is requested, and updateFocusIndex
	 * renumbers the cells so focus follows its cell.
	 */
	protected final void sortRows(final IndexComparator indexComparator, int n) {
		int count = n - 1 + 1;
		if (count > 1) {
			Integer[] rowOrder = new Integer[count];
			for (int i = 0; i < count; ++i) {
				rowOrder[i] = new Integer(i + 1);
			}
			indexComparator.grid = this;
			MathUtil.sort(rowOrder, indexComparator);
			boolean reordered = false;
			for (int i = 0; i < count; ++i) {
				if (rowOrder[i].intValue() == i + 1) continue;
				reordered = true;
				break;
			}
			if (reordered) {
				// row 0 stays first, the sorted rows follow, remaining cells keep their place
				int columnCount = model.getColumnCount();
				int childCount = cellContainer.getChildCount();
				int[] order = new int[childCount];
				int pos = 0;
				for (int column = 0; column < columnCount; ++column) {
					order[pos++] = column;
				}
				// Example: with 2 columns and sorted order {2, 1}, order becomes 0, 1, 4, 5, 2, 3.
				for (int i = 0; i < count; ++i) {
					int start = rowOrder[i].intValue() * columnCount;
					for (int end = start + columnCount - 1, index = start; index <= end; ++index) {
						order[pos++] = index;
					}
				}
				while (pos < childCount) {
					order[pos] = pos++;
				}
				cellContainer.reorderChildren(order);
				requestLayout();
                updateFocusIndex();
			}
		}
	}
	
	/**
	 * Passes rowIndex when focused and -1 otherwise; updateSelectionRow then also drops it unless
	 * focusActive is set.
	 */
	static void selectRowIfEnabled(GridLayout grid, int rowIndex, boolean isFocused) {
        grid.updateSelectionRow(isFocused ? rowIndex : -1);
    }
	
	 /**
	  * Re-applies the current selected row, which re-checks focusActive and repaints if the result
	  * differs.
	  */
	 static void refreshSelectedRow(GridLayout grid) {
        grid.updateSelectionRow(grid.selectedRow);
    }
}
