/*
 * Reacts to a window result at position 2 by reading the Window's result code, which both sets the
 * session lock flag and picks the next step.
 */
package unnamed;

final class ServiceResultListener implements ItemEventListener {
    private final Dealer client;

    ServiceResultListener(Dealer client) {
        this.client = client;
    }

    public final void onItemEvent(int pos, Widget w, Widget w2) {
        if (pos == 2) {
            final int result = ((Window) w2).result;
            // Only result 2 locks the session. Result 0 aborts the login, 1 goes to state 16 and 2
            // to state 20; any other code unlocks the session and changes no state.
            UserSession.setLocked(result == 2);
            if (result == 0)
                Dealer.abortLogin();
            else if (result == 1)
                client.setState(16);
            else
                if (result == 2)
                    client.setState(20);
        }
    }
}
