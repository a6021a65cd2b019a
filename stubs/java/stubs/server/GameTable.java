package stubs.server;

import java.io.IOException;
import java.util.Collections;
import java.util.Random;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.Attribute;
import unnamed.Credential;
import unnamed.MessageWriter;
import unnamed.NodeGroup;
import unnamed.Range;
import unnamed.Report;

/**
 * One Texas hold'em table of the stand-in game server: its parameters, its seats (taken by logged-in
 * clients or by seats the stand-in plays by a plain rule: post the blinds, check, else call), the
 * sessions watching it, and the hand it deals: shuffle, blinds, hole cards to each seat, each player
 * asked in turn, flop, turn and river, showdown, the pots paid to the best hands. Every step goes
 * out as a table event (game-service op 5) to the watchers; a move is event 27 carrying a Report.
 * All methods run under the table's lock.
 */
final class GameTable {
    /** Hand steps: the blinds, then the four betting rounds, then the showdown. */
    private static final int SMALL_BLIND = 0, BIG_BLIND = 1, PREFLOP = 2, FLOP = 3, TURN = 4, RIVER = 5,
            SHOWDOWN = 6;
    /** The client engine's state numbers of the steps above (PokerTable/GameLogic). */
    private static final int[] CLIENT_STATE = {1, 2, 5, 7, 9, 14, 16};
    /** Action codes of the client's buttons. */
    static final int POST_SB = 1000, POST_BB = 1001, CALL = 1002, RAISE = 1003, CHECK = 1004, FOLD = 1005,
            BET = 1006, SIT_OUT = 1007, MUCK = 1009;

    private static final Random RANDOM = new Random();

    final GameService service;
    final int id;
    String title;
    /** The player who made the table, or SERVER_OWNER for a table of the stand-in's. */
    String owner;
    /** The owner the client reads for the server's own tables (it shows no owner for them). */
    static final String SERVER_OWNER = "admin";
    /** Tables given on the command line stay when nobody is at them. */
    final boolean permanent;
    String currency;
    /** 0 no limit, 1 fixed limit. */
    int limit;
    long bigBlind;
    long moveTime;
    /** Null for a public table. */
    String password;
    Seat[] seats;
    final Vector<Session> watchers = new Vector<Session>();
    /** True while hands are being dealt (the list shows the table as started). */
    boolean running;
    private Hand hand;
    private int partyId;
    private int dealerPlace;
    private boolean startPending;

    /** A place at the table: empty (nick null), a client's, or one the stand-in plays (session null). */
    static final class Seat {
        final int place;
        String nick;
        Session session;
        Account wallet;
        long stack;
        boolean sitOut;
        boolean autoBlind;
        boolean autoMuck;
        /** Chips bought during a hand, added when it ends. */
        long deferred;
        /** The action chosen in advance (Report type 9): -1 none, 0 fold, 1 call, 2 check or fold, 3 raise. */
        int preselect = -1;
        long preselectAmount;
        /** Seated, but the buy-in is still to come. */
        boolean awaitingBuyIn;

        Seat(int place) {
            this.place = place;
        }

        boolean isEmpty() {
            return nick == null;
        }

        boolean isBot() {
            return nick != null && session == null;
        }

        void clear() {
            nick = null;
            session = null;
            wallet = null;
            stack = 0;
            sitOut = false;
            autoBlind = false;
            autoMuck = false;
            deferred = 0;
            preselect = -1;
            awaitingBuyIn = false;
        }
    }

    /** The hand being dealt. Index i is the i-th player dealt in, by place number. */
    private final class Hand {
        final Seat[] players;
        final int[][][] hole;
        final Vector<int[]> deck = new Vector<int[]>();
        final Vector<int[]> board = new Vector<int[]>();
        final long[] bet;
        final long[] paid;
        final long[] startStack;
        final boolean[] folded;
        final boolean[] acted;
        final int dealer, small, big;
        int step = SMALL_BLIND;
        int actor;
        int lastActor = -1;
        long currentBet;
        long minRaise;
        /** Changes at each turn, so a timer of an earlier turn does nothing. */
        int turn;

