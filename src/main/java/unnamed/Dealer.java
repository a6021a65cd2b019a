package unnamed;

import java.util.Timer;

import com.jagplay.client.j2me.sms.SMSSender;

/**
 * The session controller (the program also calls it Network): connects to the game server, runs
 * the login and registration steps as a state machine that decides which screen follows, and
 * reconnects a lost session. A network window is opened through authenticate(action, needAuth):
 * the action's onEnter runs once the connection (and, if asked, the login) is there.
 *
 * States: 1 connecting; 2 connected, waiting for the login service; 3 waiting for the update check; 5 choose guest or login (screen 38); 8 login screen; 10 login screen after
 * a refused password; 11 log in with the stored login and password; 16 ask for the login
 * (screen 22); 17 enter the password the server sent for a new registration; 18 confirm the nick
 * (screen 14); 19 accept the agreement (screen 30); 20 guest login; 21 logged in (tournament kinds
 * are fetched, then onStateEntered runs the pending action).
 */
public final class Dealer implements ConnectCallback, ConnectionListener, ItemEventListener, SmsCallback, DialogHandler {
    private static Dealer instance;

    private int state;
    /** The network window to open when the connection or the login is done. */
    private EnterListener pendingAction;
    private boolean needAuth;
    /** The user waits for the login (a screen of the login flow is open or a request is out). */
    private boolean waiting;
    /** The user chose to end the session: no reconnect. */
    private boolean userDisconnect;
    private LoginScreen loginScreen;
    private Timer timer;
    ReconnectTask reconnectWorker;
    private int reconnectAttempts;
    /** The update check (service 6) that comes before the first login was passed. */
    private boolean updateChecked;
    /** The SMS port the registration password comes to (the stand-in's inbox serves every port). */
    private static final String SMS_PORT = "16000";

    private Dealer() {
        NetworkManager.addConnectionListener(this);
        RegistrationManager.getInstance().start();
    }

    public static Dealer getInstance() {
        if (instance == null) {
            instance = new Dealer();
        }
        return instance;
    }

    public static void log(String text) {
        Shell.getLogger().log("[Dealer] " + text);
    }

    public static void logError(String text) {
        Shell.getLogger().logError("[Dealer] " + text);
    }

    public static boolean isConnected() {
        return NetworkManager.isConnected();
    }

    /** Connected and logged in. */
    public static boolean isOnline() {
        return isConnected() && UserSession.isAuthenticated();
    }

    /** Connected to the guest server (the session is locked to guest play). */
    public static boolean isGuestServer() {
        return isConnected() && UserSession.isLocked();
    }

    /**
     * Opens a network window: connects if needed and, when needAuth is set and the user is not
     * logged in, runs the login first; then calls the action's onEnter.
     */
    public static void authenticate(AuthListener action, boolean needAuth) {
        Dealer d = getInstance();
        d.pendingAction = (EnterListener) action;
        d.needAuth = needAuth;
        d.userDisconnect = false;
        if (needAuth && !UserSession.isAuthenticated()) {
            d.waiting = true;
            if (isConnected()) {
                d.state = 2;
                if (AuthenticateManager.getInstance().isReady())
                    d.startLogin();
            } else {
                d.setState(1);
            }
        } else if (isConnected()) {
            d.enter();
        } else {
            d.setState(1);
        }
    }

    public static void requestLogin(String login, String password) {
        AppConfig.setLoginName(login);
        AppConfig.savePassword(password);
        Dealer d = getInstance();
        d.waiting = true;
        if (AuthenticateManager.login(login, password, new LoginListener(d)))
            d.startLoginPhase();
    }

    /** The user wants to enter another login: the stored one is forgotten. */
    public static void resetSession() {
        AppConfig.setRememberLogin(false);
        AppConfig.setLoginName("");
        getInstance().setState(16);
    }

    /** The login screen was closed: the pending login is given up. */
    public static void cancelPending() {
        AuthenticateManager.cancelLogin();
        abortLogin();
    }

    /** The reply to the check of a registration password (LoginCallback). */
    public static void handleReply(ErrorInfo2 reply) {
        if (reply.code == 16)
            getInstance().setState(18);
    }

