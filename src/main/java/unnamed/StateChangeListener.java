/*
 * A dialog result listener that moves the Dealer singleton to the state given at construction, but
 * only when the result position is 2.
 */
package unnamed;

final class StateChangeListener implements ItemEventListener {
    private final int targetState;

    StateChangeListener(int targetState) {
        this.targetState = targetState;
    }

    public final void onItemEvent(int pos, Widget w, Widget w2) {
        if (pos == 2)
            Dealer.getInstance().setState(targetState);
    }
}
