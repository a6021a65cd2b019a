package unnamed;

public interface ListItemListener extends AuthListener {

	void onListItems(ListItem[] items);

}