        Hand(Seat[] players, int dealer) {
            this.players = players;
            int n = players.length;
            hole = new int[n][][];
            bet = new long[n];
            paid = new long[n];
            startStack = new long[n];
            folded = new boolean[n];
            acted = new boolean[n];
            for (int i = 0; i < n; i++) {
                startStack[i] = players[i].stack;
            }
            this.dealer = dealer;
            small = n == 2 ? dealer : (dealer + 1) % n;
            big = (small + 1) % n;
            for (int suit = 0; suit < 4; suit++) {
                for (int value = 2; value <= 14; value++) {
                    deck.addElement(new int[] {suit, value});
                }
            }
            Collections.shuffle(deck, RANDOM);
            stack(deck, service.option("deck"));
        }

        int indexOf(Seat seat) {
            for (int i = 0; i < players.length; i++) {
                if (players[i] == seat) {
                    return i;
                }
            }
            return -1;
        }

        boolean canAct(int i) {
            return !folded[i] && players[i].stack > 0;
        }

        int inHand() {
            int n = 0;
            for (int i = 0; i < players.length; i++) {
                if (!folded[i]) {
                    n++;
                }
            }
            return n;
        }

        int ableToAct() {
            int n = 0;
            for (int i = 0; i < players.length; i++) {
                if (canAct(i)) {
                    n++;
                }
            }
            return n;
        }

        /** The next player after i who still acts, or -1. */
        int nextToAct(int i) {
            for (int k = 1; k <= players.length; k++) {
                int j = (i + k) % players.length;
                if (canAct(j)) {
                    return j;
                }
            }
            return -1;
        }

        boolean roundComplete() {
            for (int i = 0; i < players.length; i++) {
                if (canAct(i) && (!acted[i] || bet[i] < currentBet)) {
                    if (ableToAct() == 1 && bet[i] >= currentBet) {
                        continue;
                    }
                    return false;
                }
            }
            return true;
        }

        int[] draw() {
            return deck.remove(deck.size() - 1);
        }
    }

    /**
     * Option {@code --deck "A0 A1 K3 ..."}: the cards each hand draws first, in the order drawn (two
     * hole cards for each player by place, then a burnt card before the flop, the turn and the
     * river); a card is its value (2..9, T, J, Q, K, A) and its suit number (0..3) as the client reads them.
     */
    private static void stack(Vector<int[]> deck, String order) {
        if (order == null) {
            return;
        }
        String[] cards = order.trim().split("\\s+");
        for (int k = cards.length - 1; k >= 0; k--) {
            int value = "23456789TJQKA".indexOf(cards[k].charAt(0)) + 2;
            int suit = cards[k].charAt(1) - '0';
            for (int i = 0; i < deck.size(); i++) {
                if (deck.elementAt(i)[0] == suit && deck.elementAt(i)[1] == value) {
                    deck.addElement(deck.remove(i)); // draw() takes the last card
                    break;
                }
            }
        }
    }

    GameTable(GameService service, int id, boolean permanent) {
        this.service = service;
        this.id = id;
        this.permanent = permanent;
    }

    void setSeatCount(int count) {
        Seat[] old = seats;
        seats = new Seat[count];
        for (int i = 0; i < count; i++) {
            seats[i] = old != null && i < old.length ? old[i] : new Seat(i + 1);
        }
    }

    long smallBlind() {
        return Math.max(1, bigBlind / 2);
    }

    long minBuyIn() {
        return bigBlind * 20;
    }

    long maxBuyIn() {
        return bigBlind * 100;
    }

    Seat seat(int place) {
        return place >= 1 && place <= seats.length ? seats[place - 1] : null;
    }

    Seat seatOf(Session session) {
        for (Seat seat : seats) {
            if (seat.session == session && !seat.isEmpty()) {
                return seat;
            }
        }
        return null;
    }

    Seat seatOf(String nick) {
        for (Seat seat : seats) {
            if (nick.equals(seat.nick)) {
                return seat;
            }
        }
        return null;
    }

    int freeSeats() {
        int n = 0;
        for (Seat seat : seats) {
            if (seat.isEmpty()) {
                n++;
            }
        }
        return n;
    }

    boolean handRunning() {
        return hand != null;
    }

    // ------------------------------------------------------------------ what the client is sent

