package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The table manager keeps the list of open tables, handles server responses which are not tied to a particular
 * table and dispatches table events to the tables.
 */
public final class TableManager
{
    // True when the pending event queue is ready for dispatching.
    private static boolean queueReady;

    /** Index of the current table. */
    private static int currentIndex;

    /**  Number used for the next created table identification. */
    private static int nextTableNumber;

    /**  Table list filter version **/
    public static int tlfVersion = 1;

    /** Team game list type used for the command game filter. */
    public static int teamGameListType;

    /** Selected game type. */
    public static String selectedGameType = "jagmoney";

    /** The list of tables. */
    private static Vector tables;

    /** Keeps identifiers of tables we are leaving. */
    public static Vector pendingLeaveIds;

    /** The queue of pending (it means not tied to a particular tables) events. */
    private static Vector pendingEvents;

    /** Table list filter results stored by filter key. */
    private static Hashtable tableFilters;

    /** The table list filter key for last filter result received. */
    private static int lastFilterKey;

    /** Current table list filters */
    public static FilterParam[] filters;

    /** The list of tables which were opened at the moment game-module is closing. */
    private static Vector tablesToRestore;

    /** Server id of the current table at the moment the open tables were saved. */
    private static Integer savedCurrentTableId;

    public static void init() {
        tables = new Vector();
        pendingLeaveIds = new Vector();
        pendingEvents = new Vector();
        TableManager.currentIndex = 0;
        TableManager.nextTableNumber = 1;
        setQueueReady();
        tableFilters = new Hashtable();

        TableManager.tlfVersion = AppConfig.getSetting(StoreNames.FILTER_STORE,
                                                   "1.0.0", "tlfversion", -1);

        // The splash screen is Shell's (GameScreen shows it while the program starts).
    }

    public static Table createTable(final Record tableProfile, final SeatSet seatSet) {
        int id = -1;
        int indexForReplace = 0;
        Table existed;
        if (tableProfile != null && tableProfile.id != null && (existed = getTableByServerId(tableProfile.id.intValue())) != null) {
            id = existed.tableId;
            indexForReplace = tables.indexOf(existed);
        }

        final Table table = ((MainMenu) Alerts.getMainMenu()).createAltOverlay(tableProfile, seatSet);

        if (id == -1) {
            table.tableId = nextTableNumber++;
            tables.addElement(table);
        }
        else {
            table.tableId = id;
            tables.setElementAt(table, indexForReplace);
        }

        // Set the timer from the seat set, if given.
        if (seatSet != null && seatSet.stamp != null) {
            table.setTimerValue(seatSet.stamp.longValue());
        }

        // Make the new or replaced table current.
        setCurrentIndex(id == -1 ? tables.size() - 1 : indexForReplace);

        return table;
    }

    /**
     * Get the current table.
     * @return The current table object (if any), or null.
     */
    public static Table getCurrentTable() {
        if (tables == null || tables.size() == 0) {
            return null;
        }
        return getTableAt(currentIndex);
    }

    public static void setCurrentIndex(final int index) {
        Table.logInfo("TableManager.setCurrentGame(" + index + ")");

        if ((index < 0) || (index >= tables.size())) {
            return;
        }

        TableManager.currentIndex = index;
    }

    public static boolean removeTable(Table t) {
        Table.logInfo("removing table " + t);
        if (tables.removeElement(t)) {
            if (currentIndex > tables.size() - 1) currentIndex = tables.size() - 1;
            return true;
        }
        return false;
    }

    public static boolean isRealMoneyGame() {
        return (selectedGameType.equals("jagmoney") ||
                selectedGameType.equals("chips"));
    }

    public static void handleSitDownSpectatorResponse(PlayersUpdate r, Integer roomId, Integer seatNo, Boolean enabled)
    {
        /* Remove the waiting alert */
        Alerts.hideWaitAlert();

        final Table table = getTableByServerId(roomId.intValue());
        if (r.code != 1) {
            synchronized (FrameManager.getLock()) {
                if (r.code == 30) {
                    synchronized (FrameManager.getLock()) {
                        showTableError(r.message, table);
                    }
                    return;
                }
            }

            MainMenu.showErrorDetail(r, null, null);

            if (table != null && table.tableInfo.rank == null) {
                table.startSelectPlace2();
            }

            return;
        }

        Table.logInfo("sitDownSpectatorResponse: table = " + table);

        // The event is processed later from the pending queue.
        final GameEvent event = new GameEvent();
        event.eventType = -1;
        event.tableId = roomId;
        event.placeNumber = seatNo;
        event.handled = enabled;
        addPendingEvent(event);
    }

    public static void handleChangeSitOutResponse(PlayersUpdate r, Integer roomId, Integer seatNumber, Boolean on, Boolean notLimited)
    {
        /* Remove the waiting alert */
        Alerts.hideWaitAlert();

        final Table table = getTableByServerId(roomId.intValue());
        if (r.code != 1) {
            // Restore button state.
            if (table != null) {
                final Spectator place = table.findPlaceByNumber(table.playerPlaceNumber);
                if (place != null) {
                    place.sittingOut = place.ready;
                    table.view.showStandupButtons(place.ready, place.sittingOut);
                }
            }
            synchronized (FrameManager.getLock()) {
                MainMenu.showErrorDetail(r, "_errsitdownspectator", null);
            }
            return;
        }

        Table.logInfo("changeSitOutResponse: table = " + table);

        // The event is processed later from the pending queue.
        final GameEvent event = new GameEvent();
        event.eventType = -10;
        event.tableId = roomId;
        event.placeNumber = seatNumber;
        event.handled = on;
        event.finished = notLimited;
        addPendingEvent(event);
    }

