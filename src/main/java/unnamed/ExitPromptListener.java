/*
 * Reacts only to action 2 on a window, by its result: 1 closes window 101 and shows window 8 at
 * Alerts.anchor, 3 calls Dealer.quit, and any other result does nothing.
 */
package unnamed;

final class ExitPromptListener implements ItemEventListener {

    public final void onItemEvent(final int actionType, final Widget source, final Widget menu) {
        if (actionType == 2) {
            final int id = ((Window) menu).result;
            if (id == 1) {
                Alerts.closeWindow(101, false);
                Alerts.show(Alerts.openWindowById(8), true,
                         Alerts.anchor, true);
            } else if (id == 3) {
                Dealer.quit();
            }
        }
    }
}
