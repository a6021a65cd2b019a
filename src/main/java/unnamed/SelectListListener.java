package unnamed;

public interface TnTpArrayListener extends ActionListener {

	public void onSelectList(TreeNode that, Choice[] list, ListItem item, boolean cond, String message);

}
