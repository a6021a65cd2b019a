package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class GameWindow extends Window implements ItemEventListener, PointerListener, WidgetPainter {
  /**
   * Height in pixels of the bottom row that holds the buttons and the chat; it also sizes the
   * lower cell of the main layout.
   */
  private static int bottomBarHeight = 59;
  
  /**
   * Id of the hidden placeholder menu pushed in the constructor: the first id from -1000 upward
   * that has no displayable registered.
   */
  private int baseId;
  private PlaceholderPanel menu;
  /**
   * Current mode: -1 until the constructor calls setState(0), then 0 to 3. State 3 means a queued
   * window is on screen; GameWindowListener writes this field directly to leave it.
   */
  int state = -1;
  /**
   * Flipped each time state 0 is entered, so successive entries alternate between enterAltState
   * and the idle or recover hook.
   */
  private boolean showingAltState = false;
  private boolean spectating = false;
  /**
   * Remaining recovery time shown while spectating; onEvent lowers it by the elapsed milliseconds
   * about once per second.
   */
  private long savedRecoverTime = 0L;
  /**
   * State that was in force before the last switch to 3; GameWindowListener restores it.
   */
  int previousState = -1;
  private GameWindowListener stateListener = new GameWindowListener(this);
  /**
   * Key codes parallel to buttons2: buttonSeats[i] is the key that presses buttons2[i], and a 0
   * leaves that button disabled.
   */
  private int[] buttonSeats = null;
  private ActionButton[] buttons2;
  private ChatScreen chat;
  private GridLayout buttonBar;
  private Interceptor currentDialog = null;
  private ViewGroup rootPanel;
  private ViewGroup chatInputPanel;
  /**
   * FIFO of QueuedWindow entries that wait for onEvent to show them.
   */
  private Vector pendingWindows = new Vector();
  private MultiLineText recoveryLabel = null;
  
  private ViewGroup spectatorPanel = null;
  /**
   * Milliseconds gathered from onEvent deltas since the recovery text was last refreshed.
   */
  private int frameAccumulator = 0;
  /**
   * Set when a press lands on the chat's bottom bar; a release there leaves the table only if this
   * is still set.
   */
  private boolean pressedOnLeave = false;

  static {
    new Rect(0, 0, 1, 1);
  }

  public GameWindow() {
    super(240, 320, "_gamename");

    setPadding(0, 0, 0, 0);
    setStyle(null);

    baseId = -1000;

    while (FrameManager.getDisplayable(baseId) != null) baseId++;

    menu = new PlaceholderPanel();
    menu.setRightSoftkey((Widget)ScreenFactory.newButton("УЙТИ", 50, bottomBarHeight - 50));
    menu.setId(baseId);
    menu.setVisible(false);
    
    // The menu is registered, hidden, before anything else, so onClosed can remove it by
    // reference.
    FrameManager.pushWindow(menu, baseId, 0);

    pending = true;

    // One column and two rows: the root panel takes the remaining height, and the bottom row is
    // bottomBarHeight tall.
    GridLayout layout = new GridLayout(new int[] { -200 }, new int[] { -200, bottomBarHeight });
    layout.setFillSize(true);
    layout.setCellAttribute(0, 1, 5005927);

    // Row 0 starts with height 0 and opens to 26 only when setActiveControl puts buttons in it;
    // row 1 holds the chat.
    buttonBar = new GridLayout(new int[] { -200 }, new int[] { 0, -200 });
    buttonBar.setAlign(33);
    buttonBar.setWidth(240);
    buttonBar.setHeight(bottomBarHeight);
    buttonBar.setFillSize(true);

    chat = new ChatScreen(null, false);
    chat.addViewListener(this);
    chat.setAutoScroll(false);
    chat.setOverrideStyle(Fonts.getFont(0));
    chat.hideTimestamps();
    chat.disableEvents();
    chat.setStyle(Fonts.get(35));
    chat.resetNoticeColor(-2095872);
    chat.resetErrorColor(-16754480);
    chat.resetNormalColor();
    setChatFilter(Fonts.getFont(4));
    
    // The chat needs the room of the current table; with no room the window is not built at all.
    GroupRoom room = RoomUtil.roomOf(TableManager.getCurrentTable());
    if (room == null) {
      throw new IllegalStateException("game chat is null");
    }

    chat.setRoom(room);

    chat.setPadding(2, 2, 2, 2);
    chat.setAlign(33);
    chat.setOwner(this);

    chat.setWidth(140);
    chat.setFillWidth(false);
    chat.setFillHeight(true);

    chatInputPanel = new ViewGroup();
    chatInputPanel.setWidth(140);
    chatInputPanel.setFillHeight(true);
    chatInputPanel.setAlign(1);

    // Puts the chat into row 1 of buttonBar, so it must run after buttonBar and chatInputPanel
    // exist.
    resetDialog();

    setChatFilter(Fonts.getFont(4));

    rootPanel = new ViewGroup() {
      /** An unaligned child (a seat's name label) stays where it was put (Seat.applyState); the others are aligned. */
      protected void onLayout(boolean changed, int left, int top, int width, int height) {
        for (int i = 0, count = getChildCountSafe(this); i < count; ++i) {
          Widget child = getChildAt(i);
          boolean placed = child.getAlign() == 0;
          child.setBounds(placed ? child.getX() : layoutHorizontal(child.getAlign(), width, child.getMeasuredWidth()),
              placed ? child.getY() : layoutVertical(child.getAlign(), height, child.getMeasuredHeight()),
              child.getMeasuredWidth(), child.getMeasuredHeight());
        }
      }
    };
    rootPanel.setFillSize(true);
    rootPanel.setOwner(this);

    layout.setCell(rootPanel, 0, 0);
    layout.setCell(buttonBar, 0, 1);

    createButton(layout, title, 4096, baseId, true);

    // state is still -1 here, so setState(0) runs. With showingAltState false and old state -1 it
    // calls enterIdleState, which therefore runs inside this constructor, before subclass field
    // initializers, and then sets showingAltState to true.
    setState(0);
  }

  public final void setTraversable(boolean value) {
  }

  /**
   * Ignores a request for the current state. State 0 picks its hook from showingAltState and the
   * old state, then flips showingAltState. State 3 only records previousState and calls no hook,
   * so the game view stays as it was under the queued window.
   */
  private void setState(int value) {
    if (state == value) {
      return;
    }

    int oldState = state;
    state = value;

    switch (value) {
      case 0:
        if (showingAltState) {
          enterAltState();
        } else {
          // Returning to 0 from spectating (2) runs the recover hook instead of the idle one.
          if (oldState == 2) enterRecoverState(); else {
            enterIdleState();
          }
        }
        showingAltState = !showingAltState;
        return;
      case 3:
        previousState = oldState;
        return;
      case 2:
        showingAltState = false;
        enterSpectateState();
        return;
      case 1:
        enterWaitState();
        return;
    }
  }

  protected final void onKey(int code) {
  }

  /**
   * A null button array clears the bar and forces attach off. Otherwise the buttons are rebuilt
   * disabled, and when attach is true, those with a nonzero seat are enabled.
   */
  public final void setButtons(Object[] buttons, int[] ids, int[] seats, boolean attach) {
    Object selected = null;

    if (buttons != null) {
      String msg = "GameWindow.setButtons(): ";
      for (int i = 0; i < buttons.length; i++) {
        msg = msg + buttons[i] + "  ";
      }
    } else {
      attach = false;
    }

    createButtons(buttons, ids, seats);
    if (attach) {
      updateButtonEnabled();
    }
  }

  public final void clearButtons() {
    createButtons((Object[])null, null, null);
  }

  /**
   * Rebuilds the bar for the table. A command table gets only start (id 1, key 51); any other
   * table gets standup (id 2, key 49) and start (id 1, key 51). Each label's number prefix matches
   * its key, as in key 51 with "3.".
   */
  public final void refreshTable(Table table) {
    createButtons((Object[])null, null, null);

    if (ParamReader.isCommand(table.tableInfo.details)) {
      Object[] buttonParams = new Object[1];

      buttonParams[0] = translateAndBind("3.", "_start");

      setButtons(buttonParams, new int[] { 1 }, new int[] { 51 }, true);
    } else {
      Object[] buttonParams = new Object[2];

      buttonParams[0] = translateAndBind("1.", "_standup");
      buttonParams[1] = translateAndBind("3.", "_start");

      setButtons(buttonParams, new int[] { 2, 1 }, new int[] { 49, 51 }, true);
    }
  }

  /**
   * Shows a single leave-table button with id 10 on key 50; onItemEvent maps a type 1 event from
   * id 10 to MainMenu.startGame.
   */
  public final void prepareSelection() {
    createButtons((Object[])null, null, null);

    Object[] buttons = new Object[1];

    buttons[0] = translateAndBind("2.", "_leavetable");

    setButtons(buttons, new int[] { 10 }, new int[] { 50 }, true);
  }
  
  /**
   * With both flags set, the buttons are "1." togame (id 3, key 49) and "3." standup (id 2, key
   * 51). In every other case there is only "2." standup (id 2, key 50).
   */
  public void showStandupButtons(boolean allowToGame, boolean allowStandup) {
    Object[] buttons = new Object[1];
    int[] ids = { 2 };
    int[] seats = { 50 };
    
    String gameNum = "2.";
    
    if (allowToGame && allowStandup) {
      buttons = new Object[2];
      buttons[0] = translateAndBind("1.", "_togame");

      ids = new int[] { 3, 2 };
      seats = new int[] { 49, 51 };
      gameNum = "3.";
    }
    
    buttons[((allowToGame) && (allowStandup) ? 1 : 0)] = 
      translateAndBind(gameNum, "_standup");

    setButtons(buttons, ids, seats, true);
  }
  
  /**
   * Prefixes the key number only on devices without pointer events; for example ("3.", "_start")
   * gives "3._start" on such a device and "_start" elsewhere.
   */
  public static String translateAndBind(String idText, String resourceKey) {
    String label = "";
    if (!Shell.hasPointerEvents()) {
      label = label + idText;
    }
    return label + resourceKey;
  }

  /**
   * Removes the menu and releases the chat room, then looks up the table by window id minus 4096.
   * A mode-two table is sent a leave request, whose failure is only logged; any other table is
   * auto-saved. In both cases the table is then removed.
   */
  public final void onClosed() {
    FrameManager.removeDisplayable(menu);

    RoomUtil.releaseRoom(chat.getRoom());

    chat.saveDraft();

    Table table = TableManager.getTableByNumber(getId() - 4096);

    if (table != null) {
      if (table.isModeTwo()) {
        try {
          GameServiceManager.sendLeaveTable(table.tableInfo.id);
        }
        catch (Exception e) {
          Table.logError("Error sending leaveSpectatorRequest(): " + e.toString());
        }
      } else SavedGameMenu.autoSave();

      TableManager.removeTable(table);
    }
  }

  protected final void onHide() {
    animated = false;
  }

  /**
   * Runs on each tick. The subclass update and the recovery countdown run only in states 0 and 3,
   * while queued windows are taken from the head of the queue.
   */
  protected final void onEvent(int delta) {
    if ((state == 0) || (state == 3)) {
      updateState();
      if (spectating) {
        frameAccumulator += delta;
        // Example: deltas of 400, 400 and 300 ms add up to 1100, so savedRecoverTime drops by 1100
        // and the counter restarts at 0.
        if (frameAccumulator >= 1000) {
          savedRecoverTime -= frameAccumulator;
          frameAccumulator = 0;
          showRecoveryMessage();
        }
      }
    }

    // A queued window is shown only when none is already up (state 3), the game is visible and no
    // transition is animating. setState(3) then blocks the next one until GameWindowListener
    // restores the old state.
    if ((!pendingWindows.isEmpty()) && (state != 3) && (isVisible()) && (!FrameManager.isAnimating())) {
      if ((state != 3) && (!pendingWindows.isEmpty())) {
        setState(3);

        QueuedWindow queued = (QueuedWindow)pendingWindows.firstElement();
        // An entry carries either the window itself or an id to look it up by.
        Window win = queued.window != null ? queued.window : Alerts.findWindow(queued.windowId);

        pendingWindows.removeElement(queued);

        // The listener is attached before showing, so the window's close action takes this window
        // out of state 3.
        Alerts.attachListener(win, stateListener);
        Alerts.showWindow(win, queued.keepAlive, queued.mode, queued.reverse);
      }
    }

    super.onEvent(delta);
  }

  public void onAction(int type, Widget source, Widget target) {
  }

  /**
   * Subclass onAction sees every event except while spectating. target must be non-null, because
   * its id is logged. Action 2 from GameWindowListener falls through the switch after onAction.
   */
  public final void onItemEvent(int type, Widget source, Widget target) {
    Table.logInfo(">>>>>>>>>>>>>>>>> GameWindow.onAction(actionId): " + type + " sender.id = " + target.getId());

    if (!spectating) {
      onAction(type, source, target);
    }
    switch (type) {
      case 1:
        switch (target.getId()) {
          case 10:
            MainMenu.startGame();
            return;
        }
        return;
      case 7:
        if (spectating) {
          return;
        }
        // Type 7 opens window 4094 unless spectating; type 8 opens window 4095, which onShow
        // dismisses when this window is shown again.
        showWindowById(4094, false, 32, true);
        return;
      case 8:
        showWindowById(4095, true, 16, true); return;
    }
  }

  protected abstract void enterIdleState();

  protected abstract void enterRecoverState();

  protected abstract void enterSpectateState();

  protected abstract void enterWaitState();

  protected abstract void enterAltState();

  protected abstract void updateState();

  /**
   * Builds a one-button OK message but only queues it; onEvent shows it later. A mode other than
   * -1 becomes the window id, so removeWindowById(mode) can drop it before it appears.
   */
  public final void showMessage(String caption, String text, int mode, int timeout) {
    String[] labels = { "OK" };
    int[] ids = { -1 };

    MenuPanel window = Alerts.createMessageMenu(caption, text, labels, ids, stateListener, -12);

    window.setAlign(window.getAlign() | 0x1 | 0x2);
    window.setPosition(0, 0);
    window.countdown = timeout;

    if (mode != -1) {
      window.setId(mode);
    }

    pendingWindows.addElement(new QueuedWindow(window));
  }

  public abstract void paintGame(Graphics g);

  public void paintOverlay(Graphics g) {
  }

  /**
   * When shown, the chat is rebound to the room of the table that owns this view. Whether shown or
   * not, the table list's unsubscribe timer is reset if that window exists, and window 4095 is
   * dismissed.
   */
  public final void onShow(boolean shown) {
    if (shown) {
      Table table = TableManager.getTableByView(this);
      if (table != null) {
        GroupRoom room = RoomUtil.roomOf(table);
        if (room != null) {
          attachRoom(room);
        }
      }
    }

    TableListScreen tableList = (TableListScreen)Alerts.getWindowByType(8);

    if (tableList != null) {
      tableList.resetUnsubscribeTimer();
    }

    Alerts.dismissWindow(4095, false);
  }

  protected final void onShown() {
    animated = true;
  }

  private void setChatFilter(CompositeFont layout) {
    chat.setLayout(layout);
  }

  public final void registerChatFilter(CompositeFont font) {
    chat.setOverrideStyle(font);
  }

  /**
   * When destructive is true, the current bar contents and both button arrays are dropped first;
   * createButtons passes false because it has just filled them.
   */
  private void setActiveControl(Widget widget, boolean destructive) {
    if (destructive) {
      buttonBar.setCell(null, 0, 0);
      buttons2 = null;
      buttonSeats = null;
    }

    buttonBar.setCell(widget, 0, 0);
    buttonBar.setModelValue(widget != null ? 26 : 0, 0); // row 0: the buttons above the chat
    super.rebuildButtons();
  }

  /**
   * Drops the dialog listener, empties the chat input panel and restores the chat into row 1 of
   * the bar.
   */
  private void resetDialog() {
    removeListener(currentDialog);
    currentDialog = null;

    chatInputPanel.removeAllChildren();
    buttonBar.setCell(chat, 0, 1);
    super.rebuildButtons();
  }

  public final void resetDialogs() {
    resetDialog();
  }

  /**
   * Button i goes in column 2i+1 of a grid with 2n+1 columns, so two buttons sit in columns 1 and
   * 3. Strings become new ActionButtons, ActionButtons are reused, a null leaves a gap whose width
   * comes from style 26, and any other type throws. Every button starts disabled.
   */
  private void createButtons(Object[] buttons, int[] codes, int[] seatIds) {
    if ((buttons == null) || (buttons.length == 0)) {
      setActiveControl(null, true);
      return;
    }

    int btnCount = buttons.length;
    GridLayout grid = new GridLayout(GridLayout.repeatArray((btnCount << 1) + 1, new int[] { -200, -201 }), new int[] { -200 });

    grid.setFillSize(true);

    buttons2 = new ActionButton[btnCount];

    CompositeFont optionFont = Fonts.getFont(2);

    for (int i = 0; i < btnCount; i++) {
      ActionButton node = null;

      if ((buttons[i] instanceof String)) {
        node = new ActionButton((String)buttons[i]);

        ((MultiLineText) node.label).textColor = 16777215;

        MainMenu.drawBackground(node);
        node.label.setLayout(optionFont);
      } else if ((buttons[i] instanceof ActionButton)) {
        node = (ActionButton)buttons[i];
      } else if (buttons[i] != null) {
        throw new IllegalArgumentException("Invalid type of button #" + i);
      }

      if (node != null) {
        // codes may be null, and then the button keeps the id it already has.
        if (codes != null) {
          node.setId(codes[i]);
        }

        node.setAlign(3);

        node.setKeyListener(this);
        node.lockPressed();
        node.setAttached(false);
        node.setEnabled(false);
      } else {
        grid.setModelIndex(Fonts.get(26).getWidth(), (i << 1) + 1);
      }

      grid.setCell(node, (i << 1) + 1, 0);
      buttons2[i] = node;
    }

    buttonSeats = seatIds;

    setActiveControl(grid, false);
  }

  /**
   * Requires buttonSeats to be at least as long as buttons2; a seat of 0 keeps its button
   * disabled.
   */
  private void updateButtonEnabled() {
    if (buttons2 != null)
      for (int i = 0; i < buttons2.length; i++)
        if ((buttons2[i] != null) && (buttonSeats[i] != 0))
          buttons2[i].setEnabled(true);
  }

  private static void showWindowById(int id, boolean parent, int showType, boolean topmost) {
    Window window = Alerts.openScreen(id);

    Alerts.showWindow(window, parent, showType, topmost);
  }

  /**
   * Removes only the first queued window with that id, and returns false if none is queued.
   */
  public final boolean removeWindowById(int id) {
    for (int i = 0; i < pendingWindows.size(); i++) {
      QueuedWindow queued = (QueuedWindow)pendingWindows.elementAt(i);

      if (queued.windowId == id) return pendingWindows.removeElement(queued);
    }
    return false;
  }

  /**
   * With force set, the window is queued behind any others for onEvent. Otherwise it is shown at
   * once with the state listener attached, but without entering state 3.
   */
  public final void showOrQueueWindow(Window win, boolean keepAlive, int mode, boolean reverse, boolean force) {
    if (force) {
      QueuedWindow queued = new QueuedWindow(win, keepAlive, mode, reverse);
      pendingWindows.addElement(queued);
    } else {
      Alerts.attachListener(win, stateListener);
      Alerts.showWindow(win, keepAlive, mode, reverse);
    }
  }

  /**
   * Index of the first button bound to the key code, or -1 when none matches or no buttons are
   * set.
   */
  private int findButtonIndex(int code) {
    if (buttonSeats != null) {
      for (int i = 0; i < buttonSeats.length; i++) {
        if (code == buttonSeats[i]) return i;
      }
    }
    return -1;
  }

  protected boolean handleKey2(int code) {
    return false;
  }

  /**
   * Button keys take precedence over the fixed keys, and a bound key is consumed even when its
   * slot is null. Then 48 leaves the table, 35 opens the room menu or registration, and 42 moves
   * to the next table. Other keys go to handleKey2 unless spectating, with its result ignored, and
   * then to the listeners.
   */
  public final boolean handleKeyPressed(int code) {
    int index = findButtonIndex(code);

    if (index != -1) {
      if (buttons2[index] != null) buttons2[index].onEnter();
      return true;
    }
    if (code == 48) {
      leaveTable();
      return true;
    }

    if (code == 35) {
      leaveOrOpenMenu();
      return true;
    }

    if (code == 42) {
      switchTable(true);
      return true;
    }

    if (!spectating) {
      handleKey2(code);
    }

    return FrameManager.dispatchListeners(this, this, code);
  }

  public final boolean handleKeyRepeated2(int code) {
    return FrameManager.dispatchListenersAfter(this, this, code);
  }

  /**
   * Moves through the table list circularly: with 3 tables, forward from index 2 gives 0, and
   * backward from 0 gives (0-1+3)%3 = 2. With one table, next equals index and nothing is shown.
   */
  private static void switchTable(boolean forward) {
    Vector tables = TableManager.getTables();

    if (!tables.isEmpty()) {
      int index = tables.indexOf(TableManager.getCurrentTable());
      int next = forward ? (index + 1) % tables.size() : (index - 1 + tables.size()) % tables.size();


      if (index != next) {
        Table.logInfo("switch to table #" + next);

        TableManager.setCurrentIndex(next);

        // The transition follows the direction: 16 forward, 32 backward.
        Alerts.showWindowById(TableManager.getCurrentTableKey(), true, forward ? 16 : 32, false);
      }
      else
      {
        Table.logInfo("Only one table - no switch: " + tables.size());
      }
    }
  }

  /**
   * Releases the button bound to the key and consumes the key, mirroring handleKeyPressed.
   */
  public final boolean handleKeyReleased(int code) {
    int index = findButtonIndex(code);

    if (index != -1) {
      if (buttons2[index] != null) {
        buttons2[index].release();
      }
      return true;
    }

    return FrameManager.dispatchListenersBefore(this, this, code);
  }

  public void sendChatMessage(String message) {
    ChatSession chatSession = chat.getRoom();

    if (chatSession != null) RoomUtil.sendMessage(chatSession, message);
  }

  /**
   * The chat gets a plain fill only when it has no style. The root panel is drawn in three layers:
   * paintGame, then the panel's children, then paintOverlay. After each subclass call the
   * translation and clip are restored in finally blocks, so a shifted or throwing subclass paint
   * does not move the later layers.
   */
  public final void paint(Widget component, Graphics g) {
    if (!component.isOnScreen(g)) {
      return;
    }

    if (component == chat) {
      if (chat.getStyle() == null) {
        ClipUtil.fillRect(g, component.getBounds(), 15721675);
      }

      component.onPaint(g);
    }
    else if (component == rootPanel)
    {
      ClipUtil.saveClip(g);

      int oldTranslateX = g.getTranslateX();
      int oldTranslateY = g.getTranslateY();
      try {
        paintGame(g);
      } finally {
        // Translating by the difference returns the origin to the saved one.
        g.translate(oldTranslateX - g.getTranslateX(), oldTranslateY - g.getTranslateY());

        ClipUtil.restoreClip(g);
        try
        {
          component.onPaint(g); } finally {
          ClipUtil.saveClip(g);
          try
          {
            paintOverlay(g);
          } finally {
            g.translate(oldTranslateX - g.getTranslateX(), oldTranslateY - g.getTranslateY());
            ClipUtil.restoreClip(g);
          }
        }
      }
    }
  }

  public final ViewGroup getRootPanel() {
    return rootPanel;
  }

  public final void attachRoom(GroupRoom room) {
    chat.setRoom(room);
  }

  public final void updateRootPosition() {
    if (isVisible()) {
      FrameManager.invalidateRect(rootPanel.getBounds(), rootPanel.getAbsoluteX(), rootPanel.getAbsoluteY());
    }
  }

  /**
   * Vertical movement is checked first: more than 73 px switches tables, with downward meaning
   * forward. Otherwise, a horizontal drag longer than a third of the width (80 px at 240) leaves
   * or opens the menu when going left, and opens the player list when going right if the session
   * allows.
   */
  public final boolean onPointerDragged(MouseEvent event) {
    int y = event.translatedY + event.dy;
    // lastY is turned into local coordinates by removing the window offset, event.y -
    // event.translatedY.
    int deltaY = y - (MouseEvent.lastY - (event.y - event.translatedY));

    if (Math.abs(deltaY) > 73) {
      // Resets the drag origin, so a long gesture fires again only after crossing the threshold
      // anew.
      event.updateLastPosition();

      boolean forward = deltaY > 0;

      switchTable(forward);
      return true;
    }

    int x = event.translatedX + event.dx;
    int deltaX = x - (MouseEvent.lastX - (event.x - event.translatedX));

    if (Math.abs(deltaX) > getWidth() / 3) {
      event.updateLastPosition();

      boolean leave = deltaX < 0;

      if (leave) {
        leaveOrOpenMenu();
      }
      else {
        if (UserSession.canProceed()) {
          Table table = TableManager.getTableByView(this);
          Window window = PlayerListScreen.createForPlayers(table);

          showOrQueueWindow(window, true, 16, false, false);
        }
      }

      return true;
    }

    return super.onPointerDragged(event);
  }

  private static void leaveOrOpenMenu()
  {
    if (RoomUtil.isRoomOpen())
      RosterWindow.showRoomMenu();
    else
      ScreenFactory.openRegistrationIfNeeded();
  }

  public final void onCancel(Widget widget) {
    if (widget == chat)
      pressedOnLeave = false;
  }

  private boolean isOverChatBar(int x, int y)
  {
    // True only inside the chat's bottom 28 px.
    return (chat.containsPoint(x, y)) && (y >= chat.getBounds().getBottom() - 28);
  }

  public final void onDrag(Widget component, MouseEvent event) {
  }

  public boolean onPointerPressed2(MouseEvent event) {
    return false;
  }

  /**
   * The subclass hook onPointerPressed2 runs here, except while spectating, and its result is
   * ignored.
   */
  public final boolean intersects(MouseEvent event) {
    if (!spectating)
      onPointerPressed2(event);
    return super.intersects(event);
  }

  public boolean onPointerDragged2(MouseEvent event) {
    return false;
  }

  /**
   * The subclass hook onPointerDragged2 runs here on a press, except while spectating, and its
   * result is ignored.
   */
  public final boolean onPointerPressed(MouseEvent event) {
    if (!spectating)
      onPointerDragged2(event);
    return super.onPointerPressed(event);
  }

  public final void onPress(Widget widget, MouseEvent event, boolean parent) {
    if ((widget == chat) && (isOverChatBar(event.translatedX, event.translatedY)))
      pressedOnLeave = true;
  }

  /**
   * Leaving by the chat bar needs both the press and the release inside it; any release on the
   * chat, and onCancel, clear the flag.
   */
  public final void onRelease(Widget widget, MouseEvent event)
  {
    if (widget == chat) {
      if ((pressedOnLeave) && (isOverChatBar(event.translatedX, event.translatedY))) {
        leaveTable();
      }
      pressedOnLeave = false;
    }
  }

  private static void leaveTable() {
    showWindowById(220, true, 16, false);
  }

  /**
   * The coordinates are relative to the root panel and are moved to screen coordinates before
   * invalidating.
   */
  public final void drawOverlay(int x, int y, int width, int height) {
    if (!isVisible()) {
      return;
    }

    FrameManager.invalidateArea(x + rootPanel.getAbsoluteX(), y + rootPanel.getAbsoluteY(), width, height);
  }

  /**
   * Formats the remaining time into the _recovergame text; does nothing until setSpectating has
   * built the label.
   */
  private void showRecoveryMessage() {
    if (recoveryLabel != null) {
      String message = MessageTemplate.format("_recovergame", new String[] { MessageTemplate.formatDuration(savedRecoverTime) });

      recoveryLabel.setText(message);
    }
  }

  /**
   * Starting to spectate replaces any earlier overlay with a full-size panel that holds a centred
   * recovery label. Stopping removes the overlay only if the label exists. Both paths reset the
   * one-second accumulator.
   */
  public final void setSpectating(boolean mode, long recoveryTime) {
    spectating = mode;
    savedRecoverTime = recoveryTime;
    frameAccumulator = 0;

    if (spectating) {
      if (spectatorPanel != null) {
        rootPanel.removeChild(spectatorPanel);
      }
      spectatorPanel = new ViewGroup();
      spectatorPanel.setFillSize(true);
      spectatorPanel.clearPendingDependency();
      spectatorPanel.setStyle(Fonts.get(10));

      ViewGroup container = new ViewGroup();
      container.setStyle(Fonts.get(6));
      container.setAlign(3);
      container.setUniformPadding(5);

      recoveryLabel = new MultiLineText("", CompositeFont.getMedium(), true);
      recoveryLabel.setAlign(3);

      showRecoveryMessage();

      container.addChild(recoveryLabel);
      spectatorPanel.addChild(container);

      rootPanel.addChild(spectatorPanel);
    }
    else if (recoveryLabel != null) {
      rootPanel.removeChild(spectatorPanel);

      spectatorPanel = null;
      recoveryLabel = null;
    }
  }

  /**
   * Adds the control only once; a repeated call with the same widget is ignored.
   */
  public final void addControl(Widget control) {
    if (rootPanel.indexOfChild(control) == -1)
      rootPanel.addChild((Widget)control);
  }

}