    /** The table's parameters as the client reads them (Record field 4): each in lists 2, 3 and 4. */
    NodeGroup details(boolean withPassword) {
        Vector<Attribute> params = new Vector<Attribute>();
        params.addElement(GameService.attribute("title", title));
        // the client's table reads 1 as no limit, 0 as fixed limit
        params.addElement(shown(GameService.attribute("limit", 1 - limit), limit == 0 ? "_nolimit" : "_limit"));
        params.addElement(GameService.attribute("tab", limit == 0 ? "nolimit" : "limit"));
        params.addElement(GameService.attribute("sb", smallBlind(), true));
        params.addElement(GameService.attribute("bb", bigBlind, true));
        params.addElement(GameService.attribute("sbet", bigBlind, true));
        params.addElement(GameService.attribute("bbet", bigBlind * 2, true));
        params.addElement(GameService.attribute("rakeRate", 0));
        params.addElement(GameService.attribute("movetime", moveTime, true));
        params.addElement(GameService.attribute("minbuyin", (int) minBuyIn()));
        params.addElement(GameService.attribute("maxbuyin", (int) maxBuyIn()));
        params.addElement(GameService.attribute("maxplayers", seats.length));
        String access = password == null ? "public" : "protected";
        params.addElement(shown(GameService.attribute("access", access), access));
        if (withPassword && password != null) {
            params.addElement(GameService.attribute("password", password));
        }
        Attribute[] list = params.toArray(new Attribute[params.size()]);
        return new NodeGroup(shown(GameService.attribute("gametype", currency), "jagmoney".equals(currency) ? "_jm" : "_chips"),
                list, list, list);
    }

    /** A parameter with the text the table's properties window (TableInfoForm) shows for its value (Attribute field 5). */
    private static Attribute shown(Attribute a, String note) {
        a.note = note;
        return a;
    }

    /** Record: the table as the viewer sees it (its own place in field 11). */
    byte[] record(Session viewer) {
        MessageWriter w = MessageWriter.newInstance();
        w.writeInt32(1, id);
        w.writeString(2, title);
        if (owner != null) {
            w.writeString(3, owner);
        }
        w.writeByteArray(4, details(viewer != null && watchers.contains(viewer)).encode());
        w.writeInt32(5, seats.length);
        w.writeInt32(6, freeSeats());
        w.writeBool(7, running);
        for (Seat seat : seats) {
            MessageWriter p = MessageWriter.newInstance();
            p.writeInt32(1, seat.place);
            if (!seat.isEmpty()) {
                p.writeByteArray(2, GameService.profile(seat.nick));
                p.writeBool(3, seat.sitOut);
                Credential stack = new Credential();
                stack.code = new Integer((int) seat.stack);
                p.writeByteArray(6, new Attribute("userBuyin", stack, 2).encode());
            }
            w.writeByteArray(8, p.toByteArray());
        }
        int previous = hand != null ? partyId - 1 : partyId; // the party before the running one, as the client reads field 10
        if (previous > 0) {
            w.writeInt64(10, previous);
        }
        Seat mine = viewer == null ? null : seatOf(viewer);
        if (mine != null) {
            w.writeInt32(11, mine.place);
        }
        w.writeInt64(16, System.currentTimeMillis());
        return w.toByteArray();
    }

