package unnamed;

public interface TlArrayListener extends ActionListener {

	public void onItems(ListItem[] items);

}
