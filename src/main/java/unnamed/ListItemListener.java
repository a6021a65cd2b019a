/*
 * Receives the NamedEntry array that ItemEventBus.onNamedEntries forwards.
 */
package unnamed;

public interface ListItemListener extends OperationHandler {

	void onListItems(NamedEntry[] items);

}
