/*
 * Stand-in game server for the poker client. The real game server cannot be had, so this plain
 * loopback server speaks the client's wire format (a handshake byte each way, varint-length frames
 * {1 service id, 2 envelope}, one envelope field per op, op N answered by op N+1) and answers from
 * the state it keeps in memory: the accounts, the sessions and who is logged in where. Payments
 * and purchases answer unpaid. It serves service 1 (control) and 3 (login); each job adds its
 * service as one class implementing Service, registered in start().
 *
 * Start: java -cp target/classes stubs.server.GameServer PORT [--account login:password:nick[:locale[:chips[:jm]]]]...
 *        [--table title:currency:limit:bigBlind:seats:standInSeats[:password]]... [--guest-port PORT]
 */
package stubs.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

public final class GameServer extends Thread {
    private final ServerSocket listener;
    /** The guest server's port (option --guest-port): the same services, for guest play. */
    private ServerSocket guestListener;
    private final Hashtable<Integer, Service> services = new Hashtable<Integer, Service>();
    private final Vector<Integer> serviceIds = new Vector<Integer>();
    private final Hashtable<String, Account> accounts = new Hashtable<String, Account>();
    private final Vector<Session> sessions = new Vector<Session>();
    private final ControlService control = new ControlService(this);
    private final GameService game = new GameService(this);
    private final ChatRosterService chat = new ChatRosterService(this);
    private final TournamentListService tournaments = new TournamentListService(this);
    private final Hashtable<String, String> options = new Hashtable<String, String>();
    private final Hashtable<String, String> lastTexts = new Hashtable<String, String>();
    private int textsSent;
    private int guests;

