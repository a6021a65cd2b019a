/*
 * Keeps the client-side state of one game table: a list of Spectator seats built from a Record's
 * PlaceInfo items, the local user's seat number, seat-selection state, and a shared list of table
 * params with their listeners. Server events are queued with enqueueEvent and taken oldest first
 * with dequeueEvent. processTableEvent switches on the event type to update seats, mirrors seats
 * being taken or freed into tableInfo, and asks the GameWindow view to redraw through
 * updateRootPosition. Game-specific reactions, such as moves, party start and end, and player
 * updates, go to subclasses through abstract and overridable hooks.
 */
package unnamed;

import java.util.Vector;

public abstract class Table {
    
    /**
     * Window that renders this table. It starts as null and many event branches dereference it, so
     * it must be assigned before processTableEvent is called.
     */
    public GameWindow view = null;
    public int tableId;
    public int gameMode;
    /**
     * Seat-selection state. USER_STATUS_SHOW_FREE is set while a free seat is offered.
     * USER_STATUS_SHOW_SITED is set by markUserSeated and when onSpectatorSat finds no free seat
     * left.
     */
    public int userStatus;
    public int numPlayers;
    /**
     * A place number that matches Spectator.place, not an index into places. It is -1 while the
     * local user holds no seat, and startSelectPlace2 acts only in that case.
     */
    public int playerPlaceNumber;
    /**
     * Number of PlaceInfo items in the constructor's record; only toString reads it.
     */
    private int maxPlayers;
    /**
     * Index into places, not a place number, of the seat being offered; a failed free-seat search
     * sets it to -1. sendSelectPlace uses it directly, so it must be a valid index when that
     * method is called.
     */
    public int selectedPlaceIdx;
    /**
     * One Spectator per PlaceInfo, in the order of tableInfo.items.
     */
    public Vector places;
    public Record tableInfo;
    /**
     * Pending events, oldest first; every access synchronizes on the Vector itself.
     */
    Vector eventQueue;
    public boolean active = true;
    /**
     * Set by event 38 and cleared by event 39; it gates the arrival popup in the branch for events
     * 7 and 8.
     */
    public boolean enabled;
public String tableName;
/**
 * Holds the accepted buy-in amount after event -9; it is reset to 0 by events -1, -2 and any event
 * -9 that is not accepted.
 */
public long partyId;
    /**
     * ProfileInfo entries passed to every listener. They are replaced by setTableParams and edited
     * by events 5 and 6, always while holding lock.
     */
    public Vector tableParams;
    
    /**
     * Short label from currencyLabelOf; event -9 appends it to the buy-in amount in its alert.
     */
    private String currencyLabel;
    /**
     * A value of -1 means no timeout is held; see setTimerValue.
     */
    public long currentTimeout = -1;
public Vector listeners;
    
    /**
     * Serializes changes to tableParams with the listener notification that follows each change.
     */
    private Object lock = new Object();

    /**
     * Fills places from info.items in array order. A missing flag means not ready. A profile marks
     * the seat taken (status 1) and gives its name and seat offset. With a null record, places
     * stays empty and currencyLabel stays null.
     */
    public Table(int mode, Record info) {
        new Object();
        gameMode = mode;
        tableInfo = info;
        places = new Vector();
        eventQueue = new Vector();
        numPlayers = 0;
        playerPlaceNumber = -1;
        if (info != null) {
            maxPlayers = info.items.length;
            for (int i = 0; i < info.items.length; i++) {
                PlaceInfo p = info.items[i];
                String name = null;
                // newPlace is overridable and is called from this constructor, so an override runs
                // before the subclass's own field initializers have run.
                Spectator place = newPlace(p.id.intValue());
                if (p.flag == null) {
                    place.setReady(false);
                } else {
                    place.setReady(p.flag.booleanValue());
                    if (place.ready) {
                        String status = Strings.translate("_sitout");
                        long time = System.currentTimeMillis();
                    }
                }
                if (p.profile != null) {
                    name = p.profile.name;
                    place.setTableSeat(p.profile.offset);
                    place.setStatus(1);
                }
                // A seat without a profile gets an empty name rather than null.
                if (name == null) {
                    name = "";
                }
                place.setName(name);
                Attribute[] parms = p.attributes;
                if (parms != null) {
                    for (int f = 0; f < parms.length; f++) {
                        // Each matching attribute overwrites the rank, so with several "userBuyin"
                        // entries the last one wins.
                        if (parms[f].name.equals("userBuyin")) {
                            place.setRank(parms[f].credential.code);
                        }
                    }
                }
                places.addElement(place);
            }
            // Kept inside the null check because the label is read from tableInfo.details.
            updateCurrencyLabel();
        }
    }

