/*
 * Receives the ResultEntry array that ArrayDispatcher.onResults forwards.
 */
package unnamed;

public interface RecordArrayListener extends OperationHandler {

	void onRecords(ResultEntry[] records);

}
