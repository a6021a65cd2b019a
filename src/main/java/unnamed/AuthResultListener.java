/*
 * At dialog position 2, a Window result of 1 moves the client to state 11, and any other result
 * moves it to state 16.
 */
package unnamed;

final class AuthResultListener implements ItemEventListener {
    private final Dealer client;

    AuthResultListener(Dealer client) {
        this.client = client;
    }

    public final void onItemEvent(int pos, Widget w, Widget w2) {
        if (pos == 2) {
            if (((Window) w2).result == 1) {
                client.setState(11);
                return;
            }
            client.setState(16);
        }
    }
}
