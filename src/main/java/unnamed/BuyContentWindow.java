package unnamed;

/**
 * Payment by SMS (the cash desk's SMS payment system, once the user agreed): sends the payment SMS, whose number and text are
 * the texts _smspaynumber and _smspaytext (followed by the user's nick) unless given, and tells
 * the user whether it went out (SmsSendResult). The SMS itself decides nothing: the operator and
 * the server do.
 */
public final class BuyContentWindow {
    private BuyContentWindow() {
    }

    public static void sendSms(String number, String text) {
        if (number == null) number = Strings.translate("_smspaynumber");
        if (text == null) text = Strings.translate("_smspaytext") + ' ' + UserSession.getNick();
        Alerts.showProgress("_smssending", null);
        new SmsSenderThread(number, text, new SmsSendResult()).start();
    }
}
