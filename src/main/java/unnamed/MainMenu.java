/*
 * Builds the application's menu screens and dispatches menu commands. createScreen turns a screen
 * id into a window, uses buildScreenItems for the list menus and tags the result with that id.
 * handleCommand runs the commands that act directly and otherwise opens the screen given by
 * mapCommandToScreen; each of these steps falls back to the ScreenFactory parent. Game type
 * selection lives in static TableManager fields: setGameMode writes them, and restoreState fills
 * them in when empty. Subclasses supply the title and can override the panel, info screen, tab and
 * overlay factories.
 */
package unnamed;

public abstract class MainMenu extends ScreenFactory {

	/**
	 * Returns null for id 500, and for unlisted ids whatever the parent produces. Every non-null
	 * window built here gets its id set to the requested mode, so later lookups by that id find
	 * it.
	 */
	public Window createScreen(int mode) {
		Window screen = null;
		switch (mode) {
		case 8:
			screen = new TableListScreen(240, 292);
			break;

		case 21:
			screen = new DebugReportScreen();
			break;

		// menu screens whose items come from buildScreenItems()
		case 35:
		case 110:
		case 113:
		case 115:
		case 130:
		case 140:
		case 151:
		case 4095:
			int navId = -11;
			switch (mode) {
			case 0:
				navId = -19;
				break;
			}
			ExitDialogScreen dialog = new ExitDialogScreen(this);
			ScreenFactory.getScreenButtons(navId);
			if (mode == 0) {
				Widget statusBar = ScreenFactory.createHeaderBar();
				dialog.selectedId = 1;
				ViewGroup content = buildScreenItems(mode);
				Widget header2 = statusBar;
				ScrollPane scroller;
				(scroller = new ScrollPane(content, 0, 0)).setFillSize(true);
				GridLayout panel;
				(panel = new GridLayout(new int[] { -200 }, new int[] { -201, -200 })).setFillSize(true);
				panel.setCell(header2, 0, 0);
				panel.setCell(scroller, 0, 1);
				panel.setBordered(false);
				dialog.createButton(panel, getScreenTitleKey(mode), mode, navId, true);
			} else if (mode == 110 || mode == 115) {
				Indicator2 barHolder = new Indicator2();
				Widget statusBar = barHolder;
				barHolder.addChild(createUserBar("jagmoney", 0));
				statusBar.setTraversable(false);
				statusBar.setWeight(-16764656);
				dialog.useOwnLabel = true;
				ViewGroup content = buildScreenItems(mode);
				ScreenFactory.attachContent(dialog, content);
				dialog.initButton(content, mode, navId, statusBar, getScreenTitleKey(mode));
				dialog.expandHeight();
			} else {
				ViewGroup content;
				ScreenFactory.attachContent(dialog, content = buildScreenItems(mode));
				dialog.createButton(content, getScreenTitleKey(mode), mode, navId, true);
				dialog.expandHeight();
			}
			// Shared styling applied to every menu dialog, whichever branch built it.
			dialog.setWeight(4491451);
			dialog.resetColor(-11771289);
			dialog.setTraversable(false);
			screen = dialog;
			break;

		case 111:
			screen = new ProfileForm(UserSession.getNick());
			break;

		case 114:
			screen = createPanel(2);
			break;

		case 116:
			screen = new SearchForm();
			break;

		case 119:
			screen = createPanel(1);
			break;

		case 121:
			screen = createInfoScreen();
			break;

		case 210:
			screen = new RosterWindow();
			break;

		case 211:
			screen = new Actions(null);
			break;

		case 220:
			screen = new PlaceholderScreen();
			break;

		case 320:
			// Nickname entry: the field accepts at most the configured nick length and is eight
			// widest characters wide. Its prompt label is linked to it, and both sit in one
			// composite.
			InputItem field = new InputItem("");
			field.setAttached(true);
			field.setMaxLength(AppConfig.getNickLimit());
			field.setWidth(8 * field.getLayout().getMaxCharWidth());
			field.setAlign(3);
			CopyTextForm textForm = new CopyTextForm(240, 292, getScreenTitleKey(320), field);
			MultiLineText content1 = new MultiLineText("_enternick:");
			content1.setAlign(3);
			field.label = content1;
			Indicator2 composite = new Indicator2();
			composite.addChild(content1);
			composite.addChild(field);
			ScreenFactory.getScreenButtons(-11);
			textForm.setPadding(0, 10, 0, 10);
			textForm.createButton(composite, getScreenTitleKey(320), 320, -11, true);
			textForm.expandHeight();
			screen = textForm;
			break;

		case 360:
			screen = new SettingsScreen();
			break;

		case 361:
			screen = new InvitationsSettingsScreen();
			break;

		// Id 500 builds nothing, so createScreen returns null for it.
		case 500:
			break;

		case 4094:
			screen = new TableMenu();
			break;

		default:
			// Unlisted ids are built by the parent and returned directly, skipping the setId step
			// below.
			return super.createScreen(mode);

		}
		if (screen != null)
			screen.setId(mode);
		return screen;
	}

