package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The chat, roster and room manager. It keeps what the chat service (service 7, ChatService and
 * ChatCodec) told about the user's contacts, their presence and the bookmarked rooms, holds every
 * open chat session (private chats, public rooms and the table chats) and turns the user's
 * actions into requests of the service. The roster window, while open, is told of every change.
 *
 * jids: a user is "nick@users", a public room "name@rooms", a table's chat "serverId@tables"; a
 * room occupant is "room/nick".
 */
public final class RoomUtil {
    static final String USERS = "@users";
    static final String ROOMS = "@rooms";
    static final String TABLES = "@tables";

    private static Hashtable contacts = new Hashtable();
    private static Hashtable presences = new Hashtable();
    private static Hashtable bookmarks = new Hashtable();
    private static ObjectVector sessions = new ObjectVector();
    private static Vector rejoin = new Vector();
    private static RosterWindow rosterWindow;
    private static RosterWindow roomInfoWindow;
    private static RoomList roomListWindow;
    private static boolean ready = false;

    private RoomUtil() {
    }

    // ---- life cycle -------------------------------------------------------------------------

    /** Forgets every contact and session of an earlier start. */
    public static void init() {
        contacts.clear();
        presences.clear();
        bookmarks.clear();
        sessions.removeAllElements();
        rejoin.removeAllElements();
    }

    /** Starts the chat service, once the other modules are set up. */
    public static void postInit() {
        ChatService.getInstance().start();
    }

    /** The chat service went up or down. */
    static void onServiceReady(boolean up) {
        synchronized (FrameManager.getLock()) {
            ready = up;
            for (int i = 0; i < sessions.size(); i++) {
                ChatSession session = (ChatSession) sessions.elementAt(i);
                if (!up) {
                    session.onDisconnect();
                }
                session.setFocused(up);
            }
            if (up) {
                send(1, null);
                for (int i = 0; i < sessions.size(); i++) {
                    ChatSession session = (ChatSession) sessions.elementAt(i);
                    if (session.isRoom() && ((GroupRoom) session).isLocal) {
                        sendJid(17, session.jid);
                    }
                }
                for (int i = 0; i < rejoin.size(); i++) {
                    sendJid(17, (String) rejoin.elementAt(i));
                }
            } else {
                presences.clear();
            }
        }
    }

    // ---- jids and names ---------------------------------------------------------------------

    /** The part before '@' (a nick, a room name or a table's server id). */
    public static String extractId(String jid) {
        if (jid == null) return null;
        int slash = jid.indexOf('/');
        String bare = slash < 0 ? jid : jid.substring(0, slash);
        int at = bare.indexOf('@');
        return at < 0 ? bare : bare.substring(0, at);
    }

    /** The nick of a room occupant ("room/nick"), or the user part of a plain jid. */
    public static String nickFromJid(String jid) {
        int slash = jid.indexOf('/');
        return slash >= 0 ? jid.substring(slash + 1) : extractId(jid);
    }

    /** The name shown for a jid: the roster name of a contact, else its nick. */
    public static String displayOf(String jid) {
        ChannelInfo info = (ChannelInfo) contacts.get(normalizeJid(jid));
        if (info != null && info.name != null && info.name.length() != 0) return info.name;
        Account mark = findAccount(jid);
        if (mark != null && mark.name != null && mark.name.length() != 0) return mark.name;
        return extractId(jid);
    }

    /** A bare jid in lower case; a jid without a domain is taken as a user's nick. */
    public static String normalizeJid(String jid) {
        if (jid == null) return null;
        String s = jid.trim().toLowerCase();
        int slash = s.indexOf('/');
        if (slash >= 0) s = s.substring(0, slash);
        return s.indexOf('@') < 0 ? s + USERS : s;
    }

    /** The jid of a user given by nick. */
    public static String normalizeNick(String nick) {
        return normalizeJid(nick);
    }

    /** A room that is joined and may be written to. */
    public static boolean isValidName(String jid) {
        GroupRoom room = findGroupRoom(jid);
        return room != null && room.online;
    }

    // ---- roster -----------------------------------------------------------------------------

    public static RosterContact findPresence(String jid) {
        return jid == null ? null : (RosterContact) presences.get(normalizeJid(jid));
    }

    public static Account findAccount(String jid) {
        return jid == null ? null : (Account) bookmarks.get(normalizeJid(jid));
    }

    public static boolean isFriend(String jid) {
        return contacts.containsKey(normalizeJid(jid));
    }

    public static boolean isInRoster(String jid) {
        String key = normalizeJid(jid);
        return contacts.containsKey(key) || bookmarks.containsKey(key);
    }

