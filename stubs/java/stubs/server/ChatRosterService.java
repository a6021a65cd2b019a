/*
 * Keeps chat state in memory only, in maps keyed by session or by account login, and guards it
 * through the synchronized entry points. `handle` refuses a session with no nick, decodes string
 * fields 1 and 2 of the request, and dispatches on the op code; failures go back as op 28 with
 * status code 1. A session counts as online only after its op 1, which stores its nick in
 * `online`. Until then it gets no presence, and private lines to it fail. Each friend request or
 * answer edits both accounts' rosters through `put`, which sends an add or change to the owner if
 * online. Rooms are made on first join, and a table's room is dropped once its last occupant
 * leaves.
 */
package stubs.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageReader;
import unnamed.MessageWriter;

/**
 * Service 7 of the stand-in game server (chat and roster), in the format of the client's ChatService and ChatCodec: relays
 * lines between the connected clients (private lines to a user's session, room lines to every
 * occupant of a public room or a table's room), keeps the rooms and their occupants, a roster per
 * account with authorisation requests, renames and removals, bookmarks per account and the
 * presence of friends, and stores the debug reports it receives (in memory, and as files in the
 * report folder when one is set). A user is "nick@users", a public room "name@rooms", a table's
 * room "id@tables".
 */
final class ChatRosterService implements Service {
    private static final String USERS = "@users";
    private static final String ROOMS = "@rooms";
    private static final String TABLES = "@tables";

    /** A roster entry: group 0 other, 1 friend, 2 we asked and wait, 3 they ask us. */
    private static final class Contact {
        final String jid;
        String name;
        int group;

        Contact(String jid, String name, int group) {
            this.jid = jid;
            this.name = name;
            this.group = group;
        }
    }

    private static final class Bookmark {
        final String jid;
        String name;
        boolean autojoin;

        Bookmark(String jid, String name, boolean autojoin) {
            this.jid = jid;
            this.name = name;
            this.autojoin = autojoin;
        }
    }

    private static final class Room {
        final String jid;
        final String name;
        final String subject;
        final List<Session> occupants = new ArrayList<Session>();

        Room(String jid, String name, String subject) {
            this.jid = jid;
            this.name = name;
            this.subject = subject;
        }
    }

    private final GameServer server;
    /** The sessions online in the chat (from their op 1 on) and the nick each came online with. */
    private final Map<Session, String> online = new LinkedHashMap<Session, String>();
    /** Roster per account login: contact jid to entry. */
    private final Map<String, Map<String, Contact>> rosters = new LinkedHashMap<String, Map<String, Contact>>();
    /** Bookmarks per account login: room jid to bookmark. */
    private final Map<String, Map<String, Bookmark>> bookmarks = new LinkedHashMap<String, Map<String, Bookmark>>();
    private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    private final List<String> reports = new ArrayList<String>();
    private File reportFolder;

    ChatRosterService(GameServer server) {
        this.server = server;
    }

    /** Adds a public room, listed by op 21. */
    synchronized void addRoom(String name, String subject) {
        String jid = name.toLowerCase() + ROOMS;
        if (!rooms.containsKey(jid)) {
            rooms.put(jid, new Room(jid, name, subject));
        }
    }

    synchronized void setReportFolder(File folder) {
        reportFolder = folder;
    }

    /** The debug reports received so far, oldest first, each "nick\n text". */
    synchronized List<String> reports() {
        return new ArrayList<String>(reports);
    }

    /** The nicks of the account's friends (group 1 of its roster). */
    synchronized String[] friendsOf(String login) {
        List<String> nicks = new ArrayList<String>();
        Map<String, Contact> roster = rosters.get(login);
        if (roster != null) {
            for (Contact contact : roster.values()) {
                Account friend = contact.group == 1 ? server.accountByNick(idOf(contact.jid)) : null;
                if (friend != null) {
                    nicks.add(friend.nick);
                }
            }
        }
        return nicks.toArray(new String[nicks.size()]);
    }

    /** The account's bookmarks: room jid to the name it is kept under, in the order they were made. */
    synchronized Map<String, String> bookmarksOf(String login) {
        Map<String, String> names = new LinkedHashMap<String, String>();
        Map<String, Bookmark> marks = bookmarks.get(login);
        if (marks != null) {
            for (Bookmark mark : marks.values()) {
                names.put(mark.jid, mark.name);
            }
        }
        return names;
    }

