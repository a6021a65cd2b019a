/*
 * Operation handler callback that delivers a tree node with an Integer value.
 */
package unnamed;

public interface IntegerListener extends OperationHandler {

	public void onValue(TreeNode that, Integer one);

}
