/*
 * Tournament lobby window. On its first show it builds one TournamentPage per StoreNames entry
 * inside a TabbedPanel, or a single page when there is at most one entry, and asks
 * TournamentService for the list. The list response in onGroupsChanged refills the shared
 * tournaments vector and passes each entry to the pages. onTournamentListEvent then applies later
 * creations, removals, status changes and member changes to the same vector. The fee-type buttons
 * re-query the service and the filter button asks for filter conditions, while AppConfig keeps the
 * chosen tab and fee type. clearTournaments unsubscribes and nulls the vector, after which
 * incoming events are logged and dropped.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class TournamentListScreen extends Window implements ItemEventListener, OperationHandler, ItemsChangedListener, GroupsChangedListener, ItemUpdateListener, TournamentEventListener {
    private TabbedPanel tabs;
    /**
     * Outer grid with one column: row 0 holds the user bar, row 1 the tabs or single page, row 2
     * the title and row 3 the action buttons.
     */
    private GridLayout layout4;
    /**
     * Maps a tab title to the page layout shown for it, so buildTabs can find an existing tab and
     * replace it in place.
     */
    private Hashtable panes;
    private ScrollingLabel titleLabel;
    private ActionButton filterButton = null;
    private ActionButton tournamentsButton = null;
    private ActionButton chipsButton = null;
    /**
     * Vector of TournamentData shared with the pages. It is null until onShow or a list response
     * creates it, and null again after clearTournaments, which makes the event handlers drop
     * events.
     */
    private Vector tournaments = null;
    /**
     * One page per StoreNames entry, in tab order; onShow fills it only when isTabbed() is true.
     */
    private Vector tabPages;
    private TournamentPage singleTablePage;
    private Widget tableView = null;
    /**
     * Milliseconds left before onEvent calls clearTournaments; a value of zero or below means no
     * countdown is running.
     */
    private int unsubscribeCountdown = -1;
    /**
     * Values 1 and 2 are set by the tournaments and chips buttons; the starting value is read from
     * the AppConfig key tournamentFeeType in the constructor.
     */
    public int feeType;
    public int gameKind;
    private ButtonBar buttonRow;
    private CompositeFont font;
    /** Set once the window is built. */
    private boolean retained;

    /**
     * Handles the list response. It works on the window found under tournamentCode(), which is not
     * necessarily this instance, and does nothing unless response.value is 1.
     */
    public final void onGroupsChanged(Response response, TournamentInfo[] tournaments) {
        if (response.value != 1) {
            return;
        }
        TournamentListScreen window = (TournamentListScreen) Alerts.getWindow(tournamentCode());
        Table.logError(withLogTag("TournamentListScreen.tournamentListResponse()window: " + window));
        Table.logError(withLogTag("TournamentListScreen.tournamentListResponse()tournaments: " + tournaments));
        Table.logError(withLogTag("TournamentListScreen.tournamentListResponse()tournaments.len: " + tournaments.length));
        if (window == null) {
            return;
        }
        if (window.tournaments == null) {
            window.tournaments = new Vector();
        } else {
            // Old entries are removed one at a time through onTournamentDestroyed so every page
            // drops them too. Each call finds and removes element 0, so the loop ends once the
            // vector is empty.
            while (window.tournaments.size() > 0) {
                window.onTournamentDestroyed(((TournamentData) window.tournaments.elementAt(0)).source.time);
            }
        }
        for (int i = 0; i < tournaments.length; i++) {
            TournamentData tournament = TournamentData.fromMessage(tournaments[i]);
            window.tournaments.addElement(tournament);
            window.updateTournament(tournament);
        }
        // Replaces the "_loading" title that requestTournamentsList set.
        window.setTitle("");
        Table.logError(withLogTag("TournamentListScreen.tournamentListResponse()window.isTabbed(): " + isTabbed()));
        if (isTabbed()) {
            Table.logError(withLogTag("TournamentListScreen.tournamentListResponse(addpanes)"));
            // Recreates every inactive page with the refilled vector; pages that are already
            // active are kept.
            window.buildTabs();
            // The saved tab index must be below the page count or elementAt throws; with no saved
            // value, tab 0 is used.
            int tab = AppConfig.getSetting(StoreNames.settingsScope, "1.0.0", "tournamentTab", 0);
            TournamentPage tabPage = (TournamentPage) window.tabPages.elementAt(tab);
            Table.logError(withLogTag("==> Handle tournaments list response:  Setting as initialized tab #" + tab));
            tabPage.setActive(true);
        }
    }

    /**
     * Opens the filter screen (window id 122) for the received parameters unless one is already
     * open; the progress indicator is hidden on every path.
     */
    public final void onItemsChanged(Response response, FilterParam[] params) {
        TournamentFilterScreen screen;
        Table.logError(withLogTag("TournamentListScreen.tournamentListFilterParameterResponse()result: " + response.value));
        if (response.value != 1) {
            Alerts.hideProgress();
            return;
        }
        FilterParam[] filterParam = params;
        if (((TournamentFilterScreen) Alerts.getWindow(122)) == null) {
            screen = new TournamentFilterScreen(240, 292, MainMenu.getScreenTitleKey(122), filterParam);
            Alerts.showScreen(screen, screen.getFilterWindow());
            Alerts.showScreenById(122, true, 16, true);
        } else {
            System.out.println("GameWindowFactory.createTournamentsListFilterScreen(window is not null)");
        }
        Alerts.hideProgress();
    }

    /**
     * Forwards a successful single-tournament response to the screen with id 121, creating that
     * screen if needed, and then shows it.
     */
    public final void onItemChanged(Response response, TournamentInfo tournament) {
        Table.logError(withLogTag("TournamentListScreen.tournamentResponse()" + response));
        Table.logError(withLogTag("TournamentListScreen.tournamentResponse()" + tournament));
        if (response.value != 1) {
            return;
        }
        ((TournamentScreen) Alerts.getOrCreateScreen(121)).onItemChanged(response, tournament);
        Alerts.showScreenById(121, true, 16, false);
    }

    /**
     * Dispatches by type: 1 adds, 2 removes, 3 sets the running status from playerTable, and 4
     * sets the member count from tournamentID. These types need a non-null id, and type 4 also
     * needs tournamentID; other types are ignored.
     */
    public final void onTournamentListEvent(int type, Long id, TournamentInfo tournament, int playerTable, Integer tournamentID) {
        switch (type) {
            case 1:
                onTournamentCreated(id.longValue(), TournamentData.fromMessage(tournament));
                return;
            case 2:
                onTournamentDestroyed(id.longValue());
                return;
            case 3:
                long tID = id.longValue();
                int status = playerTable;
                updateTableListRunningStatus(tID, status);
                return;
            case 4:
                onMembersChanged(id.longValue(), tournamentID.intValue());
                return;
            default:
                return;
        }
    }

    public final void onOperationCancelled(Class authReqClass, boolean isMandatory) {
        Table.logError(withLogTag("TournamentListScreen.onReject()Class: " + authReqClass));
    }

    public final void onOperationStarted(Class authReqClass) {
        Table.logError(withLogTag("TournamentListScreen.onAccept()Class: " + authReqClass));
    }

    public TournamentListScreen(int x, int y, int gameKind) {
        super(x, y, null);
        this.font = Fonts.getFont(5);
        this.layout4 = new GridLayout(new int[]{-200}, new int[]{-201, -200, -201, -201});
        this.layout4.setFillSize(true);
        this.layout4.setCellAttribute(0, 0, -16764656);
        this.layout4.fillBackground = false;
        ButtonBar buttonBar = new ButtonBar(4);
        buttonBar.setFillHeight(false);
        buttonBar.setPadding(4, 0, 4, 0);
        buttonBar.setUniformPadding(true);
        this.buttonRow = buttonBar;
        this.buttonRow.setFillHeight(false);
        this.buttonRow.setBackgroundColor(StoreNames.bgColor);
        this.titleLabel = new ScrollingLabel("");
        this.titleLabel.setLayout(this.font);
        this.titleLabel.textColor = 16777215;
        this.titleLabel.setFillWidth(true);
        this.layout4.setCell(this.titleLabel, 0, 2);
        this.layout4.getCell(0, 2).setBackgroundColor(StoreNames.bgColor);
        // Button ids 1, 2 and 3 are the cases onItemEvent switches on: tournaments fee type, chips
        // fee type and filter.
        this.tournamentsButton = createActionButton(1, ClipUtil.getText("1.") + "_jm");
        this.chipsButton = createActionButton(2, ClipUtil.getText("2.") + "_chips");
        this.filterButton = createActionButton(3, ClipUtil.getText("3.") + "_tablesfilter");
        this.buttonRow.addChild(this.tournamentsButton);
        this.buttonRow.addChild(this.chipsButton);
        this.buttonRow.addChild(this.filterButton);
        // Must come after the buttons are created, because setFeeType enables and disables them.
        // feeType starts at 0, so any stored value other than 0 runs the full update.
        setFeeType(AppConfig.getSetting(StoreNames.settingsScope, "1.0.0", "tournamentFeeType", 1));
        setGameKind(gameKind);
        this.layout4.setCell(this.buttonRow, 0, 3);
        ScreenFactory.getScreenButtons(-11);
        // tournamentCode() is passed here, and onGroupsChanged uses the same code with
        // Alerts.getWindow.
        createButton(this.layout4, "", tournamentCode(), -11, true);
        this.retained = true;
    }

    /**
     * Builds a fee or filter button with this window as its key listener and the given id. Its
     * horizontal padding is set to zero while its vertical padding is kept.
     */
    private ActionButton createActionButton(int id, String label) {
        ActionButton btn = ScreenFactory.createActionButton(label, -1, -2);
        btn.setId(id);
        btn.setAttached(false);
        btn.lockPressed();
        btn.setKeyListener(this);
        btn.label.setLayout(this.font);
        btn.setPadding(0, btn.getPaddingTop(), 0, btn.getPaddingBottom());
        return btn;
    }

    /**
     * Creates or refreshes one page per StoreNames entry. On the first build tabPages is shorter
     * than the entry list, so every page is appended. On later builds the vector is full, so
     * active pages are skipped and inactive ones are replaced at the same index. Because active
     * pages are skipped before construction, every page built here gets false as its initialized
     * flag.
     */
    private void buildTabs() {
        boolean initialized = false;
        for (int i = 0; i < StoreNames.entries.length; i++) {
            boolean replace;
            if (this.tabPages.size() == StoreNames.entries.length) {
                TournamentPage tabPage = (TournamentPage) this.tabPages.elementAt(i);
                initialized = tabPage.active;
                // pages that are already initialized are kept as they are
                if (initialized) {
                    continue;
                }
                replace = true;
            } else {
                replace = false;
            }
            TournamentPage tablePage = new TournamentPage(this.tournaments, 11, this, initialized);
            GridLayout page = tablePage.layout;
            String title = StoreNames.entries[i].name;
            Widget existingPanel = (Widget) this.panes.get(title);
            // A title already in panes means the tab exists, so its pane is swapped at the same
            // index to keep the tab order. A registered pane missing from the panel is treated as
            // a fatal inconsistency.
            if (existingPanel != null) {
                int index = this.tabs.indexOfPane(existingPanel);
                if (index == -1) {
                    throw new RuntimeException("Can't find registered pane!");
                }
                this.tabs.replaceTab(index, page);
            } else {
                Label label = new Label(title);
                label.setLayout(this.font);
                this.tabs.addTab(page, label);
            }
            this.panes.put(title, page);
            refreshButtons();
            if (replace) {
                this.tabPages.setElementAt(tablePage, i);
            } else {
                this.tabPages.addElement(tablePage);
            }
        }
        currentTab();
    }

    /**
     * Linear search on source.time, which serves as the tournament id. Returns the first match, or
     * null when the list is absent or has no match.
     */
    private TournamentData findTournament(long id) {
        if (this.tournaments == null) {
            Table.logError(withLogTag("Warning: attemp to get table before tables list creation!"));
            return null;
        }
        for (int i = 0; i < this.tournaments.size(); i++) {
            TournamentData tournament = (TournamentData) this.tournaments.elementAt(i);
            if (tournament.source.time == id) {
                return tournament;
            }
        }
        return null;
    }

    /**
     * Expects a non-null list; its only caller checks for that first.
     */
    private boolean hasTournament(long id) {
        for (int i = 0; i < this.tournaments.size(); i++) {
            if (((TournamentData) this.tournaments.elementAt(i)).source.time == id) {
                return true;
            }
        }
        return false;
    }

    private void onTournamentCreated(long id, TournamentData tournament) {
        if (this.tournaments == null) {
            Table.logError(withLogTag("Warning: attemp to add tournament before tournaments list creation!"));
            return;
        }
        Table.logError(withLogTag("==========> onTournamentCreated(" + id + ")"));
        // Duplicate ids are ignored, so a repeated creation event does not list a tournament
        // twice.
        if (!hasTournament(id)) {
            this.tournaments.addElement(tournament);
            updateTournament(tournament);
            return;
        }
        Table.logError(withLogTag("Tournament with id " + id + " already exists - skipping."));
    }

    private void onTournamentDestroyed(long id) {
        Table.logError(withLogTag("==========> onTournamentDestroyed(" + id + ")"));
        TournamentData tournament = findTournament(id);
        // Unknown ids, including any id arriving after clearTournaments has nulled the list, are
        // only logged.
        if (tournament == null) {
            Table.logInfo(withLogTag("onTournamentDestroyed(): unknown tournament " + id));
            return;
        }
        // The entry is removed from every tab page, not only the visible one, before it leaves the
        // shared vector.
        if (isTabbed()) {
            for (int i = 0; i < this.tabPages.size(); i++) {
                ((TournamentPage) this.tabPages.elementAt(i)).removeTournament(tournament);
            }
        } else {
            this.singleTablePage.removeTournament(tournament);
        }
        this.tournaments.removeElement(tournament);
    }

    private void updateTableListRunningStatus(long id, int status) {
        TournamentData tournament = findTournament(id);
        if (tournament != null) {
            // Only the stored status changes here; unlike onMembersChanged, no page is passed the
            // entry.
            tournament.source.status = status;
            return;
        }
        Table.logError(withLogTag("updateTableListRunningStatus(): unknown table with hashcode " + id));
    }

    private void onMembersChanged(long id, int members) {
        TournamentData table;
        TournamentListScreen self = this;
        table = self.findTournament(id);
        if (table != null) {
            // The member count goes into seats, and the entry is then passed to updateTournament
            // so the pages get the new count.
            table.source.seats = members;
            self.updateTournament(table);
            return;
        }
        Table.logError(withLogTag("onMembersChanged(): unknown tournament with id " + id));
    }

    /**
     * When tabbed, passes the entry to every tab page; otherwise it goes to the single page.
     */
    private void updateTournament(TournamentData tournament) {
        if (isTabbed()) {
            for (int i = 0; i < this.tabPages.size(); i++) {
                ((TournamentPage) this.tabPages.elementAt(i)).updateTournament(tournament);
            }
            return;
        }
        this.singleTablePage.updateTournament(tournament);
    }

    protected final void onKey(int itemId) {
        System.out.println("TournamentListScreen.onItemPressed()itemID= " + itemId);
        System.out.println("TournamentListScreen.onItemPressed()selected= " + this.focusedButton.component);
        // Joins the tournament behind the focused button on the current page.
        currentTab().joinTournament(this.focusedButton.component);
    }

    public final void onItemEvent(int type, Widget sender, Widget source) {
        super.onItemEvent(type, sender, source);
        switch (type) {
            // Type 1 is a button press, and the source id picks the action. The fee buttons
            // re-request the list with the new fee type and no extra filters.
            case 1:
                switch (source.getId()) {
                    case 1:
                        setFeeType(1);
                        requestTournamentsList(null);
                        return;
                    case 2:
                        setFeeType(2);
                        requestTournamentsList(null);
                        return;
                    case 3:
                        // Filter conditions are requested for the current tab's game kind, which
                        // can differ from this.gameKind.
                        requestFilterConditions(currentTab().gameKind);
                        return;
                    default:
                        return;
                }
            case 7:
                FrameManager.pressKey(8);
                FrameManager.releaseKey(8);
                return;
            case 8:
                Alerts.closeWindow(getId(), true);
                return;
            // Type 12 follows a tab change. The user bar is rebuilt for the new tab's game kind
            // and the selected index is saved so the next opening shows the same tab. A layout
            // pass is requested when the new page is inactive.
            case 12:
                if (this.tabPages.size() != 0) {
                    for (int i = 0; i < this.tabPages.size(); i++) {
                        this.tabPages.elementAt(i);
                    }
                    TournamentPage currentTournamentsList = currentTab();
                    int i = currentTournamentsList.gameKind;
                    this.tableView = MainMenu.getUserBar(this.feeType, i);
                    this.layout4.setCell(this.tableView, 0, 0);
                    AppConfig.setSetting(StoreNames.settingsScope, "1.0.0", "tournamentTab", this.tabs.selectedIndex);
                    if (!currentTournamentsList.active) {
                        requestLayout();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void requestFilterConditions(int kind) {
        ItemsChangedListener listener = this;
        // A filter list already cached by the service is answered at once with a synthetic value-1
        // response, so the filter screen opens without a request.
        if (TournamentService.getInstance().tableList != null) {
            Response virtual = new Response();
            virtual.value = 1;
            listener.onItemsChanged(virtual, TournamentService.getInstance().tableList);
            return;
        }
        // Otherwise the window registers as ItemsChangedListener and sends message 5, with field 1
        // set to 11 and field 2 to the page kind; the answer arrives in onItemsChanged.
        if (TournamentService.getInstance().addHandlerWithProgress(ItemsChangedListener.class, listener, true)) {
            TournamentClient handler = (TournamentClient) ((BaseService) TournamentService.getInstance()).handler;
            Integer gameType = new Integer(11);
            Integer pageKind = new Integer(kind);
            MessageWriter msg = MessageWriter.newInstance();
            msg.writeInt32(1, gameType);
            msg.writeInt32(2, pageKind);
            handler.send(5, msg.toByteArray());
        }
    }

    /**
     * Builds the filter list in a fixed order: start type from this.gameKind, fee type from
     * this.feeType, then any attributes from the caller. For example, gameKind 1, feeType 2 and
     * null attributes give a two-element array. The request itself uses the current tab's game
     * kind, and the answer arrives in onGroupsChanged.
     */
    public final void requestTournamentsList(Attribute[] attributes) {
        System.out.println("TournamentListScreen.requestTournamentsList()");
        setTitle("_loading");
        int i = currentTab().gameKind;
        Attribute[] attrs = attributes;
        TournamentListScreen context = this;
        Vector attrList = new Vector();
        Credential cred = new Credential();
        cred.code = new Integer(context.gameKind);
        attrList.addElement(new Attribute(TournamentFormatter.startTypeFilter, cred, 2));
        cred = new Credential();
        cred.code = new Integer(context.feeType);
        attrList.addElement(new Attribute(TournamentFormatter.feeTypeFilter, cred, 2));
        if (attrs != null) {
            for (int j = 0; j < attrs.length; j++) {
                attrList.addElement(attrs[j]);
            }
        }
        Attribute[] attrs2 = new Attribute[attrList.size()];
        for (int j = 0; j < attrList.size(); j++) {
            attrs2[j] = (Attribute) attrList.elementAt(j);
        }
        Attribute[] filterAttrs = attrs2;
        TournamentListScreen self = this;
        TournamentListScreen listener = self;
        int id = i;
        Attribute[] attrs3 = filterAttrs;
        System.out.println("TournamentService.tournamentListRequest()");
        if (TournamentService.getInstance().addHandlerWithProgress(GroupsChangedListener.class, listener, true)) {
            // Besides the handler registration, the service also keeps this window in its static
            // listener field.
            TournamentService.listener = self;
            ((TournamentClient) ((BaseService) TournamentService.getInstance()).handler).request(new Integer(11), new Integer(id), attrs3);
        }
    }

    /**
     * Unsubscribes from the service, deactivates every page and nulls the list. After this,
     * findTournament returns null and onTournamentCreated drops events until a new list exists.
     */
    public final void clearTournaments() {
        TournamentService.unsubscribe(this);
        if (isTabbed()) {
            for (int i = 0; i < this.tabPages.size(); i++) {
                ((TournamentPage) this.tabPages.elementAt(i)).setActive(false);
            }
        } else if (this.singleTablePage != null) {
            this.singleTablePage.setActive(false);
        }
        this.tournaments = null;
    }

    public final void onClosed() {
        try {
            // Resets the stored fee type to 1 so the next window opens on that fee type. Any
            // failure while clearing is logged and swallowed so closing goes on.
            AppConfig.setSetting(StoreNames.settingsScope, "1.0.0", "tournamentFeeType", 1);
            clearTournaments();
        } catch (Throwable t) {
            Table.logInfo(withLogTag("TournamentListScreen.onDestroy(): " + t.toString()));
            t.printStackTrace();
        }
    }

    /**
     * Keys 49, 50 and 51 press the tournaments, chips and filter buttons, each guarded against a
     * missing button. Key 52 is consumed with no action, and all other keys go to Window.
     */
    public final boolean handleKeyPressed(int keyCode) {
        switch (keyCode) {
            case 49:
                if (this.tournamentsButton != null) {
                    this.tournamentsButton.onEnter();
                }
                return true;
            case 50:
                if (this.chipsButton != null) {
                    this.chipsButton.onEnter();
                }
                return true;
            case 51:
                if (this.filterButton != null) {
                    this.filterButton.onEnter();
                }
                return true;
            case 52:
                return true;
            default:
                return super.handleKeyPressed(keyCode);
        }
    }

    /**
     * Mirrors handleKeyPressed, releasing the same buttons so each press has a matching release.
     */
    public final boolean handleKeyReleased(int keyCode) {
        switch (keyCode) {
            case 49:
                if (this.tournamentsButton != null) {
                    this.tournamentsButton.release();
                }
                return true;
            case 50:
                if (this.chipsButton != null) {
                    this.chipsButton.release();
                }
                return true;
            case 51:
                if (this.filterButton != null) {
                    this.filterButton.release();
                }
                return true;
            case 52:
                return true;
            default:
                return super.handleKeyReleased(keyCode);
        }
    }

    public final void setTitle(String title) {
        // titleLabel is null until the constructor assigns it, so any earlier call is ignored; the
        // text is set while holding FrameManager's lock.
        if (this.titleLabel != null) {
            synchronized (FrameManager.getLock()) {
                this.titleLabel.setText(title);
            }
        }
    }

    private static String withLogTag(String m) {
        return "[TLS] " + m;
    }

    public final void onShow(boolean firstTime) {
        super.onShow(firstTime);
        // All setup runs only on the first show; later shows change nothing here.
        if (firstTime) {
            // Starts from an empty state by unsubscribing and nulling any old list before the
            // pages are built.
            clearTournaments();
            Table.logError(withLogTag("initializing layout for new game type"));
            this.panes = new Hashtable();
            if (isTabbed()) {
                TournamentPage tabPage;
                String str;
                this.tabPages = new Vector();
                this.tabs = new TabbedPanel();
                this.tabs.setFillSize(true);
                this.tabs.setKeyListener(this);
                addListener(this.tabs);
                this.layout4.setCell(this.tabs, 0, 1);
                buildTabs();
                int tab = AppConfig.getSetting(StoreNames.settingsScope, "1.0.0", "tournamentTab", 0);
                // Marks the saved tab active; the saved index must be below the page count.
                tabPage = (TournamentPage) this.tabPages.elementAt(tab);
                str = "======> TournamentListScreen constructor: Setting as initialized tab #" + tab;
                Table.logError(withLogTag(str));
                tabPage.setActive(true);
            } else {
                System.out.println("TournamentListScreen.setSingleTab()");
                System.out.println("TournamentListScreen.setSingleTab()gameKind: " + 11);
                // The single page uses game kind 11 and is created already initialized, unlike the
                // tab pages built by buildTabs.
                this.singleTablePage = new TournamentPage(this.tournaments, 11, this, true);
                GridLayout table = this.singleTablePage.layout;
                System.out.println("TournamentListScreen.setSingleTab()table: " + table);
                if (table != null) {
                    this.layout4.setCell(table, 0, 1);
                    refreshButtons();
                    FrameManager.isUnhandled(table);
                }
            }
            // Both branches have now set up a current page, so the user bar can be built for its
            // game kind.
            int i = currentTab().gameKind;
            this.tableView = MainMenu.getUserBar(this.feeType, i);
            this.layout4.setCell(this.tableView, 0, 0);
            Table.logError(withLogTag("====================> TableListScreen.onShow() "));
            if (isTabbed()) {
                int tab = AppConfig.getSetting(StoreNames.settingsScope, "1.0.0", "tournamentTab", 0);
                Table.logError(withLogTag("======> GameListScreen onShow: showing tab #" + tab));
                this.tabs.selectTab(tab);
            }
            // clearTournaments above leaves the list null, so a first show normally creates a
            // fresh vector and requests the list.
            if (this.tournaments == null) {
                this.tournaments = new Vector();
                requestTournamentsList(null);
            }
        }
    }

    protected final void onVisibilityChanged2() {
        Table.logError(withLogTag("onVisibilityChanged() isVisibleNow=" + isVisible()));
        // Becoming visible cancels any pending unsubscribe countdown.
        if (isVisible()) {
            Table.logError(withLogTag("dropping unsubscribing attempt"));
            this.unsubscribeCountdown = -1;
        }
    }

    protected final void onEvent(int millis) {
        super.onEvent(millis);
        // Counts down by the elapsed milliseconds. For example, 500 with ticks of 200 goes to 300,
        // 100, then -100, and the list is cleared on the third tick. Values of 0 or below, such as
        // -1, are never counted down.
        if (this.unsubscribeCountdown > 0) {
            this.unsubscribeCountdown -= millis;
            if (this.unsubscribeCountdown <= 0) {
                clearTournaments();
            }
        }
    }

    private TournamentPage currentTab() {
        // In single mode this returns null until onShow creates the page; in tabbed mode it
        // returns the page at the panel's selected index.
        if (!isTabbed()) {
            return this.singleTablePage;
        }
        return (TournamentPage) this.tabPages.elementAt(this.tabs.selectedIndex);
    }

    private static boolean isTabbed() {
        // The tabbed layout is used when StoreNames has more than one entry.
        if (StoreNames.entries.length > 1) {
            return true;
        }
        return false;
    }

    /**
     * Applies a fee type: the current page's grid X and the user bar follow it, and the button for
     * the active type is disabled. For example, feeType 2 enables the tournaments button and
     * disables chips, while values other than 1 and 2 enable both.
     */
    private void setFeeType(int feeType) {
        if (feeType == this.feeType) {
            return;
        }
        this.feeType = feeType;
        TournamentPage page = currentTab();
        if (page != null) {
            int i = page.gameKind;
            ((TableGridModel) page.list.model).setGridX(this.feeType);
            this.tableView = MainMenu.getUserBar(this.feeType, i);
            this.layout4.setCell(this.tableView, 0, 0);
        }
        switch (this.feeType) {
            case 1:
                this.tournamentsButton.setEnabled(false);
                this.chipsButton.setEnabled(true);
                break;
            case 2:
                this.tournamentsButton.setEnabled(true);
                this.chipsButton.setEnabled(false);
                break;
            default:
                this.tournamentsButton.setEnabled(true);
                this.chipsButton.setEnabled(true);
                break;
        }
        super.rebuildButtons();
    }

    private void setGameKind(int kind) {
        if (kind == this.gameKind) {
            return;
        }
        this.gameKind = kind;
        TournamentPage table = currentTab();
        // With no current page only the field changes; otherwise the page's grid model takes the
        // kind as its Y.
        if (table != null) {
            ((TableGridModel) table.list.model).setGridY(this.gameKind);
        }
    }

    // window id of the list for the current game kind
    private int tournamentCode() {
        int code = -1;
        // Game kind 1 maps to 119, kind 2 to 114, and any other kind to -1.
        switch (this.gameKind) {
            case 1:
                code = 119;
                break;
            case 2:
                code = 114;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Returns a new PagePanel on every call; the page argument is not read.
     */
    public PagePanel createPanel(TournamentPage tournamentPage) {
        return new PagePanel();
    }
}