    /** SeatSet of the running hand as the viewer sees it (its own hole cards only), or null. */
    byte[] seatSet(Session viewer) {
        Hand h = hand;
        if (h == null) {
            return null;
        }
        MessageWriter snapshot = MessageWriter.newInstance();
        snapshot.writeInt32(2, 1);
        snapshot.writeInt64(3, smallBlind());
        snapshot.writeInt64(4, bigBlind);
        snapshot.writeInt64(5, bigBlind);
        snapshot.writeInt64(6, bigBlind * 2);
        snapshot.writeInt32(7, CLIENT_STATE[h.step]);
        snapshot.writeInt32(8, h.step == SHOWDOWN ? -1 : h.actor);
        snapshot.writeInt32(9, h.dealer);
        for (int[] card : h.board) {
            snapshot.writeByteArray(10, card(card));
        }
        for (int i = 0; i < h.players.length; i++) {
            snapshot.writeInt64(11, h.paid[i] - h.bet[i]);
        }
        snapshot.writeInt64(12, h.minRaise);
        snapshot.writeInt64(13, h.currentBet);
        for (int i = 0; i < h.players.length; i++) {
            if (!h.folded[i] && h.players[i].stack == 0 && h.step >= PREFLOP) {
                snapshot.writeInt32(14, i);
            }
        }
        snapshot.writeInt64(15, 0);
        for (int i = 0; i < h.players.length; i++) {
            snapshot.writeInt64(16, h.bet[i]);
        }
        snapshot.writeInt64(18, 0);
        if (h.lastActor >= 0) {
            snapshot.writeInt32(19, h.lastActor);
        }
        snapshot.writeInt32(20, (int) h.currentBet);

        MessageWriter stacks = MessageWriter.newInstance();
        stacks.writeInt32(1, 1);
        for (Seat seat : seats) {
            if (!seat.isEmpty()) {
                stacks.writeInt32(2, seat.place);
                stacks.writeInt64(3, seat.stack);
            }
        }

        MessageWriter set = MessageWriter.newInstance();
        set.writeInt64(1, partyId);
        set.writeBytes(2, snapshot.toByteArray());
        set.writeBytes(3, stacks.toByteArray());
        for (int i = 0; i < h.players.length; i++) {
            Seat seat = h.players[i];
            MessageWriter state = MessageWriter.newInstance();
            state.writeInt32(1, 1);
            state.writeInt32(2, h.folded[i] ? 0 : seat.stack == 0 && h.step >= PREFLOP ? 2 : 1);
            state.writeInt64(3, seat.stack);
            state.writeInt64(4, h.bet[i]);
            if (h.hole[i] != null && !h.folded[i]) {
                boolean own = viewer != null && seat.session == viewer;
                for (int[] card : h.hole[i]) {
                    state.writeByteArray(5, own ? card(card) : card(null));
                }
            }
            state.writeBool(6, false);
            state.writeInt32(7, seat.place);
            state.writeInt32(8, i == h.small ? 2 : i == h.big ? 3 : 0);
            state.writeBool(9, true);
            state.writeBool(12, false);
            state.writeBool(13, seat.autoBlind);
            state.writeInt64(14, h.startStack[i]);
            state.writeBool(15, false);
            state.writeBool(16, seat.autoMuck);
            MessageWriter entry = MessageWriter.newInstance();
            entry.writeByteArray(1, GameService.profile(seat.nick));
            entry.writeBytes(3, state.toByteArray());
            set.writeByteArray(5, entry.toByteArray());
        }
        return set.toByteArray();
    }

    /** Card {1 suit, 2 value}; null is a face-down card (-1, -1). */
    static byte[] card(int[] card) {
        MessageWriter w = MessageWriter.newInstance();
        w.writeInt32(1, card == null ? -1 : card[0]);
        w.writeInt32(2, card == null ? -1 : card[1]);
        return w.toByteArray();
    }

    /** A table event (game-service op 5) of this table: type, table id, then what the builder adds. */
    MessageWriter event(int type) {
        MessageWriter w = MessageWriter.newInstance();
        w.writeEnum(1, type);
        w.writeInt32(2, id);
        return w;
    }

    void broadcast(MessageWriter event) {
        broadcast(event, null);
    }

    /** Sends the event to every watcher but {@code except}. */
    void broadcast(MessageWriter event, Session except) {
        byte[] body = event.toByteArray();
        for (Session session : watchers.toArray(new Session[0])) {
            if (session != except) {
                service.send(session, 5, body);
            }
        }
    }

    /** Event 27: a move of the player at {@code place}. */
    private void move(int place, Report report, Session only) {
        MessageWriter e = event(27);
        e.writeInt32(4, place);
        e.writeBytes(14, report.encode());
        if (only != null) {
            service.send(only, 5, e.toByteArray());
        } else {
            broadcast(e);
        }
    }