    /** Ends the session at the user's wish (kick, exit, switching guest/login). */
    public static void disconnect() {
        Dealer d = getInstance();
        d.userDisconnect = true;
        d.cancelReconnect();
        d.waiting = false;
        d.pendingAction = null;
        AuthenticateManager.logout();
        NetworkManager.disconnect(true);
        d.state = 0;
    }

    /** Leaving the program (exit prompt). */
    public static void quit() {
        disconnect();
        Shell.exit();
    }

    /** Stops the reconnect timer (the program is destroyed). */
    public final void close() {
        cancelReconnect();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static void abortLogin() {
        Dealer d = getInstance();
        log("login aborted");
        d.waiting = false;
        d.pendingAction = null;
        d.state = 0;
        Alerts.hideProgress();
        if (d.loginScreen != null) {
            LoginScreen screen = d.loginScreen;
            d.loginScreen = null;
            AuthenticateManager.removeListener(screen);
        }
    }

    public static void abortRegistration() {
        RegistrationManager.regRequested = false;
        abortLogin();
    }

    /** The new account is confirmed: log in with it. */
    public static void finishRegistration() {
        RegistrationManager.regRequested = false;
        getInstance().setState(11);
    }

    /** The user wants to register another login. */
    public static void changeLogin() {
        getInstance().setState(16);
    }

    /** The login (a phone number or an e-mail) the user entered: is it registered? */
    public static void checkLogin(String login) {
        AppConfig.setLoginName(login);
        Dealer d = getInstance();
        if (!RegistrationManager.sendCdRequest(login, null, new RegistrationCallback(d)))
            Alerts.showErrorMessage("_regservicenotavail", null);
    }

    public static void clearPhoneNumber() {
        AppConfig.setLoginName("");
        getInstance().setState(16);
    }

    /** ConnectionState reached its end: the session is ready for the pending window. */
    public static void onStateEntered(int arg) {
        Dealer d = getInstance();
        if (d.state == 21)
            d.enter();
    }

    public final boolean isLoginPermitted() {
        return waiting;
    }

    public final void stopWaiting() {
        Alerts.hideProgress();
    }

    /** A login or registration request went out: the wait dialog is shown. */
    public final void startLoginPhase() {
        Alerts.showProgress("_wait", null);
    }

    /** The server accepted the login. */
    public final void grantLogin() {
        Alerts.hideProgress();
        reconnectAttempts = 0;
        if (!UserSession.isLocked())
            AppConfig.saveSession();
        setState(21);
    }

    /** The registration state of the login is known and needs no captcha or message any more. */
    public final void handleError(ErrorInfo2 reply, String email) {
        switch (reply.code) {
            case 1:
                // the login is registered: ask for its password
                setState(8);
                break;
            case 12:
                // a new login: the agreement, then the registration request
                setState(19);
                break;
            default:
                abortLogin();
                RegistrationManager.reportRegError(reply, email);
        }
    }

    public final void setState(int newState) {
        log("state " + state + " -> " + newState);
        state = newState;
        switch (newState) {
            case 1:
                NetworkManager.connectNetwork(this);
                break;
            case 5:
                showWindow(38, new ServiceResultListener(this));
                break;
            case 8:
                showLoginScreen(new int[] { 1, 2 }, "_login");
                break;
            case 10:
                // a refused password: the screen offers to recover it
                showLoginScreen(LoginScreen.LOGIN_FRAMES, "_login");
                break;
            case 11:
                if (AuthenticateManager.login(AppConfig.getPlayerName(), AppConfig.getRegPassword(), new LoginStateListener(this)))
                    startLoginPhase();
                break;
            case 16:
                showWindow(22, null);
                break;
            case 17:
                if (!ScreenFactory.isEmailRecovery())
                    SMSSender.receive(SMS_PORT, 300000L, new SmsReceiver(this));
                showLoginScreen(LoginScreen.RECOVERY_FRAMES, "_registration");
                break;
            case 18:
                showWindow(14, null);
                break;
            case 19:
                showWindow(30, this);
                break;
            case 20:
                if (!isConnected())
                    setState(1); // the guest server is another address: connect there, then log in
                else if (AuthenticateManager.login(null, null, new LoginListener(this)))
                    startLoginPhase();
                break;
            case 21:
                ConnectionState.start(21);
                break;
        }
    }

    /** The registration password came by SMS (result 1): it fills the open password screen. */
    public final void finish(int result) {
        log("SMS password " + (result == 1 ? "received" : "not received"));
        if (result == 1 && state == 17 && loginScreen != null)
            LoginScreen.getPasswordField(loginScreen).setValue(AppConfig.getPassword());
    }

    /** The user accepted the agreement: the server is asked to register the login. */
    final void requestRegistration() {
        RegistrationManager.regRequested = true;
        if (!RegistrationManager.sendCfRequest(AppConfig.getPlayerName(), null, null, new RegistrationListener2(this)))
            abortRegistration();
    }

    /** The agreement window (state 19) closed: accepted (result 1) or not. */
    public final void onItemEvent(int event, Widget sender, Widget item) {
        if (event == 2 && item instanceof AgreementScreen) {
            if (((Window) item).result == 1)
                requestRegistration();
            else
                abortRegistration();
        }
    }

    /** The login service became ready: a login that waited for it goes on. */
    final void onLoginServiceReady() {
        if (state == 2)
            startLogin();
    }

    private void showLoginScreen(int[] frames, String title) {
        Alerts.hideProgress();
        LoginScreen screen = new LoginScreen(frames, title);
        loginScreen = screen;
        Alerts.registerWindow(screen, null);
        Alerts.showWindow(screen, true, Alerts.defaultAlign, true);
    }

    /** Builds the factory's window of this id (a new one) with its callback and shows it alone. */
    private static void showWindow(int id, AuthListener listener) {
        Alerts.closeWindow(id, false);
        Window window = Alerts.getWindowFactory().createScreen(id);
        window.setId(id);
        Alerts.registerWindow(window, listener);
        Alerts.showWindow(window, true, Alerts.defaultAlign, true);
    }

    /** Chooses the first step of a login: stored credentials, the method screen or the login. */
    private void startLogin() {
        if (!updateChecked && AppUpdateManager.getInstance().checkUpdate(this)) {
            state = 3; // the answer goes on in complete
            return;
        }
        if (UserSession.isLocked())
            setState(20);
        else if (AuthenticateManager.hasCredentials())
            setState(11);
        else
            setState(5);
    }

    private void enter() {
        waiting = false;
        EnterListener action = pendingAction;
        pendingAction = null;
        state = 0;
        if (action != null)
            action.onEnter();
    }

    /** The update check's answer: the login goes on, unless a critical update was refused. */
    public final void complete(boolean upToDate) {
        updateChecked = upToDate;
        if (upToDate)
            startLogin();
        else
            abortLogin();
    }

    public final void onOperationStarted(Class operation) {
    }

    public final void onOperationCancelled(Class operation, boolean byService) {
    }

    public final void onTick() {
        if (state != 1)
            return;
        if (needAuth && !UserSession.isAuthenticated()) {
            state = 2;
            if (AuthenticateManager.getInstance().isReady())
                startLogin();
        } else
            enter();
    }

    public final void onConnectionError(int cause) {
        boolean reconnecting = reconnectAttempts > 0;
        state = 0;
        if (reconnecting && !userDisconnect && reconnectAttempts < 5) {
            scheduleReconnect();
            return;
        }
        abortLogin();
        NetworkManager.showConnectionError(cause);
    }

    public final void bindHandler() {
    }

    /** The connection closed: a logged-in session that the user did not end is reconnected. */
    public final void unbindHandler() {
        Alerts.hideProgress();
        if (!userDisconnect && AuthenticateManager.hasCredentials() && !UserSession.isLocked() && state == 0
                && pendingAction == null) {
            scheduleReconnect();
        }
    }

    private void scheduleReconnect() {
        if (reconnectWorker != null || reconnectAttempts >= 5)
            return;
        reconnectAttempts++;
        if (timer == null)
            timer = new Timer();
        reconnectWorker = new ReconnectTask(this);
        timer.schedule(reconnectWorker, 5000L * reconnectAttempts);
    }

    private void cancelReconnect() {
        if (reconnectWorker != null) {
            reconnectWorker.cancel();
            reconnectWorker = null;
        }
        reconnectAttempts = 0;
    }

    /** A reconnect attempt (ReconnectThread): connect and log in again with the stored account. */
    final void onReconnectStarted() {
        if (userDisconnect || isConnected())
            return;
        needAuth = true;
        waiting = false;
        setState(1);
    }
}