	/**
	 * Starts from an empty box and fills it per menu id. Ids not handled here, and the base list
	 * of id 300, come from the parent.
	 */
	protected ViewGroup buildScreenItems(int mode) {
		ViewGroup panel = ScreenFactory.createBox();
		switch (mode) {
		case 0:
			panel.addChild(createMenuItem("_play", "_gamedescr", 1));
			panel.addChild(createMenuItem("_players", 40, true, true));
			panel.addChild(createMenuItem("_cshdsk", null, 22));
			panel.addChild(createMenuItem("_communictn", "_communictndescr", 2));
			panel.addChild(createMenuItem("_prfl", null, 21));
			// The invite entry appears only when an invite text is configured and the session is
			// not locked.
			if (AppConfig.getInviteText().length() > 0 && !UserSession.isLocked()) {
				Label item;
				(item = new Label("_invt")).setAlign(6);
				item.textColor = 16777215;
				panel.addChild(createMenuItem(item, 6, true, 23));
			}
			panel.addChild(createMenuItem("_mgms", "_mgmsdescr", 5, true));
			panel.addChild(createMenuItem("_sttngs", "_sttngsdescr", 3));
			panel.addChild(createMenuItem("_hlp", "_hlpdescr", 4));
			panel.addChild(createMenuItem("_abt0", null, 7));
			break;

		case 35:
			panel.addChild(createMenuItem("_srchplr", null, 23));
			panel.addChild(createMenuItem("_topplayers", 41, true, false));
			panel.addChild(createMenuItem("_topfriends", 43, true, false));
			OnlinePlayersScreen divider;
			(divider = new OnlinePlayersScreen()).setAlign(6);
			panel.addChild(createMenuItem(divider, 42, true, false));
			break;

		case 110:
			String latest = AppConfig.getLatestVersion();
			// The update entry is listed only when compareVersions of the running version against
			// the latest configured one is positive.
			if (MessageTemplate.compareVersions(Shell.getVersion(), latest) > 0)
				panel.addChild(createMenuItem("_updatemidlet", null, 529));

			panel.addChild(createMenuItem("_fstgm", null, 504));
			panel.addChild(createMenuItem("_choosegt", null, 527));
			// The last argument is whether the tournament list holds type 1 here, and type 2 for
			// the tournaments entry below.
			panel.addChild(createMenuItem("_sitandgo", null, 505, TournamentService.getInstance().tournamentList.contains(new Integer(1))));
			panel.addChild(createMenuItem("_trnmnts", null, 506, TournamentService.getInstance().tournamentList.contains(new Integer(2))));
			panel.addChild(createMenuItem("_communictn", null, 2));
			panel.addChild(createMenuItem("_cshdsk", null, 22));
			panel.addChild(createMenuItem("_checkcon", null, 525));

			panel.addChild(createMenuItem("_senddebug", null, 37));
			break;

		case 113:
			panel.addChild(createMenuItem("_gamesordinary", null, 510));
			panel.addChild(createMenuItem("_jmgms", null, 507, true));
			panel.addChild(createMenuItem("_teamgames", null, 512, true));
			panel.addChild(createMenuItem("_mygames", null, 511));
			panel.addChild(createMenuItem("_cshdsk", null, 22));
			break;

		case 151:
			panel.addChild(createMenuItem("_mygames", null, 513));
			panel.addChild(createMenuItem("_runningames", null, 515));
			break;

		case 4095:
			panel.addChild(createMenuItem("_leavegame", null, 522));
			panel.addChild(createMenuItem("_gameslist", null, 524));
			panel.addChild(createMenuItem("_choosegt", null, 527));
			panel.addChild(createMenuItem("_cshdsk", null, 22));
			panel.addChild(createMenuItem("_communictn", null, 8));
			panel.addChild(createMenuItem("_sttngs", null, 3));
			panel.addChild(createMenuItem("_checkcon", null, 525));
			panel.addChild(createMenuItem("_mygames", null, 511));
			// The debug report entry is hidden while the session is locked.
			if (!UserSession.isLocked()) {
				panel.addChild(createMenuItem("_senddebug", null, 37));
			}
			break;

		case 300:
			// Id 300 extends the parent's items with the invitation settings and chat entries.
			panel = super.buildScreenItems(mode);

			panel.addChild(createMenuItem("_invitationssettings", null, 531));

			panel.addChild(createMenuItem("_chat", null, 530));
			break;

		default:
			return super.buildScreenItems(mode);

		}
		return panel;
	}