    public synchronized void handle(Session session, int op, byte[] body) throws IOException {
        String nick = session.nick;
        if (nick == null) {
            fail(session, "not logged in");
            return;
        }
        String[] args = op == 11 ? null : strings(body);
        switch (op) {
            case 1: sync(session, nick); break;
            case 3: askFriend(session, nick, args[1]); break;
            case 5: answer(session, nick, args[1], flag(body, 2)); break;
            case 7: removeContact(session, nick, args[1]); break;
            case 9: renameContact(session, nick, args[1], args[2]); break;
            case 11: setBookmark(session, body); break;
            case 13: removeBookmark(session, args[1]); break;
            case 29: renameBookmark(session, args[1], args[2]); break;
            case 15: message(session, nick, args[1], args[2]); break;
            case 17: join(session, nick, args[1]); break;
            case 19: leave(session, nick, args[1]); break;
            case 21: listRooms(session); break;
            case 23: roomInfo(session, args[1]); break;
            case 25: storeReport(session, nick, args[1]); break;
            default: break;
        }
    }

    public synchronized void closed(Session session) {
        String nick = online.remove(session);
        if (nick != null) {
            tellFriends(nick, false);
        }
        for (Room room : new ArrayList<Room>(rooms.values())) {
            if (room.occupants.contains(session)) {
                try {
                    leave(session, nick != null ? nick : session.nick, room.jid);
                } catch (IOException e) {
                    // the others' connections are theirs to end
                }
            }
        }
    }

    // ---- roster -------------------------------------------------------------------------------

    private void sync(Session session, String nick) throws IOException {
        String before = online.get(session);
        if (before != null && !before.equalsIgnoreCase(nick)) {
            online.remove(session);
            tellFriends(before, false);
        }
        online.put(session, nick);
        Map<String, Contact> roster = rosterOf(session);
        sendContacts(session, 1, roster == null ? Collections.<Contact>emptyList() : roster.values());
        Map<String, Bookmark> marks = bookmarksOf(session);
        sendBookmarks(session, 1, marks == null ? Collections.<Bookmark>emptyList() : marks.values());
        if (roster != null) {
            for (Contact contact : roster.values()) {
                if (contact.group == 1 && sessionOf(idOf(contact.jid)) != null) {
                    sendPresence(session, contact.jid, true);
                }
            }
        }
        tellFriends(nick, true);
    }

    private void askFriend(Session session, String nick, String jid) throws IOException {
        Map<String, Contact> roster = rosterOf(session);
        Account other = jid == null ? null : server.accountByNick(idOf(jid));
        if (roster == null) {
            fail(session, "a guest has no roster");
        } else if (other == null) {
            fail(session, "no player " + idOf(jid));
        } else if (other == session.account) {
            fail(session, "you cannot add yourself");
        } else {
            String theirJid = userJid(other.nick);
            Contact ours = roster.get(theirJid);
            if (ours != null && ours.group == 1) {
                fail(session, other.nick + " is your friend already");
            } else if (ours != null && ours.group == 3) {
                authorise(session, nick, other, true);
            } else {
                put(session, roster, theirJid, other.nick, 2);
                put(sessionOf(other.nick), rosterOf(other), userJid(nick), nick, 3);
            }
        }
    }

    private void answer(Session session, String nick, String jid, boolean accept) throws IOException {
        Map<String, Contact> roster = rosterOf(session);
        Account other = jid == null ? null : server.accountByNick(idOf(jid));
        Contact ours = roster == null || other == null ? null : roster.get(userJid(other.nick));
        if (ours == null || ours.group != 3) {
            fail(session, "no request from " + idOf(jid));
        } else {
            authorise(session, nick, other, accept);
        }
    }

    /** Our answer to the request of other: both become friends, or their request ends. */
    private void authorise(Session session, String nick, Account other, boolean accept) throws IOException {
        Map<String, Contact> roster = rosterOf(session);
        Map<String, Contact> theirs = rosterOf(other);
        String theirJid = userJid(other.nick);
        Session otherSession = sessionOf(other.nick);
        if (accept) {
            put(session, roster, theirJid, other.nick, 1);
            put(otherSession, theirs, userJid(nick), nick, 1);
            if (otherSession != null) {
                sendPresence(session, theirJid, true);
                sendPresence(otherSession, userJid(nick), true);
            }
        } else {
            sendContacts(session, 4, Collections.singletonList(roster.remove(theirJid)));
            Contact mine = theirs.get(userJid(nick));
            if (mine != null) {
                put(otherSession, theirs, mine.jid, mine.name, 0);
            }
        }
    }

