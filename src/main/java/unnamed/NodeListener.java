/*
 * An OperationHandler that is also handed tree nodes through onNode.
 */
package unnamed;

public interface NodeListener extends OperationHandler {

	public void onNode(TreeNode node);

}
