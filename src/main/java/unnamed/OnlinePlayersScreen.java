/*
 * Text screen whose title shows the online-players template, with the table id in parentheses once
 * one is known. While not marked visible, each event subscribes it for table id updates, which
 * redraw the title under the frame lock.
 */
package unnamed;

final class OnlinePlayersScreen extends MultiLineText implements TableIdListener {
	private boolean visible = false;

	public OnlinePlayersScreen() {
		this.refreshTitle((Integer)null);
	}

	/**
	 * For id 7 the suffix is "(7)", while a null id gives an empty suffix; trim drops surrounding
	 * whitespace from the formatted result.
	 */
	private void refreshTitle(Integer tableId) {
		String suffix;
		if(tableId == null) {
			suffix = "";
		}
		else {
			String text = "(";
			StringBuffer sb = new StringBuffer();
			sb.append(text);
			sb.append(tableId);
			text = ")";
			sb.append(text);
			suffix = sb.toString();
		}

		String[] args = new String[2];
		args[0] = "_gamename";
		args[1] = suffix;
		this.setText(MessageTemplate.format("_onlineplayers", args).trim());
	}

	public final void onEvent(int event) {
		if(!this.visible) {
			GameServiceManager.subscribeTableId(this);
		}
	}

	public final void onTableId(Integer tableId) {
		synchronized(FrameManager.getLock()) {
			this.refreshTitle(tableId);
		}
	}

	public final void onOperationStarted(Class screen) {
		this.visible = true;
	}

	public final void onOperationCancelled(Class screen, boolean exit) {
		this.visible = false;
	}
}
