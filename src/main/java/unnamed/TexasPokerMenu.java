/*
 * Texas Hold'em menu built on MainMenu. The constructor initialises the table and seat modules and
 * loads the saved hotkeys into GameScreen2's shared arrays, which createScreen(1101) later turns
 * into an editable form, so it must run before that screen is built. handleCommand opens the help
 * screens and the hotkey form, and buildScreenItems adds the menu items that send those commands.
 * createOverlay pairs each new PokerTable with a game canvas at screen id tableId + 4096, and
 * getText formats a table's stakes for display.
 */
package unnamed;

import java.util.Vector;

/**
 * Main menu for the Texas Hold'em game mode.
 * Provides the no-limit, limit and sit&go tabs, creates poker tables and their screens,
 * and builds the hand combinations and rules help screens and the hotkey settings.
 */
public final class TexasPokerMenu extends MainMenu implements ItemEventListener {

    /**
     * The module initialisers run first; the hotkey arrays allocated below are what
     * HotkeySettingsScreen and createScreen(1101) read and write.
     */
    public TexasPokerMenu() {
        TableManager.init();
        SeatRenderer.init();
        Seat.initDefaults();
        TimelinePanel.init();

        // Each default maps key i to action i, so with no saved value the keys pick the first
        // three actions.
        GameScreen2.secondaryKeys = new int[]{0, 1, 2};
        GameScreen2.primaryKeys = new int[]{0, 1, 2};
        int i = 0;
        // Primary key i is read from storage slot i, with its current default passed as the second
        // argument.
        for (; i < GameScreen2.primaryKeys.length; i++) {
            GameScreen2.primaryKeys[i] = HotkeySettings.getHotkey(i, GameScreen2.primaryKeys[i]);
        }
        // Secondary keys are read from the slots after the primary ones. With three primary keys,
        // secondary 0 comes from slot 3, matching what HotkeySettingsScreen writes.
        for (i = 0; i < GameScreen2.secondaryKeys.length; i++) {
            GameScreen2.secondaryKeys[i] = HotkeySettings.getHotkey(GameScreen2.primaryKeys.length + i, GameScreen2.secondaryKeys[i]);
        }
    }