    private void updateCurrencyLabel() {
        currencyLabel = currencyLabelOf(tableInfo.details);
    }
    
    /**
     * Maps the currency name read from details to a short label. "jagmoney" gives "JM" and "chips"
     * gives "Ch". A null name or any other name gives "". The comparison is case-sensitive.
     */
    public static String currencyLabelOf(NodeGroup details) {
        String curr = ParamReader.getName(details);
        if (curr == null) {
            return "";
        }
        if (curr.equals("jagmoney")) {
            return "JM";
        }
        if (curr.equals("chips")) {
            return "Ch";
        }
        return "";
    }

    /**
     * Factory hook for seats; a subclass can return its own Spectator subtype.
     */
    public Spectator newPlace(int place) {
        return new Spectator(place);
    }

    public final void enqueueEvent(GameEvent e) {
        synchronized (eventQueue) {
            eventQueue.addElement(e);
        }
    }

    /**
     * Returns the oldest event, or null when the queue is empty. removeElement drops the first
     * element equal to e, which is the head that was just read.
     */
    public final GameEvent dequeueEvent() {
        synchronized (eventQueue) {
            if (eventQueue.size() == 0) {
                return null;
            }
            GameEvent e = (GameEvent) eventQueue.firstElement();
            eventQueue.removeElement(e);
            return e;
        }
    }

    /**
     * Passes the tableParams Vector itself to each TableParamsListener in list order. It does
     * nothing unless both lists are set. Callers already hold lock; entering it again works
     * because Java monitors are reentrant.
     */
    private void notifyListeners() {
        synchronized (lock) {
            if ((listeners != null) && (tableParams != null)) {
                for (int i = 0; i < listeners.size(); ++i) {
                    ((TableParamsListener)listeners.elementAt(i)).onParamsChanged(tableParams);
                }
            }
        }
    }

