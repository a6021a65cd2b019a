/*
 * Handles the registration status result and picks the next step: a CAPTCHA, clearing the phone
 * number, confirming registration in state 17, or aborting the login. It passes itself to
 * CaptchaDialog, which calls back showCaptcha or onCaptchaFailed.
 */
package unnamed;

final class RegistrationListener2 implements StatusListener {
    private final Dealer client;

    RegistrationListener2(Dealer client) {
        this.client = client;
    }

    /**
     * Without a connection the login is aborted before the error message is shown.
     */
    public final void onOperationCancelled(Class cls, boolean hasConn) {
        if (!hasConn) {
            Dealer.abortLogin();
            Alerts.showErrorMessage("_regservicenotavail", null);
        }
    }

    public final void onOperationStarted(Class cls) {
    }

    public final void onStatus(ErrorInfo2 errorInfo) {
        final int code = errorInfo.code;
        // коды 15 и 7 требуют прохождения CAPTCHA
        if (code == 15 || code == 7) {
            RegistrationManager.resetCaptcha();
            BaseService.startAuthorization(this);
            // Code 7 also shows the server's message alongside the dialog, while code 15 shows
            // only the dialog.
            if (code == 7)
                Alerts.showErrorMessage(errorInfo.message, null);
            return;
        }
        if (code == 6 || code == 13 || code == 17) {
            Dealer.log("phone number is invalid or can't send SMS or EMAIL - clearing the phone number and rechecking the registration status again");
            // With code 6 the phone number is kept until the user confirms the dialog, at which
            // point RetryListener clears it. Codes 13 and 17 clear it at once and report the
            // error.
            if (code == 6) {
                Alerts.showErrorMessage("_errlogininvalid", new RetryListener());
                return;
            }
            Dealer.clearPhoneNumber();
            RegistrationManager.reportRegError(errorInfo, null);
            return;
        }
        // Every other code reaches this point, and the outcome depends only on whether a
        // registration was requested.
        if (RegistrationManager.isRegRequested()) {
            Dealer.log("registration is requested and CAPTCHA is not required - confirming the registration");
            client.setState(17);
            return;
        }
        Dealer.log("registration is not requested and CAPTCHA is not required - refusing connection attempt");
        Dealer.abortLogin();
        RegistrationManager.reportRegError(errorInfo, null);
    }

    public final void onCaptchaFailed() {
        Dealer.log("refusing connection, cuz user didn't pass CAPTCHA check of requestRegistration() request");
        Dealer.abortLogin();
    }

    public final void onCaptchaEntered(String captchaId) {
        // Re-sends the request with the current login name and the CAPTCHA id, passing this
        // listener again.
        RegistrationManager.sendCfRequest(AppConfig.getPlayerName(), captchaId, null, this);
    }
}
