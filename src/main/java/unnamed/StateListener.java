/*
 * Restores the main menu's state on an item event of type 2 and ignores all other types.
 */
package unnamed;

final class StateListener implements ItemEventListener {

	public final void onItemEvent(int type, Widget parent, Widget item) {
		if (type == 2) {
			MainMenu.restoreState();
		}
	}

}