    /**
     * Looks up the seat for event.placeNumber, leaving place as null when the number is absent or
     * matches no seat, then dispatches on eventType. Each branch returns on its own, and types
     * that are not listed have no effect.
     */
    public void processTableEvent(GameEvent event) {
          logInfo("processTableEventQueue() event = " + event.toString());

            Spectator place = null;
            int placeNumber = -1;
            if (event.placeNumber != null) {
                placeNumber = event.placeNumber.intValue();
                place = findPlaceByNumber(placeNumber);
            }

            String userName = event.tableName;
                     // When present, the name in event.tableInfo replaces event.tableName; events
                     // 5 to 8 use the result.
                     if(event.tableInfo != null) {
                userName = event.tableInfo.name;
            }
                    
            switch (event.eventType) {

            case -11: {
                logInfo("TABLE PASSWORD RESPONSE: " + event.settings.code);
                return;
            }
            case -10: {
                // Event -10, the sit-out change reply. The seat now belongs to the local user, so
                // it takes the session nick and status 1, and its ready and sitting-out flags come
                // from handled and finished.
                if (place == null) {
                    logError("CHANGE_SITOUT_RESPONSE: Can't find place #" + event.placeNumber);
                    return;
                }
                logInfo("CHANGE_SITOUT_RESPONSE: " + event.handled);
                place.setName(UserSession.getNick());
                playerPlaceNumber = place.place;
                place.setStatus(1);
                place.setReady(event.handled);
                place.setSittingOut(event.finished);

                view.showStandupButtons(event.handled, event.finished);

                if (event.handled) {
                    String status = Strings.translate("_sitout");
                    Spectator.touchTime();
                }
                // With added set to true, the seat is recorded as taken in tableInfo and height
                // drops by one.
                updatePlaceSeat(place, event, true);
                view.updateRootPosition();
                return;
            }
            case -9: {
                // Event -9. Only an accepted value of true shows the buy-in alert and stores the
                // rating as partyId, leaving the seat unchanged. For example, rating 500 with
                // label "JM" gives "500JM _addbuyinaftermsg". A null or false value writes the
                // rating into the local seat's rank and resets partyId to 0.
                Spectator myPlace = findPlaceByNumber(playerPlaceNumber);
                if ((event.accepted != null) &&
                    ((event.accepted == null) || event.accepted.booleanValue())) {
                    if ((event.accepted != null) && event.accepted.booleanValue()) {
                        AlertDispatcher.showAlert(event.rating.intValue() + currencyLabel + " _addbuyinaftermsg");
                        setPartyId(event.rating.intValue());
                    }
                    return;
                }
                if (myPlace != null) {
                    myPlace.setRank(event.rating);
                }
                setPartyId(0);
                return;
            }
            case -6: {
                // Any settings code other than 1 is reported as a server error and the table is
                // redrawn. The clock is touched and the view redrawn in both cases.
                if (event.settings.code != 1) {
                    GameServiceManager.showServerError(event.settings);
                    view.refreshTable(this);
                }
                findPlaceByNumber(playerPlaceNumber);
                Spectator.touchTime();
                view.updateRootPosition();
                return;
            }
            case -2: {
                // The seat must be looked up before playerPlaceNumber is cleared; afterwards the
                // search would look for -1 and find nothing.
                Spectator myPlace = findPlaceByNumber(playerPlaceNumber);
                playerPlaceNumber = -1;
                setPartyId(0);
                // markUserSeated runs first, and startSelectPlace2 below switches userStatus to
                // SHOW_FREE again if a free seat exists.
                markUserSeated();
                if (myPlace != null) {
                    myPlace.setName("");
                    myPlace.setStatus(0);
                    myPlace.setReady(false);
                    myPlace.setRank(0);
                    // With added set to false, the release is written to tableInfo unless details
                    // make ParamReader.isCommand true.
                    updatePlaceSeat(myPlace, event, false);
                }
                view.clearButtons();
                Alerts.closeWindow(109, true);
                view.removeWindowById(109);

                // Runs because playerPlaceNumber is now -1, which is the only state in which it
                // offers a seat.
                startSelectPlace2();
                
                view.updateRootPosition();
                return;
            }
            case -1:
                // Event -1: the local user has sat down at the seat named by the event.
                logInfo("SITDOWN_SPECTATOR_RESPONSE");
                if (place == null) {
                    logError("SITDOWN_SPECTATOR_RESPONSE: Can't find place #" + event.placeNumber);
                    return;
                }
                place.setName(UserSession.getNick());
                playerPlaceNumber = place.place;
                setPartyId(0);
                logInfo("player " + UserSession.getNick() + " sit down at place " + place.place);
                place.setStatus(1);
                place.setReady(event.handled);
                view.clearButtons();
                // Stand-up buttons appear only when the seat has no listener and the sit-down was
                // not handled.
                if ((place.getParent() == null) && !event.handled) {
                    view.showStandupButtons(event.handled, place.isSittingOut());
                }
                updatePlaceSeat(place, event, true);
                onPlaceChanged(place);
                view.updateRootPosition();
                return;
            case 3: 
                updateTableInfo(event.player);
                return;
            case 4:
                // In this event, tableName carries the new owner's name. The local user gets a
                // chat notice when it equals their nick.
                tableInfo.description = event.tableName;
                logInfo("===> Table Owner changed to " + tableInfo.description);
                if (tableInfo.description.equals(UserSession.getNick())) {
                    view.sendChatMessage(Strings.translate("_youbecameowner "));
                }
                view.updateRootPosition();
                return;
            case 5: 
                // A spectator arrived. The params list gains their ProfileInfo unless an entry
                // with the same name is already listed.
                view.sendChatMessage(Strings.translate("_spectcomeup: ")+userName);
                addSessionParam(event.tableInfo);
                return;
            case 6: 
                view.sendChatMessage(Strings.translate("_spectleft: ")+userName);
                removeSessionParam(event.tableInfo);
                return;
            case 7:
            // Events 7 and 8 share this branch. Event 8 sets the seat ready and event 7 clears it.
            case 8:
                logInfo("SPECTATOR_SAT || SPECTATOR_SAT_OUT");
                if (place == null) {
                    return;
                }
                if (userName != null) {
                    place.setName(userName);
                }
                place.setReady(event.eventType == 8);
                
                if (event.eventType == 8) {
                    String txt = Strings.translate("_sitout");
                    Spectator.touchTime();
                }
                updatePlaceSeat(place, event, true);
                onSpectatorSat(place);
                SoundSettings.applySoundFx();
                view.updateRootPosition();
                // The popup appears only while events are enabled, the table's window is not
                // shown, and the local user's seat has a listener.
                if (enabled && !Alerts.isWindowShown(view.getId()) && hasPlaceListener()) {
                    AlertDispatcher.showMessage(place.getName() + " _cametable " + tableInfo.title);
                }
                return;
                
            case 9:
                logInfo("SPECTATOR_STOOD_UP");
                if (place == null) {
                    return;
                }
                // A seat with a listener keeps its name and its tableInfo entry; only its status
                // is reset. Seat selection restarts only when the user is neither seated nor
                // selecting.
                if (place.getParent() == null) {
                    place.setName("");
                    place.setReady(false);
                    if ((playerPlaceNumber == -1) && (selectedPlaceIdx == -1)) {
                        startSelectPlace2();
                    }
                    updatePlaceSeat(place, event, false);
                }
                place.setStatus(0);
                view.updateRootPosition();
                onPlaceCleared(place);
                return;
            case 10:
                logInfo("SPECTATOR_IS_READY : place = " + place + ((place!=null)?" #"+place.place:"null"));
                if (place != null) {
                    Spectator.touchTime();
                    resetPlaceTimer(place);
                    view.sendChatMessage(place.getName() + Strings.translate(" _spectplready"));
                    view.updateRootPosition();
                }
                return;
                
            case 11:
                onEventReceived(event);
                return;
                
            case 12:
                logInfo("received GAME_STARTED");
                if (event.handCards != null) {
                    // The player count is the number of handCards entries.
                    numPlayers = event.handCards.entries.length;
                    logInfo(" at " + numPlayers + " players");
                }
                view.updateRootPosition();
                return;
            case 13: {
                view.sendChatMessage(" ");
                view.sendChatMessage("----------");
                // gameId is both the party number in chat and the new timer value. It is unboxed
                // directly, so this event must carry one.
                view.sendChatMessage(Strings.translate("_party")+" "+event.gameId.longValue());
                logInfo("received PARTY_STARTED");
                long time;
                if (event.handCards != null) {
                    numPlayers = event.handCards.entries.length;
                }
                time = event.gameId.longValue();
                setTimerValue(time);
                onTableEvent(event);
                view.updateRootPosition();
                return;
            }
            case 14:
                logInfo("received PARTY_FINISHED");
                onPartyFinished();
                // A value of -1 means no timeout is held; the previous value has just been saved
                // into tableInfo.created.
                setTimerValue(-1);
                return;
            case 15:
                logInfo("received GAME_OVER");
                onPlayersUpdated(event.tricks);
                return;
            case 16:
                onSeatInfo(event.tricks);
                return;

            case 17: {
                logInfo("QUORUM_READY");
                // A local seat that is taken but not ready triggers a redraw. The quorum alert
                // appears only when the table's window is not shown and the user is seated.
                Spectator myPlace = findPlaceByNumber(playerPlaceNumber);
                if (myPlace != null) {
                    if ((myPlace.getStatus() == 1)
                        && !myPlace.isReady()) {
                        view.refreshTable(this);
                    }
                }
                long gameId = (event.gameId != null) ? event.gameId.longValue() : 0;
                
                // restart the clocks of the seated users
                for (int i = 0; i < places.size(); i++) {
                    Spectator place_ = (Spectator) places.elementAt(i);
                   if ((place_ != null) && (place_.getStatus() == 1)) {
                            place_.refreshLastUpdate();
                            place_.onUpdate();
                   }
                }
                view.updateRootPosition();
                if (!Alerts.isWindowShown(view.getId()) &&
                    (findPlaceByNumber(playerPlaceNumber) != null)) {
                    sendQuorumReadyMsg(this);
                }
                return;
            }

            case 18: {
                // Refreshes the local user's stand-up buttons, then resets the activity clock of
                // every seat.
                Spectator myPlace_ = findPlaceByNumber(playerPlaceNumber);
                if (myPlace_ != null) {
                    if (myPlace_.getStatus() == 1) {
                        view.showStandupButtons(myPlace_.isReady(), myPlace_.isSittingOut());
                    }
                }
                for (int i = 0; i < places.size(); i++) {
                    resetPlaceTimer((Spectator) places.elementAt(i));
                }
                view.updateRootPosition();
                return;
            }
                
            case 20:
                // Detaches the seat's listener and marks it taken. Buttons refresh only when the
                // seat is the local user's own.
                if (place != null) {
                    place.setStatus(1);
                    place.setParent((AuthListener)null);
                    if (place.equals(findPlaceByNumber(playerPlaceNumber))) {
                        view.showStandupButtons(place.isReady(), place.isSittingOut());
                    }
                }
                return;
            case 24:
                logInfo("USER_KICKED");
                AlertDispatcher.showAlert(event.tableName + " _kicked");
                return;
            case 23: {
                String txt = event.tableName + Strings.translate(" _invdecl");
                view.sendChatMessage(txt);
                // The chat line never includes playerName. The popup adds it in parentheses only
                // when it is longer than three characters, so tableName "x" with playerName "abcd"
                // gives "x <translated _invdecl> (abcd)".
                if ((event.playerName != null) && (event.playerName.length() > 3)) {
                    txt += " (" + event.playerName + ")";
                }
                AlertDispatcher.showMessage(txt);
                return;
            }
            case 22: {
                String txt = event.tableName + Strings.translate(" _invaccepted");
                view.sendChatMessage(txt);
                AlertDispatcher.showMessage(txt);
                return;
            }
            case 25:
            case 26: {
                // gameId carries the timer's time here.
                long time_to = event.gameId;
                String msgType = "TIMER_STARTED";
                if (event.eventType == 26) {
                    msgType = "TIMER_STOPED";
                }
                logInfo(msgType + " received time = " + time_to +
                        " timerType = " + event.timerType +
                        " placeNumber = " + event.placeNumber);
                if (place != null) {
                    // Timer type 1 sets the start time to gameId when started and to 0 when
                    // stopped. Type 2 refreshes last-seen and clears the start time. Type 5
                    // refreshes last-active. onUpdate runs only on starts, and other types change
                    // nothing but still redraw.
                    switch (event.timerType){
                        case 1:
                            if (event.eventType == 25) {
                                place.onUpdate();
                                place.setStartTime(time_to);
                            } else {
                                place.setStartTime(0);
                            }
                            break;
                        case 2:
                            place.refreshLastSeen();
                            place.setStartTime(0);
                            if (event.eventType != 26) {
                                place.onUpdate();
                            }
                            break;
                        case 5:
                            place.refreshLastActive();
                            if (event.eventType != 26) {
                                place.onUpdate();
                            }
                            break;
                    }
                    view.updateRootPosition();
                } else {
                    logError("received time but place == null!");
                }
                return;
            }
            case 27: {
                // Any exception from the subclass, including ProtocolException, is logged here and
                // does not leave processTableEvent.
                try {
                    onMoveReceived(event.payload, placeNumber);
                    view.updateRootPosition();
                } catch (Exception e) {
                    logError("Error processing move from place " + placeNumber);
                    e.printStackTrace();
                }
                return;
            }
            case 28:
                // Frees the seat completely, including its listener and start time, even when a
                // listener was attached, unlike event 9.
                if (place != null) {
                    place.setParent((AuthListener)null);
                    place.setName("");
                    place.setRank(0);
                    place.setReady(false);
                    place.resetStartTime();
                    if ((playerPlaceNumber == -1) && (selectedPlaceIdx == -1)) {
                        startSelectPlace2();
                    }
                    place.setStatus(0);
                    view.updateRootPosition();
                    onPlaceCleared(place);
                }
                return;

            case 31:
                logInfo("BUYIN_CHANGED: place = " + place);
                if(place != null) {
                    place.setRank(event.rating);
                    view.updateRootPosition();
                } else {
                    logError(">>> Error BUYIN_CHANGED handle: place #" + placeNumber + " is null");
                }
                return;
            case 34:
                logInfo("REQUEST_BUYIN");
                // The seat may be null here; queueBuyInScreen only checks that the local user is
                // seated.
                this.queueBuyInScreen(place);
                return;

            case 35:
                if (place != null) {
                    // The new status comes from the offset of event.tableInfo and is stored as the
                    // seat's table seat.
                    int status = event.tableInfo.offset;
                    place.setTableSeat(status);
                    logInfo("SPECTATOR_STATUS_CHANGED: name = " + place.getName() + " status = " + status);
                    view.updateRootPosition();
                }
                return;
            case 47:
                view.setSpectating(false, 0L);
                return;
            case 38:
                setEnabled(true);
                return;
            case 39:
                setEnabled(false);
                return;
            case 29:
                return;
            case 30:
                // Stores event.score by name in the PlaceInfo attributes of the event's place.
                updatePlayerParameter(event.placeNumber, event.score);
                return;
        }

    }