    private static Report report(int type, Integer code, Long amount, Vector<int[]> cards) {
        Report r = new Report();
        r.version = type;
        r.level = code;
        r.total = amount;
        if (cards != null) {
            r.ranges = new Range[cards.size()];
            for (int i = 0; i < cards.size(); i++) {
                Range range = new Range();
                int[] card = cards.elementAt(i);
                range.start = new Integer(card == null ? -1 : card[0]);
                range.end = new Integer(card == null ? -1 : card[1]);
                r.ranges[i] = range;
            }
        }
        return r;
    }

    /** Event 31: the stack at a place. */
    void sendStack(Seat seat) {
        MessageWriter e = event(31);
        e.writeInt32(4, seat.place);
        e.writeInt32(17, (int) seat.stack);
        broadcast(e);
    }

    // ------------------------------------------------------------------ the hand

    /** How many seats can play a hand; none while only the stand-in's own seats could. */
    private int eligible() {
        int n = 0;
        boolean client = false;
        for (Seat seat : seats) {
            if (!seat.isEmpty() && !seat.sitOut && !seat.awaitingBuyIn && seat.stack > 0) {
                n++;
                client |= !seat.isBot();
            }
        }
        return client ? n : 0;
    }

    /** Starts a hand a moment later when two or more seats can play and none is running. */
    void maybeStartHand() {
        if (hand != null || startPending) {
            return;
        }
        if (eligible() < 2) {
            if (running) {
                running = false;
                service.tableChanged(this, 45, 0);
            }
            return;
        }
        startPending = true;
        service.schedule(new TimerTask() {
            public void run() {
                synchronized (GameTable.this) {
                    startPending = false;
                    if (hand == null && eligible() >= 2) {
                        startHand();
                    }
                }
            }
        }, 2000);
    }

    private void startHand() {
        Vector<Seat> players = new Vector<Seat>();
        for (Seat seat : seats) {
            if (!seat.isEmpty() && !seat.sitOut && !seat.awaitingBuyIn && seat.stack > 0) {
                players.addElement(seat);
            }
        }
        int dealer = 0;
        for (int i = 0; i < players.size(); i++) {
            if (players.elementAt(i).place > dealerPlace) {
                dealer = i;
                break;
            }
        }
        Hand h = new Hand(players.toArray(new Seat[players.size()]), dealer);
        hand = h;
        partyId++;
        dealerPlace = h.players[dealer].place;
        for (Seat seat : h.players) {
            seat.preselect = -1;
        }
        h.actor = h.small;
        h.minRaise = bigBlind;
        if (!running) {
            running = true;
            service.tableChanged(this, 44, 0);
        }
        for (Session session : watchers.toArray(new Session[0])) {
            MessageWriter e = event(13);
            e.writeInt64(5, partyId);
            e.writeByteArray(8, seatSet(session));
            service.send(session, 5, e.toByteArray());
            MessageWriter start = event(11); // the party start proper: the client resets its view and shows its menu
            start.writeByteArray(8, seatSet(session));
            service.send(session, 5, start.toByteArray());
        }
        ask();
    }

    /** Asks the actor of the running hand to act: the stand-in plays its own seats and pre-chosen actions. */
    private void ask() {
        final Hand h = hand;
        final Seat seat = h.players[h.actor];
        final int turn = ++h.turn;
        boolean blind = h.step == SMALL_BLIND || h.step == BIG_BLIND;
        long delay;
        if (seat.isBot() || (blind && seat.autoBlind)) {
            delay = 700;
        } else if (!blind && (seat.sitOut || seat.session == null || seat.preselect >= 0)) {
            delay = 300;
        } else {
            MessageWriter e = event(25);
            e.writeInt32(4, seat.place);
            e.writeInt64(5, moveTime);
            e.writeEnum(13, 1);
            broadcast(e);
            delay = -1;
        }
        service.schedule(new TimerTask() {
            public void run() {
                synchronized (GameTable.this) {
                    if (hand == h && h.turn == turn) {
                        autoAct(h, seat);
                    }
                }
            }
        }, delay >= 0 ? delay : moveTime);
    }