    public static Table getTableByServerId(int roomId) {
        // Get the table object by its ID.
        for (int i = 0; i < tables.size(); i++) {
            final Table table = getTableAt(i);
            if (table.tableInfo != null && table.tableInfo.id != null && table.tableInfo.id.intValue() == roomId) {
                return table;
            }
        }
        return null;
    }

    public static Table getTableByNumber(int number) {
        for (int i = 0; i < tables.size(); i++) {
            final Table table = getTableAt(i);
            if (table.tableId == number) {
                return table;
            }
        }
        return null;
    }

    public static void handleEnterTableResponse(PlayersUpdate response, Record tableEntry, SeatSet betParams)
    {
        if (tableEntry != null && pendingLeaveIds.contains(tableEntry.id)) {
            Table.logInfo("SKIP ENTERING to the table " + tableEntry.id);
            GameServiceManager.sendLeaveTable(tableEntry.id);
            return;
        }

        if (response.code != 1) {
            Alerts.hideWaitAlert();

            String errorMsg = response.message;

            /* Remove table from saved user table lists */
            if (GameServiceManager.isRestoringTables()) {
                GameServiceManager.tableRestored();
                errorMsg += "\n_rectabledel";
            }

            MainMenu.showErrorDetail(response, null, errorMsg);
            return;
        }

        /* Enter to the table */
        final GameEvent event = new GameEvent();
        event.eventType = -8;
        event.player = tableEntry;
        event.handCards = betParams;
        addPendingEvent(event);
    }

    public static void queueTableRequest(int eventType, Integer tableId, String xsiteName, Integer placeNumber, Long prizeId,
                                         Record profile, SeatSet inMoney, SeatInfo2[] moneyCutLimits,
                                         ProfileInfo profileCut, Integer profileSeatIndex, String profileCutPrize,
                                         int moveNumber, byte[] outMoney, Long roundTimes,
                                         Attribute profileVec, Integer seatIndex, String vecSy)
    {
        final GameEvent event = new GameEvent();
        event.eventType = eventType;
        event.tableId = tableId;
        event.tableName = xsiteName;
        event.tableInfo = profileCut;
        event.placeNumber = placeNumber;
        event.handCards = inMoney;
        event.tricks = moneyCutLimits;
        event.payload = outMoney;
        event.seatNumber = profileSeatIndex;
        event.playerName = profileCutPrize;
        event.timerType = moveNumber;
        event.gameId = prizeId;
        event.player = profile;
        event.timestamp = roundTimes;
        event.score = profileVec;
        event.rating = seatIndex;
        event.message = vecSy;
        addPendingEvent(event);
    }

    public static void showMoveError(Integer target, PlayersUpdate r) {
        if (target != null) {
            Table.logError("Move error #" + r.code + ": " + r.message);
        }
    }

    public static void handleBuyInResponse(PlayersUpdate r, Integer target) {
        if (r.code != 1) {
            MainMenu.showErrorDetail(r, null, null);
            return;
        }

        Table table = null;
        if (target != null) {
            table = getTableByServerId(target.intValue());
            if (table != null) {
                /* Remove the first queued REQUEST_BUYIN event
                 * because after successfull response this event have no meaning. */
                final Vector q = table.eventQueue;
                synchronized (q) {
                    for (int i = 0; i < q.size(); ++i) {
                        final GameEvent g = (GameEvent) q.elementAt(i);
                        if (g.eventType == 34) {
                            q.removeElementAt(i);
                            Table.logInfo("Removing REQUEST_BUYIN from queue by index " + i);
                            break;
                        }
                    }
                }
            }
        }

        final GameEvent event = new GameEvent();
        event.eventType = -2;
        event.tableId = target;
        if (table != null) {
            table.enqueueEvent(event);
        }
    }

    public static void updateTablePlayers(PlayersUpdate response, ProfileInfo[] players, Integer roomId)
    {
        if (response.code != 1) {
            return;
        }

        if (roomId != null) {
            final Table table = getTableByServerId(roomId.intValue());
            if (table != null) {
                Vector currentRoomPlayers = new Vector(players.length);
                for (int i = 0; i < players.length; i++) {
                    currentRoomPlayers.addElement(players[i]);
                }
                table.setTableParams(currentRoomPlayers);
            }
        }
    }

    public static void handleStandUpResponse(PlayersUpdate response, Integer target)
    {
        final GameEvent event = new GameEvent();
        event.eventType = -6;
        event.settings = response;
        event.tableId = target;

        Table table = null;
        if (target != null) {
            table = getTableByServerId(target.intValue());
        }

        if (table != null) {
            table.enqueueEvent(event);
        }
    }

