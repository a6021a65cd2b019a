package unnamed;

/**
 * An occupant of a room as the chat service reports it (op 18 of service 7): the nick, whether it
 * is present (membership 0) or left (1), and whether it was kicked (removal 1) or banned (2).
 * state is 1 once the occupant is gone, 0 while present.
 */
public final class RoomEvent {
    public String nick;
    public int membership;
    public int removal;
    public int state;

    public RoomEvent(String nick, int membership, int removal) {
        this.nick = nick;
        this.membership = membership;
        this.removal = removal;
        this.state = (membership == 1 || removal != 0) ? 1 : 0;
    }
}
