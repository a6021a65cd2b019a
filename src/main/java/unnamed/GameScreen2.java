/*
 * Game screen for one poker table. It draws the table and seats through SeatRenderer and turns key
 * presses, pointer taps and widget actions into calls on the attached PokerTable or into messages
 * sent through GameServiceManager. It also builds the bet slider, the stand-up buttons and the
 * result window. attachModule must run first, because every handler reads gameModule and the
 * constructor relies on it to create the title label. Button widgets carry numeric ids: onAction
 * sends them to handleButton, which acts locally, sends a request, or rebinds the source and
 * dispatches again, and most completed actions end with clearMenu and setWaiting(false) so the
 * table takes input again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public  final class GameScreen2 extends GameWindow{


	
	/**
	 * The table this screen draws and controls; after attachModule, its Table view field points
	 * back at this screen.
	 */
	public PokerTable gameModule;
	/**
	 * Bet slider built by setupLevel and null until then; handleKey2 skips its hotkey branch while
	 * it is null.
	 */
	TimelinePanel levelMenu;
	/**
	 * Values passed to computeRaise for the three slider hotkeys while the table is in state 5 and
	 * the current bet level is not above reserveTimeout. Index 0..2 matches keys 55..57, both here
	 * and in setupLevel.
	 */
	public static int [] primaryKeys;
	/**
	 * Used instead of primaryKeys whenever that condition fails; setupLevel also appends these
	 * values to the hotkey label names.
	 */
	public static int [] secondaryKeys;
	/**
	 * Result window opened by updateSeats and closed by resetView; null while none is open.
	 */
	private GameResultScreen menu;
	/**
	 * Seat touched by the last pointer press while a place is being chosen; a drag over the same
	 * empty, selected seat confirms it.
	 */
	private Spectator focusedSlot;
	private Label titleLabel;
	/**
	 * The bet slider while it is shown (addSliderControl); PokerTable.clearMenu takes it off the
	 * root panel with setPendingUnused.
	 */
	public Widget pendingButtons;

	public GameScreen2(PokerTable module) {
		// attachModule always creates titleLabel, so the check below passes once it returns.
		this.attachModule(module);
		if (titleLabel != null) {
			getRootPanel().addChild(titleLabel);
		}
		this.focusedSlot = null;
		setLayout(Fonts.getFont(6));
	}

	public final void paintGame(Graphics g) {
		SeatRenderer.drawTable(g, this.gameModule);
	}

	public final void paintOverlay(Graphics g) {
		SeatRenderer.drawSeats(g, this.gameModule);
	}

	protected final void enterSpectateState() {
		System.out.println("----------GameCanvas.onFinish()");
	}

	protected final void enterWaitState() {
		System.out.println("----------GameCanvas.onPause()");
	}

	protected final void enterAltState() {
		System.out.println("----------GameCanvas.onPauseReturn()");
	}

	protected final void enterRecoverState() {
		System.out.println("----------GameCanvas.onRestart()");
	}

	protected final void enterIdleState() {
		System.out.println("----------GameCanvas.onStart()");
	}

	/**
	 * Timer tick: an exception from updateGame is caught, printed and shown in chat, so it never
	 * leaves this callback.
	 */
	protected final void updateState() {
		try {
			this.gameModule.updateGame();
		} catch (Exception ex) {
			String errorMessage = "gameUpdate Error!" + ex.toString();
			System.out.println("----------GameCanvas.onTimer()midletGameModule= " + this.gameModule);
			this.sendChatMessage(errorMessage);
			ex.printStackTrace();
		}
	}

	/**
	 * Resolves the message through Strings.get before the base class sends it.
	 */
	public final void sendChatMessage(String message) {
		super.sendChatMessage(Strings.get(message));
	}

	/**
	 * Action 1 is a button press, dispatched by the pressed widget's id. Action 9 hands the widget
	 * to the table and requires it to be a CheckBoxFrame. Unknown action ids are only logged.
	 */
	public final void onAction(int actionId, Widget source, Widget widget) {
		System.out.println("----------GameCanvas.onAction()actionID= " + actionId);
		System.out.println("----------.onAction()senderID= " + widget.getId());
		System.out.println("----------.onAction()forwarderID= " + source.getId());

		switch (actionId) {
			case 1:
				this.handleButton(widget);
				break;
			case 9:
				this.gameModule.onActionButton((CheckBoxFrame) widget);
				break;
			default:
				System.out.println("----------GameCanvas.onAction(). Unknown action: " + actionId);
		}
	}

	/**
	 * Dispatches a button by its id. The loop serves only the 55–57 preset buttons: they move the
	 * slider, then replace source with the slider's listener field, and that field's id is
	 * dispatched on the next pass. Every other case returns.
	 */
	private void handleButton(Widget source) {
		while (true) {
			int buttonId = source.getId();
			switch (buttonId) {
				case 1:
					// Id 1 resumes play after sitting out and unlocks the menu.
					this.gameModule.resumeFromSitout();
					this.gameModule.clearMenu();
					this.gameModule.setWaiting(false);
					return;

				case 2:
					// Id 2 asks the server to stand the player up and leaves the menu as it is.
					GameServiceManager.sendStandUp(this.gameModule.getGameContext().id);
					return;

				case 3: {
					Spectator slot;
					// Id 3 toggles sitting out for the player's own seat and does nothing if the
					// player has no seat. The flag is flipped locally first, then the new value is
					// sent with the seat number.
					if ((slot = this.gameModule.findPlaceByNumber(this.gameModule.playerPlaceNumber)) == null) {
						return;
					}

					slot.sittingOut = !slot.sittingOut;
					GameServiceManager.sendSitOut(((Table) this.gameModule).tableInfo.id, new Integer(slot.place), new Boolean(slot.sittingOut));
					this.gameModule.clearMenu();
					this.gameModule.setWaiting(false);
					return;
				}

				case 55:
				case 56:
				case 57: {
					// Presets 55–57 carry their amount in lastValue; the cast requires the source
					// to be a ChipAmountField.
					ChipAmountField amountField = (ChipAmountField) source;
					long presetAmount = amountField.lastValue;
					this.levelMenu.setAmount(presetAmount);
					// handle the press again as the field bound to the slider
					source = (ChipAmountField) ((Slider) this.levelMenu).getListener();
					continue;
				}

				case 1000:
				case 1001:
				case 1002:
				case 1004:
				case 1005:
				case 1006:
				case 1007:
				case 1009:
				case 1010:
				case 1012: {
					// Ids 1000–1012 other than 1003, 1008 and 1011 send the field's lastValue
					// unchanged. In mode one the action is applied locally and the table waits
					// 1000 ms in its current state. In mode two a version-1 Report with amount, id
					// and status code goes to the server with the party id. If neither mode holds,
					// only the menu is cleared. On an exception the trace is printed and the menu
					// stays as it was.
					Player2 currentPlayer = this.gameModule.getCurrentPlayer();
					ChipAmountField targetField = (ChipAmountField) source;
					long betAmount = targetField.lastValue;

					try {
						if (this.gameModule.isModeOne()) {
							TypedValue actionValue = TypedValue.create(buttonId, betAmount);
							this.gameModule.onAction(currentPlayer, actionValue);
							this.gameModule.setDelay(1000L, this.gameModule.getGameState().getState());
						} else if (this.gameModule.isModeTwo()) {
							Report report = new Report();
							report.version = 1;
							report.total = new Long(betAmount);
							report.level = new Integer(buttonId);
							report.status = new Integer(this.gameModule.getGameState().getFlags());
							GameServiceManager.sendPlayerAction(this.gameModule.getGameContext().id, report.encode(), new Long(((Table) this.gameModule).partyId));
						}

						this.gameModule.clearMenu();
						this.gameModule.setWaiting(false);
						return;
					} catch (Exception raiseException) {
						raiseException.printStackTrace();
						return;
					}
				}

				case 1003: {
					// Id 1003 sends only the part of the field's total that is not already in the
					// player's pot: a total of 500 with 200 already in sends 300. Otherwise it
					// works like the case above.
					Player2 currentPlayer = this.gameModule.getCurrentPlayer();
					ChipAmountField amountField = (ChipAmountField) source;
					long totalBet = amountField.lastValue;
					long currentPot = currentPlayer.getPot();
					long betAmount = totalBet - currentPot;

					try {
						if (this.gameModule.isModeOne()) {
							TypedValue actionValue = TypedValue.create(buttonId, betAmount);
							this.gameModule.onAction(currentPlayer, actionValue);
							this.gameModule.setDelay(1000L, this.gameModule.getGameState().getState());
						} else if (this.gameModule.isModeTwo()) {
							Report report = new Report();
							report.version = 1;
							report.total = new Long(betAmount);
							report.level = new Integer(buttonId);
							report.status = new Integer(this.gameModule.getGameState().getFlags());
							GameServiceManager.sendPlayerAction(this.gameModule.getGameContext().id, report.encode(), new Long(((Table) this.gameModule).partyId));
						}

						this.gameModule.clearMenu();
						this.gameModule.setWaiting(false);
						return;
					} catch (Exception allInException) {
						allInException.printStackTrace();
						return;
					}
				}

				case 1013:
					// Id 1013 closes the window registered under the current table key and resets
					// position to 0.
					int tableKey = TableManager.getCurrentTableKey();
					Alerts.destroyWindowById(tableKey, true);
					this.scrollTo(0);
					return;

				case 1014: {
					// Id 1014 sends the table's "timeOuted" attribute with a false credential
					// flag, then unlocks the menu.
					Table table = TableManager.getCurrentTable();
					Credential credential = new Credential(null, new Boolean(false));
					Attribute timeoutAttr = new Attribute("timeOuted", credential, 4);
					GameServiceManager.sendAttribute(table.tableInfo.id, timeoutAttr);
					this.gameModule.clearMenu();
					this.gameModule.setWaiting(false);
					return;
				}

				case 1015:
				case 1016:
				case 1017: {
					// Ids 1015–1017 come from bindOption. Its target is either the
					// checkbox itself or a grid holding it at cell (0, 0), and pressing the button
					// toggles that box and tells the table the choice.
					Widget container = ((ActionButton) source).target;
					CheckBoxFrame checkBox;
					if (container instanceof CheckBoxFrame) {
						checkBox = (CheckBoxFrame) container;
					} else {
						checkBox = (CheckBoxFrame) ((GridLayout) container).getCellFromModel(0, 0);
					}

					checkBox.toggle();
					this.gameModule.onActionButton(checkBox);
					return;
				}

				case 1018:
					// Ids 1018 and 1019 set or clear waiting, then rebuild the menu.
					this.gameModule.setWaiting(true);
					this.gameModule.updateMenu();
					return;

				case 1019:
					this.gameModule.setWaiting(false);
					this.gameModule.updateMenu();
					return;

				default:
					System.out.println("----------GameCanvas.handleButtonPressed()Unknown id: " + buttonId);
					return;
			}
		}
	}

	/**
	 * Codes 1, 2, 5 and 6, and the number keys 50, 52 and 54, move the seat selection by passing a
	 * direction code to selectNextSeat. Codes 8 and 53 send the selected place, but only while
	 * userStatus is 1. Returns true only when the key was consumed.
	 */
	public final boolean handleKey2(int keyCode) {
		boolean handled = false;

		switch (keyCode) {
			case 1:
			case 50:
				this.gameModule.selectNextSeat(1);
				handled = true;
				break;

			case 2:
			case 52:
				this.gameModule.selectNextSeat(2);
				handled = true;
				break;

			case 5:
			case 54:
				this.gameModule.selectNextSeat(5);
				handled = true;
				break;

			case 6:
				this.gameModule.selectNextSeat(6);
				handled = true;
				break;

			case 8:
			case 53:
				if (this.gameModule.userStatus == 1) {
					this.gameModule.sendSelectPlace();
				}
				handled = true;
				break;

			// Key 56 moves the selection while a seat is selected; otherwise it falls through to
			// the slider hotkeys.
			case 56:
				if (this.gameModule.selectedPlaceIdx != -1) {
					this.gameModule.selectNextSeat(6);
					handled = true;
					break;
				}
				// without a selected seat the key works as a slider hotkey
			case 55:
			case 57:
				if (this.levelMenu != null) {
					StateHolder state = this.gameModule.getGameState();
					BettingRound bettingRound = state.getView().betting();
					// keyCode - 55 maps keys 55, 56 and 57 to index 0, 1 and 2 of the chosen
					// array. The slider is set to computeRaise's result as is, without the
					// player's current pot.
					int buttonOffset = keyCode - 55;
					long targetAmount;

					if (state.getState() == 5 && bettingRound.currentBetLevel() <= bettingRound.reserveTimeout()) {
						targetAmount = this.gameModule.computeRaise(primaryKeys[buttonOffset]);
					} else {
						targetAmount = this.gameModule.computeRaise(secondaryKeys[buttonOffset]);
					}

					this.levelMenu.setAmount(targetAmount);
					handled = true;
				}
				break;
		}

		return handled;
	}

	/**
	 * Acts only when the base class did not consume the press, and returns false while the table
	 * is waiting. Any other press is reported as handled.
	 */
	public final boolean onPointerPressed2(MouseEvent event) {
		if (!super.onPointerPressed2(event)) {
			if (this.gameModule.isWaiting()) {
				return false;
			}

			int touchX = event.translatedX;
			int touchY = event.translatedY;
			boolean consumed = false;
			int seatIndex;

			// A tap inside the box from (103, 14) to (139, 35) opens the buy-in dialog for the
			// player's own seat, except on an SNG table, and consumes the press either way.
			if (touchX >= 103 && touchY >= 14 && touchX <= 139 && touchY <= 35) {
				consumed = true;
				Spectator currentSpectator;

				if (!this.gameModule.isSngTab()) {
					currentSpectator = this.gameModule.findPlaceByNumber(this.gameModule.playerPlaceNumber);
					if (currentSpectator != null) {
						this.gameModule.showBuyInDialog(currentSpectator);
					}
				}
			}

			if (consumed) {
				return true;
			}

			// With userStatus 1, a tap on an empty seat moves the selection there: the old active
			// place is redrawn before the index changes and the new one after. Any tapped seat
			// becomes focusedSlot. With userStatus 3, a tap on an empty seat opens the online
			// players list.
			switch (this.gameModule.userStatus) {
				case 1:
					seatIndex = this.gameModule.findSeat(touchX, touchY);
					if (seatIndex >= 0) {
						Seat clickedSeat = (Seat) this.gameModule.places.elementAt(seatIndex);
						if (clickedSeat.isEmpty()) {
							this.gameModule.getActivePlace().redraw();
							this.gameModule.selectedPlaceIdx = seatIndex;
							this.gameModule.getActivePlace().redraw();
						}

						this.focusedSlot = clickedSeat;
					}
					break;
				case 3:
					seatIndex = this.gameModule.findSeat(touchX, touchY);
					if (seatIndex >= 0) {
						Seat clickedSeat = (Seat) this.gameModule.places.elementAt(seatIndex);
						if (clickedSeat.isEmpty()) {
							MainMenu.showOnlinePlayers();
						}
					}
					break;
			}

			return true;
		}

		return false;
	}

	/**
	 * A drag confirms a seat, and only when it lands on the seat pressed before, which must still
	 * be empty and selected. Every other path clears focusedSlot and returns false.
	 */
	public final boolean onPointerDragged2(MouseEvent event) {
		boolean handled = super.onPointerDragged2(event);

		if (!handled) {
			int touchX = event.translatedX;
			int touchY = event.translatedY;
			int seatIndex;

			if (this.gameModule.userStatus == 1 && (seatIndex = this.gameModule.findSeat(touchX, touchY)) >= 0) {
				Spectator seat = (Seat) this.gameModule.places.elementAt(seatIndex);
				if (this.focusedSlot == seat && seat.isEmpty() && seatIndex == this.gameModule.selectedPlaceIdx) {
					this.gameModule.sendSelectPlace();
					return true;
				}
			}
		}

		this.focusedSlot = null;
		return false;
	}

	/**
	 * Builds the bet slider over 0..levelCount with three preset buttons, ids 55–57 labelled (7)
	 * to (9), and links it with targetField both ways. Each button's value is computeRaise plus
	 * the player's current pot: a raise of 300 with 100 already in gives 400. Primary presets show
	 * that number as their label; secondary ones use "_hotkey" names built from secondaryKeys.
	 */
	public final void setupLevel(int levelCount, ChipAmountField targetField) {
		BoundedValue bounds = new BoundedValue(0, levelCount, false);
		StateHolder state = this.gameModule.getGameState();
		BettingRound bettingRound = state.getView().betting();
		long currentPot = this.gameModule.getCurrentPlayer().getPot();
		long targetAmount;
		ActionButton[] buttons;

		if (state.getState() == 5 && bettingRound.currentBetLevel() <= bettingRound.reserveTimeout()) {
			buttons = new ActionButton[primaryKeys.length];

			for (int i = 0; i < primaryKeys.length; ++i) {
				targetAmount = this.gameModule.computeRaise(primaryKeys[i]);
				String label = translateAndBind("(" + (i + 7) + ")", String.valueOf(targetAmount + currentPot));
				buttons[i] = PokerTable.createMenuButton(label, null, targetAmount + currentPot, i + 55);
			}
		} else {
			buttons = new ActionButton[secondaryKeys.length];

			for (int i = 0; i < secondaryKeys.length; ++i) {
				targetAmount = this.gameModule.computeRaise(secondaryKeys[i]);
				String label = translateAndBind("(" + (i + 7) + ")", "_hotkey" + secondaryKeys[i]);
				String pressedLabel = "_hotkeydown" + secondaryKeys[i];
				buttons[i] = PokerTable.createMenuButton(label, pressedLabel, targetAmount + currentPot, i + 55);
			}
		}

		int[] keyCodes = new int[]{55, 56, 57};
		this.getRootPanel().indexOfChild(this.levelMenu);
		// Any previous slider is replaced in the field; the new one becomes the screen's slider
		// control and a child of the root panel.
		this.levelMenu = new TimelinePanel(bounds, this.gameModule.getRaiseOptions(), buttons, keyCodes, this.gameModule, targetField);
		this.addSliderControl(this.levelMenu);
		this.getRootPanel().addChild(this.levelMenu);
		((Slider) this.levelMenu).setListener((AuthListener) targetField);
		targetField.slider = this.levelMenu;
		this.addListener((Interceptor) targetField);
		this.addListener((Interceptor) this.levelMenu);
		this.levelMenu.refresh();
		((Widget) this.levelMenu).setKeyListener(this);
		this.levelMenu.mode = targetField.getId();
	}

	/**
	 * Builds a focusable checkbox with the given state and id; its key events come back to this
	 * screen.
	 */
	public final CheckBoxFrame createOption(String text, int buttonId, boolean checked) {
		CheckBoxFrame checkBox = new CheckBoxFrame(text);
		checkBox.setChecked(checked);
		checkBox.setId(buttonId);
		checkBox.setAttached(false);
		checkBox.focusable = true;
		checkBox.applyLabelColor();
		checkBox.setKeyListener(this);
		checkBox.setLayout(Fonts.getFont(6));
		return checkBox;
	}

	/**
	 * With showButtons, the stand-up row appears only when showStandup holds and the table data is
	 * not a command: key 50 maps to id 3, key 51 to id 2, and the left slot is empty. Otherwise
	 * nothing changes. Without showButtons, a confirmed own seat gets the game menu and anything
	 * else clears the buttons.
	 */
	public final void showStandupButtons(boolean showButtons, boolean showStandup) {
		if (showButtons) {
			if (showStandup && !ParamReader.isCommand(((Table) this.gameModule).tableInfo.details)) {
				Object[] buttonLabels = new Object[]{
						null,
						translateAndBind("2.", "_togame"),
						translateAndBind("3.", "_standup")
				};
				int[] keyCodes = new int[]{-1, 50, 51};
				int[] buttonIds = new int[]{-1, 3, 2};
				this.setButtons(buttonLabels, buttonIds, keyCodes, true);
			}
		} else {
			Seat mySeat = (Seat) this.gameModule.findPlaceByNumber(this.gameModule.playerPlaceNumber);
			if (mySeat != null && mySeat.isConfirmed()) {
				this.gameModule.showGameMenu();
			} else {
				this.clearButtons();
			}
		}
	}

	public final void updateSeats(SeatInfo2[] players, SeatInfo2[] projections) {
		this.menu = new GameResultScreen(this.gameModule, players, projections);
		this.showOrQueueWindow(this.menu, false, -1, true, true);
	}

	/**
	 * Closes the result window once the table data has matches; does nothing while none is open.
	 */
	public final void resetView() {
		if (this.menu == null) {
			return;
		}

		Table table = (Table) this.gameModule;
		if (ParamReader.hasMatches(table.tableInfo.details)) {
			this.removeWindowById(this.menu.getId());
			this.menu.closeWithResult(1);
			this.menu = null;
		}
	}

	/**
	 * Wraps a checkbox and one or two labels in a button. The button id, which handleButton uses
	 * to find the box again, is 1015 for box ids 0 and 2, 1016 for 1 and 1017 for 3, and is left
	 * unset otherwise. Column 0 holds the box. Column 1 holds either the title alone or a
	 * one-column, two-row grid with the title above actionTitle.
	 */
	public static ActionButton bindOption(CheckBoxFrame checkBox, String title, String actionTitle) {
		ActionButton button = new ActionButton();

		switch (checkBox.getId()) {
			case 0:
				button.setId(1015);
				break;

			case 1:
				button.setId(1016);
				break;

			case 2:
				button.setId(1015);
				break;

			case 3:
				button.setId(1017);
				break;

			default:
				break;
		}

		button.setAlign(3);
		button.lockPressed();
		button.setAttached(false);

		Label titleLabel = new Label(title);
		titleLabel.setLayout(Fonts.getFont(6));
		titleLabel.textColor = 16777215;
		titleLabel.setAlign(3);

		GridLayout layout = new GridLayout(new int[]{-201, -201}, new int[]{-201});
		layout.setFillSize(false);
		checkBox.setAlign(3);
		layout.setCell(checkBox, 0, 0);

		if (actionTitle == null) {
			layout.setCell(titleLabel, 1, 0);
			button.setContent(layout, -2, -2);
		} else {
			GridLayout textLayout = new GridLayout(new int[]{-201}, new int[]{-201, -201});
			textLayout.setFillSize(false);
			textLayout.setCellBounds(0, 0, 0, 0, 0, 0);
			textLayout.setCell(titleLabel, 0, 0);

			Label actionLabel = new Label(actionTitle);
			actionLabel.setLayout(Fonts.getFont(6));
			actionLabel.textColor = 16777215;
			actionLabel.setAlign(3);
			textLayout.setCellBounds(0, 1, 0, 0, 0, 0);
			textLayout.setCell(actionLabel, 0, 1);

			layout.setCell(textLayout, 1, 0);
			button.setContent(layout, -2, -2);
		}

		MainMenu.drawBackground(button);
		return button;
	}

	/**
	 * Binds the table. Unless the table already views this screen, each seat becomes a child
	 * control and its name buffer an update listener, so binding the same screen again adds
	 * nothing twice. Then the title label is built: a layout height below 12 places it at +offset,
	 * otherwise at -offset.
	 */
	public final void attachModule(PokerTable module) {
		this.gameModule = module;
		Table moduleTable = (Table) this.gameModule;
		if (this != null && moduleTable.view != this) {
			for (int i = 0; i < moduleTable.places.size(); ++i) {
				Spectator slot = (Spectator) moduleTable.places.elementAt(i);
				this.addChildControl(slot);
				slot.nameBuffer.addViewListener(slot);
			}
		}

		moduleTable.view = this;
		this.titleLabel = new Label(module.getTableTitle());
		this.titleLabel.setLayout(Fonts.getFont(6));
		this.titleLabel.textColor = 11913675;
		this.titleLabel.setAlign(17);
		int layoutHeight = this.titleLabel.getLayout().getMaxCharHeight();
		int baseline = MessageTemplate.levelBonus(layoutHeight);
		if (12 > layoutHeight) {
			this.titleLabel.setPosition(0, baseline);
		} else {
			this.titleLabel.setPosition(0, -baseline);
		}
	}

	public final void addSliderControl(TimelinePanel slider) {
		this.pendingButtons = slider;
	}

	/** The slider goes: its key listeners (the slider and its raise button) are removed. */
	public final void setPendingUnused(Widget slider) {
		if (slider != null && slider == this.levelMenu) {
			this.removeListener((Interceptor) this.levelMenu);
			if (this.levelMenu.getListener() != null) {
				this.removeListener((Interceptor) this.levelMenu.getListener());
			}
			this.levelMenu = null;
		}
	}

	/** A seat's name label is shown on the table's root panel. */
	private void addChildControl(Spectator slot) {
		this.getRootPanel().addChild(slot.nameBuffer);
	}

	/**
	 * Does nothing until attachModule has created the label.
	 */
	public final void setTitle(String title) {
		if (this.titleLabel != null) {
			this.titleLabel.setLocalizedText(title);
		}
	}
}
