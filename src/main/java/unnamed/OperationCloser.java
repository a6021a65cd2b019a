package unnamed;

final class OperationCloser implements AuthListener
{
	public final void onEvent(int type, Widget source, Widget target) {
		if(type == 2) {
			synchronized(BaseService.getLock()) {
				BaseService.clearPendingTask();
			}
		}
	}
}
