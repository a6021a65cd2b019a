/*
 * Builds a table view out of two GridLayout instances: headerRow holds the header cells and
 * dataGrid holds the body, which sits inside a ScrollPane so that only the body scrolls, and both
 * are stacked in a one-column rootGrid. dataGrid carries an extra row 0 that copies the header's
 * column layout. Every public row index is therefore shifted by one before it reaches dataGrid,
 * and getRowCount subtracts that row again. Key events pass through focusHandler first, and
 * listener registration, borders, colours and sorting are forwarded to the grids.
 */
package unnamed;

public class LayoutForm extends SingleChildContainer implements ItemEventListener, Interceptor {
	private GridLayout headerRow;
	public GridLayout dataGrid;
	private ScrollPane focusHandler;
	private GridLayout rootGrid;

	public LayoutForm(int[] columns, int[] rows) {
		this(columns, rows, false, false);
	}
	
	/**
	 * The same id is set on both grids and on this form.
	 */
	public final void setId(int id) {
		dataGrid.setId(id);
		headerRow.setId(id);
		super.setId(id);
	}

	/**
	 * rows holds one spec per body row. It is copied into a new array with a leading 0, so the
	 * caller's array is left unchanged and dataGrid gets rows.length + 1 rows.
	 */
	public LayoutForm(int[] columns, int[] rows, boolean growWidth,
			boolean growHeight) {
		
		int length = rows.length;
		// row 0 of the data grid is a zero-height copy of the header row
		int[] rowsWithHeader = new int[length + 1];
		System.arraycopy(rows, 0, rowsWithHeader, 1, length);
		rowsWithHeader[0] = 0;
		rows = rowsWithHeader;
		dataGrid = new GridLayout(columns, rows, growWidth, growHeight);
		// headerRow has the same column specs as dataGrid but a single row, and it never fills
		// height. With keyNavEnabled off, its handleNavigation does nothing and keys fall through
		// to its super handlers.
		headerRow = new GridLayout(columns, new int[] { -201 }, growWidth, false);
		headerRow.setFillHeight(false);
		headerRow.keyNavEnabled = false;
		focusHandler = new ScrollPane(dataGrid, dataGrid.getWidth(),
				dataGrid.getHeight());
		focusHandler.setFillSize(true);
		// super.addListener registers the scroll pane on this form itself; this class's own
		// addListener goes to dataGrid instead.
		super.addListener(focusHandler);
		// rootGrid has one column: the header sits in row 0 and the scroll pane in row 1.
		rootGrid = new GridLayout(new int[] { -200 }, new int[] {
				-201, -200 });
		rootGrid.keyNavEnabled = false;
		rootGrid.setCell(headerRow, 0, 0);
		rootGrid.setCell(focusHandler, 0, 1);
		// Keys from dataGrid cells reach this form's onPress, onRelease and onRepeat, which hand
		// them to focusHandler.
		dataGrid.setKeyListener(this);
		// Row 0 cells are detached so that isCellEnabled does not request focus on the copy row.
		// refreshLayout repeats this after refreshCells has attached every cell.
		clearFirstRowFocus();
		setChild(rootGrid);
		ensureLayoutParams();
		setFillSize(true);
		rootGrid.markInitialized();
	}

	public final void setRowContent(Widget widget, int index) {
		dataGrid.setCell(widget, index, 0);
		headerRow.setCell(widget, index, 0);
	}

	/**
	 * row is a body index, so row 0 here is model row 1. The cell that dataGrid.setCell creates or
	 * reuses takes the widget's id.
	 */
	public final void setCell(Widget widget, int column, int row) {
		row++;
		dataGrid.setCell(widget, column, row);
		dataGrid.getCell(column, row).setId(widget.getId());
	}

	/**
	 * The body cell is made non-traversable and gets attr through setWeight. GridCell.onPaint
	 * overrides that weight only while the cell is active or its row is selected.
	 */
	public final void setCellAttribute(int column, int row, int attr) {
		row++;
		Widget widget = dataGrid.getCell(column, row);
		widget.setTraversable(false);
		widget.setWeight(attr);
	}

	public final void setHeaderAttribute(int column, int attr) {
		Widget widget = headerRow.getCell(column, 0);
		widget.setTraversable(false);
		widget.setWeight(attr);
	}
	
	protected final int getBackgroundColor() {
		return getWeight();
	}