    /**
     * Construct the filter for the list of tables we want to access.
     * @return The filter attributes.
     */
    public static Attribute[] getTableListFilters() {
        final Vector v = new Vector();

        // Add game type filter.
        final Credential filterValue = new Credential();
        filterValue.token = selectedGameType;
        v.addElement(new Attribute("gametype", filterValue, 3));

        Table.logInfo("getTableListFilter: selectedGameType = " + selectedGameType + " teamGameListType = " + teamGameListType);

        // Add game list type filter for Command games.
        if (selectedGameType.equals("command")) {
            switch (teamGameListType) {
                case 513: {
                    final Credential title = new Credential();
                    title.token = UserSession.getNick();
                    v.addElement(new Attribute("playernick", title, 3));
                    break;
                }
                case 515: {
                    final Credential started = new Credential();
                    started.remember = new Boolean(true);
                    v.addElement(new Attribute("gamestarted", started, 4));
                    break;
                }
                default:
                    break;
            }
        }

        // Add filter for the selected tab.
        final DialogOptions tabList = ((MainMenu) Alerts.getMainMenu()).createTab();
        final int tabIndex = AppConfig.getSetting(StoreNames.TAB_STORE,
                "1.0.0", "tabselectedindex", 0);
        Table.logInfo("===========> getTablesFilter: tabIndex = " + tabIndex);

        if (tabList != null) {
            tabList.data = tabList.entries.elementAt(tabIndex);
            final Credential fv = new Credential();
            switch (tabList.optionIds[tabIndex]) {
                case 1:
                    fv.expiry = (Long) tabList.data;
                    break;

                case 2:
                    fv.code = (Integer) tabList.data;
                    break;

                case 3:
                    fv.token = (String) tabList.data;
                    break;

                case 4:
                    fv.remember = (Boolean) tabList.data;
                    break;

                default:
                    break;
            }
            v.addElement(new Attribute(tabList.optionLabels[tabIndex], fv, tabList.optionIds[tabIndex]));
        }

        // Add the stored table list filters if their version is current.
        if (AppConfig.getSetting(StoreNames.FILTER_STORE,
                                         "1.0.0", "tlfversion", 0) == TableManager.tlfVersion) {
            final byte[] m = AppConfig.loadBytes(StoreNames.FILTER_STORE,
                    "1.0.0", getFilterKey());
            if (m != null) {
                final AttributeSet params = new AttributeSet();
                try {
                    params.load(m);
                }
                catch (IOException ex) {
                    Table.logError("getTablesFilter(): can't decode filter!");
                    ex.printStackTrace();
                }

                // Copy all attributes into current filter.
                for (int i = 0; i < params.attributes.length; i++) {
                    v.addElement(params.attributes[i]);
                }
            }
        }

        final Attribute[] pv = new Attribute[v.size()];
        for (int i = 0; i < v.size(); i++) {
            pv[i] = (Attribute) v.elementAt(i);
        }

        return pv;
    }

    public static void handleTableListResponse(FilterParam[] p, PlayersUpdate r, int tabH, int aboutsy) {
        if (r.code != 1) {
            Alerts.hideWaitAlert();

            if (r.code != 30) {
                MainMenu.showErrorDetail(r, null, null);
                return;
            }
            else if (r.code == 30) {
                synchronized (FrameManager.getLock()) {
                    showTableError(r.message, null);
                }
                return;
            }
        }

        // Store a copy of filter params.
        if (tabH == 2 && aboutsy != 2 &&
            aboutsy != 3) {
            tableFilters.put(new Integer(lastFilterKey), p);
        }

        Alerts.hideWaitAlert();
        if (p.length == 0 && UserSession.isLocked()) {
            GameServiceManager.openGameModule(new Integer(11), new Attribute[0]);
            return;
        }

        MainMenu.showGameSync(p, tabH, aboutsy);
    }

    public static void storeTableFilters(PlayersUpdate r, FilterParam[] filters, Integer filterVersion)
    {
        if (r.code != 1) {
            Alerts.hideWaitAlert();
            MainMenu.showErrorDetail(r, null, null);
            return;
        }

        TableManager.filters = filters;

        Table.logInfo(">>> Store table filters params...");

        // Save the new version number if received.
        if (filterVersion != null) {
            tlfVersion = filterVersion.intValue();
            AppConfig.setSetting(StoreNames.FILTER_STORE,
                    "1.0.0", "tlfversion", tlfVersion);
        }

        // Update menu.
        MainMenu.showTableList(filters);
        Alerts.hideWaitAlert();
    }

    /**
     * Get the key for table list filters.
     * @return The filter key.
     */
    public static String getFilterKey() {
        return ("keys_" + selectedGameType);
    }

    /**
     * Calculate the key of the current table.
     * @return The key of the current table, or -1 if there is no current table.
     */
    public static int getCurrentTableKey() {
        return (getCurrentTable() == null ? -1 : (4096 + ((Table) getCurrentTable()).tableId));
    }

    /**
     * Get the list of all the open tables.
     * @return The table list.
     */
    public static Vector getTables() {
        return tables;
    }