    /** Asks the user given by nick or jid to become a friend. */
    public static void addFriend(String nick) {
        sendJid(3, normalizeJid(nick));
    }

    public static void requestAuthorization(String jid) {
        sendJid(3, normalizeJid(jid));
    }

    public static void authorize(String jid, String name) {
        answerAuthorization(jid, true);
    }

    public static void refuseAuthorization(String jid) {
        answerAuthorization(jid, false);
    }

    private static void answerAuthorization(String jid, boolean accept) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, normalizeJid(jid));
        out.writeBool(2, accept);
        send(5, out.toByteArray());
        RosterContact presence = findPresence(jid);
        if (presence != null) presence.authorized = false;
    }

    public static void removeContact(String jid) {
        sendJid(7, normalizeJid(jid));
    }

    public static void renameContact(String jid, String name) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, normalizeJid(jid));
        out.writeString(2, name);
        send(9, out.toByteArray());
    }

    public static void setRosterWindow(RosterWindow window) {
        rosterWindow = window;
    }

    /** Gives the roster window every known contact and presence. */
    public static void syncContacts() {
        RosterWindow window = rosterWindow;
        if (window == null) return;
        ChannelInfo[] all = new ChannelInfo[contacts.size()];
        int i = 0;
        for (Enumeration e = contacts.elements(); e.hasMoreElements(); ) {
            all[i++] = (ChannelInfo) e.nextElement();
        }
        window.onContactsUpdated(1, all, null);
        for (Enumeration e = presences.elements(); e.hasMoreElements(); ) {
            window.updateContact((RosterContact) e.nextElement(), false);
        }
    }

    public static void syncBookmarks() {
        RosterWindow window = rosterWindow;
        if (window == null) return;
        Account[] all = new Account[bookmarks.size()];
        int i = 0;
        for (Enumeration e = bookmarks.elements(); e.hasMoreElements(); ) {
            all[i++] = (Account) e.nextElement();
        }
        window.onBookmarksUpdated(1, all);
    }

    // ---- bookmarks --------------------------------------------------------------------------

    public static void addBookmark(String jid, String name) {
        sendBookmark(new Account(name, normalizeJid(jid), Boolean.FALSE, null));
    }

    public static void removeBookmark(Account mark) {
        sendJid(13, normalizeJid(mark.email));
    }

    public static void renameBookmark(String jid, String name) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, normalizeJid(jid));
        out.writeString(2, name);
        send(29, out.toByteArray());
    }

    public static void setAutoJoin(String jid, boolean autoJoin) {
        Account mark = findAccount(jid);
        if (mark != null) {
            mark.verified = autoJoin ? Boolean.TRUE : Boolean.FALSE;
            sendBookmark(mark);
        }
    }

    private static void sendBookmark(Account mark) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeByteArray(1, mark.encode());
        send(11, out.toByteArray());
    }

    // ---- sessions and rooms -----------------------------------------------------------------

    /** The open session of a jid (private chat or room), or def. */
    public static ChatSession findRoom(String jid, ChatSession def) {
        if (jid == null) return def;
        String key = normalizeJid(jid);
        for (int i = 0; i < sessions.size(); i++) {
            ChatSession session = (ChatSession) sessions.elementAt(i);
            if (session.jid.equals(key)) return session;
        }
        return def;
    }

    /** The chat room of a table. */
    public static GroupRoom findRoom(Table table) {
        return roomOf(table);
    }

    public static GroupRoom findGroupRoom(String jid) {
        ChatSession session = findRoom(jid, null);
        return session != null && session.isRoom() ? (GroupRoom) session : null;
    }

    /** Opens a session for the jid: a room for a room jid, a private chat otherwise. */
    public static ChatSession createRoom(String jid, ChatSession def) {
        synchronized (FrameManager.getLock()) {
            ChatSession session = findRoom(jid, null);
            if (session != null) return session;
            String key = normalizeJid(jid);
            if (key.endsWith(ROOMS)) {
                session = new GroupRoom(key);
            } else if (key.endsWith(TABLES)) {
                session = new GroupRoom(key, false);
            } else {
                session = new ChatSession(key);
            }
            session.active = true;
            session.setFocused(ready);
            sessions.addElement(session);
            return session;
        }
    }

    /** Joins a public room: opens its session and tells the server. */
    public static void joinRoom(String jid) {
        ChatSession session = createRoom(jid, null);
        if (!rejoin.contains(session.jid)) rejoin.addElement(session.jid);
        sendJid(17, session.jid);
    }

    public static void join(GroupRoom room) {
        if (room != null) sendJid(17, room.jid);
    }

    public static void leaveRoom(GroupRoom room) {
        sendJid(19, room.jid);
        room.setUserJoined(false);
        rejoin.removeElement(room.jid);
        sessions.removeElement(room);
    }

    /** A table was left: its chat room is left and dropped. */
    public static void releaseRoom(ChatSession session) {
        if (session == null) return;
        if (session.isRoom()) {
            sendJid(19, session.jid);
        }
        rejoin.removeElement(session.jid);
        sessions.removeElement(session);
    }

    /** GroupRoom.onDisconnect: a joined room is joined again when the service is back. */
    public static void saveRoom(String jid, boolean notify) {
        if (!rejoin.contains(jid) && !jid.endsWith(TABLES)) rejoin.addElement(jid);
        if (notify && rosterWindow != null) rosterWindow.updateRoomState(jid, 2);
    }

    /** The chat room of a table, opened and joined on first use. */
    public static GroupRoom roomOf(Table table) {
        if (table == null) return null;
        boolean offline = table.tableInfo == null || table.tableInfo.id == null;
        int id = offline ? table.tableId : table.tableInfo.id.intValue();
        String jid = id + TABLES;
        GroupRoom room = findGroupRoom(jid);
        if (room == null) {
            synchronized (FrameManager.getLock()) {
                room = new GroupRoom(jid, offline);
                room.setFocused(ready);
                sessions.addElement(room);
            }
            sendJid(17, jid);
        }
        return room;
    }

    /** The chat room of the current table (the game chat window). */
    public static GroupRoom getCurrentRoom() {
        return roomOf(TableManager.getCurrentTable());
    }

    /** The sessions the user opened (private chats and public rooms; table chats are not listed). */
    public static ObjectVector getChatSessions() {
        ObjectVector list = new ObjectVector();
        for (int i = 0; i < sessions.size(); i++) {
            ChatSession session = (ChatSession) sessions.elementAt(i);
            if (!(session.isRoom() && ((GroupRoom) session).isLocal)) list.addElement(session);
        }
        return list;
    }

    public static boolean isRoomOpen() {
        return !getChatSessions().isEmpty();
    }

    /** True while a listed session has lines the user has not read. */
    public static boolean shouldShowHint() {
        ObjectVector list = getChatSessions();
        for (int i = 0; i < list.size(); i++) {
            if (((ChatSession) list.elementAt(i)).hasUnread()) return true;
        }
        return false;
    }

    public static void requestRoomInfo(String jid, RosterWindow window) {
        roomInfoWindow = window;
        sendJid(23, normalizeJid(jid));
    }

    /** Asks for the public rooms; false when the service is down. */
    static boolean requestRoomList(RoomList window) {
        roomListWindow = window;
        return send(21, null);
    }

    // ---- messages ---------------------------------------------------------------------------

    /** Sends a line to a session; a private line is shown at once (the server echoes room lines). */
    public static void sendMessage(ChatSession session, String text) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, session.jid);
        out.writeString(2, text);
        if (send(15, out.toByteArray()) && !session.isRoom()) {
            session.addMessage(new LogEntry(UserSession.getNick(), text, System.currentTimeMillis()));
        }
    }

    /** Sends the debug report; false when the service is down. */
    public static boolean sendText(String text) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, text);
        return send(25, out.toByteArray());
    }

    /** Writes a line of the program into the current table's chat. */
    public static void writeMessage(String text) {
        GroupRoom room = getCurrentRoom();
        if (room != null) room.addMessage(new LogEntry(null, text, System.currentTimeMillis()));
    }

    // ---- replies of the chat service (ChatCodec) --------------------------------------------

    static void onRoster(int type, ChannelInfo[] list, ErrorInfo error) {
        synchronized (FrameManager.getLock()) {
            if (error != null) {
                onRequestFailed(error);
                return;
            }
            if (type == 1) contacts.clear();
            for (int i = 0; i < list.length; i++) {
                ChannelInfo info = list[i];
                String key = normalizeJid(info.jid);
                info.jid = key;
                ChannelInfo known = (ChannelInfo) contacts.get(key);
                if (type == 4) {
                    contacts.remove(key);
                    presences.remove(key);
                } else if (known != null) {
                    known.set(info.name, info.getGroup(), info.online);
                    list[i] = known;
                } else {
                    contacts.put(key, info);
                }
                if (type != 4) {
                    RosterContact presence = new RosterContact(key, info.online, info.getGroup() == 3);
                    presences.put(key, presence);
                }
            }
            RosterWindow window = rosterWindow;
            if (window == null) return;
            if (type == 1) {
                window.onContactsUpdated(1, list, null);
            } else {
                for (int i = 0; i < list.length; i++) {
                    window.onContactsUpdated(type, new ChannelInfo[]{list[i]}, null);
                }
            }
            for (int i = 0; i < list.length; i++) {
                RosterContact presence = findPresence(list[i].jid);
                if (presence != null) window.updateContact(presence, false);
            }
        }
    }

    static void onPresence(String jid, boolean online) {
        synchronized (FrameManager.getLock()) {
            String key = normalizeJid(jid);
            ChannelInfo info = (ChannelInfo) contacts.get(key);
            RosterContact presence = findPresence(key);
            if (presence == null) {
                presence = new RosterContact(key, online, info != null && info.getGroup() == 3);
                presences.put(key, presence);
            }
            boolean changed = presence.online != online;
            presence.online = online;
            if (info != null) info.online = online;
            if (rosterWindow != null) rosterWindow.updateContact(presence, online && changed);
            ChatSession session = findRoom(key, null);
            if (changed && session != null && setting(SettingKeys.showStatuses, false)) {
                session.setStatus(displayOf(key) + ": " + Strings.translate(online ? "_online" : "_offline"));
            }
        }
    }

    static void onBookmarks(int type, Account[] list) {
        synchronized (FrameManager.getLock()) {
            if (type == 1) bookmarks.clear();
            for (int i = 0; i < list.length; i++) {
                Account mark = list[i];
                String key = normalizeJid(mark.email);
                mark.email = key;
                if (type == 3) {
                    bookmarks.remove(key);
                } else {
                    bookmarks.put(key, mark);
                    if (type == 1 && mark.verified != null && mark.verified.booleanValue()) {
                        joinRoom(key);
                    }
                }
            }
            RosterWindow window = rosterWindow;
            if (window == null) return;
            if (type == 1) {
                window.onBookmarksUpdated(1, list);
            } else {
                for (int i = 0; i < list.length; i++) {
                    window.onBookmarksUpdated(type, new Account[]{list[i]});
                }
            }
        }
    }

    static void onMessage(String from, String nick, String text) {
        synchronized (FrameManager.getLock()) {
            String key = normalizeJid(from);
            boolean room = key.endsWith(ROOMS) || key.endsWith(TABLES);
            ChatSession session = findRoom(key, null);
            if (session == null) {
                if (room) return; // a line of a room that was left
                session = createRoom(key, null);
            }
            String sender = nick != null ? nick : (room ? null : extractId(key));
            session.addMessage(new LogEntry(sender, text, System.currentTimeMillis()));
            if (!room) {
                if (rosterWindow != null) rosterWindow.updateRoomState(key, 1);
                if (setting(SettingKeys.notifyPrivateMessages, true) && !session.isViewed()) {
                    // the message effect of the sound settings (1fxmsg sound, 2fxmsg vibration)
                    if (FxEffects.isOn("1fxmsg")) FxEffects.applyFx(2);
                    if (FxEffects.isOn("2fxmsg")) FxEffects.vibrate(150);
                }
            }
        }
    }

    static void onOccupant(String roomJid, String nick, int membership, int removal) {
        synchronized (FrameManager.getLock()) {
            GroupRoom room = findGroupRoom(roomJid);
            if (room != null) room.onOccupant(nick, membership, removal);
        }
    }

    static void onRoomList(Vector rooms, ErrorInfo error) {
        RoomList window = roomListWindow;
        roomListWindow = null;
        if (error != null) onRequestFailed(error);
        else if (window != null) window.setRooms(rooms);
    }

    static void onRoomInfo(String jid, String subject, Integer count, ErrorInfo error) {
        RosterWindow window = roomInfoWindow;
        roomInfoWindow = null;
        if (window != null) window.showRoomInfo(jid, subject, count, error);
    }

    static void onReportStored(ErrorInfo status) {
        if (status != null && status.code != 0) onRequestFailed(status);
    }

    static void onRequestFailed(ErrorInfo status) {
        if (status == null) return;
        synchronized (FrameManager.getLock()) {
            Alerts.showMessage("_error", status.message, null);
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static boolean send(int op, byte[] body) {
        return ChatService.getInstance().send(op, body);
    }

    private static boolean sendJid(int op, String jid) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, jid);
        return send(op, out.toByteArray());
    }

    private static boolean setting(String key, boolean def) {
        Object value = FrameManager.getPersistStorage().get(key, def ? Boolean.TRUE : Boolean.FALSE);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : def;
    }
}