	/**
	 * Translates a command id into the screen id that opens it, or defers to the parent. For
	 * example command 505 gives 119, which createScreen builds as createPanel(1), and 506 gives
	 * 114, built as createPanel(2).
	 */
	protected static int mapCommandToScreen(int s) {
		int mode;

		switch (s) {
		case 1:
			mode = 110;
			break;

		case 9:
			mode = 220;
			break;

		case 18:
			mode = 320;
			break;

		case 21:
			mode = 111;
			break;

		case 23:
			mode = 116;
			break;

		case 500:
			mode = 110;
			break;

		case 505:
			mode = 119;
			break;

		case 506:
			mode = 114;
			break;

		case 507:
			mode = 8;
			break;

		case 512:
			mode = 151;
			break;

		case 527:
			mode = 113;
			break;

		default:
			mode = ScreenFactory.mapCommandToScreen(s);

		}
		return mode;
	}

	/**
	 * Title key for a screen id, used for the menu dialogs and the nick form; unlisted ids take
	 * the parent's key.
	 */
	public static String getScreenTitleKey(int mode) {
		String key;

		switch (mode) {
		case 102:
			key = "_tablesfilter";
			break;

		case 106:
			key = "_mygames";
			break;

		case 110:
			key = "_inetgame";
			break;

		case 113:
			key = "_choosegt";
			break;

		case 130:
			key = "_snglgame";
			break;

		case 140:
			key = "_hs";
			break;

		case 320:
			key = "_enternickw";
			break;

		case 4095:
			key = "_localmenu";
			break;

		default:
			key = ScreenFactory.getScreenTitleKey(mode);

		}
		return key;
	}