    /**
     * Get the i'th table.
     * @param index The table index to retrieve.
     * @return The table at position index.
     */
    public static Table getTableAt(int index) {
        if ((index < 0) || (index >= tables.size())) {
            return null;
        }
        return (Table) tables.elementAt(index);
    }

    /**
     * Look up and return the table for a specified view.
     * @param view The view to look for.
     * @return The table associated with that view.
     */
    public static Table getTableByView(GameWindow view) {
        // Retrieve the table associated with this view.
        for (int i = 0; i < tables.size(); i++) {
            final Table table = (Table)tables.elementAt(i);
            if (table.view == view) {
                return table;
            }
        }
        return null;
    }

    public static void handleInviteMessage(PlayersUpdate r, int pMin, String sy)
    {
        /* Remove the waiting alert */
        Alerts.hideWaitAlert();

        if (r.code != 1) {
            String caption = "_err";
            if (r.code == 22) caption = "_info";

            MainMenu.showErrorDetail(r, caption, null);
            return;
        }

        if (pMin != 0) {
            String text;
            if (pMin == 1) {
                text = MessageTemplate.format("_invmsgtext", new String[]{sy});
            } else {
                text = MessageTemplate.format("_invmsgtextoff", new String[]{sy});
            }

            synchronized (FrameManager.getLock()) {
            	AlertDispatcher.showMessage(text);
            }
            return;

        }
    }

