package unnamed;

public interface ScreenListener extends OperationHandler {

	void onScreen(ScreenInfo info, SortableItem[] items);

}