    /** The plain rule of the seats the stand-in plays, also used at a timeout and for pre-chosen actions. */
    private void autoAct(Hand h, Seat seat) {
        int i = h.actor;
        long toCall = h.currentBet - h.bet[i];
        if (h.step == SMALL_BLIND) {
            apply(h, i, POST_SB, Math.min(smallBlind(), seat.stack));
            return;
        }
        if (h.step == BIG_BLIND) {
            apply(h, i, POST_BB, Math.min(bigBlind, seat.stack));
            return;
        }
        int choice = seat.preselect;
        seat.preselect = -1;
        if (seat.isBot()) {
            choice = 1;
        } else if (seat.sitOut || choice < 0) {
            choice = 2;
        }
        if (choice == 1 && !seat.isBot() && seat.preselectAmount != toCall && toCall > 0) {
            choice = -1;
        }
        if (choice == 3) {
            long raise = toCall + Math.max(h.minRaise, bigBlind);
            if (raise >= seat.stack) {
                apply(h, i, toCall >= seat.stack ? CALL : RAISE, seat.stack);
            } else {
                apply(h, i, h.currentBet == 0 ? BET : RAISE, raise);
            }
        } else if (toCall <= 0 && choice != 0) {
            apply(h, i, CHECK, 0);
        } else if (choice == 1) {
            apply(h, i, CALL, Math.min(toCall, seat.stack));
        } else if (choice == -1) {
            ask();
        } else {
            apply(h, i, FOLD, 0);
        }
    }

    /**
     * A move a client sent (Report type 1 {3 code, 4 chips added}); null when applied, else the error.
     */
    String clientMove(Session session, int code, long amount) {
        Hand h = hand;
        Seat seat = seatOf(session);
        if (h == null || seat == null) {
            return "no hand is being played";
        }
        int i = h.indexOf(seat);
        if (i < 0) {
            return "you are not in this hand";
        }
        if (code == SIT_OUT && (h.step == SMALL_BLIND || h.step == BIG_BLIND) && i == h.actor) {
            seat.sitOut = true;
            MessageWriter e = event(8);
            e.writeInt32(4, seat.place);
            broadcast(e);
            apply(h, i, SIT_OUT, 0);
            return null;
        }
        if (i != h.actor || h.step == SHOWDOWN) {
            return "it is not your turn";
        }
        long toCall = h.currentBet - h.bet[i];
        switch (code) {
        case POST_SB:
            if (h.step != SMALL_BLIND) {
                return "no small blind is due";
            }
            amount = Math.min(smallBlind(), seat.stack);
            break;
        case POST_BB:
            if (h.step != BIG_BLIND) {
                return "no big blind is due";
            }
            amount = Math.min(bigBlind, seat.stack);
            break;
        case FOLD:
            if (h.step < PREFLOP) {
                return "post the blind or sit out";
            }
            amount = 0;
            break;
        case CHECK:
            if (h.step < PREFLOP || toCall > 0) {
                return "you cannot check, the bet is " + h.currentBet;
            }
            amount = 0;
            break;
        case CALL:
            if (h.step < PREFLOP) {
                return "post the blind or sit out";
            }
            if (toCall <= 0) {
                code = CHECK;
                amount = 0;
            } else {
                amount = Math.min(toCall, seat.stack);
            }
            break;
        case BET:
        case RAISE:
            if (h.step < PREFLOP) {
                return "post the blind or sit out";
            }
            if (amount <= toCall) {
                return "a raise must add more than the " + toCall + " to call";
            }
            if (amount > seat.stack) {
                return "you have only " + seat.stack;
            }
            long raise = amount - toCall;
            if (limit == 1) {
                long step = h.step >= TURN ? bigBlind * 2 : bigBlind;
                if (raise != step && amount != seat.stack) {
                    return "the raise at this limit table is " + step;
                }
            } else if (raise < h.minRaise && amount != seat.stack) {
                return "the raise must be at least " + h.minRaise;
            }
            code = h.currentBet == 0 ? BET : RAISE;
            break;
        default:
            return "unknown action " + code;
        }
        apply(h, i, code, amount);
        return null;
    }

    /** The client's choice made in advance (Report type 9 {3 option, 4 amount}); played at its turn. */
    void preselect(Session session, int option, long amount) {
        Seat seat = seatOf(session);
        if (seat != null) {
            seat.preselect = option;
            seat.preselectAmount = amount;
            Hand h = hand;
            if (option >= 0 && h != null && h.step >= PREFLOP && h.step < SHOWDOWN && h.players[h.actor] == seat) {
                ask();
            }
        }
    }

