/*
 * Receives the items of a command-service list reply, already decoded.
 */
package unnamed;

public interface TreeItemListener extends OperationHandler {

	public void onItems(TreeItem[] items);

}
