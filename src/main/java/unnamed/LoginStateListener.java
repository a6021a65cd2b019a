/*
 * An auth screen callback used while checking login state. Service availability starts the login
 * phase, readiness grants the login, and an unblocked account stops waiting and moves to state 8.
 */
package unnamed;

final class LoginStateListener implements AuthScreen {
    private final Dealer client;

    LoginStateListener(Dealer client) {
        this.client = client;
    }

    /**
     * Only a service error with status true aborts the login; with status false it is ignored.
     */
    public final void onOperationCancelled(Class cls, boolean status) {
        if (status)
            Dealer.abortLogin();
    }

    public final void onOperationStarted(Class cls) {
        client.startLoginPhase();
    }

    public final void onReady() {
        Dealer.log("login success, granting the login to server process");
        client.grantLogin();
    }

    public final void onLoginState(boolean isBlocked) {
        if (isBlocked) {
            Dealer.log("refusing connection, cuz account is unavailable or blocked");
            Dealer.abortLogin();
        } else {
            client.stopWaiting();
            client.setState(8);
        }
    }
}
