package unnamed;

public interface ScreenListener extends AuthListener {

	void onScreen(ScreenInfo info, SortableItem[] items);

}
