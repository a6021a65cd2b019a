/*
 * Forgets the shared progress dialog when it closes, so BaseService opens a new one for the next
 * operation.
 */
package unnamed;

final class OperationCloser implements ItemEventListener
{
	public final void onItemEvent(int type, Widget source, Widget target) {
		if(type == 2) {
			synchronized(BaseService.getLock()) {
				BaseService.clearPendingTask();
			}
		}
	}
}