    /** Applies one action of player i, tells everyone, and moves the hand on. */
    private void apply(Hand h, int i, int code, long amount) {
        Seat seat = h.players[i];
        h.turn++;
        MessageWriter stop = event(26);
        stop.writeInt32(4, seat.place);
        stop.writeInt64(5, 0); // the client reads a time with every timer event
        stop.writeEnum(13, 1);
        broadcast(stop);
        if (code == FOLD || code == SIT_OUT) {
            h.folded[i] = true;
        } else {
            seat.stack -= amount;
            h.bet[i] += amount;
            h.paid[i] += amount;
            if (h.bet[i] > h.currentBet) {
                long raise = h.bet[i] - h.currentBet;
                if (raise >= h.minRaise) {
                    h.minRaise = raise;
                    for (int k = 0; k < h.acted.length; k++) {
                        h.acted[k] = false;
                    }
                }
                h.currentBet = h.bet[i];
            }
        }
        h.acted[i] = true;
        h.lastActor = i;
        move(seat.place, report(1, new Integer(code), new Long(amount), null), null);
        advance(h);
    }

    private void advance(Hand h) {
        if (h.inHand() <= 1) {
            finish(h);
            return;
        }
        if (h.step == SMALL_BLIND) {
            h.step = BIG_BLIND;
            h.actor = h.big;
            if (h.folded[h.big]) {
                advance(h);
                return;
            }
            ask();
            return;
        }
        if (h.step == BIG_BLIND) {
            h.step = PREFLOP;
            // the blinds count as moves: the client's engine (BettingRound.canStartRound) ends the
            // pre-flop round once the bets are even, so the big blind gets no further turn unless raised
            dealHoleCards(h);
            int next = h.nextToAct(h.big);
            if (next < 0 || h.roundComplete()) {
                nextStreet(h);
                return;
            }
            h.actor = next;
            ask();
            return;
        }
        if (h.roundComplete()) {
            nextStreet(h);
            return;
        }
        h.actor = h.nextToAct(h.actor);
        ask();
    }

    private void dealHoleCards(Hand h) {
        for (int i = 0; i < h.players.length; i++) {
            h.hole[i] = new int[][] {h.draw(), h.draw()};
        }
        for (Session session : watchers.toArray(new Session[0])) {
            Seat seat = seatOf(session);
            int i = seat == null ? -1 : h.indexOf(seat);
            Vector<int[]> cards = new Vector<int[]>();
            if (i >= 0 && !h.folded[i]) {
                cards.addElement(h.hole[i][0]);
                cards.addElement(h.hole[i][1]);
            }
            move(seat == null ? 0 : seat.place, report(2, null, null, cards), session);
        }
    }

    private void nextStreet(Hand h) {
        for (int i = 0; i < h.players.length; i++) {
            h.bet[i] = 0;
            h.acted[i] = false;
        }
        h.currentBet = 0;
        h.minRaise = h.step + 1 >= TURN && limit == 1 ? bigBlind * 2 : bigBlind;
        h.step++;
        if (h.step == SHOWDOWN) {
            showdown(h);
            return;
        }
        Vector<int[]> cards = new Vector<int[]>();
        int count = h.step == FLOP ? 3 : 1;
        h.draw();
        for (int k = 0; k < count; k++) {
            int[] card = h.draw();
            h.board.addElement(card);
            cards.addElement(card);
        }
        move(0, report(h.step == FLOP ? 3 : h.step == TURN ? 4 : 5, null, null, cards), null);
        if (h.ableToAct() < 2) {
            nextStreet(h);
            return;
        }
        h.actor = h.nextToAct(h.dealer);
        ask();
    }

    private int value(Hand h, int i) {
        int[][] cards = new int[2 + h.board.size()][];
        cards[0] = h.hole[i][0];
        cards[1] = h.hole[i][1];
        for (int k = 0; k < h.board.size(); k++) {
            cards[2 + k] = h.board.elementAt(k);
        }
        return HandValue.best(cards);
    }

