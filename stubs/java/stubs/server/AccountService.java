package stubs.server;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import unnamed.MessageWriter;

/**
 * Service 4 of the stand-in game server (users, profiles, accounts), in the client's
 * MessageRouter2/ServerRequestSender format: profiles per account
 * that the edit screen changes and the view reads back (op 1/3), the player search over the
 * accounts held (op 5), the balances (op 8, and pushed when they change), the running VIP status
 * (op 9), the locale (op 11), the rating (op 13) and promo codes (op 16: the nick of another
 * account, good once).
 */
final class AccountService implements Service {
    /** The game whose rating the profile carries (Texas poker, the client's module 11). */
    static final int GAME = 11;
    static final String GAME_LABEL = "Texas Hold'em";
    /** Chips a promo code gives to the one who enters it and to its owner. */
    static final int PROMO_BONUS = 1000;

    private final GameServer server;

    AccountService(GameServer server) {
        this.server = server;
    }

    /** The last visit of an account is when its session ended. */
    public void closed(Session session) {
        if (session.account != null) {
            session.account.profile.lastVisit = System.currentTimeMillis();
        }
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        Fields in = Fields.of(body);
        Account own = session.account;
        if (op == 1) {
            sendProfile(session, in.string(1));
        } else if (op == 3) {
            MessageWriter reply = MessageWriter.newInstance();
            if (own == null || in.bytes(1) == null) {
                reply.writeInt32(1, 2);
            } else {
                Fields profile = Fields.of(in.bytes(1));
                String nick = profile.string(14);
                if (nick != null && !nick.equals(own.nick)) {
                    // a nick change (the first-time nick screen sends the nick alone): a taken nick is refused
                    boolean free = server.accountByNick(nick) == null;
                    if (free) {
                        own.nick = nick;
                    }
                    reply.writeInt32(1, free ? 1 : 2);
                } else {
                    saveProfile(own.profile, profile);
                    reply.writeInt32(1, 1);
                }
            }
            session.send(4, 4, reply.toByteArray());
        } else if (op == 5) {
            search(session, in);
        } else if (op == 8) {
            sendBalance(session);
        } else if (op == 9) {
            MessageWriter reply = MessageWriter.newInstance();
            String vip = own == null ? null : own.profile.vipName();
            if (vip != null) {
                MessageWriter notice = MessageWriter.newInstance();
                notice.writeString(2, vip);
                notice.writeInt64(3, own.profile.vipExpiry);
                reply.writeBytes(3, notice.toByteArray());
            }
            session.send(4, 10, reply.toByteArray());
        } else if (op == 11) {
            if (own != null && in.string(1) != null) {
                own.locale = in.string(1);
            }
            MessageWriter reply = MessageWriter.newInstance();
            reply.writeInt32(1, 1);
            session.send(4, 12, reply.toByteArray());
        } else if (op == 13) {
            MessageWriter reply = MessageWriter.newInstance();
            if (own != null) {
                reply.writeBytes(1, rating(own));
            }
            session.send(4, 14, reply.toByteArray());
        } else if (op == 16) {
            promo(session, in.string(1));
        }
    }

    /** The account of a nick (case-insensitive) or login, or null. */
    static Account find(GameServer server, String nickOrLogin) {
        if (nickOrLogin == null) {
            return null;
        }
        Account byLogin = server.account(nickOrLogin);
        if (byLogin != null) {
            return byLogin;
        }
        for (Account account : server.accounts()) {
            if (account.nick != null && account.nick.equalsIgnoreCase(nickOrLogin)) {
                return account;
            }
        }
        return null;
    }

    /** The accounts by chips, most first (then by nick). */
    static Account[] byChips(GameServer server) {
        Account[] accounts = server.accounts();
        Arrays.sort(accounts, new Comparator<Account>() {
            public int compare(Account a, Account b) {
                if (a.chips != b.chips) {
                    return a.chips > b.chips ? -1 : 1;
                }
                return a.nick.compareToIgnoreCase(b.nick);
            }
        });
        return accounts;
    }

