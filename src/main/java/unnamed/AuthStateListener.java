package unnamed;

/**
 * Hears the login state (AuthenticateManager.addListener): resume when the user has logged in,
 * pause when the session ended (status 0 connection closed, 1 logged out by the server).
 */
public interface AuthStateListener extends AuthListener {
    void resume();

    void pause(int status);
}
