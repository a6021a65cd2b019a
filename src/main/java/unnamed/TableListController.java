/*
 * Keeps a filtered, ordered list of table records and shows it as rows of a TableGridView. A
 * record must pass matchesFilter (empty and full flags plus an optional key/value match on its
 * details) and is inserted at the index the row renderer chooses. updateTable re-checks, moves,
 * refreshes or removes rows. Index i of tableInfos is content row i, which sits at dataGrid row
 * i+1 below the header. Selecting a row records its id and time so TableGridView can request table
 * info 300 ms later, and TableUpdateCallback passes the reply to updateHint.
 */
package unnamed;

import java.util.Vector;

public final class TableListController implements ItemEventListener
{

	/**
	 * When set, records whose height is 0 are dropped; hideFull drops those whose height equals
	 * their width.
	 */
	private boolean hideEmpty;

	private boolean hideFull;

	public boolean active;

	public boolean visible = false;

	private Vector tableInfos;

	public LayoutForm tableGrid;

	/**
	 * Id of the selected row's record, or -1 before any selection.
	 */
	int selectedHashCode = -1;

	private TableListScreen listener;

	private String filterKey;

	Object filterValue;

	private TableRowLayout rowRenderer;

	private String hintText = "";

	/**
	 * Zero means no info request is pending. TableGridView fires once 300 ms have passed, and
	 * TableUpdateCallback's cancel moves it 700 ms ahead, so the retry comes about 1000 ms later.
	 */
	long lastSelectTime = 0;


	public TableListController(Vector tables, boolean hideEmpty, boolean hideFull, String filterKey, Object filterValue, TableListScreen listener, boolean active)
	{
		this.hideEmpty = hideEmpty;
		this.hideFull = hideFull;
		this.filterKey = filterKey;
		this.filterValue = filterValue;
		this.listener = listener;

		// Runs while tableInfos is still null, so no row removal is attempted.
		setActive(active);

		tableInfos = new Vector();
		// Must exist before buildGrid, which reads its column widths.
		rowRenderer = new CommandTableLayout(this);

		buildGrid();

		if (tables != null)
		{
			for (int i = 0; i < tables.size(); i++)
			{
				Record info = (Record) tables.elementAt(i);
				if (matchesFilter(info))
				{
					addTableRow(info);
				}
			}
		}
	}

	private boolean matchesFilter(Record info)
	{
		if (hideEmpty && info.height.intValue() == 0)
		{
			return false;
		}

		if (hideFull && info.height.intValue() == info.width.intValue())
		{
			return false;
		}

		if (filterKey == null)
		{
			return true;
		}

		// When the field has no value, the entry's credential part chosen by kind 1–4 is used
		// instead. A missing entry, another kind or a null part rejects the record.
		Object value = ParamReader.getFieldValue(info.details, filterKey);

		if (value == null)
		{
			Attribute entry = ParamReader.findEntry(info.details, filterKey);
			Object aVal = null;

			if (entry != null)
			{
				switch (entry.kind)
				{
					case 1:
						aVal = entry.credential.code;
						break;
					case 2:
						aVal = entry.credential.expiry;
						break;

					case 3:
						aVal = entry.credential.token;
						break;
					case 4:
						aVal = entry.credential.remember;
						break;
				}
			}

			if (aVal != null)
			{
				value = aVal;
			}
			else
			{
				return false;
			}

		}

		// equals is used, so a null filterValue rejects every record that reaches here.
		if (filterKey != null && !value.equals(filterValue))
		{
			return false;
		}

		return true;
	}

