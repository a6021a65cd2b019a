/*
 * Shows the start screens through Shell when its window sends an item event of type 2.
 */
package unnamed;

final class FirstLaunchGreetingListener implements ItemEventListener {
    public final void onItemEvent(int eventType, Widget sender, Widget params) {
        if (eventType == 2) {
            Shell.showStartScreens();
        }
    }
}
