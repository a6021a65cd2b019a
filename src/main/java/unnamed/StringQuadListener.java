/*
 * Operation handler callback that delivers a tree node with three strings.
 */
package unnamed;

public interface StringQuadListener extends OperationHandler {

	public void onText(TreeNode that, String one, String three, String four);

}