    /**
     * Process the next pending event, if any.
     */
    public static void processEvents() {
        GameEvent event;
        if (queueReady && (event = takePendingEvent()) != null) {
            Table.logInfo("===========> TableManager event: " + event.eventType);

            switch (event.eventType) {
            case -8:
                Table.logInfo("==================================> comeUpSpectatorResponse");

                Alerts.closeScreen(101, false);

                /* Create or get and init selected table object */
                final Table ct = ((MainMenu) Alerts.getMainMenu()).createOverlay(event.player, event.handCards);
                Table.logInfo("---------------------------------> initUserStatus()");

                if (ct.isModeTwo() && ct.playerPlaceNumber == -1 && ct.tableInfo.rank == null) {
                    ct.startSelectPlace2();
                }

                // Set state of the new table.
                if (event.player.visible != null) {
                    ct.enabled = event.player.visible;
                } else {
                    ct.enabled = false;
                }

                String access = ParamReader.getStringField(event.player.details,
                        "access");
                /* Keep the password of a protected table */
                if (access != null && access.equals("protected")) {
                    ct.tableName = ParamReader.getStringField(event.player.details,
                            "password");
                }

                if (selectedGameType == null) {
                    selectedGameType = ct.getCurrencyCode();
                }

                if (GameServiceManager.isRestoringTables()) {
                    GameServiceManager.tableRestored();
                    if (!GameServiceManager.isRestoringTables()) {
                        final Integer lastPlayedTable = GameServiceManager.getLastPlayedTable();
                        if (lastPlayedTable != null) {
                            final Table lpt = getTableByServerId(lastPlayedTable.intValue());
                            if (lpt != null) {
                                lpt.view.animated = false;

                                // Show the last played table.
                                Alerts.showScreen(lpt.view, true, 16, false);

                                lpt.view.animated = true;
                            }
                            else {
                                Table.logError("Last played table not found: " + lastPlayedTable);
                            }
                        }
                        else {
                            Table.logError("Last played table hash code is null");
                        }
                    } else {
                        ct.view.animated = false;
                        Alerts.showScreen(ct.view, true, 16, false);
                    }
                } else {
                    Alerts.showScreen(ct.view, true, 16, false);
                }
                Alerts.hideWaitAlert();

                if (ct.tableInfo.active != null && ct.tableInfo.active.booleanValue()) {
                    ct.view.setSpectating(ct.tableInfo.active.booleanValue(), ct.tableInfo.updated.longValue());
                }
                break;

            case -7: {
                    final MyGamesScreen loadInfo = (MyGamesScreen) Alerts.getScreen(106);
                    if (loadInfo != null) {
                        loadInfo.update(event.cardsPlayed);
                    }
                }
                break;

            case -5:
                Alerts.closeScreen(101, false);
                break;

            case -4:
                TableListScreen.populateTables(event.players);
                break;

            case -3:
                final Table tableInView = getTableByServerId(event.tableId.intValue());

                Table.logInfo("leaveSpectatorResponse(): table = " + tableInView);

                // Only when tables are not being restored.
                if (!GameServiceManager.isRestoringTables()) {
                    final boolean wasMultiple = !tables.isEmpty();

                    // Remove the table from the list.
                    destroyTable2(tableInView);

                    if (UserSession.isLocked() &&
                        tables.isEmpty() && wasMultiple) {
                        // We closed the last table.
                        Shell.showStartScreens();
                    }
                }
                break;

            case 2:
                destroyTable2(getTableByServerId(event.tableId.intValue()));
                break;

            case 21:
            case 37:
                if (StoreNames.invitesAllowed() ||
                    ParamReader.isCommand(event.player.details)){

                    SoundSettings.applySoundFx();

                    showInviteDialog(event.player,
                                     event.tableName,
                                     event.playerName,
                                     event.seatNumber);
                }
                else {
                    GameServiceManager.declineInvite(event.seatNumber, Boolean.TRUE,
                                             "_invdeclinenotallowed", false);
                }
                break;

            case 32: {
                        final AuthListener reloadListener = new TableReloadListener();
                        Alerts.showAlert("_info",
                                "_gamemodulestarted", null,
                                null, reloadListener, -1,
                                -1, -14,
                                0);
                    }
                    break;

            case 33: {
                        final AuthListener reloadListener = new MenuCloseListener();
                        Alerts.showAlert("_info",
                                "_gamemodulestopped", null,
                                null, reloadListener, -1,
                                -1, -14,
                                0);

                        saveOpenedTables2();
                    }
                    break;

            // Request for a password for a protected table.
            case 36:
                {
                    Alerts.hideWaitAlert(); //clean status

                    final Integer roomId = event.tableId;

                    final InputItem passwordText = new InputItem("");
                    passwordText.setAttached(true);
                    passwordText.setFillWidth(true);
                    passwordText.setAlign(17);
                    passwordText.setConstraints(65536);
                    passwordText.setCaption("_eterpass");

                    final ActionScreen passwordDialog = new ActionScreen(240, 292, "_eterpass",
                            passwordText, roomId);

                    ScreenFactory.getScreenButtons(-11);
                    final MultiActionScreenMenu body = new MultiActionScreenMenu();
                    body.setPadding(10, 5, 10, 5);
                    body.addItem(passwordText);

                    passwordDialog.createButton(body, "_eterpass", 107, -11, false);
                    passwordDialog.expandWidth();

                    /* Manually set fill width for single menu */
                    body.getItem().setFillWidth(true);

                    Alerts.addScreen(passwordDialog, passwordDialog.getId());
                    Alerts.showScreenById(107, false,
                            16, true);
                }
                break;

            case 40: {
                    final Integer rid = event.tableId;
                    final Record p = event.player;
                    final TableListScreen list = (TableListScreen) Alerts
                            .getScreen(8);
                    if (list != null) {
                        list.onTableCreated2(rid, p);
                    }
                }
                break;

            case 41: {
                    final Integer rid = event.tableId;
                    final TableListScreen list = (TableListScreen) Alerts
                            .getScreen(8);
                    if (list != null) {
                        list.onTableDestroyed2(rid);
                    }
                }
                break;

            case 42: {
                    final Integer rid = event.tableId;
                    final int place = event.placeNumber.intValue();
                    final TableListScreen list = (TableListScreen) Alerts
                            .getScreen(8);
                    if (list != null) {
                        list.onPlaceBusy2(rid);
                    }
                }
                break;

            case 43: {
                    final Integer rid = event.tableId;
                    final int place = event.placeNumber.intValue();
                    final TableListScreen list = (TableListScreen) Alerts
                            .getScreen(8);
                    if (list != null) {
                        list.onPlaceEmpty2(rid);
                    }
                }
                break;

            case 44: {
                    final Integer rid = event.tableId;
                    final TableListScreen list = (TableListScreen) Alerts
                            .getScreen(8);
                    if (list != null) {
                        list.onTableStarted(rid);
                    }
                }
                break;

            case 45: {
                    final Integer rid = event.tableId;
                    final TableListScreen list = (TableListScreen) Alerts
                            .getScreen(8);
                    if (list != null) {
                        list.onTableStopped(rid);
                    }
                }
                break;

            case 46: {
                    final Integer rid = event.tableId;
                    final String p = event.tableName;
                    final TableListScreen list = (TableListScreen) Alerts
                            .getScreen(8);
                    if (list != null) {
                        list.onOwnerChanged2(rid, p);
                    }
                }
                break;

            case 48: {
                        Alerts.hideWaitAlert();

                        String tr = "_quickgamenotfound";
                        if (UserSession.isLocked()) tr += "forguest";

                        /* Prepare registration buttons for unregistered players */
                        String[] shortCutTr = null;
                        int[] actions = null;
                        if (UserSession.isLocked()) {
                            shortCutTr = new String[] { "_doregister" };
                            actions = new int[] { 3 };
                        }

                        Alerts.showAlert("_info",
                                tr, shortCutTr,
                                actions, new ExitPromptListener(),
                                1,
                                2, UserSession.isLocked() ?
                                        -14 :
                                        -11,
                                0);
                }
                break;

            case 49:
            case 50: {
                final Integer roomId = event.tableId;

                showVipNotification(event.message, roomId.intValue());
                break;
                }

            /* All other events are dispatched to their tables */
            default:
               queueTableEvent(event);
               break;
            }
        }
    }

