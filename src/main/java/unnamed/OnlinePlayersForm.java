/*
 * Shows the online players list. refresh asks the server for the list unless a load is already
 * running. onTableUpdate fills the list and builds the panel when the code is 1; otherwise it
 * shows an empty screen and the server error. The operation callbacks switch between a loading
 * screen and an empty screen through refreshContent.
 */
package unnamed;

public final class OnlinePlayersForm extends PlayerListForm implements TableListListener {

	private Widget cachedForm;
	/**
	 * Set by onOperationStarted and cleared on an update or a cancel; while it is true, refresh
	 * sends no new request.
	 */
	private boolean loading = false;
	

	public OnlinePlayersForm() {
			
	}
	
	/**
	 * Requests the online players list unless it is being loaded.
	 */
	public final void refresh() {
		if (!loading) {
			GameServiceManager.requestOnlinePlayers(this);
		}
	}
	
	public final void onTableUpdate(PlayersUpdate update, ProfileInfo[] playersInfo) {
		
		synchronized( FrameManager.getLock() ) {

			if (update.code == 1) {
				loading = false;
				setItems(playersInfo);
				cachedForm = FormBuilder.buildContentPanel(this);
				setDataViewLayout(cachedForm);
			} else {
				this.refreshContent(false);
				GameServiceManager.showServerError(update);
			}
		}
		
	}
	

	public final void onOperationStarted( Class component )	{
		this.refreshContent(true);
	}

	
	public final void onOperationCancelled(Class component,boolean remove) {
		this.refreshContent(false);
	}
	
	/**
	 * Sets the loading flag and the matching placeholder screen together, so the two cannot
	 * disagree.
	 */
	private void refreshContent(boolean isLoading) {
		loading = isLoading;
		if (!isLoading) {
			cachedForm = AbstractItemList.createEmptyScreen();
		} else {
			cachedForm = AbstractItemList.createLoadingScreen();
		}
		setDataViewLayout(cachedForm);
	}
	
}
