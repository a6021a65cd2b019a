package stubs.server;

/**
 * An account the stand-in game server keeps in memory: given on its command line or created by
 * registration.
 */
public final class Account {
    public final String login;
    public String password;
    public String nick;
    /** Null until given on the command line or by the first login, which keeps the client's. */
    public String locale;
    /** The profile and the server-kept personal state (services 4, 5, 9). */
    public final Profile profile = new Profile();
    /** The balances (chips and JM), shared by the game, account and tournament services. */
    public long chips = DEFAULT_CHIPS;
    public long jm;
    /** The chips an account starts with unless its command-line spec gives them. */
    public static final long DEFAULT_CHIPS = 10000;
    /** The avatar picture as uploaded (service 13), or null. */
    public byte[] avatar;

    public Account(String login, String password, String nick, String locale) {
        this.login = login;
        this.password = password;
        this.nick = nick;
        this.locale = locale;
    }
}