    private GameServer(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: GameServer PORT [--account login:password:nick[:locale]]...");
            System.exit(2);
        }
        Vector<String> specs = new Vector<String>();
        Hashtable<String, String> options = new Hashtable<String, String>();
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i].equals("--account")) {
                specs.addElement(args[i + 1]);
            } else if (args[i].startsWith("--")) {
                options.put(args[i].substring(2), args[i + 1]);
            }
        }
        GameServer server = start(Integer.parseInt(args[0]), options, specs.toArray(new String[specs.size()]));
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i].equals("--room")) {
                String[] room = args[i + 1].split(":", 2);
                server.addRoom(room[0], room.length > 1 ? room[1] : "");
            } else if (args[i].equals("--table")) {
                server.addTable(args[i + 1]);
            } else if (args[i].equals("--tournament")) {
                server.addTournament(args[i + 1]);
            } else if (args[i].equals("--reports")) {
                server.setReportFolder(new java.io.File(args[i + 1]));
            }
        }
        System.out.println("stand-in game server listening on 127.0.0.1:" + server.getPort()
                + (server.guestListener == null ? "" : ", guests on " + server.getGuestPort()));
    }

    /**
     * Starts a server on the loopback port (0 picks a free one) with the given accounts, each
     * "login:password:nick[:locale[:chips[:jm]]]" (chips default Account.DEFAULT_CHIPS, jm 0).
     */
    public static GameServer start(int port, String... accountSpecs) throws IOException {
        return start(port, new Hashtable<String, String>(), accountSpecs);
    }

    /** Starts a server as above with the options {@code --name value} of the command line. */
    public static GameServer start(int port, Hashtable<String, String> options, String... accountSpecs)
            throws IOException {
        GameServer server = new GameServer(port);
        server.options.putAll(options);
        for (String spec : accountSpecs) {
            String[] parts = spec.split(":");
            Account account = new Account(parts[0], parts[1], parts.length > 2 ? parts[2] : parts[0],
                    parts.length > 3 && parts[3].length() > 0 ? parts[3] : null);
            if (parts.length > 4) {
                account.chips = Long.parseLong(parts[4]);
            }
            if (parts.length > 5) {
                account.jm = Long.parseLong(parts[5]);
            }
            server.addAccount(account);
        }
        server.addService(1, server.control);
        server.addService(3, new LoginService(server));
        server.addService(2, server.game);
        server.addService(4, new AccountService(server));
        server.addService(5, new RegistrationService(server));
        server.addService(6, new UpdateService(server));
        server.addService(8, new PaymentService(server));
        server.addService(9, new VipService(server));
        server.addService(10, new GeoService(server));
        server.addService(12, new AdService(server));
        server.addService(14, new TopListService(server));
        server.addService(15, new FriendListService(server));
        server.addService(7, server.chat);
        server.addService(11, new FriendInviteService(server));
        server.addService(13, new AvatarService(server));
        server.addService(16, server.tournaments);
        server.start();
        if (options.get("guest-port") != null) {
            server.guestListener = new ServerSocket(Integer.parseInt(options.get("guest-port")), 50,
                    InetAddress.getByName("127.0.0.1"));
            Thread guests = new Thread() {
                public void run() {
                    server.accept(server.guestListener);
                }
            };
            guests.setDaemon(true);
            guests.start();
        }
        return server;
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** The guest server's port, or -1 without the option --guest-port. */
    public int getGuestPort() {
        return guestListener == null ? -1 : guestListener.getLocalPort();
    }

    public void addService(int id, Service service) {
        services.put(id, service);
        serviceIds.addElement(id);
    }

    Service service(int id) {
        return services.get(id);
    }

    /** The ids of the services this server serves, in the order they were added. */
    public int[] serviceIds() {
        int[] ids = new int[serviceIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = serviceIds.elementAt(i);
        }
        return ids;
    }

    public void addAccount(Account account) {
        accounts.put(account.login, account);
    }

    public Account account(String login) {
        return accounts.get(login);
    }

    /** The accounts held, in no particular order (a snapshot). */
    public Account[] accounts() {
        synchronized (accounts) {
            return accounts.values().toArray(new Account[accounts.size()]);
        }
    }

    /** The account whose nick is the given one (any case), or null. */
    public Account accountByNick(String nick) {
        synchronized (accounts) {
            for (Account account : accounts.values()) {
                if (account.nick.equalsIgnoreCase(nick)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The nicks of the account's friends (authorised both ways in the chat roster). */
    public String[] friendsOf(String login) {
        return chat.friendsOf(login);
    }

    /** The account's chat room bookmarks: room jid to the name it is kept under. */
    public java.util.Map<String, String> bookmarksOf(String login) {
        return chat.bookmarksOf(login);
    }

    /** Adds a public chat room (service 7). */
    public void addRoom(String name, String subject) {
        chat.addRoom(name, subject);
    }

    /** The debug reports the chat service received, oldest first, each "nick\n" and its text. */
    public java.util.List<String> debugReports() {
        return chat.reports();
    }

    /** Also writes each debug report as a file into the folder. */
    public void setReportFolder(java.io.File folder) {
        chat.setReportFolder(folder);
    }

    /**
     * Adds a tournament or Sit&Go (service 16): "kind:name:feeType:fee:minPlayers:maxPlayers[:startMinutes]",
     * kind sng or trn, fee type jm or chips.
     */
    public void addTournament(String spec) {
        tournaments.addGame(spec);
    }

    /** The tournaments and Sit&Go games the nick is registered in: id to name. */
    public java.util.Map<Long, String> registrationsOf(String nick) {
        return tournaments.registrationsOf(nick);
    }

    /** The captcha the session has to answer now (service 5), or null. */
    public String captchaOf(Session session) {
        return ((RegistrationService) service(5)).captchaOf(session);
    }

    /** The value of a command-line option {@code --name value}, or null. */
    public String option(String name) {
        return options.get(name);
    }

    public void setOption(String name, String value) {
        options.put(name, value);
    }

    /**
     * Sends a text (an SMS to a phone number, an e-mail to an address) the way the stand-in can:
     * printed on stdout, kept as the last text to that address and, for a phone number with the
     * option {@code --sms DIR}, written to DIR as a file the SMS stand-in of the client reads.
     */
    public void sendText(String to, String text) throws IOException {
        System.out.println("text to " + to + ": " + text);
        lastTexts.put(to, text);
        String folder = option("sms");
        if (folder != null && to.indexOf('@') < 0) {
            String name;
            synchronized (lastTexts) {
                name = System.currentTimeMillis() + "-" + String.format("%06d", ++textsSent);
            }
            java.io.File part = new java.io.File(folder, name + ".part");
            java.io.OutputStream out = new java.io.FileOutputStream(part);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (!part.renameTo(new java.io.File(folder, name + ".sms"))) {
                throw new IOException("cannot write to the SMS folder " + folder);
            }
        }
    }

    /** The last text sent to the address, or null. */
    public String lastText(String to) {
        return lastTexts.get(to);
    }

    /**
     * Adds a poker table (service 2): "title:currency:limit:bigBlind:seats:standInSeats[:password]",
     * currency chips or jagmoney, limit 0 no limit / 1 fixed limit; the stand-in plays standInSeats seats.
     */
    public void addTable(String spec) {
        game.addTable(spec);
    }

    /** The sessions connected now (a snapshot). */
    public Session[] sessions() {
        synchronized (sessions) {
            return sessions.toArray(new Session[sessions.size()]);
        }
    }

    /** Called after a service changed the account's balances: its session is told them (service 4 op 7). */
    public void accountChanged(Account account) {
        try {
            AccountService.pushBalance(this, account);
        } catch (IOException e) {
            // the session is gone
        }
    }

    synchronized String nextGuestNick() {
        return "guest" + (++guests);
    }

    /** The session the account is logged in on, or null. */
    public Session sessionOf(String login) {
        synchronized (sessions) {
            for (Session session : sessions) {
                if (session.account != null && session.account.login.equals(login)) {
                    return session;
                }
            }
        }
        return null;
    }

    /** Ends the session the account is logged in on with a kick (service 1 op 10). */
    public boolean kick(String login, String reason) {
        Session session = sessionOf(login);
        if (session == null) {
            return false;
        }
        control.kick(session, reason);
        return true;
    }

    public void run() {
        accept(listener);
    }

    private void accept(ServerSocket listener) {
        try {
            while (true) {
                Socket socket = listener.accept();
                Session session = new Session(this, socket);
                session.setDaemon(true);
                session.start();
            }
        } catch (IOException e) {
            // the listener was closed
        }
    }

    void opened(Session session) throws IOException {
        sessions.addElement(session);
        for (int id : serviceIds()) {
            services.get(id).opened(session);
        }
    }

    void closed(Session session) {
        sessions.removeElement(session);
        for (int id : serviceIds()) {
            services.get(id).closed(session);
        }
    }

    /** Stops listening and ends every session. */
    public void shutdown() {
        try {
            listener.close();
            if (guestListener != null) {
                guestListener.close();
            }
        } catch (IOException e) {
            // already closed
        }
        for (int id : serviceIds()) {
            services.get(id).shutdown();
        }
        synchronized (sessions) {
            for (Session session : sessions) {
                session.close();
            }
        }
    }
}