    private static void showInviteDialog(Record player, String tableName, String amount, Integer seatIndex){
        final StringBuffer m = new StringBuffer();
        boolean isTeamInvite = false;

        if (player != null) {
            isTeamInvite = ParamReader.isCommand(player.details);
        }

        if(tableName != null){
            m.append(tableName);
            m.append(isTeamInvite ? " _invreqmsgstartteam " : " _invreqmsgstart");
        }
        else {
            m.append("_invreqsystemmsgstart");
        }

        if (player != null) {
            if (isTeamInvite) {
                m.append(((MainMenu) Alerts.getMainMenu()).getTitle());
                m.append("\n" + player.title);
                m.append('\n');
            }
            else {
                m.append(((MainMenu) Alerts.getMainMenu()).getText(player));

                if (amount != null) {
                    m.append(amount);
                    m.append('\n');
                }
            }
        }
        else {
            m.append("\n");
        }

        m.append("_invreqmsgend");

        final AuthListener listener = new TableInviteListener(seatIndex);

        // Accept, deny and decline reason buttons.
        final String[] labels = {"_yes", "_no", "_invdeclinebusy", "_invdeclinealreadyplaying", "_invdeclinegottago", "_invdeclinemaybelater"};
        final int[] actions = {1, 2, 3, 4, 5, 6};
        final ActionButton[] buttons = new ActionButton[labels.length];
        for (int i = 0; i < buttons.length; i++) {
            final MultiLineText label = new MultiLineText(labels[i]);

            label.textColor = 9796;

            if (i >= 2) {
                label.setLayout(CompositeFont.getSmall());
            }

            final ActionButton button = new ActionButton();
            button.setId(actions[i]);
            button.setContent(label, -1, -2, true);
            buttons[i] = button;
        }

        // Create dialog.
        final MenuPanel dialog = Alerts.showCustomDialog("_invinfidialogcaption",
                                 m.toString(),
                                 buttons, listener,
                                 1,
                                 2,
                                 -10);

        dialog.setAlign(3);

        // Set countdown timer for 10 minutes.
        dialog.countdown = 600000;
        dialog.delay = 1000L;
        Alerts.showScreen(dialog, false, 16, true);
    }

    /**
     * Show table VIP GAME notification
     */
    private static void showVipNotification(String message, int tableId) {
        final boolean goldvip = UserSession.hasVip("GoldVip");

        if (goldvip) {
            // Should not be called in this case!
            Shell.getLogger().debug(
                    "Ordinary game notification should not be shown to gold vip!");
            return;
        }

        final boolean vip = UserSession.hasVip("Vip");

        /* Prepare buy and play buttons */
        final String[] tr;
        final int[] actions;
        if (vip) {
            tr = new String[] {"_buygoldvip", "_playjm"};
            actions = new int[] { 8, 9};
        }
        else {
            tr = new String[] {"_buyvip", "_playjm"};
            actions = new int[] { 7, 9};
        }

        final ActionButton[] buttons = new ActionButton[tr.length];
        for (int i = 0; i < buttons.length; i++) {
            final MultiLineText label = new MultiLineText(tr[i]);
            label.textColor = 9796;
            label.setLayout(CompositeFont.getSmall());
            final ActionButton button = new ActionButton();
            button.setId(actions[i]);
            button.setContent(label, -1, -2, true);
            buttons[i] = button;
        }

        // Create dialog.
        final MenuPanel dialog = Alerts.showCustomDialog(null,
                message,
                buttons, new GamesNotificationListener(tableId), -1,
                -1, -14);
        dialog.extraPanel.setSpacing(5);

        dialog.setAlign(3);

        // Set countdown timer for 10 minutes.
        dialog.countdown = 600000;
        dialog.delay = 1000L;
        Alerts.showScreen(dialog, false, 16, true);
    }

    /**
     * Come up to the tables saved when the game module stopped.
     */
    private static void comeUpToStoredTables() {
        if (tablesToRestore != null) {
            for (int i = 0; i < tablesToRestore.size(); i++) {
                final Integer tableId = (Integer) tablesToRestore.elementAt(i);

                Table.logInfo("try come up to table with id " + tableId);

                // Come up without listener.
                GameServiceManager.comeUp(tableId,
                        "", null, false, null);
            }

            tablesToRestore = null;
        }
    }

    /**
     * Save opened tables and clear the table list and stored filters.
     */
    private static void saveOpenedTables2() {
        if ((tables != null) && (tables.size() > 0)) {
            tablesToRestore = new Vector(tables.size());

            for (int i = 0; i < tables.size(); ++i) {
                final Table tmp = (Table) tables.elementAt(i);
                tablesToRestore.addElement(tmp.tableInfo.id);
                Table.logInfo("handleGameModuleStopping(): stored table " + tmp.tableInfo.id);
            }

            savedCurrentTableId = ((Table) getCurrentTable()).tableInfo.id;
            Table.logInfo("saveOpenedTables(): current table = " + savedCurrentTableId);
        }

        /* Clear table list */
        final TableListScreen list = (TableListScreen) Alerts.getScreen(8);
        if (list != null) {
            list.clearTables();
        }

        // Clear stored filters.
        tableFilters = new Hashtable();
        filters = null;
    }

    /**
     * Remove the table from the list and close its view.
     * @param table The table to destroy, may be null.
     */
    private static void destroyTable2(Table table) {
        Table.logInfo("destroyTable(): table = " + table);

        if (table == null) {
            return;
        }

        /* Remove the table from the list. */
        removeTable(table);

        Alerts.closeScreen(table.view.getId(), true);
    }

    /** Pass an event to the table it belongs to.
     * @param event The event to be added.
     */
    private static void queueTableEvent(final GameEvent event) {
        Table table = null;
        if (event.tableId != null) {
            table = getTableByServerId(event.tableId.intValue());
            if (table != null) {
                table.enqueueEvent(event);
            }
        }
    }