	/**
	 * Cases that return true consume the command; cases that break go on to the screen mapping
	 * below. For example 527 returns at once when UserSession.canProceed is false, and otherwise
	 * maps to screen 113, the game type menu.
	 */
	protected boolean handleCommand(int mode) {
		switch (mode) {
		case 1:
			showLogin();
			return true;

		case 2:
		case 8:
			ScreenFactory.openRegistrationIfNeeded();
			return true;

		case 5:
			// After opening the link, command 5 still goes on to the screen mapping and then to
			// the parent.
			Shell.openUrl("http://portal.example/game", false);
			break;

		case 15:
			showNotice(1);
			return true;

		case 16:
			showNotice(2);
			return true;

		case 21:
			Alerts.showScreenId(111, null, true);
			return true;

		case 32:
		case 33:
		case 34:
		case 35:
			ScreenFactory.openAboutScreen(mode);
			return true;

		case 37:
			Alerts.openScreen(Alerts.getOrCreateScreen(21), true, Alerts.transitionStyle, true);
			return true;

		case 40:
			Alerts.showScreenId(35, null, false);
			return true;

		case 41:
			showTopList(2);
			return true;

		case 42:
			OnlinePlayersForm onlineList;
			(onlineList = new OnlinePlayersForm()).recordsHandler = PlayerListForm.nameComparator;
			PlayerListScreen onlineScreen;
			Alerts.showScreen(onlineScreen = new PlayerListScreen(onlineList, "_onlineplayersheader"), null);
			Alerts.openScreen(onlineScreen, true, Alerts.transitionStyle, true);
			return true;

		case 43:
			// The friends top list needs the dealer online; otherwise the locked notice is shown.
			if (Dealer.isOnline())
				showTopList(1);
			else
				ScreenFactory.showLockedNotice();
			return true;

		case 504:
			showNotice();
			return true;

		case 507:
		case 508:
		case 510:
		case 513:
		case 514:
		case 515:
		case 524:
			// Table list commands proceed only when the session allows it, but are consumed either
			// way.
			if (UserSession.canProceed()) {
				setGameMode(mode);
			}
			return true;

		case 511:
			if (UserSession.canProceed()) {
				showMyGames();
			}
			return true;

		case 521:
			Window screen = new SavedGameMenu("_singleloadtitle", 2);
			Alerts.showScreen(screen, screen.getScreenData());
			Alerts.openScreen(screen, true, Alerts.transitionStyle, true);
			return true;

		case 523:
			return true;

		case 525:
			screen = new PingServerScreen();
			Alerts.showScreen(screen, screen.getScreenData());
			Alerts.openScreen(screen, true, Alerts.transitionStyle, true);
			return true;

		case 526:
			screen = new SavedGameMenu("_singlesavetitle", 1);
			Alerts.showScreen(screen, screen.getScreenData());
			Alerts.openScreen(screen, true, Alerts.transitionStyle, true);
			return true;

		case 527:
			if (!UserSession.canProceed())
				return true;
			break;

		case 529:
			Alerts.showOptionDialog("_info", "_wanttoupdate", new String[0], new int[0], new UrlDialogListener(), 3, 0, -10, 0, 100099);
			return true;

		case 530:
			Alerts.openScreen(Alerts.getOrCreateScreen(360), true, Alerts.transitionStyle, true);
			return true;

		case 531:
			Alerts.openScreen(Alerts.getOrCreateScreen(361), true, Alerts.transitionStyle, true);
			return true;

		}
		// any other command opens the screen it maps to
		int screenId = mapCommandToScreen(mode);
		// -1 means the command has no screen, so the parent handles it.
		if (screenId != -1) {
			Alerts.getOrCreateScreen(screenId);
			Alerts.openScreenId(screenId, true, Alerts.transitionStyle, true);
			return true;
		}
		return super.handleCommand(mode);
	}

	private static void showLogin() {
		Alerts.showScreenId(110, new GameMode(), true);
	}

	public static void showNotice() {
		InviteSender.sendInvite(new Integer(11));
	}

	private static void showNotice(int val) {
		SoundSettingsScreen gameMenu = new SoundSettingsScreen(val);
		Alerts.showScreen(gameMenu, gameMenu.getScreenData());
		Alerts.openScreen(gameMenu, true, Alerts.transitionStyle, true);
	}

	/**
	 * Records the currency or team list chosen by the command, then opens table list screen 8,
	 * reusing one that already exists. Team ids 513 to 515 also store the id itself as the list
	 * type. Other ids, such as 524, leave the selected type unchanged.
	 */
	public static void setGameMode(int mode) {
		switch (mode) {
		case 507:
			TableManager.selectedGameType = "jagmoney";
			break;
		case 508:
			TableManager.selectedGameType = "chips";
			break;
		case 510:
			TableManager.selectedGameType = "ordinary";
			break;
		case 513:
		case 514:
		case 515:
			TableManager.selectedGameType = "command";
			TableManager.teamGameListType = mode;
		}
		Window tableList = (TableListScreen) Alerts.findScreen(8);
		if (tableList == null) {
			tableList = (TableListScreen) Alerts.getOrCreateScreen(8);
		}
		Alerts.openScreen(tableList, true, Alerts.transitionStyle, true);
	}

