/*
 * Receives the String array that ArrayDispatcher.onStrings forwards.
 */
package unnamed;

public interface StringArrayListener extends OperationHandler {

	void onStringArray(String[] array);

}
