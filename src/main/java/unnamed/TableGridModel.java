/*
 * Filters a TableGrid's rows down to one grid cell, keeping the panels whose source score and rank
 * equal the gridX and gridY set here.
 */
package unnamed;

public final class TableGridModel extends ListFilter
{
	private int gridX;

	private int gridY;

	private final TableGrid grid;
	
	public TableGridModel(TableGrid tableGrid)
	{
		super(tableGrid);

		this.grid = tableGrid;
	}
	
	protected final Counted load(String filterValue)
	{
		ObjectVector collection;
		
		collection = new ObjectVector(grid.filteredItems.size(), (byte)0);
		
		Widget enabledOne = null;

		boolean foundNothing = true;

		TableRowPanel panel;
		for(int i = 0; i < grid.filteredItems.size(); i++) {
			panel = (TableRowPanel) grid.getFilteredItem(i);
			
			boolean foundOne = false;
			
			// keep only the rows that belong to this grid cell
			if((panel.screenContext.source.info.score == gridX) && (panel.screenContext.source.info.rank == gridY))
			{
				foundOne = true;
			}
			
			if(foundOne) {
				collection.addElement(panel);
			}
			else
			{
				// The first active view among the rows left out is passed to
				// FrameManager.dropFocus; later ones are not.
				if(foundNothing && panel.getView().isActive())
				{
					foundNothing = false;
					enabledOne = panel.getView();
				}
			}
		}
		
		if(!foundNothing)
		{
			FrameManager.dropFocus(enabledOne);
		}
		
		Counted result = new Counted();
		result.value = collection;
		
		result.count = collection.size();
		
		return result;
	}

	public final void setGridX(int x)
	{
		// Setting the same value returns without a refresh, so setGridX(0) on a new model does
		// nothing, since gridX starts at 0.
		if(gridX == x) return;
		
		this.gridX = x;
		refresh(null);
	}

	public final void setGridY(int y)
	{
		if(gridY == y) return;
		
		this.gridY = y;
		refresh(null);
	}
}
