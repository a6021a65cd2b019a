/*
 * Operation handler given one tree node when a selection completes.
 */
package unnamed;

public interface SelectListener extends OperationHandler {

	public void onSelect(TreeNode that);

}