	public static void startGame() {
		// With exactly one table while the session is locked, a registration leave dialog is shown
		// instead and the state is not restored here.
		if (TableManager.getTables().size() == 1 && UserSession.isLocked()) {
			ScreenFactory.createRegistrationLeaveDialog(new StateListener());
			return;
		}
		restoreState();
	}

	/**
	 * Joins the room of the current table and closes that table's screen. If any table remains, it
	 * switches to the first one and opens its screen.
	 */
	static void restoreState() {
		RoomUtil.join(RoomUtil.findRoom(TableManager.getCurrentTable()));
		// The key is read before setCurrentIndex(0), so the screen closed belongs to the table
		// that was current on entry.
		Alerts.closeScreen(TableManager.getCurrentTableKey(), true);

		if (TableManager.getTables().size() > 0) {
			Table key = (Table) TableManager.getTables().firstElement();
			TableManager.setCurrentIndex(0);
			Alerts.openScreenId(TableManager.getCurrentTableKey(), true, 16, false);

			// The first table's currency becomes the selected game type only when none has been
			// chosen yet.
			if (TableManager.selectedGameType == null) {
				TableManager.selectedGameType = key.getCurrencyCode();
			}
		}
	}

	/**
	 * Builds a row of nick, spacer, balance label and a second value label for a currency type.
	 * For example, type ordinary with ratingIndex 2 and a zero rating shows R: followed by -,
	 * bound to key rating2. Unknown types show R: and an empty label.
	 */
	public static Widget createUserBar(String type, int ratingIndex) {
		Table.logInfo("createUserBar(" + type + ", " + ratingIndex + ")");
		CompositeFont font = Fonts.getFont(2);
		ButtonBar bar;
		(bar = new ButtonBar(2)).setFillSize(false);
		bar.setAlign(1);
		Label nick;
		(nick = new Label(UserSession.getNick())).setLayout(font);
		nick.textColor = 16776960;
		bar.addChild(nick);
		Spacer spacer;
		(spacer = new Spacer()).setAlign(2);
		bar.addChild(spacer);
		Label balance;
		if (type.equals("jagmoney")) {
			balance = new SettingLabel(" JM: ", "" + UserSession.getTotalJm(), "totaljm");
		} else if (type.equals("chips")) {
			balance = new SettingLabel(" Ch: ", "" + UserSession.getTotalChips(), "totalchips");
		} else if (type.equals("command")) {
			balance = new Label(" _teamgames");
		} else if (type.equals("ordinary")) {
			balance = new Label("R: ");
		} else {
			balance = new Label("R: ");
		}
		balance.setLayout(font);
		balance.textColor = 16777215;
		bar.addChild(balance);
		Label inGame;
		if (type.equals("jagmoney")) {
			inGame = new SettingLabel(" _ingame: ", "" + UserSession.getBlockedJm(), "blockedjm");
		} else if (type.equals("chips")) {
			inGame = new SettingLabel(" _ingame: ", "" + UserSession.getBlockedChips(), "blockedchips");
		} else if (type.equals("ordinary")) {
			String rating = "-";
			int value;
			// A rating of 0 is shown as -.
			if ((value = UserSession.getRating(ratingIndex)) != 0) {
				rating = String.valueOf(value);
			}
			inGame = new SettingLabel("", "" + rating, "rating" + ratingIndex);
		} else {
			inGame = new Label("");
		}
		inGame.setLayout(font);
		inGame.textColor = 16777215;
		bar.addChild(inGame);
		return bar;
	}

