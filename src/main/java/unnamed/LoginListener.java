/*
 * An auth screen callback for a login attempt. A service error aborts the login, a reported login
 * failure chooses between aborting and showing the login screen, and readiness grants the login
 * through the Dealer.
 */
package unnamed;

final class LoginListener implements AuthScreen {
    private final Dealer client;

    LoginListener(Dealer client) {
        this.client = client;
    }

    public final void onOperationCancelled(Class cls, boolean status) {
        Dealer.logError("auth service is not available");
        Dealer.abortLogin();
    }

    /**
     * Service availability needs no action in this listener.
     */
    public final void onOperationStarted(Class cls) {
    }

    /**
     * Every call here counts as a failed login. A blocked account aborts; otherwise state 10 is
     * chosen only while the client still permits login, and the attempt is aborted if it does not.
     */
    public final void onLoginState(boolean isBlocked) {
        Dealer.logError("login failed");
        if (isBlocked) {
            Dealer.log("refusing connection, cuz account is unavailable or blocked");
            Dealer.abortLogin();
        } else if (client.isLoginPermitted()) {
            Dealer.log("login is permitted, but login or password is wrong - setting login screen with forgot password button");
            client.setState(10);
        } else {
            Dealer.log("refusing connection, cuz user is not waiting anymore");
            Dealer.abortLogin();
        }
    }

    public final void onReady() {
        Dealer.log("login success, granting the login to server process");
        client.grantLogin();
    }
}