    private void removeContact(Session session, String nick, String jid) throws IOException {
        Map<String, Contact> roster = rosterOf(session);
        Contact ours = roster == null || jid == null ? null : roster.remove(jid.toLowerCase());
        if (ours == null) {
            fail(session, idOf(jid) + " is not in your roster");
            return;
        }
        sendContacts(session, 4, Collections.singletonList(ours));
        Account other = server.accountByNick(idOf(ours.jid));
        Map<String, Contact> theirs = other == null ? null : rosterOf(other);
        Contact mine = theirs == null ? null : theirs.get(userJid(nick));
        if (mine == null) {
            return;
        }
        Session otherSession = sessionOf(other.nick);
        if (mine.group == 3) {
            theirs.remove(mine.jid);
            if (otherSession != null) {
                sendContacts(otherSession, 4, Collections.singletonList(mine));
            }
        } else if (mine.group != 0) {
            put(otherSession, theirs, mine.jid, mine.name, 0);
        }
    }

    private void renameContact(Session session, String nick, String jid, String name) throws IOException {
        Map<String, Contact> roster = rosterOf(session);
        Contact ours = roster == null || jid == null ? null : roster.get(jid.toLowerCase());
        if (ours == null) {
            fail(session, idOf(jid) + " is not in your roster");
        } else if (name == null || name.trim().length() == 0) {
            fail(session, "empty name");
        } else {
            ours.name = name;
            sendContacts(session, 3, Collections.singletonList(ours));
        }
    }

    /** Sets an entry of a roster and tells its owner's session (if online) that it was added or changed. */
    private void put(Session owner, Map<String, Contact> roster, String jid, String name, int group)
            throws IOException {
        Contact contact = roster.get(jid);
        int type = contact == null ? 2 : 3;
        if (contact == null) {
            contact = new Contact(jid, name, group);
            roster.put(jid, contact);
        }
        contact.group = group;
        if (owner != null) {
            sendContacts(owner, type, Collections.singletonList(contact));
        }
    }

    /** Tells the online friends of nick that nick came online or went off line. */
    private void tellFriends(String nick, boolean isOnline) {
        Account account = server.accountByNick(nick);
        Map<String, Contact> roster = account == null ? null : rosters.get(account.login);
        if (roster == null || (!isOnline && sessionOf(nick) != null)) {
            return;
        }
        for (Contact contact : roster.values()) {
            Session friend = contact.group == 1 ? sessionOf(idOf(contact.jid)) : null;
            if (friend != null) {
                try {
                    sendPresence(friend, userJid(nick), isOnline);
                } catch (IOException e) {
                    // that connection is ending
                }
            }
        }
    }

    private void sendContacts(Session session, int type, Iterable<Contact> contacts) throws IOException {
        MessageWriter out = MessageWriter.newInstance();
        out.writeInt32(1, type);
        for (Contact contact : contacts) {
            MessageWriter item = MessageWriter.newInstance();
            item.writeString(1, contact.jid);
            item.writeString(2, contact.name);
            item.writeInt32(3, contact.group);
            item.writeBool(4, contact.group == 1 && sessionOf(idOf(contact.jid)) != null);
            out.writeBytes(2, item.toByteArray());
        }
        session.send(7, 2, out.toByteArray());
    }