    /**
     * Sets parm on the first PlaceInfo whose id equals placeNumber. An attribute with the same
     * name is replaced at its index, otherwise parm is appended. For example, [a, b] with a new b
     * gives [a, b'], and with c gives [a, b, c]. A null placeNumber matches nothing, because
     * Integer.equals is called on the stored id.
     */
    private void updatePlayerParameter(Integer placeNumber, Attribute parm) {
        if (tableInfo.items == null) {
            logInfo("updateTableInfoPlayerSessionParameter: tableInfo.places == null");
            return;
        }
        for (int i = 0; i < tableInfo.items.length; i++) {
            PlaceInfo placeInfo = tableInfo.items[i];
            if (placeInfo.id.equals(placeNumber)) {
                Attribute[] sessionParams = placeInfo.attributes;
                if (sessionParams == null) {
                    logInfo("Creating and adding playerSessionParameter " +
                            parm.name +
                            " to place  #" + placeNumber);
                    sessionParams = new Attribute[1];
                    sessionParams[0] = parm;
                    placeInfo.attributes = sessionParams;
                } else {
                    Vector sessions = new Vector(sessionParams.length);
                    int index = -1;
                    for (int j = 0; j < sessionParams.length; j++) {
                        sessions.addElement(sessionParams[j]);
                        if (sessionParams[j].name.equals(parm.name)) {
                            // If names repeat, the last matching index is the one replaced.
                            index = j;
                        }
                    }
                    if (index != -1) {
                        logInfo("Updating parameter " +
                                parm.name + " at index " + index);
                        sessions.setElementAt(parm, index);
                    } else {
                        logInfo("Adding parameter " +
                                parm.name);
                        sessions.addElement(parm);
                    }

                    // The array is always rebuilt, so placeInfo.attributes ends up referring to a
                    // new array.
                    sessionParams = new Attribute[sessions.size()];
                    sessions.copyInto(sessionParams);
                    placeInfo.attributes = sessionParams;
                }
                break;
            }
        }
    }

