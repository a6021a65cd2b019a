/*
 * Group chat session that keys occupants by lower-cased jid and derives an online flag from four
 * inputs: not offline, focused, user joined and allowed to write. Each setter for those inputs
 * calls checkOnline only when its value changes. checkOnline calls setOnline only when the derived
 * flag flips, and setOnline notifies every AuthListener with onOnline or onOffline. Local rooms
 * are tied to a game table's view, never report unread messages or activity, and save on
 * disconnect without notifying listeners.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class GroupRoom extends ChatSession {
    Hashtable occupants = new Hashtable();
    Vector chatScreens = new Vector();
    boolean isLocal = false;
    private boolean offline = false;
    boolean userJoined = false;
    public boolean online = false;
    boolean canWrite = false;

    public GroupRoom(String jid) {
        super(jid);
    }

    /**
     * The id part of the jid must parse as an int, or Integer.parseInt throws
     * NumberFormatException. The table is looked up by server id and, for offline rooms only, by
     * table number as a fallback.
     */
    public GroupRoom(String jid, boolean offline) {
        super(jid);
        setOffline(offline);
        isLocal = true;
        int serverId = Integer.parseInt(RoomUtil.extractId(jid));
        Table table = TableManager.getTableByServerId(serverId);
        if (table == null && offline) {
            table = TableManager.getTableByNumber(serverId);
        }
        if (table != null && table.view != null) {
            table.view.attachRoom(this);
        }
    }

    public final boolean isRoom() {
        return true;
    }

    /**
     * Keys are lower-case, so the jid is lower-cased before lookup. A null jid throws.
     */
    final RoomEvent getOccupant(String jid) {
        return (RoomEvent) occupants.get(jid.toLowerCase());
    }

    /**
     * Returns the occupant's state, or 0 for an unknown jid.
     */
    public final int getAffiliation(String jid) {
        RoomEvent ae = getOccupant(jid);
        if (ae != null) return ae.state;
        return 0;
    }

    /**
     * Falls back to a nick derived from the jid when the occupant is unknown or has no nick.
     */
    public final String getNick(String jid) {
        String nick = null;
        RoomEvent occupant = getOccupant(jid);
        if (occupant != null) nick = occupant.nick;
        if (nick != null) return nick;
        return RoomUtil.nickFromJid(jid);
    }

    /**
     * Acts only after the user has joined. It resets the user's own occupant entry to state 0,
     * tells non-local listeners the room was cleared, and saves the room.
     */
    protected final void onDisconnect() {
        if (userJoined) {
            String myJid = jid + '/' + UserSession.getNick();
            RoomEvent me = getOccupant(myJid);
            if (me != null) me.state = 0;
            if (!isLocal)
                for (int i = 0; i < listeners.size(); i++)
                    ((ChatListener) listeners.elementAt(i)).onRoomCleared(this);
            RoomUtil.saveRoom(jid, !isLocal);
        }
    }

    public final boolean hasUnread() {
        if (isLocal) return false;
        return super.hasUnread();
    }

    public final boolean isActive() {
        if (isLocal) return false;
        return super.isActive();
    }

    final boolean checkOnline() {
        Table.logInfo(">>>Room.checkRoomOnLine() roomJid=" + jid);
        Table.logInfo(">>>Room.checkRoomOnLine() isOfflineRoom()=" + this.offline);
        Table.logInfo(">>>Room.checkRoomOnLine() isOnLine()=" + this.focused);
        Table.logInfo(">>>Room.checkRoomOnLine() isUserJoined()=" + this.userJoined);
        Table.logInfo(">>>Room.checkRoomOnLine() isAbleToWriteMessages()=" + this.canWrite);
        // For example, a room that is focused, joined and writable but offline gives false. If
        // online was true, setOnline then fires onOffline and this returns true.
        boolean isRoomOnLineNewValue = !this.offline && this.focused && this.userJoined && this.canWrite;
        boolean isNewValue = isRoomOnLineNewValue != this.online;
        Table.logInfo(">>>Room.checkRoomOnLine() isRoomOnLineNewValue=" + isRoomOnLineNewValue);
        Table.logInfo(">>>Room.checkRoomOnLine() isNewValue=" + isNewValue);
        if (isNewValue) {
            setOnline(isRoomOnLineNewValue);
            return true;
        }
        return false;
    }

    public final void activate() {
        setFocused(true);
    }

    public final void deactivate() {
        setFocused(false);
    }

    /**
     * Online is rechecked only when the base class reports that the focus actually changed.
     */
    protected final boolean setFocused(boolean focus) {
        if (super.setFocused(focus)) return checkOnline();
        return false;
    }

    final void setUserJoined(boolean userJoined) {
        boolean hasChanged = this.userJoined != userJoined;
        this.userJoined = userJoined;
        if (hasChanged) checkOnline();
    }

    private void setOnline(boolean isRoomOnLineNewValue) {
        boolean isNewValue = this.online != isRoomOnLineNewValue;
        this.online = isRoomOnLineNewValue;
        Table.logInfo(">>>Room.setRoomOnline() value=" + isRoomOnLineNewValue);
        Table.logInfo(">>>Room.setRoomOnline() isNewValue=" + isNewValue);
        if (isNewValue) {
            for (int i = 0; i < listeners.size(); i++) {
                if (isRoomOnLineNewValue) {
                    ((ChatListener) listeners.elementAt(i)).onOnline();
                } else {
                    ((ChatListener) listeners.elementAt(i)).onOffline();
                }
            }
        }
    }

    public final void setOffline(boolean offline) {
        boolean hasChanged = this.offline != offline;
        this.offline = offline;
        if (hasChanged) checkOnline();
    }

    /**
     * Uses the account name when an Account matches the jid, otherwise the base class nick.
     */
    public final String getNick() {
        Account acc = RoomUtil.findAccount(jid);
        if (acc == null) return super.getNick();
        return acc.name;
    }

    /**
     * An occupant change from the chat service (op 18): the occupant entry is kept under
     * "room/nick", the user's own entry decides userJoined (and with it the right to write), and
     * every listener gets onRoomEvent.
     */
    final void onOccupant(String nick, int membership, int removal) {
        String occupantJid = jid + '/' + nick;
        RoomEvent event = new RoomEvent(nick, membership, removal);
        String key = occupantJid.toLowerCase();
        if (event.state == 1) occupants.remove(key);
        if (nick.equalsIgnoreCase(UserSession.getNick())) {
            canWrite = event.state == 0;
            setUserJoined(event.state == 0);
        }
        for (int i = 0; i < listeners.size(); i++) {
            ((ChatListener) listeners.elementAt(i)).onRoomEvent(occupantJid, event);
        }
        if (event.state == 0) occupants.put(key, event);
    }
}