	/**
	 * Built with one row per record in tableInfos, which is empty when the constructor calls it,
	 * so data rows come from addTableRow.
	 */
	private LayoutForm buildGrid()
	{
		tableGrid = new TableGridView(this, rowRenderer.getColumnWidths(),
				TableRowLayout.newFilledArray(tableInfos.size()));

		tableGrid.refreshLayout();
		tableGrid.activateFocus();
		tableGrid.lockColumns();
		// Two thirds of the pointer row height, with integer division: 45 gives 30.
		tableGrid.setRowHeight(AppConfig.getPointerRowHeight() * 2 / 3);

		tableGrid.setBackgroundColor(-11771289);

		tableGrid.setKeyListener(this);

		int colCount = tableGrid.getColumnCount();
		int rowCount = tableGrid.getRowCount();
		for (int col = 0; col < colCount; col++)
		{
			int minColWidth = rowRenderer.getColumnWidth(col);
			int defaultWidth = rowRenderer.defaultWidths[col];

			Widget header = rowRenderer.getHeaderCell(col);
			tableGrid.setRowContent(header, col);

			{
				tableGrid.setHeaderBounds(col, minColWidth, 0, defaultWidth, 0);
			}

			tableGrid.setHeaderAttribute(col, 11782366);

			for (int row = 0; row < rowCount; row++)
			{
				tableGrid.setCellBounds(col, row, minColWidth, 0, defaultWidth, 0);
			}
		}

		PlatformQueryListener.fillGrid(tableGrid);

		tableGrid.requestLayout();

		return tableGrid;
	}

	private void addTableRow(Record info)
	{
		synchronized (FrameManager.getLock())
		{
			// The renderer's insert index keeps tableInfos ordered, and the grid row goes one
			// lower because the header occupies row 0.
			int row = rowRenderer.findInsertIndex(tableInfos, info);
			tableInfos.insertElementAt(info, row);
			tableGrid.dataGrid.insertRow(row + 1, -200 - 1);
			Table.logInfo(logPrefix("==================> added row " + row));
			fillRowContent(row, info);
			PlatformQueryListener.fillGrid(tableGrid);
			refreshHint();
		}
	}

	/**
	 * Every cell carries the record id, which onItemEvent reads back to find the record or the
	 * selection.
	 */
	private void fillRowContent(int row, Record info)
	{
		Table.logInfo(logPrefix("Building row content: " + row));
		for (int col = 0; col < tableGrid.getColumnCount(); col++)
		{
			Widget cell = rowRenderer.createCell(info,col);
			cell.setId(info.id);
			tableGrid.setCell(cell, col, row);
			tableGrid.setCellBounds(col, row, rowRenderer.getColumnWidth(col), 0, rowRenderer.defaultWidths[col], 0);
		}
	}

	private void removeTableRow(int row)
	{
		synchronized (FrameManager.getLock())
		{
			Table.logInfo(logPrefix("=============> removing table " + row));
			tableInfos.removeElementAt(row);
			tableGrid.removeRow(row);
			// Rows from the removed index to the end are passed to fillGridRow again because their
			// indices have shifted.
			while (row < tableGrid.getRowCount())
			{
				PlatformQueryListener.fillGridRow(tableGrid, row);
				row++;
			}

			if (tableInfos.size() == 0)
			{
				updateHint(null);
			}
		}
	}

	public final void removeTable(Record tableInfo)
	{
		synchronized (FrameManager.getLock())
		{
			int row = tableInfos.indexOf(tableInfo);
			if (row != -1)
			{
				removeTableRow(row);
			}
		}
	}