    /**
     * Restarts the activity clock of the place.
     */
	private static void resetPlaceTimer(Spectator place) {
        place.lastActivity = System.currentTimeMillis();
   			// Zero is the same start time that the timer-stop event writes for timer type 1.
   			place.startTime = 0; 
    }

    private static void sendQuorumReadyMsg(Table table) {
        AlertDispatcher.showAlert("_quorumreadymsg "+table.tableInfo.title);
    }

    /**
     * Mirrors a place being taken or freed into the table info.
     */
    private void updatePlaceSeat(Spectator place, GameEvent event, boolean added) {
        // Taking a seat decrements height, gives the matching PlaceInfo a new profile with the
        // seat's name and a flag of event.handled, and stores the place number in rank. For
        // example, height 4 and place 2 give height 3 and rank 2. Releasing a seat increments
        // height, clears the profile and sets rank to null.
        if (added) {
            tableInfo.height = new Integer(tableInfo.height.intValue() - 1);
            for (int i = 0; i < tableInfo.items.length; i++) {
                PlaceInfo pi = tableInfo.items[i];
                if (pi.id.intValue() == place.place) {
                    tableInfo.items[i].profile = new ProfileInfo();
                    tableInfo.items[i].id = new Integer(place.place);
                    tableInfo.items[i].flag = new Boolean(event.handled);
                    tableInfo.items[i].profile.name = place.name;
                    break;
                }
            }
            tableInfo.rank = new Integer(place.place);
        }
        else {
            if (!ParamReader.isCommand(tableInfo.details)) {
                tableInfo.height = new Integer(tableInfo.height.intValue() + 1);
                for (int i = 0; i < tableInfo.items.length; i++) {
                    PlaceInfo pi = tableInfo.items[i];
                    if (pi.id.intValue() == place.place) {
                        tableInfo.items[i].profile = null;
                        break;
                    }
                }
                tableInfo.rank = null;
            }
        }
    }