    private static void sendPresence(Session session, String jid, boolean isOnline) throws IOException {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, jid);
        out.writeBool(2, isOnline);
        session.send(7, 4, out.toByteArray());
    }

    /** The roster of the session's account, or null for a guest. */
    private Map<String, Contact> rosterOf(Session session) {
        Account account = session.account;
        return account == null ? null : rosterOf(account);
    }

    private Map<String, Contact> rosterOf(Account account) {
        Map<String, Contact> roster = rosters.get(account.login);
        if (roster == null) {
            roster = new LinkedHashMap<String, Contact>();
            rosters.put(account.login, roster);
        }
        return roster;
    }

    // ---- bookmarks ----------------------------------------------------------------------------

    private void setBookmark(Session session, byte[] body) throws IOException {
        Map<String, Bookmark> marks = bookmarksOf(session);
        String name = null;
        String jid = null;
        boolean autojoin = false;
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1 && (tag & 7) == 2) {
                MessageReader mark = MessageReader.wrap(reader.readBytes());
                for (int t = mark.readTag(); t != 0; t = mark.readTag()) {
                    if (t >>> 3 == 1) {
                        name = mark.readString();
                    } else if (t >>> 3 == 2) {
                        jid = mark.readString();
                    } else if (t >>> 3 == 3) {
                        autojoin = mark.readBool();
                    } else {
                        mark.skipField(t);
                    }
                }
            } else {
                reader.skipField(tag);
            }
        }
        if (marks == null) {
            fail(session, "a guest has no bookmarks");
        } else if (jid == null || !isRoom(jid.toLowerCase())) {
            fail(session, "not a room: " + jid);
        } else {
            jid = jid.toLowerCase();
            Bookmark mark = marks.get(jid);
            if (mark == null) {
                mark = new Bookmark(jid, name, autojoin);
                marks.put(jid, mark);
            }
            if (name != null) {
                mark.name = name;
            }
            mark.autojoin = autojoin;
            sendBookmarks(session, 2, Collections.singletonList(mark));
        }
    }

    private void removeBookmark(Session session, String jid) throws IOException {
        Map<String, Bookmark> marks = bookmarksOf(session);
        Bookmark mark = marks == null || jid == null ? null : marks.remove(jid.toLowerCase());
        if (mark == null) {
            fail(session, "no bookmark " + jid);
        } else {
            sendBookmarks(session, 3, Collections.singletonList(mark));
        }
    }

    private void renameBookmark(Session session, String jid, String name) throws IOException {
        Map<String, Bookmark> marks = bookmarksOf(session);
        Bookmark mark = marks == null || jid == null ? null : marks.get(jid.toLowerCase());
        if (mark == null) {
            fail(session, "no bookmark " + jid);
        } else if (name == null || name.trim().length() == 0) {
            fail(session, "empty name");
        } else {
            mark.name = name;
            sendBookmarks(session, 4, Collections.singletonList(mark));
        }
    }

    private void sendBookmarks(Session session, int type, Iterable<Bookmark> marks) throws IOException {
        MessageWriter out = MessageWriter.newInstance();
        out.writeInt32(1, type);
        for (Bookmark mark : marks) {
            MessageWriter item = MessageWriter.newInstance();
            if (mark.name != null) {
                item.writeString(1, mark.name);
            }
            item.writeString(2, mark.jid);
            item.writeBool(3, mark.autojoin);
            out.writeBytes(2, item.toByteArray());
        }
        session.send(7, 14, out.toByteArray());
    }

    private Map<String, Bookmark> bookmarksOf(Session session) {
        Account account = session.account;
        if (account == null) {
            return null;
        }
        Map<String, Bookmark> marks = bookmarks.get(account.login);
        if (marks == null) {
            marks = new LinkedHashMap<String, Bookmark>();
            bookmarks.put(account.login, marks);
        }
        return marks;
    }

    // ---- messages and rooms -------------------------------------------------------------------

    private void message(Session session, String nick, String to, String text) throws IOException {
        if (to == null || text == null) {
            return;
        }
        to = to.toLowerCase();
        if (isRoom(to)) {
            Room room = rooms.get(to);
            if (room == null || !room.occupants.contains(session)) {
                fail(session, "you are not in the room " + idOf(to));
                return;
            }
            MessageWriter out = MessageWriter.newInstance();
            out.writeString(1, room.jid);
            out.writeString(2, nick);
            out.writeString(3, text);
            byte[] line = out.toByteArray();
            for (Session occupant : new ArrayList<Session>(room.occupants)) {
                occupant.send(7, 16, line);
            }
        } else {
            Session target = sessionOf(idOf(to));
            if (target == null) {
                fail(session, idOf(to) + " is not online");
                return;
            }
            MessageWriter out = MessageWriter.newInstance();
            out.writeString(1, userJid(nick));
            out.writeString(2, nick);
            out.writeString(3, text);
            target.send(7, 16, out.toByteArray());
        }
    }

    private void join(Session session, String nick, String jid) throws IOException {
        if (jid == null || !isRoom(jid.toLowerCase())) {
            fail(session, "not a room: " + jid);
            return;
        }
        jid = jid.toLowerCase();
        Room room = rooms.get(jid);
        if (room == null) {
            room = new Room(jid, idOf(jid), "");
            rooms.put(jid, room);
        }
        boolean joined = !room.occupants.contains(session);
        if (joined) {
            room.occupants.add(session);
        }
        for (Session occupant : room.occupants) {
            session.send(7, 18, occupant(room, nickOf(occupant), 0));
        }
        if (joined) {
            byte[] change = occupant(room, nick, 0);
            for (Session occupant : room.occupants) {
                if (occupant != session) {
                    occupant.send(7, 18, change);
                }
            }
        }
    }

    private void leave(Session session, String nick, String jid) throws IOException {
        Room room = jid == null ? null : rooms.get(jid.toLowerCase());
        if (room == null || !room.occupants.remove(session)) {
            return;
        }
        byte[] change = occupant(room, nick, 1);
        try {
            session.send(7, 18, change);
        } catch (IOException e) {
            // the leaver's connection has ended
        }
        for (Session occupant : new ArrayList<Session>(room.occupants)) {
            occupant.send(7, 18, change);
        }
        if (room.occupants.isEmpty() && room.jid.endsWith(TABLES)) {
            rooms.remove(room.jid);
        }
    }

    private static byte[] occupant(Room room, String nick, int membership) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, room.jid);
        out.writeString(2, nick);
        out.writeInt32(3, membership);
        out.writeInt32(4, 0);
        return out.toByteArray();
    }

    private void listRooms(Session session) throws IOException {
        MessageWriter out = MessageWriter.newInstance();
        for (Room room : rooms.values()) {
            if (room.jid.endsWith(ROOMS)) {
                MessageWriter item = MessageWriter.newInstance();
                item.writeString(1, room.jid);
                item.writeString(2, room.name);
                item.writeInt32(3, room.occupants.size());
                out.writeBytes(1, item.toByteArray());
            }
        }
        session.send(7, 22, out.toByteArray());
    }

    private void roomInfo(Session session, String jid) throws IOException {
        Room room = jid == null ? null : rooms.get(jid.toLowerCase());
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, jid == null ? "" : jid);
        if (room == null) {
            out.writeBytes(4, status(1, "no room " + idOf(jid)));
        } else {
            out.writeString(2, room.subject);
            out.writeInt32(3, room.occupants.size());
        }
        session.send(7, 24, out.toByteArray());
    }

    // ---- debug report -------------------------------------------------------------------------

    private void storeReport(Session session, String nick, String text) throws IOException {
        if (text == null) {
            text = "";
        }
        reports.add(nick + "\n" + text);
        byte[] result = status(0, null);
        if (reportFolder != null) {
            File file = new File(reportFolder, "report-" + reports.size() + "-" + nick + ".txt");
            try {
                reportFolder.mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(text.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                result = status(1, "report not stored: " + e.getMessage());
            }
        }
        MessageWriter out = MessageWriter.newInstance();
        out.writeBytes(1, result);
        session.send(7, 26, out.toByteArray());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The online session whose nick is the given one (any case), or null. */
    private Session sessionOf(String nick) {
        for (Map.Entry<Session, String> entry : online.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(nick)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private String nickOf(Session session) {
        String nick = online.get(session);
        return nick != null ? nick : session.nick;
    }

    private static boolean isRoom(String jid) {
        return jid.endsWith(ROOMS) || jid.endsWith(TABLES);
    }

    private static String userJid(String nick) {
        return nick.toLowerCase() + USERS;
    }

    /** The part of a jid before '@' (and before '/'). */
    private static String idOf(String jid) {
        if (jid == null) {
            return null;
        }
        int end = jid.indexOf('/');
        String bare = end < 0 ? jid : jid.substring(0, end);
        int at = bare.indexOf('@');
        return at < 0 ? bare : bare.substring(0, at);
    }

    private void fail(Session session, String message) throws IOException {
        MessageWriter out = MessageWriter.newInstance();
        out.writeBytes(1, status(1, message));
        session.send(7, 28, out.toByteArray());
    }

    private static byte[] status(int code, String message) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeInt32(1, code);
        if (message != null) {
            out.writeString(2, message);
        }
        return out.toByteArray();
    }

    /** The string fields 1 and 2 of a request (index 1 and 2), null where absent. */
    private static String[] strings(byte[] body) throws IOException {
        String[] values = new String[3];
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            if ((field == 1 || field == 2) && (tag & 7) == 2) {
                values[field] = reader.readString();
            } else {
                reader.skipField(tag);
            }
        }
        return values;
    }

    private static boolean flag(byte[] body, int number) throws IOException {
        boolean value = false;
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == number && (tag & 7) == 0) {
                value = reader.readBool();
            } else {
                reader.skipField(tag);
            }
        }
        return value;
    }
}
