package unnamed;

public interface IntegerListener extends ActionListener {

	public void onValue(TreeNode that, Integer one);

}
