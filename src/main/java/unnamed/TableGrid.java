package unnamed;

public final class TableGrid extends ListModel
{
	public TableGridModel model;
	
	public TableGrid(int xGrid, int yGrid) {
		this.model = new TableGridModel(this);
		this.model.setGridX(xGrid);
		this.model.setGridY(yGrid);
	}

	public final Widget getItemView(int index)
	{
		TableRowPanel panel = (TableRowPanel) getItem(index);
		int color = ((index & 0x01) != 0) ? StoreNames.rowOdd : StoreNames.rowEven;
		panel.getView().setBackgroundColor(color);
		return panel.getView();
	}

	public final ItemLoader getFilter()
	{
		return model;
	}
	
	/** Every row of the list (what the grid cell's filter picks from); a page made inactive empties it. */
	public final ObjectVector pendingRows = filteredItems;

	public final void addRow(TableRowPanel row)
	{
		addItem(row);
		model.refresh(null);
	}

	public final void removeItem(TableRowPanel row)
	{
		filteredItems.removeElement(row);
		items.removeElement(row);
		notifyChanged();
	}

	/** The rows changed: the grid cell's rows are picked again and the list is laid out anew. */
	public final void notifyChanged()
	{
		model.refresh(null);
	}

	public final TableRowPanel findRow(Widget w)
	{
		for(int i = 0, count = items.size(); i < count; i++)
		{
			if(getItemView(i) == w)
			{
				return (TableRowPanel) getItem(i);
			}
		}
		return null;
	}
	
}
