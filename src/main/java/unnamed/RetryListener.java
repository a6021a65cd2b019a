/*
 * Clears the stored phone number when the dialog returns position 2.
 */
package unnamed;

final class RetryListener implements ItemEventListener {
    public final void onItemEvent(int pos, Widget w, Widget w2) {
        if (pos == 2)
            Dealer.clearPhoneNumber();
    }
}
