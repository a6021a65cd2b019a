package unnamed;

public interface TnToArrayListener extends ActionListener {

	public void onUpdate(TreeNode that, NodeUpdate[] updates);

}