	/**
	 * Currency 1, 2 and 3 select jagmoney, chips and ordinary; any other value gives null.
	 */
	public static Widget getUserBar(int currency, int ratingIndex) {
		switch (currency) {
		case 1:
			return createUserBar("jagmoney", ratingIndex);
		case 2:
			return createUserBar("chips", ratingIndex);
		case 3:
			return createUserBar("ordinary", ratingIndex);
		default:
			return null;
		}
	}

	/**
	 * The tabs of the table list (names, filter types, filter values, titles); null gives the list
	 * without tabs. The game's own menu overrides it; team games ("command") keep this one.
	 */
	public DialogOptions createTab() {
		return null;
	}

	public Window createPanel(int type) {
		return new TournamentListScreen(240, 292, type);
	}
	
	public Window createInfoScreen() {
		return new TournamentScreen();
	}

	/**
	 * Reuses screen 106 when found; only a newly created one is passed to showScreen before it is
	 * opened.
	 */
	public void showMyGames() {
		MyGamesScreen screen = (MyGamesScreen) Alerts.findScreen(106);
		if (screen == null) {
			screen = new MyGamesScreen(240, 292);
			Alerts.showScreen(screen, screen.getScreenData());
		}
		Alerts.openScreen(screen, true, Alerts.transitionStyle, true);
	}

	/**
	 * Builds one list per StoreNames entry with the given preference. One entry uses the single
	 * list screen, several use the tabbed one, and none shows nothing. Preference 1 is titled as
	 * top friends, anything else as top players.
	 */
	private static void showTopList(int pref) {
		TermsScreen head;
		TermsScreen[] entries = new TermsScreen[StoreNames.entries.length];
		for (int i = 0, n = entries.length; i < n; i++) {
			head = new TermsScreen(11, pref);
			head.name = StoreNames.entries[i].name;
			entries[i] = head;
		}
		PlayerListScreen screen = null;
		String title = pref == 1 ? "_topfriends" : "_topplayers";
		if (entries.length == 1) {
			screen = new PlayerListScreen(entries[0], title);
		} else if (entries.length > 1) {
			screen = new PlayerListScreen(entries, title);
		}
		if (screen != null) {
			Alerts.showScreen(screen, null);
			Alerts.openScreen(screen, true, Alerts.transitionStyle, true);
		}
	}

	/**
	 * Rebuilds screen 101 in place when it exists, passing whether cid is 2; otherwise creates and
	 * opens it.
	 */
	public static void showGameSync(FilterParam[] response, int selected, int cid) {
		Window screen = (Window) Alerts.findScreen(101);
		if (screen == null) {
			screen = new GameCreationScreen(response, selected, cid);
			Alerts.showScreen(screen, screen.getScreenData());
			Alerts.openScreenId(101, true, 16, true);
		} else {
			((GameCreationScreen) screen).build(response, selected, cid == 2);
		}

	}

	public final void showHome() {
		showLogin();
	}

	/**
	 * Same reuse rule for screen 102, which reloads its tables from the response.
	 */
	public static void showTableList(FilterParam[] response) {
		Window gameSettingsForm = (Window) Alerts.findScreen(102);
		if (gameSettingsForm == null) {
			gameSettingsForm = new GameSettingsForm(240, 292, getScreenTitleKey(102), response);
			Alerts.showScreen(gameSettingsForm, gameSettingsForm.getScreenData());
			Alerts.openScreenId(102, true, 16, true);
		} else {
			((GameSettingsForm) gameSettingsForm).loadTables(response, false);
		}
	}

	public Table createAltOverlay(Record response, SeatSet seats) {
		return null;
	}

	public Table createOverlay(Record response, SeatSet seats) {
		return null;
	}

	public Widget createAddon() {
		return null;
	}

	public final void showNewsBoard() {
		ProfileForm authDialog;
		(authDialog = new ProfileForm(UserSession.getNick())).focusOverride = 2;
		Alerts.showScreen(authDialog, null);
		Alerts.openScreen(authDialog, true, Alerts.transitionStyle, true);
	}

	public final void logMessage(String cmsg) {
		RoomUtil.writeMessage(cmsg);
	}

