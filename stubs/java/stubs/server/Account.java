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
    /** The avatar picture as uploaded (service 13), or null. */
    public byte[] avatar;

    public Account(String login, String password, String nick, String locale) {
        this.login = login;
        this.password = password;
        this.nick = nick;
        this.locale = locale;
    }
}
