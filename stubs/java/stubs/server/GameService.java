/*
 * Requests arrive through handle, which answers op 1 at once and ignores every other op until the
 * session has a nick; ops outside its switch go to tableRequest, which looks the table up by id
 * and runs the request while holding that table's monitor. Tables get ids from nextTableId, and
 * sortedTables walks ids 1 up to the last one given out, so lists come in creation order. Each
 * connection's Client keeps its subscribed list filter, and tableChanged sends list events as op 5
 * only to sessions whose filter matches the table. Chips leave the wallet on buy-in, and standUp
 * adds the stack and any deferred amount back to it. On close, the session leaves every table, and
 * a table that is not permanent is removed once it has no watchers and no seated player other than
 * a bot.
 */
package stubs.server;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.Attribute;
import unnamed.Credential;
import unnamed.MessageReader;
import unnamed.MessageWriter;
import unnamed.NodeGroup;
import unnamed.ProtocolException;

/**
 * Service 2 of the stand-in game server (game/tables), in the wire format of the client's codec
 * MessageDispatcher and of GameServiceManager's requests. It keeps the tables (GameTable) with their parameters, seats and
 * watchers, answers the lobby (table lists per game type with filters and their change events,
 * create and update a table, quick game, enter as spectator, password-protected tables), the seat
 * requests (sit down, buy in within the table's limits and the account's balance, sit out, back,
 * stand up, leave), the players list, kick, invitations and "where is a player playing", and lets
 * each table deal its hands. The chips are the account's balance (Account.chips / jm).
 *
 * A table given on the command line (--table): title:currency:limit:bigBlind:seats:standInSeats[:password],
 * e.g. "Table 1:chips:0:10:6:2" (no limit, blinds 5/10, six seats, two of them played by the stand-in).
 */
final class GameService implements Service {
    /** The game module the client asks for: Texas hold'em. */
    static final int MODULE = 11;
    /** Version of the filter definitions (op 34 field 3). */
    private static final int FILTER_VERSION = 1;
    private static final int OK = 1, FAILED = 2;

    private final GameServer server;
    private final ConcurrentHashMap<Integer, GameTable> tables = new ConcurrentHashMap<Integer, GameTable>();
    private final ConcurrentHashMap<Session, Client> clients = new ConcurrentHashMap<Session, Client>();
    private final ConcurrentHashMap<Integer, Invite> invites = new ConcurrentHashMap<Integer, Invite>();
    private final Timer timer = new Timer("game tables", true);
    private int nextTableId = 1;
    private int nextInviteId = 1;
    private int nextBot = 1;

    /** What the service keeps per connection. */
    private static final class Client {
        /** The table list filter of a subscribed list, or null. */
        volatile Attribute[] listFilter;
        /** A guest's chips (a guest has no account). */
        Account guestWallet;
    }

    private static final class Invite {
        final int id;
        final Session from;
        final Session to;
        final int tableId;

