package unnamed;

public interface TnListener2 extends ActionListener {

	public void onSelect(TreeNode that);

}
