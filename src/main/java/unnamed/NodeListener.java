package unnamed;

public interface TnListener extends ActionListener {

	public void onNode(TreeNode node);

}