	/**
	 * Builds an invite picker with three tabs in the order friends, online players, manual search,
	 * all under the frame lock.
	 */
	public static void showOnlinePlayers() {
		synchronized (FrameManager.getLock()) {
			OnlinePlayersForm onlineForm;
			(onlineForm = new OnlinePlayersForm()).name = "_allonlineplayers";
			onlineForm.recordsHandler = PlayerListForm.nameComparator;
			onlineForm.enableFilter();
			onlineForm.enableVipColors();

			AbstractItemList recordList;
			(recordList = new PlayerRecordList()).name = "_friends";
			recordList.recordsHandler = PlayerRecordList.NO_OP_HANDLER;
			recordList.enableFilter();

			AbstractItemList findUserForm;
			(findUserForm = new FindUserForm()).name = "_manualinvitecaption";
			findUserForm.recordsHandler = BaseScreen.nameComparator;

			PlayerListScreen playerList;
			(playerList = new PlayerListScreen(new AbstractItemList[] { recordList, onlineForm, findUserForm }, "_plrsinthegame")).controller.caption = "_invite";
			playerList.backOnSelect = false;
			Alerts.showScreen(playerList, new ParamReader(playerList));
			Alerts.openScreen(playerList, true, 16, true);
		}
	}

	/**
	 * Removes padding so the background, sized to image 26, fills the item.
	 */
	public static void drawBackground(ActionButton item) {
		TiledImage image = Fonts.get(26);
		item.setPadding(0, 0, 0, 0);
		item.setBackgroundSize(item.anchor, image.getWidth(), image.getHeight(), false);
		item.setBackgroundImage(image);
	}

	protected final SoftkeyScreen createScreenBase() {
		return new PointerHintScreen();
	}

	public static Indicator2 createStatusBar() {
		Indicator2 bar;
		bar = ScreenFactory.createBox();
		return bar;
	}

	/**
	 * The ids listed first return -1 without asking the parent. The other listed ids give fixed
	 * indices, and unlisted ones come from the parent.
	 */
	public int mapIdToIconIndex(int resource) {
		int iconId = -1;
		switch (resource) {
		case 500:
		case 516:
		case 517:
		case 518:
		case 519:
		case 529:
		case 1000:
			break;
		case 504:
			iconId = 24;
			break;
		case 505:
		case 506:
		case 512:
			iconId = 8;
			break;
		case 507:
			iconId = 2;
			break;
		case 508:
			iconId = 0;
			break;
		case 510:
		case 524:
		case 527:
			iconId = 25;
			break;
		case 511:
			iconId = 9;
			break;
		case 522:
			iconId = 22;
			break;
		case 523:
			iconId = 21;
			break;
		case 525:
			iconId = 17;
			break;
		case 530:
			iconId = 26;
			break;
		case 531:
			iconId = 32;
			break;
		default:
			iconId = super.mapIdToIconIndex(resource);

		}
		return iconId;
	}

	public String getText(Record response) {
		return ".\n";
	}

	public abstract String getTitle();

	public final void showError(PlayersUpdate response) {
		showErrorDetail(response, null, null);
	}

	/**
	 * A null title or text falls back to _err and the response message. Codes 30 and 41 add a
	 * _buyvip button that reports mode 1 to a StakeFormat listener, code 46 shows nothing, and any
	 * other code shows a plain dialog. Dialogs are shown under the frame lock.
	 */
	public static void showErrorDetail(PlayersUpdate response, String title, String text) {
		if (title == null)
			title = "_err";
		if (text == null)
			text = response.message;
		switch (response.code) {
		case 30:
		case 41:
			String[] buttons = new String[] { "_buyvip" };
			int[] buttonModes = new int[] { 1 };
			StakeFormat listener = new StakeFormat((byte) 0);
			synchronized (FrameManager.getLock()) {
				Alerts.showDialog(title, text, buttons, buttonModes, listener, -1, -1, -14, 0);
			}
			break;

		case 46:
			break;

		default:
			synchronized (FrameManager.getLock()) {
				Alerts.showDialog(title, text, null, null, null, -1, -1, -14, 0);
			}
			break;
		}
	}

}