    /**
     * Acts only while the local user is seated, and closes any open window 109 before building the
     * new screen. The screen is queued on the view of the table that TableManager finds for
     * tableInfo.id, which may be a different instance from this one.
     */
    public void queueBuyInScreen(Spectator place) {
        if(this.playerPlaceNumber != -1) {
            if(Alerts.findWindow(109) != null){
                logInfo("Old BuyIn screen has been destroyed");
                Alerts.closeWindow(109, true);
            }
          BuyInScreen buyInWin = new BuyInScreen(this, place, ParamReader.getName(tableInfo.details));
          Table targetTable = TableManager.getTableByServerId(tableInfo.id.intValue());
          if (targetTable != null) {
              targetTable.view.showOrQueueWindow(buyInWin,false,32,false,false);
          } else {
              logError("Can't queue buy-in screen for table with hash: "+ tableInfo.id+
                      ". Table not found!");
          }
        }
    }

    /**
     * Unlike queueBuyInScreen, this registers and shows the screen at once through Alerts, with no
     * seating check.
     */
    public final void showBuyInDialog(Spectator place) {
        BuyInScreen buyInWin = new BuyInScreen(this, place,
                ParamReader.getName(tableInfo.details));
        Alerts.register(buyInWin,null);
        Alerts.show(buyInWin,false,32,false);
    }
    
