/*
 * Receives the three Integers that ArrayDispatcher.onTriple forwards.
 */
package unnamed;

public interface IntTripleListener extends OperationHandler {

	void onIntTriple(Integer i1, Integer i2, Integer i3);

}
