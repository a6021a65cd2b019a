/*
 * Operation handler told of a list selection's node, entries, item, flag and message.
 */
package unnamed;

public interface SelectListListener extends OperationHandler {

	public void onSelectList(TreeNode that, TreeEntry[] list, TreeItem item, boolean cond, String message);

}
