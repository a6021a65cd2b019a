/*
 * Singleton service for tournament messages. Replies to requests are routed by removing the
 * pending handler for a role class resolved through loadClass and passing it the data, while
 * broadcast tournament and balance events go to the static listener and moneyListener.
 * Subscription starts with loadAuthorization, which sends message 21 naming broadcaster 11;
 * onStatus or onReset then set authorized and call refresh. Requests are built with MessageWriter
 * and sent through the TournamentClient made by createHandler.
 */
package unnamed;

import com.jagplay.messages.tournament.service.TournamentServiceMessageDecodedOperations;

/**
 * implements authorized broadcast subscription for tournament events
 */
public final class TournamentService extends AuthorizedService
        implements TournamentServiceMessageDecodedOperations {
    private static TournamentService instance;

    public ObjectVector tournamentList = new ObjectVector();

    /** the last received table list */
    public FilterParam[] tableList;

    /**
     * Receiver of broadcast events in onTournamentUpdate; it must be a TournamentEventListener,
     * and unsubscribe clears it.
     */
    public static AuthListener listener;

    /**
     * Receiver of balance events in onRoundResult; it must be a MoneyOperationListener.
     */
    public static AuthListener moneyListener;

    /**
     * Role classes are resolved lazily by loadClass on first use and then reused.
     */
    public static Class groupsClass;

    public static Class itemsClass;

    public static Class itemUpdateClass;

    private static Class kindsClass;

    private static Class singleUpdateClass;

    public TournamentService() {
        System.out.println("TournamentService.TournamentService()");
    }

    public static TournamentService getInstance() {
        if (instance == null) {
            instance = new TournamentService();
        }
        return instance;
    }

    protected AuthListener createHandler() {
        return (new TournamentClient(NetworkManager.getMessageRouter(), this));
    }

    /**
     * Dispatches the tournament list to the waiting listener.
     */
    public void onTournamentList(Response reply, TournamentInfo[] tInfos) {
        // Role mt is GroupsChangedListener; when no listener is waiting the list is dropped.
        final GroupsChangedListener l = (GroupsChangedListener) removeHandler(
                groupsClass == null ? (groupsClass = loadClass("mt"))
                        : groupsClass);
        if (l != null) {
            l.onGroupsChanged(reply, tInfos);
        }
    }

    /**
     * Stores the table list and dispatches it to the waiting listener.
     */
    public void onSeatList(Response reply, FilterParam[] tInfos) {
        final ItemsChangedListener l = (ItemsChangedListener) removeHandler(
                itemsClass == null ? (itemsClass = loadClass("mr"))
                        : itemsClass);
        // Stored before the listener check, so tableList holds the latest list even when nobody
        // waits for it.
        tableList = tInfos;
        if (l != null) {
            l.onItemsChanged(reply, tInfos);
        }
    }

    /**
     * Dispatches a single tournament info to the waiting listener.
     */
    public void onRoomUpdate(Response reply, TournamentInfo tInfo) {
        final ItemUpdateListener l = (ItemUpdateListener) removeHandler(
                itemUpdateClass == null ? (itemUpdateClass = loadClass("mv")) : itemUpdateClass);
        if (l != null) {
            l.onItemChanged(reply, tInfo);
        }
    }

    /**
     * Dispatches the tournament kinds to the waiting listener.
     */
    public void onRankings(Ranking[] kinds) {
        final TournamentKindsListener l = (TournamentKindsListener) removeHandler(
                kindsClass == null ? (kindsClass = loadClass("ms")) : kindsClass);
        if (l != null) {
            l.onKindsReceived(kinds);
        }
    }

    /*
     * Callback, used for dispatch of the broadcast tournament events.
     */
    public void onTournamentUpdate(int eventType, Long gid,
            TournamentInfo tInfo, int num, Integer vacant) {
        System.out.println("TournamentService.tournamentListEvent()");
        // Broadcast events are dropped while no listener is set.
        if (listener != null) {
            ((TournamentEventListener) listener).onTournamentListEvent(eventType, gid, tInfo, num, vacant);
        }
    }

    /**
     * Adds the handler with progress and, if that succeeds, sends the money
     * operation request.
     */
    public static void sendMoneyOperation(long tid, int operation,
            SingleUpdateListener lr) {
        // lr is registered under the SingleUpdateListener role; only if addHandlerWithProgress
        // accepts it is message 11 sent, with the tournament id as field 1 and the operation as
        // field 3, omitted when 0. The reply reaches lr through onMatchEnd.
        if (getInstance().addHandlerWithProgress(
                singleUpdateClass == null ? (singleUpdateClass = loadClass("mu"))
                        : singleUpdateClass,
                lr, true)) {
            final TournamentClient client = (TournamentClient) getInstance().handler;
            final MessageWriter builder = MessageWriter.newInstance();
            builder.writeInt64(1, tid);
            if (operation != 0) {
                builder.writeInt32(3, operation);
            }
            client.send(11, builder.toByteArray());
        }
    }

    /*
     * Dispatches the registration response to the waiting listener.
     */
    public void onMatchEnd(Response reply) {
        // Removes the same SingleUpdateListener role that sendMoneyOperation registered, so the
        // reply goes to that caller.
        final SingleUpdateListener l = (SingleUpdateListener) removeHandler(
                singleUpdateClass == null ? (singleUpdateClass = loadClass("mu")) : singleUpdateClass);
        if (l != null) {
            l.onSingleUpdated(reply);
        }
    }

    /*
     * Callback, used for dispatch of the tournament balance events.
     */
    public void onRoundResult(int eventType, Long tid, int balanceType,
            RecordMessage tMemberInfo, Round reply, Integer internalBalance,
            Integer externalBalance) {
        if (moneyListener != null) {
            ((MoneyOperationListener) moneyListener).onMoneyOperation(eventType, tid, balanceType,
                    tMemberInfo, reply, internalBalance, externalBalance);
        }
    }

    public void onStartAck() {
        System.out.println("TournamentService.tournamentMoneyOperationResponse()");
    }

    public void onStopAck() {
        System.out.println("TournamentService.tournamentCreationParameterResponse()");
    }

    public void onListAck() {
        System.out.println("TournamentService.tournamentCreateResponse()");
    }

    /**
     * {@inheritDoc}
     */
    public void onStatus(Response reply) {
        System.out.println(new StringBuffer().append("TournamentService.authorizationResponse(): ").append(reply.value).toString());
        // Only value 1 counts as subscribed; any other value leaves authorized unchanged and skips
        // refresh.
        if (reply.value == 1) {
            // subscribed
            System.out.println("AuthorizedService.onAuthorizationResponse()");
            authorized = true;
            refresh();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void onReset(Response reply) {
        System.out.println(new StringBuffer().append("TournamentService.deauthorizationResponse(): ").append(reply.value).toString());
        System.out.println("AuthorizedService.onDeAuthorizationResponse()");
        // Deauthorization happens whatever reply.value holds.
        authorized = false;
        refresh();
    }

    
    /**
     * {@inheritDoc}
     */
    protected void loadAuthorization() {
        System.out.println("TournamentService.requestAuthorization()");
        final TournamentClient client = (TournamentClient) this.handler;
        final int[] broadcasters = { 11 };
        final MessageWriter builder = MessageWriter.newInstance();
        // Each broadcaster id is written as a repeated field 1.
        for (int i = 0; i < broadcasters.length; i++) {
            builder.writeInt32(1, broadcasters[i]);
        }
        client.send(21, builder.toByteArray());
    }

    public void onReadyChanged(boolean ready) {
        System.out.println(new StringBuffer().append("TournamentService.onServiceActivityChanged(): ").append(ready).toString());
        super.onReadyChanged(ready);
        // Passing null keeps the registered handlers but still sends the unsubscribe message when
        // connected and clears listener.
        if (!ready) {
            unsubscribe(null);
        }
    }

    public static void requestCreationParameters() {
        TournamentKindsHandler h = new TournamentKindsHandler();
        // Runs once per StoreNames entry, registering the same TournamentKindsHandler each time
        // and sending message 19 with fields 1 and 2 set to 11 whenever addHandler accepts it;
        // replies arrive in onRankings.
        for (int i = 0; i < StoreNames.entries.length; i++) {
            if (getInstance()
                    .addHandler(
                            kindsClass == null
                                    ? (kindsClass = loadClass("ms"))
                                    : kindsClass, h, true, false)) {
                final TournamentClient client = (TournamentClient) getInstance().handler;
                final Integer first = new Integer(11);
                final Integer second = new Integer(11);
                final MessageWriter builder = MessageWriter.newInstance();
                builder.writeInteger(1, first);
                builder.writeInteger(2, second);
                client.send(19, builder.toByteArray());
            }
        }
    }

    /**
     * Removes every handler of the given listener when one is passed; the unsubscribe message 3
     * with an empty body goes out only while connected, and the broadcast listener is cleared in
     * every case.
     */
    public static void unsubscribe(AuthListener listener) {
        if (listener != null) {
            getInstance().removeHandlersFor(listener);
        }
        if (NetworkManager.isConnected()) { // after a drop the closed transport takes nothing
            ((TournamentClient) getInstance().handler).send(3, MessageWriter.newInstance().toByteArray());
        }
        TournamentService.listener = null;
    }

    /**
     * helper function
     */
    public static Class loadClass(String className) {
        // The short names map to the five listener roles; other names are loaded from the unnamed
        // package, and a missing class is rethrown as NoClassDefFoundError.
        try {
            // the short names are the request handler roles of this service
            String[] names = { "mt", "mr", "mv", "ms", "mu" };
            Class[] roles = { GroupsChangedListener.class, ItemsChangedListener.class, ItemUpdateListener.class, TournamentKindsListener.class, SingleUpdateListener.class };
            for (int i = 0; i < names.length; i++)
                if (names[i].equals(className))
                    return roles[i];
            return Class.forName("unnamed." + className);
        } catch (ClassNotFoundException e2) {
            NoClassDefFoundError e = new NoClassDefFoundError(e2.getMessage());
            throw e;
        }
    }
}