    /**
     * The current-table key is tested before the fixed ids, so it wins over them. The current
     * table is cast to PokerTable on every call, so it must be a PokerTable or null.
     */
    public final Window createScreen(int screenId) {
        PokerTable table = (PokerTable) TableManager.getCurrentTable();
        Window window;
        if (screenId == TableManager.getCurrentTableKey()) {
            Table.logInfo("creating gameCanvas window...");
            window = new GameScreen2(table);
        } else {
            switch (screenId) {
                case 800:
                    // Info form for the current table, which may be null if none is set.
                    window = new TableInfoForm(240, 292, "caption", table);
                    break;
                case 1101: {
                    // Empty arrays are handed to the screen before being filled; the screen keeps
                    // and later reads these same array objects.
                    ChoiceGroup[] preflopChoices = new ChoiceGroup[GameScreen2.primaryKeys.length];
                    ChoiceGroup[] postflopChoices = new ChoiceGroup[GameScreen2.secondaryKeys.length];
                    int i;
                    Label label;
                    HotkeySettingsScreen settingsForm = new HotkeySettingsScreen(preflopChoices, postflopChoices);
                    // One column and five rows, filled below as title, preflop caption, preflop
                    // grid, postflop caption and postflop grid.
                    GridLayout mainGrid = new GridLayout(new int[]{-201}, new int[]{-201, -201, -201, -201, -201});
                    mainGrid.wrapAround = false;
                    // The stored hotkey code is an index into these lists. Code 0 selects the
                    // first label.
                    String[] preflopKeyLabels = {"_hotkeypreflop0", "_hotkeypreflop1", "_hotkeypreflop2", "_hotkeypreflop3", "_hotkeypreflop4"};
                    String[] postflopKeyLabels = {"_hotkey0 _hotkeydown0", "_hotkey1 _hotkeydown1", "_hotkey2 _hotkeydown2", "_hotkey3 _hotkeydown3", "_hotkey4 _hotkeydown4"};
                    Label titleLabel = new Label("_hotkeys");
                    titleLabel.setAlign(3);
                    mainGrid.setCell(titleLabel, 0, 0);
                    mainGrid.setCell(new Label("_preflop"), 0, 1);
                    // Two columns, key and action, and four rows: a header and one row for each of
                    // the three keys allocated in the constructor.
                    GridLayout preflopGrid = new GridLayout(new int[]{-201, -200}, new int[]{-201, -201, -201, -201});
                    preflopGrid.wrapAround = false;
                    label = new Label("_key");
                    label.setAlign(3);
                    preflopGrid.setCell(label, 0, 0);
                    preflopGrid.setCell(new Label("_action"), 1, 0);
                    for (i = 0; i < GameScreen2.primaryKeys.length; i++) {
                        // Displayed key names start at 7, so keys 0, 1 and 2 appear as 7, 8 and 9.
                        Label keyLabel = new Label(new StringBuffer().append("").append(i + 7).toString());
                        keyLabel.setAlign(3);
                        preflopGrid.setCell(keyLabel, 0, i + 1);
                        preflopChoices[i] = ScreenFactory.createChoiceGroup(preflopKeyLabels);
                        // Preselecting the stored code means saving without changes writes the
                        // same values back.
                        preflopChoices[i].setSelectedIndex(GameScreen2.primaryKeys[i]);
                        preflopChoices[i].setEnabled(true);
                        preflopGrid.setCell(preflopChoices[i], 1, i + 1);
                    }
                    preflopGrid.setBordered(true);
                    mainGrid.setCell(preflopGrid, 0, 2);
                    mainGrid.setCell(new Label("_postflop"), 0, 3);
                    GridLayout postflopGrid = new GridLayout(new int[]{-201, -200}, new int[]{-201, -201, -201, -201});
                    postflopGrid.wrapAround = false;
                    label = new Label("_key");
                    label.setAlign(3);
                    postflopGrid.setCell(label, 0, 0);
                    postflopGrid.setCell(new Label("_action"), 1, 0);
                    // Same row layout as the preflop grid, backed by the secondary key array.
                    for (i = 0; i < GameScreen2.secondaryKeys.length; i++) {
                        Label keyLabel = new Label(new StringBuffer().append("").append(i + 7).toString());
                        keyLabel.setAlign(3);
                        postflopGrid.setCell(keyLabel, 0, i + 1);
                        // Postflop choices use their own five labels, so the same code can name a
                        // different action than it does preflop.
                        postflopChoices[i] = ScreenFactory.createChoiceGroup(postflopKeyLabels);
                        postflopChoices[i].setSelectedIndex(GameScreen2.secondaryKeys[i]);
                        postflopChoices[i].setEnabled(true);
                        postflopGrid.setCell(postflopChoices[i], 1, i + 1);
                    }
                    postflopGrid.setBordered(true);
                    mainGrid.setCell(postflopGrid, 0, 4);
                    mainGrid.setAlign(17);
                    mainGrid.setFillHeight(false); // as high as its rows: the window's scroll pane places it at the top
                    ScreenFactory.getScreenButtons(-11);
                    settingsForm.createButton(mainGrid, null, 1101, -11, true);
                    window = settingsForm;
                    break;
                }
                case 4094:
                    window = new AutoActionMenu();
                    break;
                default:
                    window = super.createScreen(screenId);
                    break;
            }
        }
        // Every window this method returns reports item events to this menu; a null window is
        // returned without a listener.
        if (window != null) {
            window.setKeyListener(this);
        }
        return window;
    }

