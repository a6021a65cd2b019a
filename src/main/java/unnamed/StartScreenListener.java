/*
 * Saves the session through AppConfig when its window sends event type 2.
 */
package unnamed;

final class StartScreenListener implements ItemEventListener {
    public final void onItemEvent(int eventType, Widget sender, Widget params) {
        if (eventType == 2) {
            AppConfig.saveSession();
        }
    }
}