    /** The account's rating in the game: its chips and its place among the accounts by chips. */
    private byte[] rating(Account account) {
        Account[] top = byChips(server);
        int place = Arrays.asList(top).indexOf(account) + 1;
        MessageWriter rating = MessageWriter.newInstance();
        rating.writeInt32(1, GAME);
        rating.writeInt32(2, (int) account.chips);
        rating.writeString(3, GAME_LABEL);
        rating.writeInt32(4, place);
        return rating.toByteArray();
    }

    private void sendProfile(Session session, String who) throws IOException {
        Account account = find(server, who);
        MessageWriter reply = MessageWriter.newInstance();
        if (account == null) {
            MessageWriter unknown = MessageWriter.newInstance();
            unknown.writeString(14, who == null ? "" : who);
            reply.writeBytes(1, unknown.toByteArray());
            reply.writeInt32(2, 3);
        } else {
            reply.writeBytes(1, profile(account, account == session.account));
            reply.writeInt32(2, 4);
        }
        session.send(4, 2, reply.toByteArray());
    }

    /** The profile message of an account; the login goes to its own session only. */
    byte[] profile(Account account, boolean own) {
        Profile p = account.profile;
        MessageWriter out = MessageWriter.newInstance();
        if (own) {
            out.writeString(1, account.login);
        }
        writeString(out, 2, p.name);
        if (p.birthDate != null) {
            out.writeInt64(4, p.birthDate.longValue());
        }
        if (p.gender != 0) {
            out.writeEnum(5, p.gender);
        }
        writeString(out, 6, p.city);
        writeString(out, 7, p.country);
        writeString(out, 8, p.about);
        writeString(out, 9, p.status);
        out.writeInt64(10, p.registered);
        boolean online = server.sessionOf(account.login) != null;
        out.writeInt64(11, online ? System.currentTimeMillis() : p.lastVisit);
        out.writeBool(12, online);
        writeString(out, 14, account.nick);
        out.writeBytes(15, rating(account));
        writeString(out, 17, p.vipName());
        writeString(out, 18, p.language != null ? p.language : account.locale);
        writeString(out, 20, p.motto);
        writeString(out, 22, p.timezone);
        writeString(out, 23, p.phoneModel);
        if (p.cityId != null) {
            out.writeInt32(24, p.cityId.intValue());
        }
        return out.toByteArray();
    }

    private static void writeString(MessageWriter out, int number, String value) {
        if (value != null) {
            out.writeString(number, value);
        }
    }

    /** The edit screen sends the whole editable profile: what it leaves out is cleared. */
    private static void saveProfile(Profile p, Fields sent) {
        p.name = sent.string(2);
        p.birthDate = sent.number(4);
        p.gender = sent.integer(5, 0);
        p.city = sent.string(6);
        p.country = sent.string(7);
        p.about = sent.string(8);
        p.status = sent.string(9);
        p.language = sent.string(18);
        p.motto = sent.string(20);
        p.timezone = sent.string(22);
        p.phoneModel = sent.string(23);
        p.cityId = sent.integer(24);
    }