    /**
     * Only event 6 with focused id 520 does anything. It builds three filter parameters and passes
     * them, with a PlayersUpdate of code 1, to TableManager.handleTableListResponse. The dialog
     * must be a Window for the focus lookup.
     */
    public final void onItemEvent(int eventType, Widget sender, Widget dialog) {
        switch (eventType) {
            case 6:
                switch (((Window) dialog).getFocusedId()) {
                    case 520:
                        PlayersUpdate dialogResult = new PlayersUpdate();
                        dialogResult.code = 1;
                        // Filled in the order game type, max players, difficulty; that order is
                        // the order the parameters are handed on.
                        FilterParam[] allParams = new FilterParam[3];

                        // Game type filter param (No Limit/Limit)
                        ParamDef serverParam;
                        (serverParam = new ParamDef()).name = "limit";
                        serverParam.label = "_gametype";
                        serverParam.kind = 2;
                        serverParam.flags = 1;
                        serverParam.defaultValue = new Credential();
                        // The default has the same code as option 0, so no-limit starts selected;
                        // hints[i] labels options[i].
                        serverParam.defaultValue.code = GameRules.ONE;
                        serverParam.hints = new String[2];
                        serverParam.hints[0] = new String("_nolimit");
                        serverParam.hints[1] = new String("_limit");
                        // The option codes line up index by index with the hints above: _nolimit
                        // is GameRules.ONE and _limit is GameRules.ZERO.
                        serverParam.options = new Credential[2];
                        serverParam.options[0] = new Credential();
                        serverParam.options[0].code = GameRules.ONE;
                        serverParam.options[1] = new Credential();
                        serverParam.options[1].code = GameRules.ZERO;
                        serverParam.editable = new Boolean(true);
                        serverParam.visible = new Boolean(true);
                        allParams[0] = new FilterParam(serverParam, new NodeList[0]);

                        // Max players filter param
                        ParamDef table;
                        (table = new ParamDef()).name = "maxplayers";
                        table.label = "_players";
                        table.kind = 2;
                        table.flags = 1;
                        table.defaultValue = new Credential();
                        // The default has the same code as the last option, ten players. No hints
                        // are set, so only the codes two through ten describe the nine options.
                        table.defaultValue.code = GameRules.TEN;
                        // Nine options, one for each player count from two to ten.
                        table.options = new Credential[9];
                        table.options[0] = new Credential();
                        table.options[0].code = GameRules.TWO;
                        table.options[1] = new Credential();
                        table.options[1].code = GameRules.THREE;
                        table.options[2] = new Credential();
                        table.options[2].code = GameRules.FOUR;
                        table.options[3] = new Credential();
                        table.options[3].code = GameRules.FIVE;
                        table.options[4] = new Credential();
                        table.options[4].code = GameRules.SIX;
                        table.options[5] = new Credential();
                        table.options[5].code = GameRules.SEVEN;
                        table.options[6] = new Credential();
                        table.options[6].code = GameRules.EIGHT;
                        table.options[7] = new Credential();
                        table.options[7].code = GameRules.NINE;
                        table.options[8] = new Credential();
                        table.options[8].code = GameRules.TEN;
                        table.editable = new Boolean(true);
                        table.visible = new Boolean(true);
                        allParams[1] = new FilterParam(table, new NodeList[0]);

                        // Difficulty filter param
                        ParamDef player2;
                        (player2 = new ParamDef()).name = "difficulty";
                        player2.label = "_difficulty";
                        player2.kind = 2;
                        player2.flags = 1;
                        player2.defaultValue = new Credential();
                        // The default has the same code as the middle option, the one labelled
                        // _normal.
                        player2.defaultValue.code = PokerAi.ONE;
                        player2.hints = new String[3];
                        player2.hints[0] = new String("_easy");
                        player2.hints[1] = new String("_normal");
                        player2.hints[2] = new String("_hard");
                        // The options line up with the hints: _easy, _normal and _hard pair with
                        // PokerAi.ZERO, ONE and TWO.
                        player2.options = new Credential[3];
                        player2.options[0] = new Credential();
                        player2.options[0].code = PokerAi.ZERO;
                        player2.options[1] = new Credential();
                        player2.options[1].code = PokerAi.ONE;
                        player2.options[2] = new Credential();
                        player2.options[2].code = PokerAi.TWO;
                        player2.editable = new Boolean(true);
                        player2.visible = new Boolean(true);
                        allParams[2] = new FilterParam(player2, new NodeList[0]);

                        // The three parameters and the result object go to the table manager
                        // together in one call.
                        TableManager.handleTableListResponse(allParams, dialogResult, 1, 1);
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    /**
     * Command 1101 shows the hand-combination help, 1102 the rules help and 1104 the hotkey form.
     * Any other command goes to the base menu.
     */
    protected final boolean handleCommand(int cmd) {
        switch (cmd) {
            case 1101: {
                // Holds pairs of a wrapped text and an empty bold label, one pair for each text
                // group _comb00 to _comb10; every text after the first starts with a newline to
                // separate the groups.
                ViewGroup comboGrid = new Indicator2();
                CompositeFont boldFont = Fonts.getFont(1);
                // The first text holds two keys, _comb00 and _comb01, so the loop-like blocks
                // below begin at _comb02.
                MultiLineText wrappedText = new MultiLineText("");
                wrappedText.setText("_comb00 \n _comb01 ");
                wrappedText.setAlign(20);
                Label rankLabel = new Label("");
                rankLabel.setLayout(boldFont);
                comboGrid.addChild(wrappedText);
                comboGrid.addChild(rankLabel);
                MultiLineText wrappedText2 = new MultiLineText("");
                wrappedText2.setText("\n _comb02 ");
                wrappedText2.setAlign(20);
                Label rankLabel2 = new Label("");
                rankLabel2.setLayout(boldFont);
                comboGrid.addChild(wrappedText2);
                comboGrid.addChild(rankLabel2);
                MultiLineText wrappedText3 = new MultiLineText("");
                wrappedText3.setText("\n _comb03 ");
                wrappedText3.setAlign(20);
                Label rankLabel3 = new Label("");
                rankLabel3.setLayout(boldFont);
                comboGrid.addChild(wrappedText3);
                comboGrid.addChild(rankLabel3);
                MultiLineText wrappedText4 = new MultiLineText("");
                wrappedText4.setText("\n _comb04 ");
                wrappedText4.setAlign(20);
                Label rankLabel4 = new Label("");
                rankLabel4.setLayout(boldFont);
                comboGrid.addChild(wrappedText4);
                comboGrid.addChild(rankLabel4);
                MultiLineText wrappedText5 = new MultiLineText("");
                wrappedText5.setText("\n _comb05 ");
                wrappedText5.setAlign(20);
                Label rankLabel5 = new Label("");
                rankLabel5.setLayout(boldFont);
                comboGrid.addChild(wrappedText5);
                comboGrid.addChild(rankLabel5);
                MultiLineText wrappedText6 = new MultiLineText("");
                wrappedText6.setText("\n _comb06 ");
                wrappedText6.setAlign(20);
                Label rankLabel6 = new Label("");
                rankLabel6.setLayout(boldFont);
                comboGrid.addChild(wrappedText6);
                comboGrid.addChild(rankLabel6);
                MultiLineText wrappedText7 = new MultiLineText("");
                wrappedText7.setText("\n _comb07 ");
                wrappedText7.setAlign(20);
                Label rankLabel7 = new Label("");
                rankLabel7.setLayout(boldFont);
                comboGrid.addChild(wrappedText7);
                comboGrid.addChild(rankLabel7);
                MultiLineText wrappedText8 = new MultiLineText("");
                wrappedText8.setText("\n _comb08 ");
                wrappedText8.setAlign(20);
                Label rankLabel8 = new Label("");
                rankLabel8.setLayout(boldFont);
                comboGrid.addChild(wrappedText8);
                comboGrid.addChild(rankLabel8);
                MultiLineText wrappedText9 = new MultiLineText("");
                wrappedText9.setText("\n _comb09 ");
                wrappedText9.setAlign(20);
                Label rankLabel9 = new Label("");
                rankLabel9.setLayout(boldFont);
                comboGrid.addChild(wrappedText9);
                comboGrid.addChild(rankLabel9);
                MultiLineText wrappedText10 = new MultiLineText("");
                wrappedText10.setText("\n _comb10 ");
                wrappedText10.setAlign(20);
                Label rankLabel10 = new Label("");
                rankLabel10.setLayout(boldFont);
                comboGrid.addChild(wrappedText10);
                comboGrid.addChild(rankLabel10);
                // The help screen wraps the grid built above, with _combinations as its title.
                HelpScreen helpDialog = new HelpScreen("_combinations", comboGrid);
                // Pushed onto the screen stack with its data before it is shown, the same pattern
                // used for the rules screen and showMyGames.
                Alerts.push(helpDialog, helpDialog.getScreenData());
                Alerts.showScreen(helpDialog, true, Alerts.transitionMode, true);
                return true;
            }
            case 1102: {
                // The rules help is a single string of rule keys, then a newline before the _trade
                // keys.
                HelpScreen rulesDialog = new HelpScreen("_rules",
                    "_rule00 _rule01 _rule02 _rule03 _rule04 _rule05 _rule06 _rule07 _rule08 _rule09 _rule10 \n _trade0 _trade1 _trade2 _trade3 _trade4 _trade5 _trade6 _trade7");
                Alerts.push(rulesDialog, rulesDialog.getScreenData());
                Alerts.showScreen(rulesDialog, true, Alerts.transitionMode, true);
                return true;
            }
            case 1104: {
                // Here 1101 is a screen id, which createScreen turns into the hotkey form. It is
                // not command 1101, which opens the combinations help.
                Alerts.createScreen(1101, 1101);
                Alerts.showScreen((int) 1101, true, Alerts.transitionMode, true);
                return true;
            }
            default:
                return super.handleCommand(cmd);
        }
    }

    /**
     * Builds the PokerTable directly instead of through TableManager. Any exception from the
     * constructor is printed and turned into null, so callers must expect a null table.
     */
    public final Table createAltOverlay(Record table, SeatSet view) {
        try {
            PokerTable pt = new PokerTable(2, table, view);
            return pt;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The canvas for a table lives at screen id tableId + 4096, so table 3 uses screen 4099. An
     * existing canvas is reused and the table is attached to it; otherwise a new one is created.
     */
    public final Table createOverlay(Record table, SeatSet view) {
        PokerTable pt = (PokerTable) TableManager.createTable(table, view);
        GameScreen2 tableCanvas = (GameScreen2) Alerts.getScreen(pt.tableId + 4096);
        if (tableCanvas == null) {
            tableCanvas = (GameScreen2) Alerts.createScreen(pt.tableId + 4096, pt.tableId + 4096);
        } else {
            tableCanvas.attachModule(pt);
        }
        // The canvas is shown here only when the game service is not ready.
        if (!GameServiceManager.isServiceReady()) {
            Alerts.showScreen(tableCanvas, true, 16, false);
        }
        // Set after both branches so a newly created canvas also points at this table.
        tableCanvas.gameModule = pt;
        return pt;
    }

    /**
     * Starts from the base items for the screen. Screens 113 and 400 replace the list entirely,
     * 300 appends one item and all other screens are returned unchanged.
     */
    protected final ViewGroup buildScreenItems(int screenId) {
        ViewGroup items = super.buildScreenItems(screenId);
        switch (screenId) {
            case 113: {
                items.removeAllChildren();
                items.addChild(createMenuItem("_chipsgm", (String) null, (int) 508));
                items.addChild(createMenuItem((String) "", (String) null, (int) 507, (boolean) true));
                items.addChild(createMenuItem((String) "_teamgames", (String) null, (int) 512, (boolean) true));
                items.addChild(createMenuItem("_mygames", (String) null, (int) 511));
                items.addChild(createMenuItem((String) "", (String) null, (int) 22));
                break;
            }
            case 300: {
                // Adds command 1104, which handleCommand turns into the hotkey settings form.
                items.addChild(createMenuItem((String) "", (String) null, (int) 1104));
                break;
            }
            case 400: {
                items.removeAllChildren();
                // Commands 1101 and 1102 open the help screens built in handleCommand.
                items.addChild(createMenuItem("_combinations", (String) null, (int) 1101));
                items.addChild(createMenuItem("_rules", (String) null, (int) 1102));
                items.addChild(createMenuItem("_inetgame", (String) null, (int) 32));
                items.addChild(createMenuItem((String) "", (String) null, (int) 35));
                break;
            }
            default:
                break;
        }
        return items;
    }

    /**
     * The "command" game type keeps the base tabs. Otherwise three tabs are built: entries hold
     * the tab values and extras the localised titles, matched by index.
     */
    public final DialogOptions createTab() {
        if (TableManager.selectedGameType.equals("command")) {
            return super.createTab();
        }
        DialogOptions tabs = new DialogOptions();
        tabs.optionLabels = new String[3];
        tabs.optionIds = new int[3];
        // All three tabs share the label "tab" and the id 3; only entries and extras tell them
        // apart.
        for (int i = 0; i < 3; i++) {
            tabs.optionLabels[i] = "tab";
            tabs.optionIds[i] = 3;
        }
        tabs.entries.addElement("nolimit");
        tabs.entries.addElement("limit");
        tabs.entries.addElement((String) "");
        tabs.extras = new Vector<String>();
        tabs.extras.addElement(Strings.get("_nolimit"));
        tabs.extras.addElement(Strings.get("_limit"));
        tabs.extras.addElement(Strings.get("_sitandgo"));
        return tabs;
    }

    /**
     * Screen 106 is reused if it exists. Otherwise a new MyGamesScreen is created and pushed
     * before it is shown.
     */
    public final void showMyGames() {
        Window helpDialog = Alerts.getScreen(106);
        if (helpDialog == null) {
            MyGamesScreen myGamesScreen = new MyGamesScreen(240, 292);
            helpDialog = myGamesScreen;
            Alerts.push(myGamesScreen, myGamesScreen.getScreenData());
        }
        Alerts.showScreen(helpDialog, true, Alerts.transitionMode, true);
    }

    /**
     * Both help commands share icon 6 and the hotkey command uses icon 13; every other id is
     * mapped by the base menu.
     */
    public final int mapIdToIconIndex(int id) {
        int index;
        switch (id) {
            case 1101:
                index = 6;
                break;
            case 1102:
                index = 6;
                break;
            case 1104:
                index = 13;
                break;
            default:
                index = super.mapIdToIconIndex(id);
                break;
        }
        return index;
    }

    public static Label createLabel(String label, CompositeFont font, int alignment) {
        Label lbl = new Label(label);
        lbl.setLayout(font);
        lbl.setAlign(alignment);
        return lbl;
    }

    /**
     * Only exact multiples of 1000, from 1000 up, are divided. 5000 gives "5", 5500 gives "5500"
     * and 999 gives "999"; zero and negative values are below 1000 and print unchanged.
     */
    public static String formatChips(long value) {
        String result;
        if (value < 1000L || value / 1000L * 1000L != value) {
            result = String.valueOf(value);
        } else {
            result = new StringBuffer().append(value / 1000L).append("").toString();
        }
        return result;
    }

    /**
     * Sit&go tables show stake minus rake, then plus the rake, so a stake of 1100 with rake 100
     * reads "1000+100". Other tables show the stake suffix and range. The trailing ".\n\n" is
     * always appended.
     */
    public final String getText(Record table) {
        StringBuffer sb = new StringBuffer();
        NodeGroup paramList = table.details;
        if (StakeFormat.isSng(paramList)) {
            // A null stake adds no stake line for a sit&go table.
            Integer stake = ParamReader.getStake(paramList);
            if (stake != null) {
                long reward = stake.longValue();
                // The rake field is cast to Long and unboxed, so sit&go details must carry a rake
                // value whenever a stake is present.
                long buyIn = ((Long) ParamReader.getFieldValue(paramList, "rake")).longValue();
                sb.append(new StringBuffer().append(".\n _sitandgo: ").append(reward - buyIn).append("+").append(buyIn).append(" ").append(Table.currencyLabelOf(table.details)).toString());
            }
        } else {
            sb.append(new StringBuffer().append(".\n ").append(StakeFormat.suffixFor(paramList)).append(": ").append(StakeFormat.formatRange(paramList)).append(" ").append(Table.currencyLabelOf(table.details)).toString());
        }
        sb.append(".\n\n");
        return sb.toString();
    }

    public final String getTitle() {
        return "_texaspoker";
    }

    public final Window createInfoScreen() {
        return new TournamentScreen();
    }

    public final Window createPanel(int x) {
        return new TournamentListScreen(240, 292, x);
    }
}
