/*
 * When position 2 returns a BaseScreen2 result of 1, it turns off remembered login, sets state 21
 * and starts ConnectionState with argument -2.
 */
package unnamed;

final class ConfirmationListener implements ItemEventListener {
    private final Dealer client;

    ConfirmationListener(Dealer client) {
        this.client = client;
    }

    public final void onItemEvent(int pos, Widget widg, Widget placeHolder) {
        if (pos == 2 && ((BaseScreen2) placeHolder).result == 1) {
            AppConfig.setRememberLogin(false);
            client.setState(21);
            ConnectionState.start(-2);
        }
    }
}
