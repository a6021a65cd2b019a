/*
 * Receives the single PlayerProfile that ItemEventBus.onProfile forwards.
 */
package unnamed;

public interface ProfileListener extends OperationHandler {

	void onProfile(PlayerProfile profile);
}
