package unnamed;

/** The action Dealer runs once a connection (and, when asked, the login) is ready. */
public interface EnterListener extends AuthListener {
    void onEnter();
}
