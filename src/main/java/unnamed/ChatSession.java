package unnamed;

import java.util.Vector;

/**
 * One conversation of the chat service: a private chat with one user (this class) or a room
 * (GroupRoom). It keeps the last lines, the draft the user was typing (status), the count of lines
 * not yet read and its listeners (ChatListener). focused is true while the chat service is up.
 */
public class ChatSession {
    /** Lines kept per session; ChatScreen shows as many. */
    static final int MAX_LINES = 30;

    public final String jid;
    public String status;
    public Vector messages = new Vector();
    protected Vector listeners = new Vector();
    boolean focused = false;
    boolean active = false;
    private int unread = 0;
    private boolean viewed = true;

    public ChatSession(String jid) {
        this.jid = jid;
    }

    public boolean isRoom() {
        return false;
    }

    public String getNick() {
        return RoomUtil.displayOf(jid);
    }

    public final void addListener(AuthListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public final void removeListener(AuthListener listener) {
        listeners.removeElement(listener);
    }

    public boolean hasUnread() {
        return unread > 0;
    }

    public boolean isActive() {
        return active;
    }

    public final boolean isViewed() {
        return viewed;
    }

    /** The user has seen the session: the unread count is cleared and the listeners told. */
    public final void markRead() {
        viewed = true;
        if (unread != 0) {
            unread = 0;
            for (int i = 0; i < listeners.size(); i++) {
                ((ChatListener) listeners.elementAt(i)).onRoomSwitched(this);
            }
        }
    }

    /** Appends a line, dropping the oldest past MAX_LINES, counts it unread and tells the listeners. */
    public final void addMessage(LogEntry entry) {
        messages.addElement(entry);
        while (messages.size() > MAX_LINES) {
            messages.removeElementAt(0);
        }
        unread++;
        viewed = false;
        for (int i = 0; i < listeners.size(); i++) {
            ((ChatListener) listeners.elementAt(i)).onRoomMessage(this, entry);
        }
    }

    /** Sets the status line of every view of this session. */
    public final void setStatus(String text) {
        for (int i = 0; i < listeners.size(); i++) {
            ((ChatListener) listeners.elementAt(i)).addStatus(text);
        }
    }

    /**
     * Sets whether the session can talk now. Returns true when the value changed.
     */
    protected boolean setFocused(boolean focus) {
        if (focused == focus) {
            return false;
        }
        focused = focus;
        return true;
    }

    /** The chat service went down. */
    protected void onDisconnect() {
        setFocused(false);
    }
}