    /**
     * The search: 1 nick part, 2 country region, 4 gender, 5/6 age bounds, 7 online only,
     * 8 limit, 9 city id; every given criterion must hold.
     */
    private void search(Session session, Fields in) throws IOException {
        String nick = in.string(1);
        String country = in.string(2);
        Integer cityId = in.integer(9);
        Integer minAge = in.integer(5);
        Integer maxAge = in.integer(6);
        boolean onlineOnly = in.flag(7);
        int limit = in.integer(8, 25);
        int gender = in.integer(4, 0);
        long now = System.currentTimeMillis();
        Vector<Account> found = new Vector<Account>();
        Account[] accounts = server.accounts();
        Arrays.sort(accounts, new Comparator<Account>() {
            public int compare(Account a, Account b) {
                return a.nick.compareToIgnoreCase(b.nick);
            }
        });
        for (Account account : accounts) {
            Profile p = account.profile;
            int age = p.age(now);
            if (nick != null && account.nick.toLowerCase(Locale.ROOT).indexOf(nick.toLowerCase(Locale.ROOT)) < 0
                    || country != null && !country.equalsIgnoreCase(p.country)
                    || cityId != null && cityId.intValue() != 0 && !cityId.equals(p.cityId)
                    || minAge != null && minAge.intValue() > 0 && (age < 0 || age < minAge.intValue())
                    || maxAge != null && maxAge.intValue() > 0 && (age < 0 || age > maxAge.intValue())
                    || onlineOnly && server.sessionOf(account.login) == null
                    || gender != 0 && p.gender != gender) {
                continue;
            }
            if (found.size() < limit) {
                found.addElement(account);
            }
        }
        MessageWriter reply = MessageWriter.newInstance();
        for (Account account : found) {
            Profile p = account.profile;
            MessageWriter entry = MessageWriter.newInstance();
            entry.writeString(1, account.nick);
            String place = p.city == null ? p.country : p.country == null ? p.city : p.city + ", " + p.country;
            writeString(entry, 2, place);
            if (p.age(now) >= 0) {
                entry.writeInt32(3, p.age(now));
            }
            entry.writeEnum(4, p.gender);
            entry.writeBool(5, server.sessionOf(account.login) != null);
            reply.writeBytes(2, entry.toByteArray());
        }
        session.send(4, 6, reply.toByteArray());
    }

    /**
     * Sends the session's balances (op 7 per account type: 1 JM, 2 chips). A guest has no account:
     * it is told no JM and the chips a guest starts with.
     */
    static void sendBalance(Session session) throws IOException {
        Account account = session.account;
        MessageWriter jm = MessageWriter.newInstance();
        jm.writeInt32(1, 1);
        jm.writeInt32(2, account == null ? 0 : (int) account.jm);
        session.send(4, 7, jm.toByteArray());
        MessageWriter chips = MessageWriter.newInstance();
        chips.writeInt32(1, 2);
        chips.writeInt32(2, (int) (account == null ? Account.DEFAULT_CHIPS : account.chips));
        session.send(4, 7, chips.toByteArray());
    }

    /** Tells the account's session (if it is online) its balances after a stand-in changed them. */
    static void pushBalance(GameServer server, Account account) throws IOException {
        Session session = server.sessionOf(account.login);
        if (session != null) {
            sendBalance(session);
        }
    }

    private void promo(Session session, String code) throws IOException {
        Account own = session.account;
        Account owner = find(server, code);
        MessageWriter reply = MessageWriter.newInstance();
        if (own == null) {
            reply.writeInt32(1, 2);
            reply.writeString(3, "Log in to enter a promo code");
        } else if (owner == null || owner.nick == null || !owner.nick.equalsIgnoreCase(code)) {
            reply.writeInt32(1, 3);
            reply.writeString(3, "No such promo code: " + code);
        } else if (owner == own) {
            reply.writeInt32(1, 4);
            reply.writeString(3, "This is your own promo code");
        } else if (own.profile.inviter != null) {
            reply.writeInt32(1, 5);
            reply.writeString(3, "A promo code was entered already (" + own.profile.inviter + ")");
        } else {
            synchronized (server) {
                own.profile.inviter = owner.nick;
                own.chips += PROMO_BONUS;
                owner.chips += PROMO_BONUS;
            }
            reply.writeInt32(1, 7);
            reply.writeBytes(2, profile(owner, false));
            reply.writeString(3, "Promo code of " + owner.nick + " accepted");
            reply.writeInt32(4, PROMO_BONUS);
            session.send(4, 17, reply.toByteArray());
            sendBalance(session);
            pushBalance(server, owner);
            return;
        }
        session.send(4, 17, reply.toByteArray());
    }
}
