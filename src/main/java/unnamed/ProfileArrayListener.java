/*
 * Receives the PlayerProfile array that ItemEventBus.onProfiles forwards.
 */
package unnamed;

public interface ProfileArrayListener extends OperationHandler {

	void onProfiles(PlayerProfile[] profiles);

}
