/*
 * Receives registration errors and chooses between a CAPTCHA, a message dialog that re-dispatches
 * the error on confirmation, and the client's own handleError.
 */
package unnamed;

final class RegistrationCallback implements ErrorListener {
    final Dealer client;

    RegistrationCallback(Dealer client) {
        this.client = client;
    }

    public final void onOperationCancelled(Class cls, boolean status) {
    }

    public final void onOperationStarted(Class cls) {
        client.startLoginPhase();
    }

    public final void onError(ErrorInfo2 errorInfo, String email) {
        // Waiting is stopped before any branching, so it ends on every error path.
        client.stopWaiting();
        // коды 15 и 7 требуют прохождения CAPTCHA
        if (errorInfo.code == 15 || errorInfo.code == 7) {
            RegistrationManager.resetCaptcha();
            BaseService.startAuthorization(this);
            if (errorInfo.code == 7)
                Alerts.showErrorMessage(errorInfo.message, null);
            return;
        }
        // Codes 18, 3 and 2 get a dialog only when the server sent a non-empty message; with an
        // empty message they go straight to handleError.
        if ((errorInfo.code == 18 || errorInfo.code == 3
                || errorInfo.code == 2) && !TextScanner.isNullOrEmpty(errorInfo.message)) {
            Alerts.showMessage("_registration", errorInfo.message, new RegistrationRetryListener(this, errorInfo, email));
            return;
        }
        client.handleError(errorInfo, email);
    }

    public final void onCaptchaEntered(String captchaId) {
        // Retries with the login name and the CAPTCHA id, passing this callback as the receiver.
        RegistrationManager.sendCdRequest(AppConfig.getPlayerName(), captchaId, this);
    }

    public final void onCaptchaFailed() {
        Dealer.log("refusing connection attempt, cuz user did't pass CAPTCHA check");
        Dealer.abortLogin();
    }
}