	/**
	 * Measures twice. The first pass sizes dataGrid's columns, each width read through
	 * getModelIndex is then written as headerRow's column spec, and the second pass lays out the
	 * header with those widths.
	 */
	protected final void onMeasure2(int widthSpec, int heightSpec) {
		super.onMeasure2(widthSpec, heightSpec);
		// keep the header column widths in line with the data grid
		for (int column = 0; column < headerRow.model.getColumnCount(); column++) {
			int modelIndex = dataGrid.getModelIndex(column);
			headerRow.setModelIndex(modelIndex, column);
		}
		super.onMeasure2(widthSpec, heightSpec);
	}

	public final void refreshLayout() {
		dataGrid.refreshCells();
		clearFirstRowFocus();
	}

	public final void activateFocus() {
		dataGrid.focusActive = true;
	}

	public final void addListener(Interceptor eventListener) {
		dataGrid.addListener(eventListener);
	}

	public final void removeListener(Interceptor eventListener) {
		dataGrid.removeListener(eventListener);
	}

	public final void addViewListener(AuthListener stateListener) {
		dataGrid.addViewListener(stateListener);
	}

	public final void removeViewListener(AuthListener stateListener) {
		dataGrid.removeViewListener(stateListener);
	}
	
	public final void addStateListener(AuthListener selectionListener) {
		dataGrid.addStateListener(selectionListener);
	}

	public final void removeStateListener(AuthListener selectionListener) {
		dataGrid.removeStateListener(selectionListener);
	}

	/**
	 * Excludes model row 0, and returns 0 while dataGrid is null.
	 */
	public final int getRowCount() {
		if (dataGrid == null) {
			return 0;
		} else {
			return dataGrid.model.getRowCount() - 1;
		}
	}

	public final int getColumnCount() {
		if (dataGrid == null) {
			return 0;
		} else {
			return dataGrid.model.getColumnCount();
		}
	}

	private void clearFirstRowFocus() {
		int column = 0;
		while (column < dataGrid.model.getColumnCount()) {
			Widget widget = dataGrid.getCell(column++, 0);
			widget.setAttached(false);
		}
	}

	/**
	 * row + 1 skips the copy row, so getCell(c, 0) returns the first body row.
	 */
	public final Widget getCell(int column, int row) {
		return dataGrid.getCell(column, row + 1);
	}

	public final Widget getRowCell(int column) {
		return dataGrid.getCellFromModel(0, column + 1);
	}

	public final Widget getHeaderCell(int column) {
		return headerRow.getCell(column, 0);
	}
	
	/**
	 * Turns on model borders for both grids, which lets GridLayout.onPaint draw both horizontal
	 * and vertical lines.
	 */
	public final void enableFocus() {
		dataGrid.setBordered(true);
		headerRow.setBordered(true);
	}

	public final void disableHeader() {
		headerRow.setBordered(false);
	}

	public final void setGridColor(int dividerColor) {
		headerRow.gridColor = dividerColor;
		dataGrid.gridColor = dividerColor;
	}

	public final void lockColumns() {
		dataGrid.canMoveHorizontal = false;
	}

	public final void onItemEvent(int index, Widget oldWidget,
			Widget newWidget) {
		fireEventFrom(index, newWidget);
	}

	/**
	 * The least height of the body rows.
	 */
	public final void setRowHeight(int height) {
		dataGrid.setRowHeight(height);
	}

	public final void addRow() {
		dataGrid.addRow();
	}

	/**
	 * row is a body index; values out of range, such as -1 or getRowCount(), are ignored. Example:
	 * with 3 columns, row 1 is model row 2, so children 6, 7 and 8 are removed. updateFocusIndex
	 * then renumbers the remaining cells and moves the focus coordinates with them.
	 */
	public final void removeRow(int row) {
		GridLayout grid = dataGrid;
		int modelRow = row + 1;
		if (modelRow >= 1 && modelRow < grid.model.getRowCount()) {
			int columnCount = grid.model.getColumnCount();
			grid.model.removeRow(modelRow);
			int start = modelRow * columnCount;
			// the following cells shift down to the same index after each removal
			for (int i = 0; i < columnCount; i++) {
				grid.cellContainer.removeChild(grid.cellContainer.getChildAt(start));
			}
			grid.updateFocusIndex();
		}
	}

