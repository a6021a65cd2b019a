/*
 * Receives the IdNamePair array that ItemEventBus.onIdPairs forwards.
 */
package unnamed;

public interface IdNamePairListener extends OperationHandler {

	void onIdNamePairs(IdNamePair[] pairs);
}
