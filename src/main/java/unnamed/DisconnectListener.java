/*
 * Closes all windows when the dialog returns position 2.
 */
package unnamed;

final class DisconnectListener implements ItemEventListener {
    public final void onItemEvent(int pos, Widget w, Widget w2) {
        if (pos == 2)
            Alerts.closeAllWindows();
    }
}
