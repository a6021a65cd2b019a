/*
 * Lists the game tables on the server, either in tabs (one TableListController per tab entry from
 * MainMenu.createTab) or in a single pane when there are no tabs. All panes share the tables
 * Vector. Server callbacks find records by id, change them and then push each change to every pane
 * through refreshTable. onShow must run first, because it builds paneMap, tabData, tabPanels and
 * the toolbars, and it requests the list whenever tables is null. A countdown that runs in
 * onEvent, or closing the screen, drops the list by calling clearTables.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class TableListScreen extends Window implements ItemEventListener {

    /**
     * Only set in tab mode, by onShow.
     */
    private TabbedPanel tabPane;
    /**
     * One column and five rows: row 0 is the user bar, 1 the tabs or single grid, 2 the status
     * bar, 3 the create/filter row and 4 the show full/empty row.
     */
    private GridLayout layout3;
    /**
     * Maps each tab's action key (from tabData.extras) to the grid shown in that tab, so that
     * refreshTabs can swap a tab in place instead of adding a new one.
     */
    private Hashtable paneMap;
    private ScrollingLabel statusBar;
    private CheckBoxFrame fullTablesCheck;
    private CheckBoxFrame emptyTablesCheck;
    private ActionButton tablesFilterButton = null;
    private ActionButton createTableButton = null;
    private ActionButton showFullPane = null;
    private ActionButton showEmptyPane = null;
    private Vector tables = null;
    /**
     * Null means single-pane mode, and every branch that checks it chooses between tabPanels and
     * singleTablePanel.
     */
    private DialogOptions tabData;
    private boolean built;
    private CompositeFont font;
    /**
     * Holds the controllers in tab order, with the same index as tabData.entries.
     */
    private Vector tabPanels;
    private TableListController singleTablePanel;
    private Widget commandBar = null;
    /**
     * -1 means idle; a positive value counts down in onEvent until clearTables runs.
     */
    private int unsubscribeCountdown = -1;

    /**
     * The game type the layout was last built for; when it differs from
     * TableManager.selectedGameType, onShow rebuilds.
     */
    private String gameType = "";

    public TableListScreen(int type, int pars) {
        super( 240   ,   292 , null);


        font = Fonts.getFont(0);
        CompositeFont tableLinkFont = Fonts.getFont(2);

        layout3 = new GridLayout(new int[] { -200 }, new int[] { -201, -200, -201, -201, -201 });
        layout3.setFillSize(true);
        layout3.setCellAttribute(0, 0, -16764656);

        // Build tab bar to show or hide tables
        ButtonBar buttonRow = createTabBar();
        buttonRow.setFillHeight( false );

        // Check box ids 1 and 2 become the suffix of the "hidetables" keys, and pane ids 3 and 4
        // are handled by event 1.
        showFullPane  = createCheckPane( 1, 3, ClipUtil.getText("3.") + "_showfull" );
        // setContent placed the check box as the child of the button, so it is read back through
        // SingleChildContainer.
        fullTablesCheck = (CheckBoxFrame) ((SingleChildContainer)showFullPane).child;
        showEmptyPane = createCheckPane( 2, 4, ClipUtil.getText("4.") + "_showempty" );
        emptyTablesCheck = (CheckBoxFrame) ((SingleChildContainer)showEmptyPane).child;

        buttonRow.addChild ((Widget) showFullPane);
        buttonRow.addChild ((Widget) showEmptyPane);

        // The store keeps whether tables are hidden, so the boxes show the inverse; event 9 writes
        // it back the same way.
        fullTablesCheck.setChecked  (!AppConfig.getBoolean(StoreNames.FILTER_STORE, "1.0.0", "hidetables1", false,  true ));
        emptyTablesCheck.setChecked (!AppConfig.getBoolean(StoreNames.FILTER_STORE, "1.0.0", "hidetables2", true,  true ));

        statusBar = new ScrollingLabel("");
        statusBar.setLayout(tableLinkFont);
        statusBar.textColor = 0x00FFFFFF;

        statusBar.setFillWidth(true);
        layout3.setCell(statusBar, 0, 2);

        layout3.setCell(buttonRow, 0, 4);

        ScreenFactory.getScreenButtons(-11);
        createButton(layout3, "", 8, -11, true);
        built = true;
    }


    /**
     * Wraps a check box in a pressed-locked ActionButton. Both report to this screen, so a click
     * arrives as event 1 with paneId and a box change as event 9 with commandId.
     */
    private ActionButton createCheckPane(int commandId, int paneId, String caption) {
        CheckBoxFrame checkPane = new CheckBoxFrame(caption);
        checkPane.setId(commandId);
        checkPane.setAttached(false);
        checkPane.focusable = true;
        checkPane.setFillWidth(false);
        checkPane.setAlign(3);

        checkPane.setKeyListener(this);
        checkPane.setLayout(font);

        ActionButton button = new ActionButton();
        button.setPadding(3, 3, 3, 3);
        button.setContent(checkPane, -1, -2, false);
        button.lockPressed();
        button.setId(paneId);
        button.setAttached(false);
        button.setKeyListener(this);

        return button;
    }

    /**
     * Builds the create or filter toolbar button, with this screen as listener and the screen font
     * on its label.
     */
    private ActionButton createToolbarButton(int id, String text) {
        ActionButton button = ScreenFactory.createActionButton(text, -1, -2);
        button.setId(id);
        button.setAttached(false);
        button.lockPressed();
        button.setKeyListener(this);
        button.child.setLayout(font);

        return button;
    }


    /**
     * Called with a server response. It works only while screen 8 is open; otherwise the records
     * are dropped.
     */
    public static void populateTables(Record[] vect) {

        TableListScreen gls =
                (TableListScreen) Alerts.findScreen(8);

        if (gls == null) {
            return;
        }

        if (gls.tables == null) {
            gls.tables = new Vector();
        }
        // Only ids not already listed are added; if ids 5 and 7 arrive and 5 exists, only 7 is
        // appended.
        for (int i = 0; i < vect.length; i++) {
            if (!gls.containsTable(vect[i].id)) {
                gls.tables.addElement(vect[i]);
            }
        }

        gls.setStatus("");

        if (gls.tabData != null) {
                gls.refreshTabs(false /* don't replace panels we already have*/);
            // The stored tab index must be below tabPanels.size(), or elementAt throws.
            int initialTabIndex = AppConfig.getSetting(StoreNames.TAB_STORE, "1.0.0", "tabselectedindex", 0);
            TableListController tgp = (TableListController) gls.tabPanels.elementAt(initialTabIndex);
            Table.logInfo(logMessage("==> Handle table list response:  Setting as initialized tab #" + initialTabIndex));
            tgp.setActive(true);
            tgp.visible = true;
        } else {
            gls.createSingleTablePane();
        }
    }

    /**
     * A new controller over the shared tables replaces any earlier single pane; the hide flags are
     * the inverse of the boxes, and there is no label or filter.
     */
    private void createSingleTablePane() {
        singleTablePanel = new TableListController( tables,
                                                    !fullTablesCheck.isChecked(),
                                                    !emptyTablesCheck.isChecked(),
                                                    null,
                                                    null,
                                                    this,
                                                    true);
        singleTablePanel.visible = true;
        LayoutForm grid = singleTablePanel.tableGrid;
        if (grid != null) {
            layout3.setCell( grid, 0, 1);
            FrameManager.isUnhandled(grid);
        }
    }

    /**
     * Builds or rebuilds one controller per tab entry. With replace false, tabs whose controller
     * is active are skipped; with 3 tabs and tab 1 active, only tabs 0 and 2 are rebuilt.
     */
    private void refreshTabs(boolean replace) {
        boolean active = false;
        for (int i = 0; i < tabData.entries.size(); i++) {
            boolean replacePane;
            // Equal sizes mean every tab already has a controller; on the first build tabPanels is
            // shorter, so each entry is appended.
            if (tabPanels.size() == tabData.entries.size()) {
                TableListController tablesGridPanel = (TableListController) tabPanels.elementAt(i);
                // The old pane's active flag is carried into the new controller; on a first build
                // it stays false.
                if ((active = tablesGridPanel.active) && !replace) { // pane is already active, skip refresh!
                    continue;
                }
                replacePane = true; // already have this
            } else {
                replacePane = false; // a new one
            }

            String label = tabData.optionLabels[i];
            Object tabFilter = tabData.entries.elementAt(i);
            TableListController pane = new TableListController( tables,
                                                                ! fullTablesCheck.isChecked(),
                                                                ! emptyTablesCheck.isChecked(),
                                                                label,
                                                                tabFilter,
                                                                this,
                                                                active);
            LayoutForm tableGrid = pane.tableGrid;

                String actionKey = (String) tabData.extras.elementAt(i);

            // A grid already registered under this key is swapped in its own tab position, while a
            // new key adds a tab labelled with the key.
            Widget oldPane = (Widget) paneMap.get(actionKey);
            if (oldPane != null) {
                int index = tabPane.indexOfPane(oldPane);
                if (index != -1) {
                    tabPane.replaceTab(index, tableGrid);
                } else {
                    throw new RuntimeException("Can't find registered pane!");
                }
            } else {
                Label label2 = new Label(actionKey);
                label2.setLayout(font);
                tabPane.addTab(tableGrid, label2);
            }
            paneMap.put(actionKey, tableGrid);
            refreshButtons();

            if (replacePane) {
                tabPanels.setElementAt(pane, i);
            } else {
                tabPanels.addElement(pane);
            }
        }

        // After the loop, the controller of the selected tab is made visible and its hint is
        // refreshed.
        TableListController pane = (TableListController) tabPanels.elementAt(tabPane.selectedIndex);
        pane.visible = true;
        pane.refreshHint();
    }

    /**
     * A linear search by id; it returns null both when the list has not been created and when the
     * id is unknown.
     */
    private static Record findTable(Vector tables, Integer id) {
        if (tables == null) {
            Table.logInfo(logMessage("Warning: attemp to get table before tables list creation!"));
            return null;
        }
        Record record = null;
        for (int i = 0; i < tables.size(); i++) {
            record = (Record) tables.elementAt(i);
            if (record.id.equals(id)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Ignored while tables is null, i.e. before onShow requests the list or after clearTables.
     */
    public final void onTableCreated2(Integer id, Record table) {
        if (tables == null) {
            Table.logInfo(logMessage("Warning: attemp to add table before tables list creation!"));
            return;
        }

        Table.logInfo(logMessage("==========> onTableCreated(" + id + ")"));

        if (!containsTable(id)) {
            tables.addElement(table);
            refreshTable(table);
        } else {
            Table.logInfo(logMessage("Table with hashcode " + id + " already " +
                    "exists - skipping."));
        }
    }

    /**
     * Assumes tables is non-null; its callers create it or check it first.
     */
    private boolean containsTable(Integer id) {
        for (int i = 0; i < tables.size(); i++) {
            Record table = (Record) tables.elementAt(i);
            if (table.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each pane drops the record first, then it is removed from the shared list.
     */
    public final void onTableDestroyed2(Integer id) {
        Table.logInfo(logMessage("==========> onTableDestroyed(" + id + ")"));

        Record table = findTable(tables, id);
        if (table == null) {
            Table.logError(logMessage("onTableDestroyed(): unknown table " + id));
            return;
        }

        if( tabData != null ) { // we have tabs
            for (int i = 0; i < tabPanels.size(); i++) {
                ((TableListController) tabPanels.elementAt(i)).removeTable(table);
            }
        } else {
            singleTablePanel.removeTable(table);
        }

        tables.removeElement(table);
    }


    public final void onTableStarted(Integer id) {
        updateRunningStatus(id, Boolean.TRUE);
    }
    public final void onTableStopped(Integer id) {
        updateRunningStatus(id, Boolean.FALSE);
    }

    /**
     * The running flag is kept in the record's visible field; panes are updated only when it
     * changes.
     */
    private void updateRunningStatus(Integer id, Boolean running) {
        Record table = findTable(tables, id);
        if (table == null) {
            Table.logInfo(logMessage("updateTableListRunningStatus(): unknown table with hashcode " + id));
            return;
        }
        if (TextScanner.safeEquals(table.visible, running)) {
            return; // no change
        }
        table.visible = running;

        if( tabData != null ) {
            for (int i = 0; i < tabPanels.size(); i++) {
                ((TableListController) tabPanels.elementAt(i)).updateTable(table);
            }
        } else {
            singleTablePanel.updateTable(table);
        }
    }


    /**
     * One place taken: height goes down by one, not below 0. With height 2 it becomes 1 and
     * refreshes; with height 0 it stays 0 and returns with no refresh.
     */
    public final void onPlaceBusy2(Integer id) {
        Record table = findTable(tables, id);
        if (table == null) {
            Table.logInfo(logMessage("onPlaceBusy(): unknown table with hashcode " + id));
            return;
        }

        int newHeight = table.height.intValue() - 1;

        if (newHeight < 0) {
            newHeight = 0;
        }
        if (table.height.intValue() == newHeight) {
            return;
        }

        table.height = new Integer(newHeight);
        refreshTable(table);
    }


    /**
     * One place freed: height goes up by one, capped at width. With height 4 and width 4, 5 is cut
     * back to 4 and nothing refreshes.
     */
    public final void onPlaceEmpty2(Integer id) {
        Record table = findTable(tables, id);
        if (table == null) {
            Table.logError(logMessage("onPlaceEmpty(): unknown table " + id));
            return;
        }

        int newHeight = table.height.intValue() + 1;
        if (newHeight > table.width.intValue()) {
            newHeight = table.width.intValue();
        }
        if (table.height.intValue() == newHeight) {
            return;
        }

        table.height = new Integer(newHeight);
        refreshTable(table);
    }


    /**
     * In tab mode every tab's controller gets the record, since each filters the same shared list.
     */
    private void refreshTable(Record table) {
        if( tabData != null ) {
            // give it to every pane to refresh
            for (int i = 0; i < tabPanels.size(); i++) {
                ((TableListController) tabPanels.elementAt(i)).updateTable(table);
            }
        } else {
            singleTablePanel.updateTable(table);
        }
    }

    protected final void onKey(int keyCode) {
    }

    public final void onItemEvent(int eventType, Widget src, final Widget item) {
        // The base class handles the event first; the cases below then add this screen's actions.
        super.onItemEvent(eventType, src, item);

        switch (eventType) {
        case 1: {
            int id = item.getId();
            if (id == 1) { // tables filter button
                // Cached filters are shown at once; otherwise they are requested from the service.
                if (TableManager.filters != null) {
                    Table.logInfo(logMessage(">>> Tables filter parameters from cash!"));
                    MainMenu.showTableList(TableManager.filters);
                    return;
                }
                GameServiceManager.requestFilters(new Integer( 11 ));
                return;
            }
            if (id == 2) { // create table button
                int tabSelectedIndex = (tabData != null) ? tabPane.selectedIndex : 0;
                final int tsi = tabSelectedIndex;

                // Index 0 always holds the game-type filter; in tab mode index 1 adds the selected
                // tab's filter.
                final Attribute[] tFilters;
                if( tabData != null )
                    tFilters = new Attribute[2];
                else
                    tFilters = new Attribute[1];

                {
                    Credential s = new Credential();

                s.token = TableManager.selectedGameType;
                tFilters[0] = new Attribute( "gametype", s, 3 );
                }
                if( tabData != null ) {
                        int i = tabPane.selectedIndex;
                        final String filterName = tabData.optionLabels[i];
                        int type = tabData.optionIds[i];

                        Credential s = new Credential();

                        // The tab's option id picks which Credential field gets the entry: 1
                        // expiry, 2 code, 3 token, 4 remember. For type 3 with entry "x", token
                        // becomes "x"; any other type leaves the Credential empty.
                        switch( type ) {
                        case 1:
                            s.expiry = (Long) tabData.entries.elementAt(i);
                            break;
                        case 2:
                            s.code = (Integer) tabData.entries.elementAt(i);
                            break;
                        case 3:
                            s.token = (String) tabData.entries.elementAt(i);
                            break;
                        case 4:
                            s.remember = (Boolean) tabData.entries.elementAt(i);
                            break;
                        }

                        tFilters[1] = new Attribute(filterName, s,
                                                                                           type );
                }
                // The selected tab index is passed before the request goes out.
                TableManager.setFilterKey(tsi);
                GameServiceManager.requestTables(new Integer(11), tFilters);
                return;
            }
            if (id == 3) { // "show full" pane
                fullTablesCheck.toggle();
                fullTablesCheck.fireEvent(9); // the box changed: the lists are rebuilt
                return;
            }
            if (id == 4) { // "show empty" pane
                emptyTablesCheck.toggle();
                emptyTablesCheck.fireEvent(9); // the box changed: the lists are rebuilt
                return;
            }
            break;
        }
        case 7:
            // Sends a press and a release of key 8 through FrameManager.
            FrameManager.pressKey(8);
            FrameManager.releaseKey(8);
            return;
        case 8:
            Alerts.closeScreen(getId(), true);
            return;
        case 9: // hide tables check box changed
            if (item instanceof CheckBoxFrame) {
                CheckBoxFrame cbf = (CheckBoxFrame) item;
                // The stored value is the inverse of the box, and the key suffix is the box id:
                // unchecking "show full" (id 1) stores hidetables1 = true.
                final boolean checked = !cbf.isChecked();
                AppConfig.setBoolean(StoreNames.FILTER_STORE, "1.0.0", "hidetables" + item.getId(), checked, true);

                if( tabData != null ) {
                        // replace is true, so even active tabs are rebuilt with the new flags.
                        refreshTabs( true );
                        return;
                }
                createSingleTablePane();
                return;
            }
            break;
        case 12: // tab changed
            if (tabPanels.size() == 0) {
                break;
            }

            int tabIndex = tabPane.selectedIndex;
            // Only the selected tab's controller stays visible.
            for (int i = 0; i < tabPanels.size(); i++) {
                 ((TableListController) tabPanels.elementAt(i)).visible = (i == tabIndex);
            }

            Table.logInfo(logMessage("ACTION_TAB_CHANGED: tabIndex = " + tabIndex ));
            TableListController pane  = (TableListController) tabPanels.elementAt(tabIndex);
            Table.logInfo(logMessage("==================> Saving tab index: " + tabIndex ));

            // The user bar in row 0 is rebuilt for the current game type on each tab change.
            commandBar = MainMenu.createUserBar(TableManager.selectedGameType, 11);
            layout3.setCell(commandBar, 0, 0);

            AppConfig.setSetting(StoreNames.TAB_STORE, "1.0.0", "tabselectedindex", tabIndex);
            // A tab that has not loaded yet shows "_loading" and asks the server for tables; a
            // loaded tab only refreshes its hint.
            if (!pane.active) {
                setStatus("_loading");
                GameServiceManager.requestTables(new Integer( 11 ), TableManager.getTableListFilters(), new Boolean(true), new Integer(TableManager.tlfVersion));
                return;
            }
            pane.refreshHint();
            break;
        default:
            ;
        }
    }

    /**
     * Unsubscribes, turns every pane inactive and drops the list. Later callbacks are then
     * ignored, and the next onShow requests the list again.
     */
    public final void clearTables() {

        GameServiceManager.unsubscribeTables();

        if( tabData != null ) {
            for (int i = 0; i < tabPanels.size(); i++) {
                ((TableListController) tabPanels.elementAt(i)).setActive(false);
            }
        } else if( singleTablePanel != null) {
            singleTablePanel.setActive(false);
        }

        tables = null;
    }

    public final void onClosed() {
        // A failure while clearing is logged and not passed on to the caller.
        try {
            clearTables();
        } catch (Throwable t) {
            Table.logError(logMessage("GamesListScreen.onDestroy(): " + t.toString()));
            t.printStackTrace();
        }
    }

    // process key pressed event!
    public final boolean handleKeyPressed( int keyCode ) {
        // Keys 1 to 4 press the create, filter, show full and show empty buttons, matching the
        // "1." to "4." prefixes; other keys go to the base class. Handled keys return true.
        switch ( keyCode ) {
        case Canvas.KEY_NUM1:
            if( createTableButton != null ) {
                createTableButton.onEnter();
            }
            break;

        case Canvas.KEY_NUM2:
            if( tablesFilterButton != null ) {
                tablesFilterButton.onEnter();
            }
            break;

        case Canvas.KEY_NUM3:
            if( showFullPane != null ) {
                showFullPane.onEnter();
            }
            break;

        case Canvas.KEY_NUM4:
            if( showEmptyPane != null ) {
                showEmptyPane.onEnter();
            }
            break;
        default:
            return super.handleKeyPressed( keyCode );
        }
        return true;
    }

    // process key released event!
    public final boolean handleKeyReleased( int keyCode ) {
        switch ( keyCode ) {
        case Canvas.KEY_NUM1:
        {
            // For the "command" game type, onShow leaves both toolbar buttons null, so they are
            // not released.
            if ( !TableManager.selectedGameType.equals("command") )
                createTableButton.release();
            return true;
        }
        case Canvas.KEY_NUM2:
        {
            if ( !TableManager.selectedGameType.equals("command") )
                tablesFilterButton.release();
            return true;
        }

        case Canvas.KEY_NUM3:
            if( showFullPane != null ) {
                showFullPane.release();
            }
            return true;

        case Canvas.KEY_NUM4:
            if( showEmptyPane != null ) {
                showEmptyPane.release();
            }
            return true;
        }
        return super.handleKeyReleased( keyCode );
    }



    public final void setStatus(String text) {
        if ( statusBar == null ) return;
        // The text is changed under FrameManager's lock.
        synchronized ( FrameManager.getLock() ) {
            statusBar.setText(text);
        }
    }

    private static ButtonBar createTabBar() {
        ButtonBar buttonBar = new ButtonBar(12);
        buttonBar.setFillHeight( false );
        buttonBar.setPadding(12, 0, 12, 5);
        buttonBar.setEqualSize( true );

        return buttonBar;
    }

    
    private static String logMessage(String msg) {
        // Tags this screen's log lines with "[GLS]".
        return "[GLS] " + msg;
    }

    public final void onShow(boolean doAnimation) {
        super.onShow(doAnimation);

        TableListScreen session = this;

        // The layout is rebuilt only when the selected game type has changed. Old tables are
        // cleared first, so the check at the end always requests a fresh list after a change.
        if (!gameType.equals(TableManager.selectedGameType)) {
            gameType = TableManager.selectedGameType;
            session.clearTables();
            Table.logInfo(logMessage("initializing layout for new game type"));
            TableListScreen gls = session;
            gls.paneMap = new Hashtable();
            // Null here puts the screen in single-pane mode until the next game type change.
            gls.tabData = ((MainMenu) Alerts.getRootScreen()).createTab();

            if (gls.tabData != null) {
                gls.tabPanels = new Vector();
                gls.tabPane = new TabbedPanel();
                gls.tabPane.setFillSize(true);
                gls.tabPane.setKeyListener(gls);
                gls.addListener(gls.tabPane);

                gls.layout3.setCell(gls.tabPane, 0, 1);
            }

            if (gls.tabData != null) {
                gls.refreshTabs(false /* don't replace panels we already have */);
                int initialTabIndex = AppConfig.getSetting(StoreNames.TAB_STORE, "1.0.0", "tabselectedindex", 0);
                TableListController tgp = (TableListController) gls.tabPanels.elementAt(initialTabIndex);
                Table.logInfo(logMessage("======> GameListScreen constructor: Setting as initialized tab #" + initialTabIndex));
                tgp.visible = true;
            } else {
                gls.createSingleTablePane();
            }

            int tabIndex = 0;
            TableListScreen gls2 = gls;
            TableListController pane;
            if (gls2.tabData == null) {
                pane = gls2.singleTablePanel;
            } else {
                tabIndex = gls2.tabPane.selectedIndex;
                pane = (TableListController) gls2.tabPanels.elementAt(tabIndex);
            }

            // The user bar gets 11 when a pane exists and 0 otherwise.
            int buttonKey = pane != null ? 11 : 0;
            gls.commandBar = MainMenu.createUserBar(TableManager.selectedGameType,buttonKey);
            gls.layout3.setCell(gls.commandBar, 0, 0);

            // The "command" type has no create or filter row; both buttons are set to null, and
            // the key handlers check for that.
            if ( !TableManager.selectedGameType.equals("command") ) {
                ActionButton b = gls.createToolbarButton(2, ClipUtil.getText("1.") + "_createtable");
                b.setLayout(font);
                gls.createTableButton = b;

                b = gls.createToolbarButton(1, ClipUtil.getText("2.") + "_tablesfilter");
                b.setLayout(font);
                gls.tablesFilterButton = b;

                ButtonBar buttonRow = createTabBar();
                buttonRow.addChild((Widget)gls.createTableButton);
                buttonRow.addChild((Widget)gls.tablesFilterButton);
                gls.layout3.setCell(buttonRow, 0, 3);
            } else {
                gls.layout3.setCell(null, 0, 3);
                gls.createTableButton = null;
                gls.tablesFilterButton = null;
            }

            try {
                Table.logInfo(logMessage("====================> TableListScreen.onShow() "));
                if (gls.tabData != null) {
                        int initialTabIndex = AppConfig.getSetting(StoreNames.TAB_STORE, "1.0.0", "tabselectedindex", 0);
                    Table.logInfo(logMessage("======> GameListScreen onShow: showing tab #" + initialTabIndex));

                        // The stored tab is selected again; any failure is logged so that showing
                        // the screen goes on.
                        gls.tabPane.selectTab(initialTabIndex);

                }

            }  catch (Throwable t) {
                Table.logError(logMessage("GamesListScreen.onShow(): " + t.toString()));
                t.printStackTrace();
            }
        }
        // Also runs when the type is unchanged but the list was dropped, for example by the
        // countdown.
        if (session.tables == null) {
            session.tables = new Vector();
            session.setStatus("_loading");
            GameServiceManager.requestTables(new Integer(11), TableManager.getTableListFilters(), new Boolean(true), new Integer(TableManager.tlfVersion));
        }
    }

    protected final void onVisibilityChanged2() {
        Table.logInfo(logMessage("onVisibilityChanged() isVisibleNow=" + isVisible()));
        // When the screen becomes visible again, a pending countdown is cancelled.
        if (isVisible()) {
            Table.logInfo(logMessage("dropping unsubscribing attempt"));
            unsubscribeCountdown = -1;
        }
    }

    protected final void onEvent(int timepass) {
        super.onEvent(timepass);
        if (unsubscribeCountdown > 0) {
            // timepass is taken off until the value reaches 0 or less. From 60000, sixty events of
            // 1000 call clearTables; the value then stays at or below 0, so this does nothing
            // until the timer is reset.
            unsubscribeCountdown -= timepass;
            if (unsubscribeCountdown <= 0) {
                clearTables();
            }
        }
    }

    public final void onOwnerChanged2(Integer id, String owner) {
        Record table = findTable(tables, id);
        if (table == null) {
            Table.logInfo(logMessage("onOwnerChanged(): unknown table with hashcode " + id));
            return;
        }
        // The owner is kept in the record's description field; an unchanged value skips the
        // refresh.
        if (TextScanner.safeEquals(table.description, owner)) {
            return; // nothing changed!
        }
        table.description = owner;
        refreshTable(table);
    }

    public final void resetUnsubscribeTimer() {
        // A countdown already running is not extended; only an idle or expired timer restarts at
        // 60000.
        if (unsubscribeCountdown <= 0) {
            unsubscribeCountdown = 60000;
        }
    }
}
