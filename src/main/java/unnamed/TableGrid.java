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
		int color = ((index & 0x01) != 0) ? Colors2.rowOdd : Colors2.rowEven;
		panel.getView().setBackground(color);
		return panel.getView();
	}

	public final ItemLoader getFilter()
	{
		return model;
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
