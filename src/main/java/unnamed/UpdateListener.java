/*
 * Receives a command-service update reply: its status and the decoded updates.
 */
package unnamed;

public interface UpdateListener extends OperationHandler {

	public void onUpdate(TreeNode that, TreeUpdate[] updates);

}
