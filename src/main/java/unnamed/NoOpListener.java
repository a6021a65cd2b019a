/*
 * Callback sink with empty methods, passed as the handler for requests whose replies need no
 * caller notification.
 */
package unnamed;

final class NoOpListener implements MarkerListener, EmptyListener,
		NoopListener, CompletionMarker {

	public NoOpListener() {
	}

	public final void onOperationCancelled(Class clazz, boolean b) {
	}

	public final void onOperationStarted(Class clazz) {
	}

}