	/**
	 * Looks the record up by id. An unknown record is added if it matches; a known one is
	 * repositioned and refreshed if it still matches, or removed otherwise.
	 */
	public final void updateTable(Record info)
	{
		synchronized (FrameManager.getLock())
		{
			int row = indexOfHashCode(info.id.intValue());
			if (row == -1)
			{
				if (matchesFilter(info))
				{
					addTableRow(info);
				}
			}
			else
			{
				if (matchesFilter(info))
				{
					// Removed before findInsertIndex runs, so the new position is computed without
					// the old copy.
					tableInfos.removeElementAt(row);
					int insertingRowIdx = rowRenderer.findInsertIndex(tableInfos, info);
					tableInfos.insertElementAt(info, insertingRowIdx);

					// The content is written at the old row first; its cells are then moved as a
					// block if the position changed.
					fillRowContent(row, info);
					if (insertingRowIdx != row)
					{
						GridLayout childContainer = tableGrid.dataGrid;

						// grid rows are shifted by one because of the header row
						row++;
						insertingRowIdx++;
						if (row != insertingRowIdx)
						{
							// move the row's cells to their new position in the container
							int cols = childContainer.model.getColumnCount();
							ViewGroup container = childContainer.cellContainer;
							// Example with 3 columns, moving content row 2 to row 0: the grid rows
							// are 3 and 1, so cells 9–11 are taken out and reinserted at index 3.
							// Reinserting in reverse keeps the column order.
							int fromIdx = (row) * cols;
							int toIdx = (insertingRowIdx) * cols;

							if (cols > 0)
							{
								Object[] children = new Object[cols];
								for (int c = 0; c < cols; c++)
								{
									children[c] = container.children.elementAt(fromIdx);
									container.children.removeElementAt(fromIdx);
								}

								for (int c = cols - 1; c >= 0; c--)
								{
									container.children.insertElementAt(children[c], toIdx);
								}

								container.invalidate();
							}

							childContainer.invalidate();
							childContainer.requestLayout();

						}

						// Back to content indices; every row between the old and new positions is
						// refilled.
						int startRow = MathUtil.min(row - 1, insertingRowIdx - 1);
						int endRow = MathUtil.max(row - 1, insertingRowIdx - 1);
						for (int i = startRow; i <= endRow; i++)
						{
							PlatformQueryListener.fillGridRow(tableGrid, i);
						}

					}

					if (info.id.intValue() == selectedHashCode)
					{
						// Dated 300 ms back so TableGridView requests fresh info for the selection
						// on its next event.
						lastSelectTime = System.currentTimeMillis() - 300;
					}
				}
				else
				{
					removeTableRow(row);
				}
			}
		}
	}

	public final void onItemEvent(int event, Widget item, Widget srcItem)
	{
		switch (event)
		{
			case 10:
			{
				// findTableInfo returns null if no record has the cell's id.
				TableManager.comeUpToTable(findTableInfo(srcItem.getId()));
				break;
			}

			case 11:
			{
				// Reselecting the same row neither clears the hint nor restarts the 300 ms wait.
				if (srcItem.getId() != selectedHashCode)
				{
					selectedHashCode = srcItem.getId();
					updateHint(null);
					lastSelectTime = System.currentTimeMillis();
				}
				break;
			}

		}
	}

	/**
	 * Linear search under the lock; a missing id is logged and gives null.
	 */
	final Record findTableInfo(int tableHashCode)
	{
		synchronized (FrameManager.getLock())
		{
			for (int i = 0; i < tableInfos.size(); i++)
			{
				Record info = (Record) tableInfos.elementAt(i);
				if (info.id.intValue() == tableHashCode)
				{
					return info;
				}
			}
		}

		Table.logInfo(logPrefix("Can't find table info with hashCode " + tableHashCode));
		return null;
	}

	private int indexOfHashCode(int tableHashCode)
	{
		synchronized (FrameManager.getLock())
		{
			for (int i = 0; i < tableInfos.size(); i++)
			{
				Record info = (Record) tableInfos.elementAt(i);
				if (info.id.intValue() == tableHashCode)
				{
					return i;
				}
			}

			return -1;
		}
	}

	/**
	 * Has an effect only while visible, and null info clears the text. A hidden tab keeps its old
	 * hintText.
	 */
	final void updateHint(Record info)
	{
		if (visible)
		{
			String tableHintStr = "";
			if (info != null)
			{
				tableHintStr = rowRenderer.getDescription(info);
				Table.logInfo(logPrefix("Updating hint from table hash code " + info.id));
			}
			Table.logInfo(logPrefix("set label: " + tableHintStr));
			hintText = tableHintStr;
			refreshHint();
		}
		else
		{
			Table.logInfo(logPrefix("Can't update hint of invisible tab!"));
		}

	}

	public final void refreshHint()
	{
		if (visible)
		{
			listener.setStatus(hintText);
		}
	}

	/**
	 * Deactivating empties both the list and the grid from row 0 onward. Reactivating does not
	 * bring rows back.
	 */
	public final void setActive(boolean active)
	{
		this.active = active;
		if (!active && tableInfos != null)
		{
			synchronized (FrameManager.getLock())
			{
				while (tableInfos.size() > 0)
				{
					removeTableRow(0);
				}
			}
		}
	}

	static String logPrefix(String str)
	{
		return "[GLData] " + str;
	}

}
