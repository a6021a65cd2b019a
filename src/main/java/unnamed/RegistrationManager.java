package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The registration service (service 5, codec CommandRouter): captcha, the registration state of a
 * login, the registration request, the check of the password the server sent, the nick check, the
 * confirmation of a new account and password recovery. Each request registers its handler under
 * the handler's interface, so one request of a kind is out at a time; the reply goes to it.
 */
public final class RegistrationManager extends BaseService implements RegistrationReplyListener {
    private static RegistrationManager instance;
    /** Opens the country list for the login screen (LoginCheckScreen, ProfileEditScreen). */
    public static ProfileArrayListener handler2 = new CountryListLoader();
    /** Set while the user asked to register the login (RegistrationListener2 reads it). */
    static boolean regRequested;

    public RegistrationManager() {
        super(5, false);
    }

    public static RegistrationManager getInstance() {
        if (instance == null) {
            instance = new RegistrationManager();
        }
        return instance;
    }

    protected final AuthListener createHandler() {
        return new CommandRouter(NetworkManager.getMessageRouter(), this);
    }

    protected final boolean canActivate() {
        return true;
    }

    private static boolean request(Class operation, AuthListener listener, int op, MessageWriter body, boolean progress) {
        RegistrationManager service = getInstance();
        if (!service.addHandler(operation, listener, progress, true))
            return false;
        ((CommandRouter) service.handler).send(op, body.toByteArray());
        return true;
    }

    private static MessageWriter loginBody(String login, String captcha) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeString(1, login);
        if (captcha != null)
            writer.writeString(2, captcha);
        return writer;
    }

    /** Asks for a captcha image. */
    public static boolean sendCaRequest(CaptchaListener listener) {
        return request(CaptchaListener.class, listener, 13, MessageWriter.newInstance(), false);
    }

    /** Checks the password the server sent for a new registration. */
    public static boolean sendCcRequest(String login, String password, CompletionListener listener) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeString(1, login);
        writer.writeString(2, password);
        return request(CompletionListener.class, listener, 1, writer, true);
    }

    /** Asks whether the login is registered (captcha: the answer the user typed, or null). */
    public static boolean sendCdRequest(String login, String captcha, ErrorListener listener) {
        return request(ErrorListener.class, listener, 3, loginBody(login, captcha), true);
    }

    /** Asks the server to register the login and send its password. */
    public static boolean sendCfRequest(String login, String captcha, Object unused, StatusListener listener) {
        return request(StatusListener.class, listener, 5, loginBody(login, captcha), true);
    }

    /** Asks whether the nick is free. */
    public static boolean checkNick(RegistrationResultListener listener, String nick) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeString(1, nick);
        return request(RegistrationResultListener.class, listener, 7, writer, true);
    }

    /** Confirms the new account with its nick (and the inviter's nick, if any). */
    public static boolean sendCeRequest(FailureListener listener, String login, String nick, String password, String inviter) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeString(1, login);
        writer.writeString(2, nick);
        writer.writeString(3, password);
        if (inviter != null && inviter.length() > 0)
            writer.writeString(4, inviter);
        return request(FailureListener.class, listener, 15, writer, true);
    }

    /** Asks the server to send the password of the login again (answered like sendCcRequest). */
    public static boolean sendRecoveryRequest(String login, String captcha, CompletionListener listener) {
        return request(CompletionListener.class, listener, 17, loginBody(login, captcha), true);
    }

    /** A captcha answer is asked for again: the captcha window requests a new image. */
    public static void resetCaptcha() {
        getInstance().removeHandler(CaptchaListener.class);
    }

    public static boolean isRegRequested() {
        return regRequested;
    }

    /** Shows why a registration step failed. */
    public static void reportRegError(ErrorInfo2 reply, String email) {
        String text = reply.message;
        if (TextScanner.isNullOrEmpty(text))
            text = "_regerror";
        Alerts.showMessage("_registration", text, null);
    }

    /** The registration dialogs are done: the program goes on to log in with the new account. */
    public static void onRegistrationDone() {
        regRequested = false;
        Dealer.finishRegistration();
    }

    public final void onCommandReply(ErrorInfo2 info, String text) {
        CompletionListener l = (CompletionListener) removeHandler(CompletionListener.class);
        if (l != null) {
            if (info.message == null)
                info.message = text;
            l.onComplete(info);
        }
    }

    public final void onCommandNotice(ErrorInfo2 info, String text) {
        ErrorListener l = (ErrorListener) removeHandler(ErrorListener.class);
        if (l != null)
            l.onError(info, text);
    }

    public final void onCommandUpdate(ErrorInfo2 info, String text) {
        StatusListener l = (StatusListener) removeHandler(StatusListener.class);
        if (l != null)
            l.onStatus(info);
    }

    public final void onCommandStatus(ErrorInfo2 info, String[] suggestions) {
        RegistrationResultListener l = (RegistrationResultListener) removeHandler(RegistrationResultListener.class);
        if (l != null)
            l.onResult(info, suggestions);
    }

    public final void onRemove(ErrorInfo2 info) {
        FailureListener l = (FailureListener) removeHandler(FailureListener.class);
        if (l != null)
            l.onFailure(info);
    }

    public final void onLoad(byte[] image, String text) {
        CaptchaListener l = (CaptchaListener) removeHandler(CaptchaListener.class);
        if (l != null) {
            Image img = null;
            if (image != null && image.length > 0)
                img = Image.createImage(image, 0, image.length);
            l.onCaptchaReceived(img, text);
        }
    }
}
