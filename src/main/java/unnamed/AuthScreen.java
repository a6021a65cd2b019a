package unnamed;

/**
 * The handler of a login request (service 3): onReady when the server accepted the login,
 * onLoginState when it refused it (blocked true for an unavailable or blocked account).
 */
public interface AuthScreen extends OperationHandler {
    void onReady();

    void onLoginState(boolean blocked);
}