    /**
     * Adds a table param unless one with the same name is listed, then notifies the listeners.
     * @param p the Table param
     */
    private void addSessionParam(ProfileInfo p) {
        // Names are compared without regard to case, and entries with a null name never match.
        // Listeners are notified only when an entry is really added.
        synchronized (lock) {
            if ((tableParams != null) && (p != null)){
                ProfileInfo param = (ProfileInfo) p;
                Table table = this;
                boolean found = false;
                for (int i = 0; i < table.tableParams.size(); ++i) {
                    ProfileInfo sParam = (ProfileInfo) table.tableParams.elementAt(i);
                    if ((sParam.name != null) && (sParam.name.equalsIgnoreCase(param.name))) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    tableParams.addElement(p);
                    notifyListeners();
                }
            }
        }
    }
    
    /**
     * Removes Table param from the List
     * @param p the Table param
     */
    private void removeSessionParam(ProfileInfo p) {
        // Only the first entry with a matching name is removed, and listeners hear only of a real
        // removal.
        synchronized (lock) {
            if ((tableParams != null) && (p != null)){
                ProfileInfo param = (ProfileInfo) p;
                Table table = this;
                boolean removed = false;
                for (int i = 0; i < table.tableParams.size(); ++i) {
                    ProfileInfo sParam = (ProfileInfo) table.tableParams.elementAt(i);
                    if ((sParam.name != null) && (sParam.name.equalsIgnoreCase(param.name))) {
                        table.tableParams.removeElementAt(i);
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    notifyListeners();
                }
            }
        }
    }

    /**
     * Linear search by place number that returns the first match, or null when none matches.
     */
    public final Spectator findPlaceByNumber(int number) {
        for(int i=0; i<places.size(); i++) {
            final Spectator place = (Spectator) places.elementAt(i);
            if(place.place == number){
                return place;
            }
        }
        return null;
    }
    
   /**
    * The listener attached to the local user's seat, or null when the user is not seated.
    */
   public final AuthListener getPlaceListener() {
        final Spectator place = findPlaceByNumber(playerPlaceNumber);
        return (place != null) ? place.parent : null;
    }
   
   private boolean hasPlaceListener() {
        return (getPlaceListener() != null);
    }

    /**
     * Index in places of the first empty seat, or -1 when every seat is taken.
     */
    private int findFreePlaceIdx() {
        for(int i=0; i<places.size(); i++) {
            if (((Spectator) places.elementAt(i)).isEmpty()) {
                logInfo("getFreePlaceIdx: " + i);
                return i;
            }
        }
        logInfo("getFreePlaceIdx: -1");
        return -1;
    }
    
    public final int countFreePlaces() {
        int count=0;

        for(int i=0; i<places.size(); i++) {
            if (((Spectator) places.elementAt(i)).isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * If the seat just taken is the one being offered, the offer moves to the first free seat. For
     * example, with index 0 offered and taken and index 2 free, selectedPlaceIdx becomes 2. When
     * no seat is left, userStatus becomes SHOW_SITED.
     */
    public void onSpectatorSat(Spectator place) {
        logInfo("Table(): Handle spectator sat...");
        place.setStatus(1);
        if ((userStatus == USER_STATUS_SHOW_FREE) && (selectedPlaceIdx != -1)) {
                        Spectator selectedPlace = (Spectator) places.elementAt(selectedPlaceIdx);
            if (selectedPlace.place == place.place) {
                selectedPlaceIdx = findFreePlaceIdx();
                if (selectedPlaceIdx == -1) {
                    userStatus = USER_STATUS_SHOW_SITED;
                }
            }
        }
    }

    public void onPlaceCleared(Spectator p) {}

    /**
     * Does nothing while seated. Otherwise it offers the first free seat and sets SHOW_FREE. With
     * no free seat, selectedPlaceIdx becomes -1 and userStatus keeps its earlier value.
     */
    public void startSelectPlace2() {
        logInfo("--------------------> startSelectPlace()");
        if (playerPlaceNumber != -1) {
            return;
        }
        view.prepareSelection();
        selectedPlaceIdx = findFreePlaceIdx();
        if (selectedPlaceIdx != -1) {
            userStatus = USER_STATUS_SHOW_FREE;
            view.updateRootPosition();
        }
    }
    
    public void sendSelectPlace() {
        // Converts the selected index into the seat's place number for the server request.
        Spectator place = (Spectator) places.elementAt(selectedPlaceIdx);
        GameServiceManager.selectPlace(tableInfo.id, new Integer(place.place));
    }
    
    /**
     * Stores the given Vector itself, with no copy, so later edits from events 5 and 6 change the
     * caller's list.
     */
    public final void setTableParams(final Vector params) {
        synchronized (lock) {
            tableParams = params;
            notifyListeners();
        }
    }
        
    private void markUserSeated() {
        userStatus = USER_STATUS_SHOW_SITED;
    }

public String toString() {
StringBuffer buff = new StringBuffer(100);
buff.append("Table: id=")
.append(this.tableId)
.append(" gameMod=")
.append(gameMode)
.append(" placeNumber=")
.append(playerPlaceNumber)
.append(" numPlayers=")
.append(numPlayers)
.append(" minPlayers=")
.append(0)
.append(" maxPlayers=")
.append(maxPlayers)
.append(" selectedPlaceIdx=")
.append(selectedPlaceIdx)
.append(" userStatus=")
.append(userStatus);
return buff.toString();
}

    public final void resumeFromSitout() {
        // Asks the server for status 1 and restarts the local seat's clock without waiting for a
        // reply. The user must be seated, because the seat is dereferenced directly.
        GameServiceManager.changeStatus(tableInfo.id, 1);
Spectator place = findPlaceByNumber(playerPlaceNumber);
findPlaceByNumber(playerPlaceNumber).lastActivity = System.currentTimeMillis();
view.updateRootPosition();
    }
    
    private void updateTableInfo(Record sr1){
        setTableInfo(sr1);
     // The update notice appears only while the table's view is active.
     if (Alerts.isActive(view)){
         view.showMessage("_info","_prflupdatedmsg",3,2000);
     }
 }

    /**
     * record must be non-null, because the currency label is recomputed from its details at once.
     */
    public void setTableInfo(Record record) {
this.tableInfo = record;
updateCurrencyLabel();
    }
    
public final boolean isModeOne() {
        return (gameMode == 1);
    }

public final boolean isModeTwo() {
        return (gameMode == 2);   
}    
    
/**
 * The raw currency name, unlike currencyLabelOf; null when no table info is set.
 */
public final String getCurrencyCode() {
    if(tableInfo != null) {
        return ParamReader.getName(tableInfo.details);
    }
    return null;
} 

/**
 * Hook for event 16; does nothing unless overridden.
 */
public void onSeatInfo(SeatInfo2[] seatInfo) {
}


    public abstract void onPlaceChanged(Spectator place);

    public abstract void onTableEvent(GameEvent event);

    /**
     * Hook for event 11; does nothing unless overridden.
     */
    public void onEventReceived(GameEvent event) {
    }

    /**
     * Called for event 27. Anything it throws is caught and logged by processTableEvent.
     */
    public abstract void onMoveReceived(byte[] payload, int senderPlace)
            throws ProtocolException;

    public abstract void onPartyFinished();

    public abstract void onPlayersUpdated(SeatInfo2[] seatInfo);

    public abstract boolean isGameRunning();

/**
 * When the value changes and a timeout was held, the old value is saved into tableInfo.created
 * first. For example, 500 followed by 800 gives created 500 and current 800. Setting 800 again
 * does nothing, and moving from -1 saves nothing.
 */
public void setTimerValue(long time) {
                //can be -1 or correct value
                if (currentTimeout == time) {
                    return;
                }
                if (currentTimeout != -1) {
                    long newTime = currentTimeout;
                    tableInfo.created = new Long(newTime);
                }
                currentTimeout = time;}
    
    /**
     * Plays the enabled FX moves when the player's place has a listener.
     */
    public final void checkFxMoves(){
        if (hasPlaceListener()) {
            if (FxEffects.isOn("1fxmove")){
                FxEffects.playFirstMove(3);
            }
            if (FxEffects.isOn("2fxmove")){
                FxEffects.playSecondMove();
            }
        }
    }

private void setPartyId(long l) {
        partyId = l;
    }

private boolean isEnabled() {
        return enabled;
}

private void setEnabled(boolean b) {
        enabled = b;
    }

//--Logging--//
    public static final void logInfo(final String msg) {
        // Every message gets the "[G]: " prefix.
        Shell.getLogger().info("[G]: " + msg);
    }

    public static final void logError(final String msg) {
        Shell.getLogger().error("[G]: " + msg);
    }

    // user status
    private static final int USER_STATUS_SHOW_FREE = 1;
    /**
     * userStatus value 2; the free-selection state uses 1.
     */
    public static final int USER_STATUS_SHOW_SITED = 2;

}
