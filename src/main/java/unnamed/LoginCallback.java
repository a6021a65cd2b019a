/*
 * Handles the reply to the request LoginScreen sends with the typed password. Code 11 keeps the
 * screen open, refocuses its password field and alerts the reply message; any other code closes
 * the screen with result 0. Code 16 also stores the typed password. Every reply then goes to
 * Dealer.handleReply.
 */
package unnamed;

final class LoginCallback implements CompletionListener {
    private final String password;
    private final LoginScreen screen;

    LoginCallback(LoginScreen loginScreen, String str) {
        this.screen = loginScreen;
        this.password = str;
    }

    @Override
    public final void onComplete(ErrorInfo2 serverReply) {
        if (serverReply.code == 11) {
            FrameManager.requestFocus(LoginScreen.getPasswordField(this.screen));
            Alerts.alert("_err", serverReply.message, null);
        } else {
            this.screen.closeWithResult(0);
        }
        if (serverReply.code == 16) {
            Shell.getLogger().logInfo("[LoginScreen] password is correct - saving it as registration password");
            AppConfig.savePassword(this.password);
        }
        Dealer.handleReply(serverReply);
    }

    public final void onOperationStarted(Class cls) {
    }

    public final void onOperationCancelled(Class cls, boolean z) {
    }
}