	/**
	 * focusHandler sees the key first and super runs only if the pane does not consume it; true
	 * means either of them handled it.
	 */
	public final boolean handleKeyPressed(int keyCode) {
		if (!focusHandler.onPress(this, keyCode) && !super.handleKeyPressed(keyCode)) {
			return false;
		} else {
			return true;
		}
	}

	public final boolean handleKeyReleased(int keyCode) {
		if (!focusHandler.onRelease(this, keyCode) && !super.handleKeyReleased(keyCode)) {
			return false;
		} else {
			return true;
		}
	}

	public final boolean handleKeyRepeated2(int keyCode) {
		if (!focusHandler.onRepeat(this, keyCode) && !super.handleKeyRepeated2(keyCode)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Interceptor callbacks from dataGrid's cells, forwarded unchanged to the scroll pane.
	 */
	public final boolean onPress(Widget widget, int keyCode) {
		return focusHandler.onPress(widget, keyCode);
	}

	public final boolean onRelease(Widget widget, int keyCode) {
		return focusHandler.onRelease(widget, keyCode);
	}

	public final boolean onRepeat(Widget widget, int keyCode) {
		return focusHandler.onRepeat(widget, keyCode);
	}

	public final void setWrapAround(boolean wrapAround) {
		dataGrid.wrapAround = wrapAround;
	}

	public final void setScrollPosition(int scrollPosition) {
		dataGrid.setScrollPosition(scrollPosition);
	}

	public final void showTopBorder() {
		dataGrid.showTopBorder = true;
	}

	public final void showBottomBorder() {
		dataGrid.showBottomBorder = true;
	}

	public final void setCellBounds(int column, int row, int top, int left, int bottom, int right) {
		dataGrid.setCellBounds(column, row + 1, top, left, bottom, right);
	}

	/**
	 * Header padding is applied to the header cell and to the same column of the hidden row 0, so
	 * both grids measure that column alike.
	 */
	public final void setHeaderBounds(int column, int top, int left, int bottom, int right) {
		headerRow.setCellBounds(column, 0, top, left, bottom, right);
		dataGrid.setCellBounds(column, 0, top, left, bottom, right);
	}
	
	public final void enableSelection() {
		focusHandler.setIntercepting(true);
	}

	/**
	 * Alternates the attribute by body row parity: even rows get styleInner and odd rows get
	 * styleOuter, so row 3 gets styleOuter. row must be a valid body index for every column.
	 */
	public static void setColumnAttribute(LayoutForm form,
			int styleInner, int styleOuter, int row) {
		int attribute;
		if ((row & 1) == 0) {
			attribute = styleInner;
		} else {
			attribute = styleOuter;
		}
		for (int column = 0; column < form.getColumnCount(); column++) {
			form.setCellAttribute(column, row, attribute);
		}
	}
	
	/**
	 * Acts only when the value changes. The header always fills the width, while rootGrid's single
	 * column spec switches between -200 and -201 to match fillWidth.
	 */
	public final void setFillWidth(boolean fillWidth) {
		if (isWidthMatchParent() != fillWidth) {
			rootGrid.setFillWidth(fillWidth);
			headerRow.setFillWidth(true);
			focusHandler.setFillWidth(fillWidth);
			dataGrid.setFillWidth(fillWidth);
			if (fillWidth) {
				rootGrid.setModelIndex(-200, 0);
			} else {
				rootGrid.setModelIndex(-201, 0);
			}
			super.setFillWidth(fillWidth);
		}
	}

	/**
	 * Acts only when the value changes. Header and dataGrid never fill height; only rootGrid's row
	 * 1, which holds the scroll pane, switches spec, and row 0 keeps -201.
	 */
	public final void setFillHeight(boolean fillHeight) {
		if (isHeightMatchParent() != fillHeight) {
			rootGrid.setFillHeight(fillHeight);
			headerRow.setFillHeight(false);
			focusHandler.setFillHeight(fillHeight);
			dataGrid.setFillHeight(false);
			rootGrid.setModelValue(-201, 0);
			if (fillHeight) {
				rootGrid.setModelValue(-200, 1);
			} else {
				rootGrid.setModelValue(-201, 1);
			}
			super.setFillHeight(fillHeight);
		}
	}
	
	/**
	 * n excludes row 0, so dataGrid sorts model rows 1..n and keeps its copy row first.
	 */
	public final void sortRows(IndexComparator indexComparator) {
		int n = getRowCount();
		dataGrid.sortRows(indexComparator, n);
	}
}