        Invite(int id, Session from, Session to, int tableId) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.tableId = tableId;
        }
    }

    GameService(GameServer server) {
        this.server = server;
    }

    String option(String name) {
        return server.option(name);
    }

    // ------------------------------------------------------------------ helpers

    void send(Session session, int op, byte[] body) {
        try {
            session.send(2, op, body);
        } catch (IOException e) {
            // the connection is gone; its close leaves the tables
        }
    }

    void schedule(TimerTask task, long delay) {
        timer.schedule(task, Math.max(0, delay));
    }

    /** ResponseInfo {1 code, 2 message}. */
    static byte[] result(int code, String message) {
        MessageWriter w = MessageWriter.newInstance();
        w.writeInt32(1, code);
        if (message != null) {
            w.writeString(2, message);
        }
        return w.toByteArray();
    }

    static byte[] profile(String nick) {
        MessageWriter w = MessageWriter.newInstance();
        w.writeString(1, nick);
        return w.toByteArray();
    }

    static Attribute attribute(String name, String value) {
        return new Attribute(name, new Credential(value, null), 3);
    }

    static Attribute attribute(String name, int value) {
        Credential c = new Credential();
        c.code = new Integer(value);
        return new Attribute(name, c, 2);
    }

    static Attribute attribute(String name, long value, boolean isLong) {
        Credential c = new Credential();
        c.expiry = new Long(value);
        return new Attribute(name, c, 1);
    }

    private Client client(Session session) {
        Client c = clients.get(session);
        if (c == null) {
            clients.putIfAbsent(session, new Client());
            c = clients.get(session);
        }
        return c;
    }

    /** The account whose chips the session plays with. */
    Account wallet(Session session) {
        if (session.account != null) {
            return session.account;
        }
        Client c = client(session);
        synchronized (c) {
            if (c.guestWallet == null) {
                c.guestWallet = new Account(session.nick, null, session.nick, null);
            }
            return c.guestWallet;
        }
    }

    static long balance(Account wallet, String currency) {
        return "jagmoney".equals(currency) ? wallet.jm : wallet.chips;
    }

    void addBalance(Account wallet, String currency, long amount) {
        synchronized (wallet) {
            if ("jagmoney".equals(currency)) {
                wallet.jm += amount;
            } else {
                wallet.chips += amount;
            }
        }
        server.accountChanged(wallet);
    }

    private static int int32(byte[] body, int field) throws ProtocolException {
        MessageReader r = MessageReader.wrap(body);
        for (int tag = r.readTag(); tag != 0; tag = r.readTag()) {
            if (tag >>> 3 == field && (tag & 7) == 0) {
                return r.readInt32();
            }
            r.skipField(tag);
        }
        return -1;
    }

    private static String string(byte[] body, int field) throws ProtocolException {
        MessageReader r = MessageReader.wrap(body);
        for (int tag = r.readTag(); tag != 0; tag = r.readTag()) {
            if (tag >>> 3 == field && (tag & 7) == 2) {
                return r.readString();
            }
            r.skipField(tag);
        }
        return null;
    }

    private static Vector<byte[]> all(byte[] body, int field) throws ProtocolException {
        Vector<byte[]> values = new Vector<byte[]>();
        MessageReader r = MessageReader.wrap(body);
        for (int tag = r.readTag(); tag != 0; tag = r.readTag()) {
            if (tag >>> 3 == field && (tag & 7) == 2) {
                values.addElement(r.readBytes());
            } else {
                r.skipField(tag);
            }
        }
        return values;
    }

    private static Attribute[] attributes(byte[] body, int field) throws ProtocolException {
        Vector<byte[]> raw = all(body, field);
        Attribute[] list = new Attribute[raw.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = new Attribute();
            list[i].mergeFrom(raw.elementAt(i));
        }
        return list;
    }

    private static Object value(Attribute a) {
        if (a == null || a.credential == null) {
            return null;
        }
        Credential c = a.credential;
        return c.code != null ? (Object) c.code : c.expiry != null ? (Object) c.expiry : c.token != null
                ? (Object) c.token : c.remember;
    }

    private static long number(Object value, long dflt) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
        return dflt;
    }

    private GameTable table(byte[] body, int field) throws ProtocolException {
        return tables.get(int32(body, field));
    }

    private Session sessionOfNick(String nick) {
        for (Session s : server.sessions()) {
            if (nick != null && nick.equals(s.nick)) {
                return s;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ tables

    /** Adds a table from a command-line spec title:currency:limit:bigBlind:seats:standInSeats[:password]. */
    void addTable(String spec) {
        String[] p = spec.split(":");
        GameTable t = new GameTable(this, nextTableId++, true);
        t.title = p[0];
        t.owner = GameTable.SERVER_OWNER;
        t.currency = p.length > 1 ? p[1] : "chips";
        t.limit = p.length > 2 ? Integer.parseInt(p[2]) : 0;
        t.bigBlind = p.length > 3 ? Long.parseLong(p[3]) : 10;
        t.setSeatCount(p.length > 4 ? Integer.parseInt(p[4]) : 6);
        int bots = p.length > 5 ? Integer.parseInt(p[5]) : 0;
        t.password = p.length > 6 && p[6].length() > 0 ? p[6] : null;
        t.moveTime = 30000;
        for (int i = 0; i < bots && i < t.seats.length; i++) {
            GameTable.Seat seat = t.seats[i];
            seat.nick = "bot" + nextBot++;
            seat.stack = t.maxBuyIn();
        }
        tables.put(t.id, t);
    }

    /** Sets a table's parameters from a NodeGroup of the create/update form (any of its lists). */
    private String applyParams(GameTable t, NodeGroup spec, Session creator, boolean update) {
        Vector<Attribute> all = new Vector<Attribute>();
        for (Attribute[] list : new Attribute[][] {spec.children, spec.entries, spec.extras}) {
            if (list != null) {
                for (Attribute a : list) {
                    all.addElement(a);
                }
            }
        }
        String title = t.title;
        String currency = spec.root != null && value(spec.root) instanceof String ? (String) value(spec.root)
                : t.currency;
        long limit = t.limit, bb = t.bigBlind, moveTime = t.moveTime, seats = t.seats == null ? 6 : t.seats.length;
        String access = t.password == null ? "public" : "protected";
        String password = null;
        for (Attribute a : all) {
            Object v = value(a);
            if ("title".equals(a.name) && v instanceof String && ((String) v).trim().length() > 0) {
                title = ((String) v).trim();
            } else if ("limit".equals(a.name)) {
                limit = number(v, limit);
            } else if ("bb".equals(a.name)) {
                bb = number(v, bb);
            } else if ("movetime".equals(a.name)) {
                moveTime = number(v, moveTime);
            } else if ("maxplayers".equals(a.name)) {
                seats = number(v, seats);
            } else if ("access".equals(a.name) && v instanceof String) {
                access = (String) v;
            } else if (a.name.startsWith("password") && v != null && String.valueOf(v).length() > 0) {
                password = String.valueOf(v);
            }
        }
        if (!"chips".equals(currency) && !"jagmoney".equals(currency)) {
            return "unknown game type " + currency;
        }
        if (limit != 0 && limit != 1) {
            return "unknown limit " + limit;
        }
        if (bb < 2) {
            return "the big blind must be at least 2";
        }
        if (seats < 2 || seats > 9) {
            return "a table has 2 to 9 seats";
        }
        if ("protected".equals(access) && password == null && t.password == null) {
            return "a protected table needs a password";
        }
        if (update && seats < t.seats.length) {
            for (int i = (int) seats; i < t.seats.length; i++) {
                if (!t.seats[i].isEmpty()) {
                    return "place " + (i + 1) + " is taken";
                }
            }
        }
        t.title = title != null ? title : creator.nick;
        t.currency = currency;
        t.limit = (int) limit;
        t.bigBlind = bb;
        t.moveTime = Math.max(5000, moveTime);
        t.setSeatCount((int) seats);
        t.password = "protected".equals(access) ? (password != null ? password : t.password) : null;
        return null;
    }

    private boolean matches(GameTable t, Attribute[] filter) {
        if (filter == null) {
            return true;
        }
        NodeGroup details = t.details(false);
        for (Attribute f : filter) {
            Object wanted = value(f);
            if (f.name == null || wanted == null) {
                continue;
            }
            if (f.name.equals("gametype")) {
                if (!wanted.equals(t.currency)) {
                    return false;
                }
                continue;
            }
            if (f.name.equals("tab")) {
                String tab = (String) wanted;
                if (tab.length() == 0 || tab.equals("sng")) {
                    return false; // the stand-in runs no Sit&Go tables
                }
                if (!tab.equals(t.limit == 0 ? "nolimit" : "limit")) {
                    return false;
                }
                continue;
            }
            if (wanted instanceof Number && ((Number) wanted).longValue() < 0
                    || wanted instanceof Integer && ((Integer) wanted).intValue() == Integer.MIN_VALUE
                    || "".equals(wanted)) {
                continue; // "any"
            }
            Object have = null;
            for (Attribute a : details.entries) {
                if (a.name.equals(f.name)) {
                    have = value(a);
                }
            }
            if (have == null) {
                continue; // a filter the stand-in's tables have no parameter for
            }
            if (have instanceof Number && wanted instanceof Number
                    ? ((Number) have).longValue() != ((Number) wanted).longValue() : !have.equals(wanted)) {
                return false;
            }
        }
        return true;
    }

    /** A list event (40 created, 41 destroyed, 42/43 place busy/empty, 44/45 started/stopped, 46 owner) to subscribed lists. */
    void tableChanged(GameTable t, int type, int place) {
        for (Enumeration<Session> e = clients.keys(); e.hasMoreElements();) {
            Session s = e.nextElement();
            Attribute[] filter = clients.get(s) == null ? null : clients.get(s).listFilter;
            if (filter == null || !matches(t, filter)) {
                continue;
            }
            MessageWriter w = MessageWriter.newInstance();
            w.writeEnum(1, type);
            w.writeInt32(2, t.id);
            if (type == 40) {
                w.writeByteArray(6, t.record(s));
            } else if (type == 42 || type == 43) {
                w.writeInt32(4, place);
            } else if (type == 46 && t.owner != null) {
                w.writeString(3, t.owner);
            }
            send(s, 5, w.toByteArray());
        }
    }

    // ------------------------------------------------------------------ requests

    public void handle(Session session, int op, byte[] body) throws IOException {
        if (op == 1) {
            send(session, 2, result20(session.nick != null ? OK : FAILED, session.nick != null ? null : "log in first"));
            return;
        }
        if (session.nick == null) {
            return;
        }
        switch (op) {
        case 69:
            send(session, 70, result20(OK, null));
            break;
        case 9:
            tableList(session, body);
            break;
        case 8:
            client(session).listFilter = null;
            break;
        case 33:
            filters(session);
            break;
        case 31:
        case 15:
        case 55:
            createParams(session, op, body);
            break;
        case 13:
            createTable(session, body);
            break;
        case 17:
            updateTable(session, body);
            break;
        case 57:
            quickGame(session, body);
            break;
        case 59:
            send(session, 60, new byte[0]);
            break;
        case 19:
            enter(session, table(body, 1), string(body, 2));
            break;
        case 51:
            password(session, body);
            break;
        case 11:
            status(session, body);
            break;
        default:
            tableRequest(session, op, body);
            break;
        }
    }

    private void tableList(Session session, byte[] body) throws ProtocolException {
        Attribute[] filter = attributes(body, 3);
        MessageReader r = MessageReader.wrap(body);
        boolean subscribe = false;
        for (int tag = r.readTag(); tag != 0; tag = r.readTag()) {
            if (tag >>> 3 == 5) {
                subscribe = r.readBool();
            } else {
                r.skipField(tag);
            }
        }
        client(session).listFilter = subscribe ? filter : null;
        MessageWriter w = MessageWriter.newInstance();
        w.writeByteArray(1, result(OK, null));
        for (GameTable t : sortedTables()) {
            synchronized (t) {
                if (matches(t, filter)) {
                    w.writeByteArray(3, t.record(session));
                }
            }
        }
        w.writeInt32(4, FILTER_VERSION);
        send(session, 10, w.toByteArray());
    }

    private Vector<GameTable> sortedTables() {
        Vector<GameTable> list = new Vector<GameTable>();
        for (int id = 1; id < nextTableId; id++) {
            GameTable t = tables.get(id);
            if (t != null) {
                list.addElement(t);
            }
        }
        return list;
    }

    // ParamDef {1 name, 2 label, 3 data type (1 long, 2 int, 3 string, 4 bool), 4 input (1 choice, 2 text),
    // 5 default, 6 optional, 7 min, 8 max, 9 options, 10 option labels, 11 section (1 access, 2 game,
    // 3 other; 0 = the game type, carried by the spec's root), 12 visible, 13 editable}
    private static byte[] credential(Object v) {
        MessageWriter w = MessageWriter.newInstance();
        if (v instanceof Integer) {
            w.writeInt32(1, ((Integer) v).intValue());
        } else if (v instanceof Long) {
            w.writeInt64(2, ((Long) v).longValue());
        } else if (v instanceof String) {
            w.writeString(3, (String) v);
        } else if (v instanceof Boolean) {
            w.writeBool(4, ((Boolean) v).booleanValue());
        }
        return w.toByteArray();
    }

    private static byte[] paramDef(String name, String label, int type, int input, Object dflt, Object[] options,
            String[] labels, int section) {
        MessageWriter w = MessageWriter.newInstance();
        w.writeString(1, name);
        if (label != null) {
            w.writeString(2, label);
        }
        w.writeEnum(3, type);
        w.writeEnum(4, input);
        w.writeByteArray(5, credential(dflt));
        w.writeBool(6, false);
        if (options != null) {
            for (Object o : options) {
                w.writeByteArray(9, credential(o));
            }
        }
        if (labels != null) {
            for (String l : labels) {
                w.writeString(10, l);
            }
        }
        w.writeEnum(11, section);
        w.writeBool(12, true);
        w.writeBool(13, true);
        return w.toByteArray();
    }

    /** FilterParam {1 ParamDef, 2 repeated NodeList {1 repeated ParamDef}: the params shown for each option}. */
    private static byte[] filterParam(byte[] def, byte[]... related) {
        MessageWriter w = MessageWriter.newInstance();
        w.writeByteArray(1, def);
        for (byte[] nodes : related) {
            w.writeByteArray(2, nodes);
        }
        return w.toByteArray();
    }

    private static byte[] nodeList(byte[]... defs) {
        MessageWriter w = MessageWriter.newInstance();
        for (byte[] d : defs) {
            w.writeByteArray(1, d);
        }
        return w.toByteArray();
    }

    private static final Object[] CURRENCIES = {"chips", "jagmoney"};

    /** Op 33 → 34: the table list filters (game type, seats, big blind; -1 = any). */
    private void filters(Session session) {
        MessageWriter w = MessageWriter.newInstance();
        w.writeByteArray(1, filterParam(paramDef("gametype", "_choosegt", 3, 1, "chips", CURRENCIES, null, 0)));
        w.writeByteArray(1, filterParam(paramDef("maxplayers", "_maxplayers", 2, 1, new Integer(-1),
                new Object[] {new Integer(-1), new Integer(2), new Integer(4), new Integer(6), new Integer(9)},
                new String[] {"any", "2", "4", "6", "9"}, 2)));
        w.writeByteArray(1, filterParam(paramDef("bb", "_bb", 1, 1, new Long(-1),
                new Object[] {new Long(-1), new Long(2), new Long(10), new Long(50), new Long(200)},
                new String[] {"any", "2", "10", "50", "200"}, 2)));
        w.writeByteArray(2, result(OK, null));
        w.writeInt32(3, FILTER_VERSION);
        send(session, 34, w.toByteArray());
    }

    /**
     * Op 31 → 32 (create), op 15 {1 table id} → 16 (edit: defaults are the table's values), op 55 → 56
     * (quick game: the game type only): the parameters of the form.
     */
    private void createParams(Session session, int op, byte[] body) throws ProtocolException {
        GameTable t = op == 15 ? table(body, 1) : null;
        if (op == 15 && (t == null || !session.nick.equals(t.owner))) {
            MessageWriter w = MessageWriter.newInstance();
            w.writeByteArray(1, result(FAILED, "only the owner changes a table"));
            send(session, 16, w.toByteArray());
            return;
        }
        String currency = "chips";
        for (Attribute a : op == 31 ? attributes(body, 3) : new Attribute[0]) {
            if ("gametype".equals(a.name) && value(a) instanceof String) {
                currency = (String) value(a);
            }
        }
        Vector<byte[]> params = new Vector<byte[]>();
        params.addElement(filterParam(paramDef("gametype", "_choosegt", 3, 1, t != null ? t.currency : currency,
                CURRENCIES, null, 0)));
        if (op != 55) {
            params.addElement(filterParam(paramDef("title", "_tabletitle", 3, 2,
                    t != null ? t.title : session.nick, null, null, 2)));
            params.addElement(filterParam(paramDef("limit", "_limit", 2, 1, new Integer(t != null ? t.limit : 0),
                    new Object[] {new Integer(0), new Integer(1)}, new String[] {"_nolimit", "_limit"}, 2)));
            params.addElement(filterParam(paramDef("bb", "_bb", 1, 1, new Long(t != null ? t.bigBlind : 10),
                    new Object[] {new Long(2), new Long(10), new Long(50), new Long(200), new Long(1000)}, null, 2)));
            params.addElement(filterParam(paramDef("maxplayers", "_maxplayers", 2, 1,
                    new Integer(t != null ? t.seats.length : 6),
                    new Object[] {new Integer(2), new Integer(4), new Integer(6), new Integer(9)}, null, 2)));
            params.addElement(filterParam(paramDef("movetime", "_movetime", 1, 1,
                    new Long(t != null ? t.moveTime : 30000),
                    new Object[] {new Long(15000), new Long(30000), new Long(60000)}, null, 2)));
            params.addElement(filterParam(paramDef("access", "_access", 3, 1,
                    t != null && t.password != null ? "protected" : "public", new Object[] {"public", "protected"},
                    null, 1), nodeList(), nodeList(paramDef("password", "_password", 3, 2, "", null, null, 1))));
        }
        MessageWriter w = MessageWriter.newInstance();
        if (op == 31) {
            for (byte[] p : params) {
                w.writeByteArray(1, p);
            }
            w.writeByteArray(2, result(OK, null));
        } else {
            w.writeByteArray(1, result(OK, null));
            for (byte[] p : params) {
                w.writeByteArray(2, p);
            }
        }
        send(session, op + 1, w.toByteArray());
    }

    private NodeGroup spec(byte[] body) throws ProtocolException {
        Vector<byte[]> raw = all(body, 2);
        NodeGroup spec = new NodeGroup();
        if (!raw.isEmpty()) {
            spec.mergeFrom(raw.elementAt(0));
        }
        return spec;
    }

    /** Op 13 {1 module, 2 NodeGroup} → 14 {1 RI, 2 Record}; the creator enters the new table (op 20). */
    private void createTable(Session session, byte[] body) throws ProtocolException {
        GameTable t = new GameTable(this, 0, false);
        String error = applyParams(t, spec(body), session, false);
        MessageWriter w = MessageWriter.newInstance();
        if (error != null) {
            w.writeByteArray(1, result(FAILED, error));
            send(session, 14, w.toByteArray());
            return;
        }
        GameTable created;
        synchronized (this) {
            created = new GameTable(this, nextTableId++, false);
        }
        created.title = t.title;
        created.currency = t.currency;
        created.limit = t.limit;
        created.bigBlind = t.bigBlind;
        created.moveTime = t.moveTime;
        created.password = t.password;
        created.setSeatCount(t.seats.length);
        created.owner = session.nick;
        synchronized (created) {
            tables.put(created.id, created);
            w.writeByteArray(1, result(OK, null));
            w.writeByteArray(2, created.record(session));
            send(session, 14, w.toByteArray());
            tableChanged(created, 40, 0);
            admit(session, created);
        }
    }

    /** Op 17 {1 table id, 2 NodeGroup} → 18 {1 RI, 2 Record}; the watchers get event 3 (table info). */
    private void updateTable(Session session, byte[] body) throws ProtocolException {
        GameTable t = table(body, 1);
        MessageWriter w = MessageWriter.newInstance();
        if (t == null) {
            w.writeByteArray(1, result(FAILED, "no such table"));
            send(session, 18, w.toByteArray());
            return;
        }
        synchronized (t) {
            String error = !session.nick.equals(t.owner) ? "only the owner changes a table"
                    : t.handRunning() ? "wait for the end of the hand" : applyParams(t, spec(body), session, true);
            if (error != null) {
                w.writeByteArray(1, result(FAILED, error));
                send(session, 18, w.toByteArray());
                return;
            }
            w.writeByteArray(1, result(OK, null));
            w.writeByteArray(2, t.record(session));
            send(session, 18, w.toByteArray());
            for (Session s : t.watchers.toArray(new Session[0])) {
                MessageWriter e = t.event(3);
                e.writeByteArray(6, t.record(s));
                send(s, 5, e.toByteArray());
            }
        }
    }

    /** Op 57 {1 module, 2 attrs, 3 version} → 58 {1 RI}; then the player enters and sits at a table with a free seat, or gets event 48. */
    private void quickGame(Session session, byte[] body) throws ProtocolException {
        Attribute[] wanted = attributes(body, 2);
        Vector<Attribute> filter = new Vector<Attribute>();
        for (Attribute a : wanted) {
            if ("gametype".equals(a.name) || "limit".equals(a.name) || "bb".equals(a.name)) {
                filter.addElement(a);
            }
        }
        send(session, 58, result20(OK, null));
        GameTable best = null;
        int bestPlayers = -1;
        for (GameTable t : sortedTables()) {
            synchronized (t) {
                int players = t.seats.length - t.freeSeats();
                if (t.password == null && t.freeSeats() > 0 && t.seatOf(session) == null
                        && matches(t, filter.toArray(new Attribute[0])) && players > bestPlayers) {
                    best = t;
                    bestPlayers = players;
                }
            }
        }
        if (best == null) {
            MessageWriter e = MessageWriter.newInstance();
            e.writeEnum(1, 48);
            send(session, 5, e.toByteArray());
            return;
        }
        synchronized (best) {
            admit(session, best);
            for (GameTable.Seat seat : best.seats) {
                if (seat.isEmpty()) {
                    sit(session, best, seat.place);
                    break;
                }
            }
        }
    }

    /** Op 19 {1 table id, 2 password} → 20; a protected table asks for its password first (event 36). */
    private void enter(Session session, GameTable t, String password) {
        if (t == null) {
            send(session, 20, result20(FAILED, "no such table"));
            return;
        }
        synchronized (t) {
            if (t.password != null && !t.watchers.contains(session)) {
                if (password == null || password.length() == 0) {
                    MessageWriter e = t.event(36);
                    send(session, 5, e.toByteArray());
                    return;
                }
                if (!password.equals(t.password)) {
                    send(session, 20, result20(FAILED, "wrong password"));
                    return;
                }
            }
            admit(session, t);
        }
    }

    /** A message whose field 1 is the ResponseInfo. */
    private static byte[] result20(int code, String message) {
        MessageWriter w = MessageWriter.newInstance();
        w.writeByteArray(1, result(code, message));
        return w.toByteArray();
    }

    /** Op 51 {1 int64 table id, 2 password} → 52 {1 RI, 2 int64 table id}; a right password enters the table. */
    private void password(Session session, byte[] body) throws ProtocolException {
        MessageReader r = MessageReader.wrap(body);
        long id = -1;
        String password = null;
        for (int tag = r.readTag(); tag != 0; tag = r.readTag()) {
            if (tag >>> 3 == 1) {
                id = r.readInt64();
            } else if (tag >>> 3 == 2) {
                password = r.readString();
            } else {
                r.skipField(tag);
            }
        }
        GameTable t = tables.get((int) id);
        boolean right = t != null && (t.password == null || t.password.equals(password));
        MessageWriter w = MessageWriter.newInstance();
        w.writeByteArray(1, result(right ? OK : FAILED, t == null ? "no such table" : right ? null : "wrong password"));
        w.writeInt64(2, id);
        send(session, 52, w.toByteArray());
        if (right) {
            synchronized (t) {
                admit(session, t);
            }
        }
    }

    /** The session watches the table: op 20 {1 RI, 2 Record, 3 SeatSet of the running hand}; the others get event 5. */
    private void admit(Session session, GameTable t) {
        boolean already = t.watchers.contains(session);
        if (!already) {
            t.watchers.addElement(session);
        }
        MessageWriter w = MessageWriter.newInstance();
        w.writeByteArray(1, result(OK, null));
        w.writeByteArray(2, t.record(session));
        byte[] state = t.seatSet(session);
        if (state != null) {
            w.writeByteArray(3, state);
        }
        send(session, 20, w.toByteArray());
        if (!already) {
            MessageWriter e = t.event(5);
            e.writeByteArray(10, profile(session.nick));
            t.broadcast(e, session);
        }
    }

    /** Op 11 {1 table id, ...} → 12 {1 RI, 2 Record}. */
    private void status(Session session, byte[] body) throws ProtocolException {
        GameTable t = table(body, 1);
        MessageWriter w = MessageWriter.newInstance();
        if (t == null) {
            w.writeByteArray(1, result(FAILED, "no such table"));
        } else {
            synchronized (t) {
                w.writeByteArray(1, result(OK, null));
                w.writeByteArray(2, t.record(session));
            }
        }
        send(session, 12, w.toByteArray());
    }

    /** Sits the session at a free place: op 24, then the buy-in request (event 34); the others see event 7. */
    private String sit(Session session, GameTable t, int place) {
        GameTable.Seat seat = t.seat(place);
        if (seat == null) {
            return "no place " + place;
        }
        if (!seat.isEmpty()) {
            return "place " + place + " is taken";
        }
        if (t.seatOf(session) != null) {
            return "you already sit at this table";
        }
        if (balance(wallet(session), t.currency) < t.minBuyIn()) {
            return "you need at least " + t.minBuyIn() + " " + t.currency + " to sit here";
        }
        seat.nick = session.nick;
        seat.session = session;
        seat.wallet = wallet(session);
        seat.awaitingBuyIn = true;
        MessageWriter w = MessageWriter.newInstance();
        w.writeByteArray(1, result(OK, null));
        w.writeInt32(2, t.id);
        w.writeInt32(3, place);
        w.writeBool(4, false);
        send(session, 24, w.toByteArray());
        MessageWriter e = t.event(7);
        e.writeString(3, session.nick);
        e.writeInt32(4, place);
        e.writeByteArray(10, profile(session.nick));
        t.broadcast(e, session);
        tableChanged(t, 42, place);
        MessageWriter buyIn = t.event(34);
        buyIn.writeInt32(4, place);
        send(session, 5, buyIn.toByteArray());
        return null;
    }

    /** Takes the player's seat away: the hand is folded, the stack goes back to the balance. */
    private void standUp(GameTable t, GameTable.Seat seat) {
        t.leaveHand(seat);
        if (seat.wallet != null && seat.stack + seat.deferred > 0) {
            addBalance(seat.wallet, t.currency, seat.stack + seat.deferred);
        }
        int place = seat.place;
        seat.clear();
        MessageWriter e = t.event(9);
        e.writeInt32(4, place);
        t.broadcast(e);
        MessageWriter cleared = t.event(28);
        cleared.writeInt32(4, place);
        t.broadcast(cleared);
        tableChanged(t, 43, place);
        t.maybeStartHand();
    }

    /** The session stops watching the table (standing up first); an empty table of a player goes away. */
    private void leave(Session session, GameTable t) {
        GameTable.Seat seat = t.seatOf(session);
        if (seat != null) {
            standUp(t, seat);
        }
        if (!t.watchers.removeElement(session)) {
            return;
        }
        MessageWriter e = t.event(6);
        e.writeByteArray(10, profile(session.nick != null ? session.nick : ""));
        t.broadcast(e);
        if (session.nick != null && session.nick.equals(t.owner) && !t.permanent) {
            t.owner = t.watchers.isEmpty() ? null : t.watchers.firstElement().nick;
            if (t.owner != null) {
                MessageWriter owner = t.event(4);
                owner.writeString(3, t.owner);
                t.broadcast(owner);
                tableChanged(t, 46, 0);
            }
        }
        boolean seated = false;
        for (GameTable.Seat s : t.seats) {
            seated |= !s.isEmpty() && !s.isBot();
        }
        if (!t.permanent && t.watchers.isEmpty() && !seated) {
            tables.remove(t.id);
            tableChanged(t, 41, 0);
        }
    }

    /** The requests about one table: field 1 (or 2 for op 29/39/41) is its id. */
    private void tableRequest(Session session, int op, byte[] body) throws IOException {
        int idField = op == 29 || op == 39 || op == 41 ? 2 : 1;
        GameTable t = op == 53 || op == 61 || op == 43 || op == 63 || op == 65 || op == 35 || op == 37 || op == 67
                ? null : table(body, idField);
        switch (op) {
        case 53:
            answerInvite(session, body);
            return;
        case 61:
            whereIsPlaying(session, string(body, 1));
            return;
        case 43:
        case 65:
            onlinePlayers(session, op);
            return;
        case 63: {
            MessageWriter w = MessageWriter.newInstance();
            w.writeInt32(1, server.sessions().length);
            send(session, 64, w.toByteArray());
            return;
        }
        case 35:
            send(session, 36, result20(OK, null));
            return;
        case 37:
            send(session, 38, result20(FAILED, "no saved game"));
            return;
        case 67:
            send(session, 68, new byte[0]);
            return;
        default:
            break;
        }
        if (t == null) {
            MessageWriter w = MessageWriter.newInstance();
            w.writeByteArray(1, result(FAILED, "no such table"));
            send(session, op + 1, w.toByteArray());
            return;
        }
        synchronized (t) {
            tableRequest(session, op, body, t);
        }
    }

    private void tableRequest(Session session, int op, byte[] body, GameTable t) throws IOException {
        GameTable.Seat mine = t.seatOf(session);
        MessageWriter w = MessageWriter.newInstance();
        switch (op) {
        case 21: // leave
            leave(session, t);
            w.writeByteArray(1, result(OK, null));
            w.writeInt32(2, t.id);
            send(session, 22, w.toByteArray());
            break;
        case 23: { // sit down
            String error = !t.watchers.contains(session) ? "enter the table first" : sit(session, t, int32(body, 2));
            if (error != null) {
                w.writeByteArray(1, result(FAILED, error));
                w.writeInt32(2, t.id);
                w.writeInt32(3, int32(body, 2));
                send(session, 24, w.toByteArray());
            }
            break;
        }
        case 45: // buy in {1 table id, 2 amount} → 46 {1 RI, 2 table id, 3 stack/amount, 4 deferred}
            buyIn(session, t, mine, int32(body, 2));
            break;
        case 25: // stand up → 26
            if (mine != null) {
                standUp(t, mine);
            }
            w.writeByteArray(1, result(mine != null ? OK : FAILED, mine != null ? null : "you do not sit here"));
            w.writeInt32(2, t.id);
            send(session, 26, w.toByteArray());
            break;
        case 49: { // sit out {1 table, 2 place, 3 bool} → 50 {1 RI, 2 table, 3 place, 4 seated, 5 sitting out}
            boolean out = true;
            MessageReader r = MessageReader.wrap(body);
            for (int tag = r.readTag(); tag != 0; tag = r.readTag()) {
                if (tag >>> 3 == 3) {
                    out = r.readBool();
                } else {
                    r.skipField(tag);
                }
            }
            if (mine == null) {
                w.writeByteArray(1, result(FAILED, "you do not sit here"));
            } else {
                setSitOut(t, mine, out);
                w.writeByteArray(1, result(OK, null));
                w.writeInt32(3, mine.place);
                w.writeBool(4, true);
                w.writeBool(5, out);
            }
            w.writeInt32(2, t.id);
            send(session, 50, w.toByteArray());
            break;
        }
        case 29: // back from sit-out {1 status, 2 table} → 30 {1 RI, 2 table}
            if (mine != null) {
                setSitOut(t, mine, false);
            }
            w.writeByteArray(1, result(mine != null ? OK : FAILED, mine != null ? null : "you do not sit here"));
            w.writeInt32(2, t.id);
            send(session, 30, w.toByteArray());
            break;
        case 6: // move {1 table, 2 Report, 3 party}
            move(session, t, body);
            break;
        case 47: { // auto blind / auto muck / back from time-out {1 table, 2 Attribute} → 48 {1 RI, 2 table, 3 Attribute}
            Attribute[] list = attributes(body, 2);
            Attribute a = list.length > 0 ? list[0] : null;
            boolean on = a != null && Boolean.TRUE.equals(value(a));
            if (mine != null && a != null) {
                if ("autoBlind".equals(a.name)) {
                    mine.autoBlind = on;
                } else if ("autoMuck".equals(a.name)) {
                    mine.autoMuck = on;
                }
            }
            w.writeByteArray(1, result(mine != null ? OK : FAILED, mine != null ? null : "you do not sit here"));
            w.writeInt32(2, t.id);
            if (a != null) {
                w.writeByteArray(3, a.encode());
            }
            send(session, 48, w.toByteArray());
            break;
        }
        case 27: // players → 28 {1 RI, 2 ProfileInfo..., 3 table}
            w.writeByteArray(1, result(OK, null));
            Vector<String> nicks = new Vector<String>();
            for (GameTable.Seat seat : t.seats) {
                if (!seat.isEmpty()) {
                    nicks.addElement(seat.nick);
                }
            }
            for (Session s : t.watchers) {
                if (s.nick != null && !nicks.contains(s.nick)) {
                    nicks.addElement(s.nick);
                }
            }
            for (String nick : nicks) {
                w.writeByteArray(2, profile(nick));
            }
            w.writeInt32(3, t.id);
            send(session, 28, w.toByteArray());
            break;
        case 41: // kick {1 nick, 2 table} → 42 {1 RI, 2 nick}
            kick(session, t, string(body, 1));
            break;
        case 39: // invite {1 nick, 2 table} → 40 {1 RI, 2 1 sent / 2 offline, 3 nick}
            invite(session, t, string(body, 1));
            break;
        default:
            break;
        }
    }

    private void buyIn(Session session, GameTable t, GameTable.Seat mine, int amount) {
        MessageWriter w = MessageWriter.newInstance();
        String error = null;
        long stack = mine == null ? 0 : mine.stack + mine.deferred;
        if (mine == null) {
            error = "sit down first";
        } else if (stack + amount < t.minBuyIn() || stack + amount > t.maxBuyIn() || amount <= 0) {
            error = "the buy-in at this table is " + t.minBuyIn() + " to " + t.maxBuyIn()
                    + (stack > 0 ? " in all, you have " + stack : "");
        } else if (balance(mine.wallet, t.currency) < amount) {
            error = "you have only " + balance(mine.wallet, t.currency) + " " + t.currency;
        }
        if (error != null) {
            w.writeByteArray(1, result(FAILED, error));
            w.writeInt32(2, t.id);
            send(session, 46, w.toByteArray());
            return;
        }
        addBalance(mine.wallet, t.currency, -amount);
        boolean deferred = t.handRunning() && !mine.awaitingBuyIn && mine.stack > 0;
        if (deferred) {
            mine.deferred += amount;
        } else {
            mine.stack += amount;
        }
        mine.awaitingBuyIn = false;
        w.writeByteArray(1, result(OK, null));
        w.writeInt32(2, t.id);
        w.writeInt32(3, deferred ? amount : (int) mine.stack);
        w.writeBool(4, deferred);
        send(session, 46, w.toByteArray());
        if (!deferred) {
            t.sendStack(mine);
        }
        t.maybeStartHand();
    }

    private void setSitOut(GameTable t, GameTable.Seat seat, boolean out) {
        seat.sitOut = out;
        MessageWriter e = t.event(out ? 8 : 7);
        e.writeString(3, seat.nick);
        e.writeInt32(4, seat.place);
        e.writeByteArray(10, profile(seat.nick));
        t.broadcast(e);
        if (!out) {
            t.maybeStartHand();
        }
    }

    private void move(Session session, GameTable t, byte[] body) throws ProtocolException {
        Vector<byte[]> raw = all(body, 2);
        String error;
        if (raw.isEmpty()) {
            error = "no move";
        } else {
            MessageReader r = MessageReader.wrap(raw.elementAt(0));
            int type = 0, code = -1;
            long amount = 0;
            for (int tag = r.readTag(); tag != 0; tag = r.readTag()) {
                int f = tag >>> 3;
                if (f == 1) {
                    type = r.readEnum();
                } else if (f == 3) {
                    code = r.readInt32();
                } else if (f == 4) {
                    amount = r.readInt64();
                } else {
                    r.skipField(tag);
                }
            }
            if (type == 9) {
                t.preselect(session, code, amount);
                error = null;
            } else if (type == 1) {
                error = t.clientMove(session, code, amount);
            } else {
                error = "unknown move type " + type;
            }
        }
        if (error != null) {
            MessageWriter w = MessageWriter.newInstance();
            w.writeByteArray(1, result(FAILED, error));
            w.writeInt32(2, t.id);
            send(session, 7, w.toByteArray());
        }
    }

    private void kick(Session session, GameTable t, String nick) {
        MessageWriter w = MessageWriter.newInstance();
        Session target = null;
        for (Session s : t.watchers) {
            if (s.nick != null && s.nick.equals(nick)) {
                target = s;
            }
        }
        GameTable.Seat seat = nick == null ? null : t.seatOf(nick);
        String error = !session.nick.equals(t.owner) ? "only the owner of the table kicks"
                : session.nick.equals(nick) ? "you cannot kick yourself"
                : target == null && seat == null ? nick + " is not at this table" : null;
        if (error != null) {
            w.writeByteArray(1, result(FAILED, error));
            send(session, 42, w.toByteArray());
            return;
        }
        MessageWriter e = t.event(24);
        e.writeString(3, nick);
        t.broadcast(e);
        if (target != null) {
            leave(target, t);
            MessageWriter gone = MessageWriter.newInstance();
            gone.writeByteArray(1, result(OK, null));
            gone.writeInt32(2, t.id);
            send(target, 22, gone.toByteArray());
        } else {
            standUp(t, seat);
            MessageWriter gone = t.event(6); // a seat the stand-in played leaves the table with its player
            gone.writeByteArray(10, profile(nick));
            t.broadcast(gone);
        }
        w.writeByteArray(1, result(OK, null));
        w.writeString(2, nick);
        send(session, 42, w.toByteArray());
    }

    private void invite(Session session, GameTable t, String nick) {
        MessageWriter w = MessageWriter.newInstance();
        Session to = sessionOfNick(nick);
        if (nick == null || (to == null && server.accountByNick(nick) == null)) {
            w.writeByteArray(1, result(FAILED, "no player " + nick));
            send(session, 40, w.toByteArray());
            return;
        }
        w.writeByteArray(1, result(OK, null));
        w.writeInt32(2, to != null ? 1 : 2);
        w.writeString(3, nick);
        send(session, 40, w.toByteArray());
        if (to == null) {
            return;
        }
        Invite invite;
        synchronized (this) {
            invite = new Invite(nextInviteId++, session, to, t.id);
        }
        invites.put(invite.id, invite);
        MessageWriter e = t.event(21);
        e.writeString(3, session.nick);
        e.writeByteArray(6, t.record(to));
        e.writeInt32(11, invite.id);
        e.writeString(12, " (" + t.bigBlind / 2 + "/" + t.bigBlind + " " + t.currency + ")");
        send(to, 5, e.toByteArray());
    }

    /** Op 53 {1 invite id, 2 declined, 3 reason} → 54 {1 RI}; accepting enters the table, the inviter sees event 22/23. */
    private void answerInvite(Session session, byte[] body) throws ProtocolException {
        int id = int32(body, 1);
        boolean declined = false;
        MessageReader r = MessageReader.wrap(body);
        for (int tag = r.readTag(); tag != 0; tag = r.readTag()) {
            if (tag >>> 3 == 2) {
                declined = r.readBool();
            } else {
                r.skipField(tag);
            }
        }
        String reason = string(body, 3);
        Invite invite = invites.remove(id);
        if (invite == null || invite.to != session) {
            send(session, 54, result20(FAILED, "no such invitation"));
            return;
        }
        send(session, 54, result20(OK, null));
        GameTable t = tables.get(invite.tableId);
        if (t == null) {
            return;
        }
        synchronized (t) {
            MessageWriter e = t.event(declined ? 23 : 22);
            e.writeString(3, session.nick);
            if (declined && reason != null) {
                e.writeString(12, reason);
            }
            send(invite.from, 5, e.toByteArray());
            if (!declined) {
                admit(session, t);
            }
        }
    }

    /** Op 61 {1 nick} → 62 {1 RI, 2 Record of each table the player sits at or watches (with 12 its game, 11, and 14 the game's name), 3 nick}. */
    private void whereIsPlaying(Session session, String nick) {
        MessageWriter w = MessageWriter.newInstance();
        w.writeByteArray(1, result(OK, null));
        for (GameTable t : sortedTables()) {
            synchronized (t) {
                boolean there = nick != null && t.seatOf(nick) != null;
                for (Session s : t.watchers) {
                    there |= nick != null && nick.equals(s.nick);
                }
                if (there) {
                    MessageWriter game = MessageWriter.newInstance();
                    game.writeInt32(12, 11);
                    game.writeString(14, "Texas Hold'em");
                    byte[] record = t.record(session), extra = game.toByteArray(), both = new byte[record.length + extra.length];
                    System.arraycopy(record, 0, both, 0, record.length);
                    System.arraycopy(extra, 0, both, record.length, extra.length);
                    w.writeByteArray(2, both);
                }
            }
        }
        if (nick != null) {
            w.writeString(3, nick);
        }
        send(session, 62, w.toByteArray());
    }

    /** Op 43 → 44 {1 RI, 2 ProfileInfo...} (the other players online); op 65 → 66 {1 ProfileInfo...}. */
    private void onlinePlayers(Session session, int op) {
        MessageWriter w = MessageWriter.newInstance();
        if (op == 43) {
            w.writeByteArray(1, result(OK, null));
        }
        for (Session s : server.sessions()) {
            if (s != session && s.nick != null) {
                w.writeByteArray(op == 43 ? 2 : 1, profile(s.nick));
            }
        }
        send(session, op + 1, w.toByteArray());
    }

    public void shutdown() {
        timer.cancel();
    }

    public void closed(Session session) {
        for (GameTable t : sortedTables()) {
            synchronized (t) {
                leave(session, t);
            }
        }
        clients.remove(session);
    }
}
