package unnamed;

/**
 * Presence of a roster contact (op 4 of service 7 and the online flag of the roster): online is
 * what hasResources tells. authorized is true while the contact asks us for authorisation, which
 * the roster shows with its own icon. subscription picks the online icon (0 plain online; 2 to 5
 * are the away-like states, which the stand-in never sends).
 */
public final class RosterContact {
    public final String jid;
    public boolean online;
    public boolean authorized;
    public int subscription;

    public RosterContact(String jid, boolean online, boolean authorized) {
        this.jid = jid;
        this.online = online;
        this.authorized = authorized;
    }

    public final boolean hasResources() {
        return online;
    }
}
