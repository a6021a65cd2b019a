package unnamed;

final class TableGridView extends LayoutForm
{
	final TableListController owner;

	TableGridView(TableListController tableListController, int[] colWeights, int[] rowWeights)
	{
		super(colWeights, rowWeights);
		this.owner = tableListController;
	}

	protected final void onEvent(int newFlags)
	{
		super.onEvent(newFlags);

		// request fresh info for the selected table once the selection has settled
		if (FrameManager.isVisibleInHierarchy(this) && owner.lastSelectTime > 0 && System.currentTimeMillis() - owner.lastSelectTime >= 300)
		{
			owner.lastSelectTime = 0;
			int tableHashCode = owner.selectedHashCode;
			Table.logInfo(TableListController.logPrefix("tableHashCode=" + tableHashCode));

			GameServiceManager.requestTableInfo(new Integer(tableHashCode),
					new TableUpdateCallback(this));
		}
	} // end: public final void onEvent(final int newFlags)
}
