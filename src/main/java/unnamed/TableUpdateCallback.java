/*
 * Handles the reply to the table-info request that TableGridView makes for the selected row. Code
 * 1 updates the hint, borrowing cached details when the reply has none. A cancel pushes
 * lastSelectTime 700 ms ahead, so the retry waits about a second.
 */
package unnamed;

final class TableUpdateCallback implements StatusListener2
{
	private final TableGridView grid;

	TableUpdateCallback(TableGridView tableGridView)
	{
		this.grid = tableGridView;
	}

	public final void onOperationCancelled(Class cls, boolean selfTriggered)
	{
		grid.owner.lastSelectTime = System.currentTimeMillis() + 700;
	}
	public final void onOperationStarted(Class cls)
	{
	}

	public final void onStatus(PlayersUpdate nstResp, Record info)
	{
		if (nstResp.code == 1)
		{
			synchronized(FrameManager.getLock())
			{
				Record tableInfo = grid.owner.findTableInfo(info.id.intValue());
				if (tableInfo != null && tableInfo.details != null && info.details == null)
				{
					info.details = tableInfo.details;
				}
				grid.owner.updateHint(info);
			}
		}
	}
}
