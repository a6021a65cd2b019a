package unnamed;

import java.util.Vector;

/**
 * The login service (service 3). It sends the login requests of Dealer through LoginCodec, keeps
 * the session state in UserSession, and tells its listeners (the gated services, the game
 * service, the login screens) when the user has logged in (resume) and when the session ended
 * (pause). AuthNotifier is this class.
 */
public final class AuthenticateManager extends BaseService {
    private static AuthenticateManager instance;
    private static Vector listeners = new Vector();

    public AuthenticateManager() {
        super(3, false);
    }

    public static AuthenticateManager getInstance() {
        if (instance == null) {
            instance = new AuthenticateManager();
        }
        return instance;
    }

    protected final AuthListener createHandler() {
        return new LoginCodec(NetworkManager.getMessageRouter(), this);
    }

    protected final boolean canActivate() {
        return true;
    }

    public static void addListener(AuthListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
            // a listener added during a session hears of it at once
            if (UserSession.isAuthenticated())
                ((AuthStateListener) listener).resume();
        }
    }

    public static void removeListener(AuthListener listener) {
        listeners.removeElement(listener);
    }

    /** A login and a password are stored, so the user can be logged in without asking. */
    public static boolean hasCredentials() {
        return AppConfig.getPlayerName().length() > 0 && AppConfig.getPassword().length() > 0;
    }

    /** Sends a login request (guest when login is null); the handler hears the reply. */
    public static boolean login(String login, String password, AuthScreen handler) {
        AuthenticateManager service = getInstance();
        if (!service.addHandler(AuthScreen.class, handler, false, false))
            return false;
        MessageWriter writer = MessageWriter.newInstance();
        if (login == null) {
            ((LoginCodec) service.handler).send(3, writer.toByteArray());
            return true;
        }
        writer.writeString(1, login);
        writer.writeString(2, password);
        String locale = UserSession.getLocale();
        if (locale != null)
            writer.writeString(3, locale);
        ((LoginCodec) service.handler).send(1, writer.toByteArray());
        return true;
    }

    /** Ends the session on the server (op 5) and locally. */
    public static void logout() {
        AuthenticateManager service = getInstance();
        if (UserSession.isAuthenticated() && service.handler != null && NetworkManager.isConnected())
            ((LoginCodec) service.handler).send(5, MessageWriter.newInstance().toByteArray());
        setLoggedOut(1);
    }

    /** Cancels a login request still waiting for its reply. */
    public static void cancelLogin() {
        getInstance().removeHandler(AuthScreen.class);
    }

    final void onLoginReply(int code, String message, String nick, String locale, boolean guest) {
        AuthScreen handler = (AuthScreen) removeHandler(AuthScreen.class);
        if (code == 1) {
            UserSession.setLocked(guest);
            if (nick != null)
                UserSession.setNick(nick);
            if (locale != null)
                UserSession.setLocale(locale);
            UserSession.setAuthenticated(true);
            for (int i = 0; i < listeners.size(); i++)
                ((AuthStateListener) listeners.elementAt(i)).resume();
            if (handler != null)
                handler.onReady();
        } else {
            Dealer.log("login refused: " + code + " " + message);
            if (handler != null)
                handler.onLoginState(code == 3);
        }
    }

    final void onLoggedOut(String reason) {
        setLoggedOut(1);
        Alerts.showMessage("_info", reason != null ? reason : "_youkicked", new DisconnectListener());
    }

    private static void setLoggedOut(int status) {
        if (!UserSession.isAuthenticated())
            return;
        UserSession.setAuthenticated(false);
        for (int i = 0; i < listeners.size(); i++)
            ((AuthStateListener) listeners.elementAt(i)).pause(status);
    }

    protected final void onReadyChanged(boolean ready) {
        if (ready)
            Dealer.getInstance().onLoginServiceReady();
    }

    public final void unbindHandler() {
        super.unbindHandler();
        setLoggedOut(0);
    }
}
