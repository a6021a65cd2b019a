package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import unnamed.Attribute;
import unnamed.Credential;
import unnamed.MessageReader;
import unnamed.MessageWriter;

/**
 * Service 16 of the stand-in game server (tournaments and Sit&Go games), as the client's
 * TournamentClient decodes it: holds the games given to it, each
 * with its kind (1 Sit&Go, 2 tournament), fee and fee type (1 JM, 2 chips), number of players, start
 * time and members; answers the kinds (op 19), the list filtered by kind, fee type, highest fee and
 * free places (op 1), the filter parameters (op 5), one game's info (op 7) and the registration or
 * unregistration of the logged-in account (op 11), which takes the fee from the account's balance of
 * the fee type (refused when the fee is above it) or gives it back. The sessions that listed or
 * subscribed (op 21) are told of every change of the members (push op 4) until they unsubscribe
 * (op 3); the one whose balance moved gets push op 10. A Sit&Go runs once it is full, a tournament
 * from its start time.
 */
final class TournamentListService implements Service {
    private static final String KIND_FILTER = "TournamentStartTypeFilter";
    private static final String FEE_TYPE_FILTER = "TournamentFeeTypeFilter";
    private static final String MAX_FEE_FILTER = "maxfee";
    private static final String FREE_SEATS_FILTER = "freeseats";

    private static final class Game {
        long id;
        int kind;
        String name;
        int feeType;
        int fee;
        int minPlayers;
        int maxPlayers;
        long announceTime;
        int beginMinutes;
        /** Registration time by the members' nick, in the order they registered. */
        final Map<String, Long> members = new LinkedHashMap<String, Long>();

        /** 1 registration open, 2 running. */
        int status() {
            if (kind == 1) {
                return members.size() >= maxPlayers ? 2 : 1;
            }
            return System.currentTimeMillis() >= startTime() ? 2 : 1;
        }

        long startTime() {
            return announceTime + beginMinutes * 60000L;
        }
    }

    private final GameServer server;
    private final Map<Long, Game> games = new LinkedHashMap<Long, Game>();
    private final Set<Session> subscribers = new LinkedHashSet<Session>();
    private long lastId;

    TournamentListService(GameServer server) {
        this.server = server;
    }

    /**
     * Adds a game from "kind:name:feeType:fee:minPlayers:maxPlayers[:startMinutes]": kind sng or
     * trn, fee type jm or chips, the start in minutes from now (a Sit&Go starts when full).
     */
    synchronized void addGame(String spec) {
        String[] parts = spec.split(":");
        if (parts.length < 6) {
            throw new IllegalArgumentException("tournament spec: kind:name:feeType:fee:minPlayers:maxPlayers[:startMinutes]");
        }
        Game game = new Game();
        game.id = ++lastId;
        game.kind = parts[0].equalsIgnoreCase("sng") ? 1 : 2;
        game.name = parts[1];
        game.feeType = parts[2].equalsIgnoreCase("jm") ? 1 : 2;
        game.fee = Integer.parseInt(parts[3]);
        game.minPlayers = Integer.parseInt(parts[4]);
        game.maxPlayers = Integer.parseInt(parts[5]);
        game.announceTime = System.currentTimeMillis();
        game.beginMinutes = parts.length > 6 ? Integer.parseInt(parts[6]) : 0;
        games.put(game.id, game);
    }

    /** The games the nick is registered in: id to name. */
    synchronized Map<Long, String> registrationsOf(String nick) {
        Map<Long, String> found = new LinkedHashMap<Long, String>();
        for (Game game : games.values()) {
            if (game.members.containsKey(nick)) {
                found.put(game.id, game.name);
            }
        }
        return found;
    }

    public synchronized void closed(Session session) {
        subscribers.remove(session);
    }

