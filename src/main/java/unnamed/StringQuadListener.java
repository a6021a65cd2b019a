package unnamed;

public interface StringQuadListener extends ActionListener {

	public void onText(TreeNode that, String one, String three, String four);

}