    /** The players still in the hand show their cards, left of the dealer first; auto muck hides a beaten hand. */
    private void showdown(Hand h) {
        move(0, report(7, null, null, null), null);
        int best = -1;
        for (int k = 1; k <= h.players.length; k++) {
            int i = (h.dealer + k) % h.players.length;
            if (h.folded[i]) {
                continue;
            }
            int v = value(h, i);
            Seat seat = h.players[i];
            if (seat.autoMuck && v < best) {
                move(seat.place, report(1, new Integer(MUCK), new Long(0), null), null);
                continue;
            }
            best = Math.max(best, v);
            Vector<int[]> cards = new Vector<int[]>();
            cards.addElement(h.hole[i][0]);
            cards.addElement(h.hole[i][1]);
            move(seat.place, report(6, null, null, cards), null);
        }
        final Hand shown = h;
        service.schedule(new TimerTask() { // the clients show each hand for a second before the hand ends
            public void run() {
                synchronized (GameTable.this) {
                    if (hand == shown) {
                        finish(shown);
                    }
                }
            }
        }, 1500);
    }

    /** Pays each pot (main and side pots) to the best hand among those who paid into it, and ends the hand. */
    private void finish(Hand h) {
        h.step = SHOWDOWN;
        int n = h.players.length;
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = h.folded[i] || h.hole[i] == null ? -1 : h.inHand() == 1 ? 0 : value(h, i);
        }
        long[] paid = h.paid.clone();
        long[] won = new long[n];
        while (true) {
            long level = Long.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                if (!h.folded[i] && paid[i] > 0) {
                    level = Math.min(level, paid[i]);
                }
            }
            if (level == Long.MAX_VALUE) {
                break;
            }
            boolean[] eligible = new boolean[n];
            int best = -1;
            for (int i = 0; i < n; i++) {
                eligible[i] = !h.folded[i] && paid[i] > 0;
                if (eligible[i]) {
                    best = Math.max(best, values[i]);
                }
            }
            long pot = 0;
            for (int i = 0; i < n; i++) {
                long part = Math.min(paid[i], level);
                pot += part;
                paid[i] -= part;
            }
            Vector<Integer> winners = new Vector<Integer>();
            for (int k = 1; k <= n; k++) {
                int i = (h.dealer + k) % n;
                if (eligible[i] && values[i] == best) {
                    winners.addElement(i);
                }
            }
            long share = pot / winners.size();
            for (int k = 0; k < winners.size(); k++) {
                won[winners.elementAt(k)] += share + (k == 0 ? pot - share * winners.size() : 0);
            }
        }
        for (int i = 0; i < n; i++) {
            // what nobody matched goes back (a bet only a folded player's chips would cover stays in the pot)
            if (paid[i] > 0) {
                won[i] += paid[i];
            }
            h.players[i].stack += won[i];
        }
        move(0, report(8, null, null, null), null);
        hand = null;
        MessageWriter finished = event(14);
        finished.writeInt64(5, partyId);
        broadcast(finished);
        for (Seat seat : seats) {
            if (seat.isEmpty()) {
                continue;
            }
            if (seat.deferred > 0) {
                seat.stack += seat.deferred;
                seat.deferred = 0;
            }
            if (seat.stack == 0) {
                if (seat.isBot()) {
                    seat.stack = maxBuyIn();
                } else if (seat.session != null) {
                    seat.awaitingBuyIn = true;
                    MessageWriter e = event(34);
                    e.writeInt32(4, seat.place);
                    service.send(seat.session, 5, e.toByteArray());
                }
            }
            sendStack(seat);
        }
        maybeStartHand();
    }

    /** A player leaves the running hand (stands up or leaves): folds if still in it. */
    void leaveHand(Seat seat) {
        Hand h = hand;
        if (h == null) {
            return;
        }
        int i = h.indexOf(seat);
        if (i < 0 || h.folded[i]) {
            return;
        }
        if (i == h.actor && h.step < SHOWDOWN) {
            apply(h, i, FOLD, 0);
            return;
        }
        h.folded[i] = true;
        move(seat.place, report(1, new Integer(FOLD), new Long(0), null), null);
        if (h.inHand() <= 1) {
            finish(h);
        } else if (h.step >= PREFLOP && h.step < SHOWDOWN && h.roundComplete()) {
            nextStreet(h);
        }
    }
}
