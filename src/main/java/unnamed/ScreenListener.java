/*
 * Receives the response and items that ScreenDispatcher.dispatchScreen forwards.
 */
package unnamed;

public interface ScreenListener extends OperationHandler {

	void onScreen(PlayerListResponse info, SortableItem[] items);

}