    /**
     * Add pending event to this manager queue.
     * @param event Event to add.
     */
    private static void addPendingEvent(GameEvent event){
        synchronized(pendingEvents){
            pendingEvents.addElement(event);
        }
    }

    /**
     *  Take pending event from this manager queue.
     *  @return Oldest pending event, or null if the queue is empty.
     */
    private static GameEvent takePendingEvent(){
        GameEvent result;
        synchronized(pendingEvents){
            if (pendingEvents.size() != 0) {
                result = (GameEvent) pendingEvents.firstElement();
                pendingEvents.removeElement(result);
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Update table profile.
     * @param r Profile update result.
     * @param p New table profile.
     */
    public static void handleUpdateTableProfile(PlayersUpdate r, Record p)
    {
        Table.logInfo(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Table.logInfo(" PROFILE Updated ");
        Table.logInfo(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

        /* Remove the waiting alert */
        Alerts.hideWaitAlert();
        Alerts.closeScreen(101, true);

        if (r.code != 1) {

            MainMenu.showErrorDetail(r, null, null);
            return;
        }

        final Table table = getTableByServerId(p.id.intValue());
        if (table != null) {
            table.setTableInfo(p);
        }
        else {
            Table.logError("handleUpdateTableProfileResponse(): Can't find table for profile updating!");
        }
    }

    /**
     * Queue the received seat sets for the load info screen.
     * @param r Response result.
     * @param profiles Received seat sets.
     */
    public static void handleTableProfiles(PlayersUpdate r, SeatSet[] profiles) {
        if (r.code != 1) {
            MainMenu.showErrorDetail(r, null, null);
            return;
        }
        final GameEvent event = new GameEvent();
        event.eventType = -7;
        event.cardsPlayed = profiles;
        addPendingEvent(event);
    }

    public static void handleGameLoadResponse(PlayersUpdate r) {
        // If error exist show corresponding dialog.
        if (r.code != 1) {
            Alerts.hideWaitAlert();

            MainMenu.showErrorDetail(r,
                    null,
                    "_errgameload\n" + r.message);
            return;
        }

        Alerts.closeScreen(106, false);
    }

    public static void showKickedMessage(PlayersUpdate r, String seat)
    {
        /* Remove the waiting alert */
        Alerts.hideWaitAlert();

        if (r.code != 1) {
            String caption = "_err";
            if (r.code == 25) caption = "_info";

            MainMenu.showErrorDetail(r, caption, null);
            return;
        }

        /* Show inform dialog */
        AlertDispatcher.showAlert(seat + " _kicked");
    }

    /**
     * Process table leaving. If table identifier is in the <code>pendingLeaveIds</code>
     *  don't call event handler.
     * @param r Server's return code for leaving table.
     * @param table Table id which is leaving.
     */
    public static void handleLeaveTableResponse(PlayersUpdate r, Integer table)
    {
        if (pendingLeaveIds.removeElement(table)) {
            return;
        }

        if (r.code != 1) {
            MainMenu.showErrorDetail(r, null, null);
            return;
        }

        /* Leave from the table */
        final GameEvent event = new GameEvent();
        event.eventType = -3;
        event.tableId = table;
        addPendingEvent(event);
    }

    public static void handleRestoreTables(PlayersUpdate r, int[] storedModules, int[] startedModules)
    {
        if (r.code != 1) {
            MainMenu.showErrorDetail(r, null, null);
            return;
        }

        if (storedModules != null) {
            for (int i = 0; i < storedModules.length; i++) {
                if (storedModules[i] == 11) {
                    Table.logError("Can't restore tables on player authorization: gameModuleId = " + 11 + " is forbidden");
                    return;
                }
            }
        }

        if (startedModules != null) {
            for (int i = 0; i < startedModules.length; i++) {
                if (startedModules[i] == 11) {
                    Table.logInfo("Can't restore tables on player authorization: gameModuleId = " + 11 + " is not started");
                    return;
                }
            }
        }

        /* iterate over all opened tables and restore all of them */
        restoreTables();

        /* Come up to stored tables */
        comeUpToStoredTables();
    }

    private static void restoreTables() {
        final Vector ids = new Vector();
        // Passwords of protected tables by table id.
        final Hashtable tabMap = new Hashtable();
        // Collect the ids of the opened tables.
        for (int i = 0; i < tables.size(); i++) {
            final Table table = getTableAt(i);
            if (table.tableInfo != null) {
                ids.addElement(table.tableInfo.id);
                if (table.tableName != null) {
                    tabMap.put(table.tableInfo.id, table.tableName);
                }
                GameServiceManager.expectTableRestore();
            }
        }

        // Come up to each opened table.
        for (int i = 0; i < ids.size(); i++) {
            final Integer tableId = (Integer) ids.elementAt(i);

            String xsiteName = (String) tabMap.get(tableId);
            if (xsiteName == null) {
                xsiteName = "";
            }

            GameServiceManager.comeUp(tableId, xsiteName, null, false, null);
        }
    }

    /**
     * Save the opened tables and close all tables excluding the first.
     * @param ev Response result, may be null.
     */
    public static void closeAllTables(PlayersUpdate ev)
    {
        if (ev != null && ev.code != 1) {
            MainMenu.showErrorDetail(ev, "_info", null);
        }

        /* save opened tables on logout */
        saveOpenedTables2();

        // Destroy tables starting from the last one.
        for (int i = tables.size() - 1; i > 0; i--) {
            // Remove this table.
            destroyTable2(getTableAt(i));
        }

        Alerts.updateScreens();
    }

    /**
     * Request handler for the table list update request. The received
     * tables are passed to TableListScreen.populateTables() later.
     *
     * @param r Response result.
     * @param tables The received table profiles.
     * @param filterVersion New filter version, may be null.
     */
    public static void handleTableListUpdate(PlayersUpdate r, Record[] tables, Integer filterVersion) {
        if (r.code != 1) {
            MainMenu.showErrorDetail(r, null, null);
            return;
        }

        final GameEvent event = new GameEvent();
        event.eventType = -4;
        event.players = tables;

        // Save the new version number if received.
        if (filterVersion != null) {
            tlfVersion = filterVersion.intValue();
            AppConfig.setSetting(StoreNames.FILTER_STORE,
                    "1.0.0", "tlfversion", tlfVersion);
        }

        addPendingEvent(event);
    }

    /**
     * Handle create table response.
     *
     * @param r error code value
     * @param tableProfile The created table profile.
     */
    public static void handleCreateTableError(PlayersUpdate r, Record tableProfile)
    {
        if (r.code != 1) {
            // Show error dialog
            Alerts.hideWaitAlert();
            MainMenu.showErrorDetail(r, "_errcreatetable", null);
            return;
        }

        final GameEvent event = new GameEvent();
        event.eventType = -5;
        event.player = tableProfile;
        addPendingEvent(event);
    }

    public static void handleSetSeatResponse(PlayersUpdate r, Integer tid, Integer seatno,
    		Boolean reserve) {
        Alerts.closeScreen(109, false);

        // Remove the waiting alert.
        Alerts.hideWaitAlert();

        if (r.code != 1) {
            if (r.code == 30) {
                synchronized (FrameManager.getLock()) {
                    showTableError(r.message, getTableByServerId(tid.intValue()));
                }
                return;
            }

            MainMenu.showErrorDetail(r, null, null);
            return;
        }

        final GameEvent event = new GameEvent();
        event.eventType = -9;
        event.tableId = tid;
        event.rating = seatno;
        event.accepted = reserve;
        addPendingEvent(event);
    }

    private static void showTableError(String message, Table table) {
        Alerts.showAlert("_err", message, new String[]{"_cshdsk"}, new int[]{1}, new TableActionListener(table), -1, -1, -14, 0);
    }

    public static void handleTableRequest(PlayersUpdate r, Integer roomId, Attribute requestParams) {
        if (r.code != 1) {
            MainMenu.showErrorDetail(r, null, null);
            return;
        }

        final GameEvent event = new GameEvent();
        event.eventType = 30;
        event.tableId = roomId;
        event.score = requestParams;

        queueTableEvent(event);
    }

    /**
     * Set the table list filter key.
     * @param newKey The key at which to store the new filter.
     */
    public static void setFilterKey(int newKey) {
        lastFilterKey = newKey;
    }

    public static void handleTableTimer(PlayersUpdate r, Long roomId) {
        // Remove wait alert.
        Alerts.hideWaitAlert();

        // Check result and if there is an error show alert.
        if (r.code != 1) {
            MainMenu.showErrorDetail(r, null, null);
        }

        final GameEvent event = new GameEvent();
        event.eventType = -11;
        event.tableId = new Integer((int)roomId.longValue());
        event.settings = r;

        queueTableEvent(event);
    }

    static void setQueueReady() {
        Table.logInfo("TM.setQueueReady: " + true);
        queueReady = true;
    }

    public static void handleTableStatus(PlayersUpdate r) {
        // Remove the waiting alert
        Alerts.hideWaitAlert();

        if (r.code == 1 ||
            r.code == 24) {
            return;
        }

        MainMenu.showErrorDetail(r, null, null);

    }

    public static void handleTableError(PlayersUpdate r) {
        if (r.code == 1) {
            return;
        }

        // Remove the waiting alert
        Alerts.hideWaitAlert();

        MainMenu.showErrorDetail(r, null, null);
    }

    public static void comeUpToTable(Record p) {
        if (p != null) {
            sendComeUpRequest(p.id);
        }
    }

    public static void comeUpToTableByRequest(TableRequest rr) {
        if (rr != null) {
            sendComeUpRequest(new Integer((int) rr.tableId.longValue()));
        }
    }

    private static void sendComeUpRequest(Integer roomId) {
        // The alert listener to handle the cancel button.
        final AuthListener cancelListener = new TableCancelListener(roomId);

        // Come up to table with showing wait alert.
        GameServiceManager.comeUp(roomId, "", AppConfig.sendingSuffix, true,
                cancelListener);
    }

    static int getTableNumberByServerId(int serverId) {
        final Table t = getTableByServerId(serverId);

        return t == null ? -1 : (4096 + t.tableId);
    }

    static void resumeComeUp() {
        comeUpToStoredTables();
    }
}