    public synchronized void handle(Session session, int op, byte[] body) throws IOException {
        int kind = 0;
        long id = 0;
        int operation = 0;
        List<Attribute> filters = new ArrayList<Attribute>();
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            if (field == 1 && (op == 7 || op == 11)) {
                id = reader.readInt64();
            } else if (field == 2 && (op == 1 || op == 5)) {
                kind = reader.readInt32();
            } else if (field == 3 && op == 1) {
                Attribute filter = new Attribute();
                filter.mergeFrom(reader.readBytes());
                filters.add(filter);
            } else if (field == 3 && op == 11) {
                operation = reader.readInt32();
            } else {
                reader.skipField(tag);
            }
        }
        MessageWriter reply = MessageWriter.newInstance();
        switch (op) {
            case 21:
                if (session.nick != null) {
                    subscribers.add(session);
                }
                reply.writeBytes(1, response(session.nick != null ? 1 : 2, null));
                session.send(16, 22, reply.toByteArray());
                break;
            case 3:
                subscribers.remove(session);
                break;
            case 19:
                reply.writeBytes(1, response(1, null));
                for (int k = 1; k <= 2; k++) {
                    int count = count(k);
                    if (count > 0) {
                        MessageWriter ranking = MessageWriter.newInstance();
                        ranking.writeInt32(1, k);
                        ranking.writeInt32(2, count);
                        reply.writeBytes(2, ranking.toByteArray());
                    }
                }
                session.send(16, 20, reply.toByteArray());
                break;
            case 1:
                subscribers.add(session);
                reply.writeBytes(1, response(1, null));
                for (Game game : games.values()) {
                    if (matches(game, kind, filters)) {
                        reply.writeBytes(2, info(game));
                    }
                }
                session.send(16, 2, reply.toByteArray());
                break;
            case 5:
                reply.writeBytes(1, response(1, null));
                for (byte[] param : filterParams(kind)) {
                    reply.writeBytes(2, param);
                }
                session.send(16, 6, reply.toByteArray());
                break;
            case 7:
                Game game = games.get(id);
                reply.writeBytes(1, response(game != null ? 1 : 2, game != null ? null : "no game " + id));
                if (game != null) {
                    reply.writeBytes(2, info(game));
                }
                session.send(16, 8, reply.toByteArray());
                break;
            case 11:
                register(session, games.get(id), operation == 0);
                break;
            default:
                break;
        }
    }

    private int count(int kind) {
        int count = 0;
        for (Game game : games.values()) {
            if (game.kind == kind) {
                count++;
            }
        }
        return count;
    }

    /**
     * The list request's kind comes in its kind filter (field 2 is the game module, 11); a field 2
     * of 1 or 2 counts where no kind filter is given.
     */
    private static boolean matches(Game game, int kind, List<Attribute> filters) {
        boolean kindFiltered = false;
        for (Attribute filter : filters) {
            Credential value = filter.credential;
            if (value == null || filter.name == null) {
                continue;
            }
            if (filter.name.equals(KIND_FILTER) && value.code != null) {
                kindFiltered = true;
                if (game.kind != value.code.intValue()) {
                    return false;
                }
            } else if (filter.name.equals(FEE_TYPE_FILTER) && value.code != null) {
                if (game.feeType != value.code.intValue()) {
                    return false;
                }
            } else if (filter.name.equals(MAX_FEE_FILTER) && value.code != null
                    && value.code.intValue() != Integer.MIN_VALUE) {
                if (game.fee > value.code.intValue()) {
                    return false;
                }
            } else if (filter.name.equals(FREE_SEATS_FILTER) && value.remember != null
                    && value.remember.booleanValue()) {
                if (game.members.size() >= game.maxPlayers) {
                    return false;
                }
            }
        }
        return kindFiltered || (kind != 1 && kind != 2) || game.kind == kind;
    }

    /** The filter parameters: the highest fee (a list of the fees held) and "free places only". */
    private List<byte[]> filterParams(int kind) {
        Set<Integer> fees = new TreeSet<Integer>();
        for (Game game : games.values()) {
            if (kind != 1 && kind != 2 || game.kind == kind) {
                fees.add(game.fee);
            }
        }
        List<byte[]> params = new ArrayList<byte[]>();
        if (!fees.isEmpty()) {
            MessageWriter def = MessageWriter.newInstance();
            def.writeString(1, MAX_FEE_FILTER);
            def.writeString(2, "max fee");
            def.writeEnum(3, 2);
            def.writeEnum(4, 1);
            def.writeBytes(5, intValue(Collections.max(fees)));
            for (Integer fee : fees) {
                def.writeBytes(9, intValue(fee));
            }
            params.add(filterParam(def.toByteArray()));
        }
        MessageWriter def = MessageWriter.newInstance();
        def.writeString(1, FREE_SEATS_FILTER);
        def.writeString(2, "free places only");
        def.writeEnum(3, 4);
        MessageWriter no = MessageWriter.newInstance();
        no.writeBool(4, false);
        def.writeBytes(5, no.toByteArray());
        params.add(filterParam(def.toByteArray()));
        return params;
    }

    private static byte[] filterParam(byte[] def) {
        MessageWriter param = MessageWriter.newInstance();
        param.writeBytes(1, def);
        return param.toByteArray();
    }

    private static byte[] intValue(int value) {
        MessageWriter credential = MessageWriter.newInstance();
        credential.writeInt32(1, value);
        return credential.toByteArray();
    }

    private void register(Session session, Game game, boolean register) throws IOException {
        Account account = session.account;
        String refusal = null;
        long balance = 0;
        if (account == null) {
            refusal = "log in to register";
        } else if (game == null) {
            refusal = "no such game";
        } else if (game.status() != 1) {
            refusal = game.name + " is running";
        } else if (register && game.members.containsKey(account.nick)) {
            refusal = "you are registered in " + game.name + " already";
        } else if (!register && !game.members.containsKey(account.nick)) {
            refusal = "you are not registered in " + game.name;
        } else if (register && game.members.size() >= game.maxPlayers) {
            refusal = game.name + " is full";
        } else {
            synchronized (account) {
                balance = game.feeType == 1 ? account.jm : account.chips;
                if (register && game.fee > balance) {
                    refusal = "the fee " + game.fee + " is above your balance " + balance;
                } else {
                    balance += register ? -game.fee : game.fee;
                    if (game.feeType == 1) {
                        account.jm = balance;
                    } else {
                        account.chips = balance;
                    }
                }
            }
        }
        MessageWriter reply = MessageWriter.newInstance();
        reply.writeBytes(1, response(refusal == null ? 1 : 2, refusal));
        session.send(16, 12, reply.toByteArray());
        if (refusal != null) {
            return;
        }
        if (register) {
            game.members.put(account.nick, System.currentTimeMillis());
        } else {
            game.members.remove(account.nick);
        }
        server.accountChanged(account);
        MessageWriter money = MessageWriter.newInstance();
        money.writeInt32(1, register ? 1 : 2);
        money.writeInt64(2, game.id);
        money.writeEnum(3, game.feeType);
        money.writeInt32(9, (int) balance);
        session.send(16, 10, money.toByteArray());
        MessageWriter members = MessageWriter.newInstance();
        members.writeInt32(1, 4);
        members.writeInt64(2, game.id);
        members.writeInt32(5, game.members.size());
        push(members.toByteArray());
        if (game.status() == 2) {
            MessageWriter running = MessageWriter.newInstance();
            running.writeInt32(1, 3);
            running.writeInt64(2, game.id);
            running.writeEnum(4, 2);
            push(running.toByteArray());
        }
    }

    private void push(byte[] event) {
        for (Session subscriber : new ArrayList<Session>(subscribers)) {
            try {
                subscriber.send(16, 4, event);
            } catch (IOException e) {
                subscribers.remove(subscriber);
            }
        }
    }

    private static byte[] info(Game game) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeInt64(1, game.id);
        out.writeString(2, game.name);
        MessageWriter kind = MessageWriter.newInstance();
        kind.writeInt32(1, game.kind);
        kind.writeInt32(2, game.feeType);
        out.writeBytes(3, kind.toByteArray());
        Credential announce = new Credential();
        announce.expiry = Long.valueOf(game.announceTime);
        out.writeBytes(6, new Attribute("announcetime", announce, 1).encode());
        out.writeBytes(6, intAttribute("openregtimeout", 0));
        out.writeBytes(6, intAttribute("begintimeout", game.beginMinutes));
        out.writeBytes(6, intAttribute("feecash", game.fee));
        out.writeBytes(6, intAttribute("prizepool", game.fee * game.members.size()));
        out.writeBytes(6, intAttribute("minplayers", game.minPlayers));
        out.writeBytes(6, intAttribute("maxplayers", game.maxPlayers));
        out.writeEnum(8, game.members.size());
        out.writeEnum(9, game.minPlayers);
        out.writeEnum(10, game.maxPlayers);
        out.writeInt32(11, game.fee);
        out.writeInt32(12, game.fee * game.members.size());
        out.writeInt32(13, game.status());
        for (Map.Entry<String, Long> member : game.members.entrySet()) {
            MessageWriter entry = MessageWriter.newInstance();
            entry.writeString(1, member.getKey());
            entry.writeInt64(2, member.getValue().longValue());
            out.writeBytes(17, entry.toByteArray());
        }
        return out.toByteArray();
    }

    private static byte[] intAttribute(String name, int value) {
        Credential credential = new Credential();
        credential.code = Integer.valueOf(value);
        return new Attribute(name, credential, 2).encode();
    }

    private static byte[] response(int status, String message) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeInt32(1, status);
        if (message != null) {
            out.writeString(2, message);
        }
        return out.toByteArray();
    }
}
