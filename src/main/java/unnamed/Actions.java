/*
 * Hosts every open chat session as a tab in one window, with an optional ad banner row under the
 * tabs. openTab finds or creates a ChatSession, registers this screen as its listener, builds one
 * ChatScreen pane per session (cached in roomViews) and adds it as a tab with an InputPanel
 * header. closeRoom undoes this and falls back to the roster once the last room is closed. The
 * selected tab index is used directly as a position in openRooms, so tab order and openRooms order
 * must match. The menu and its actions work on the room under the selected tab, and child windows
 * report back through onItemEvent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Actions extends Window implements ChatListener, MenuProvider {
    protected static int emptyIndex = -1;
    /** Item event of the message input: the typed line is to be sent (MessageInput, ChatScreen). */
    public static final int SUBMIT = 3;
    private TabbedPanel tabs;
    /**
     * Sessions that have an open tab, in tab order. Each entry has this screen registered as a
     * listener.
     */
    private Vector openRooms = new Vector();
    private RosterWindow roster;
    /**
     * Maps each ChatSession to its ChatScreen. Entries are only ever added in this class, so a
     * session that is closed and reopened gets its earlier view back.
     */
    private Hashtable roomViews;
    /**
     * Links of the current view, captured by buildMenu and handed to the URL list screen by
     * runMenuAction. The list therefore shows exactly what the menu was built from.
     */
    private Vector urls = null;
    private GridLayout layout;

    public Actions(RosterWindow roster) {
        super("_chat");
        this.roster = roster;
        roomViews = new Hashtable();
        Actions self = this;
        // One column and two rows: the tabs go in row 0 and, when ads are enabled, the banner goes
        // in row 1.
        self.layout = new GridLayout(new int[]{-200}, new int[]{-200, -201});
        self.tabs = new TabbedPanel();
        self.tabs.setFillSize(true);
        self.tabs.tabBar.setTraversable(false);
        self.tabs.tabBar.setWeight(15721675);
        self.addListener(self.tabs);
        self.layout.setCell(self.tabs, 0, 0);
        AdsService ads = AdsService.getInstance();
        if (ads.isReady()) {
            BannerFrame banner = new BannerFrame();
            banner.setAlign(3);
            banner.setAttached(true);
            banner.setId(38);
            SelectionGroup sg = new SelectionGroup(banner);
            sg.setPadding(2, 2, 2, 2);
            sg.setFillHeight(false);
            self.layout.setCell(sg, 0, 1);
        }
        ScreenFactory.getScreenButtons(-18);
        self.createButton(self.layout, self.title, 211, -18, true);
        // Starts hidden. openChat shows it through Alerts before opening a tab.
        self.setVisible(false);
    }

    /**
     * Repeated calls for one jid add nothing new, as long as RoomUtil.findRoom keeps returning the
     * same session; they only change the selection when openTab is true. The session is appended
     * to openRooms before its tab is appended, so both stay in the same order.
     */
    protected final void openTab(String jid, boolean openTab) {
        ChatSession ci = RoomUtil.findRoom(jid, null);
        if (ci == null) ci = RoomUtil.createRoom(jid, null);
        if (openRooms.contains(ci) == false) {
            openRooms.addElement(ci);
            ci.addListener(this);
        }
        ChatScreen cv = (ChatScreen) roomViews.get(ci);
        if (cv == null) {
            cv = new ChatScreen(ci, true);
            roomViews.put(ci, cv);
        }
        addListener(cv);
        // A tab is created only when the view has no pane yet, and only then is the roster told
        // about the room, so the roster sees each tab once.
        int index = tabs.indexOfPane(cv);
        if (index == -1) {
            InputPanel panel = new InputPanel(cv);
            tabs.addTab(cv, panel);
            // The position is looked up again after adding. If it is still -1, the pane was not
            // added, and that is treated as a hard error.
            index = tabs.indexOfPane(cv);
            if (index == -1) {
                throw new RuntimeException("WTF!!! Tab index MUST be not negative");
            }
            if (roster != null) {
                roster.addRoom(ci);
            }
        }
        if (openTab) {
            tabs.selectTab(index);
        }
    }

    /**
     * Removes the session's tab, its roster entry and its openRooms entry, then marks it inactive.
     * The cached view stays in roomViews. When no rooms remain, goBack leaves this window.
     */
    private void closeRoom(ChatSession ci) {
        ChatScreen cv = (ChatScreen) roomViews.get(ci);
        if (cv != null) {
            removeListener(cv);
            int index = tabs.indexOfPane(cv);
            // drop the pane's column from the tab grid, then its tab button
            GridLayout panes = tabs.tabBar;
            if (index >= 0 && index < panes.model.getColumnCount()) {
                // The column count is read before removeColumn because the cells are stored row by
                // row using the old width. For example, with 3 columns, closing index 1 removes
                // child 1*3+1 = 4 in row 1. Rows are walked from last to first, so each removal
                // only shifts children that have already been handled.
                int columns = panes.model.getColumnCount();
                panes.model.removeColumn(index);
                for (int row = panes.model.getRowCount() - 1; row >= 0; row--) {
                    panes.cellContainer.removeChild(panes.cellContainer.getChildAt(row * columns + index));
                }
                panes.requestLayout();
            }
            tabs.panes.removeChild(tabs.panes.getChildAt(index));
            // If the closed tab was selected, the selection moves to the tab now at the same
            // position, or to the new last tab. For example, closing selected tab 2 of 3 selects
            // tab 1. With no tabs left, the selection stays -1.
            if (index == tabs.selectedIndex) {
                tabs.selectedIndex = -1;
                if (index >= tabs.panes.getChildCount()) {
                    index = tabs.panes.getChildCount() - 1;
                }
                if (tabs.panes.getChildCount() > 0) {
                    tabs.selectTab(index);
                }
            }
        }
        // Removed from openRooms at the same point the tab goes, which keeps tab positions and
        // openRooms positions aligned.
        openRooms.removeElement(ci);
        if (roster != null) {
            roster.removeRoom(ci);
        }
        ci.active = false;
        if (openRooms.isEmpty()) {
            goBack();
        }
    }

    /**
     * Returns to the roster window when one was given; otherwise the window finishes with result
     * 0.
     */
    private void goBack() {
        if (roster != null) Alerts.showWindow(roster, true, -1, true);
        else closeWithResult(0);
    }

    protected final void onKey(int key) {
    }

    /**
     * Child windows registered with this screen report here, dispatched by item id. Id 2 carries a
     * URL form or smile picker result, 7 opens the room menu, and 8 goes back.
     */
    public final void onItemEvent(int itemId, Widget widget1, Widget widget2) {
        switch (itemId) {
            case 2:
                if (widget2 instanceof UrlEntryForm) {
                    ChatScreen cv = getCurrentView();
                    if (cv != null)
                        cv.sendLink(((UrlEntryForm) widget2).buildLink());
                } else if (widget2 instanceof SmilePickerScreen) {
                    SmilePickerScreen sps = (SmilePickerScreen) widget2;
                    // The smile is typed into the current view only when the picker ran in
                    // pickMode 1.
                    if (sps.result == 1) {
                        ChatScreen cv = getCurrentView();
                        if (cv != null) cv.typeText(sps.selectedSmile);
                    }
                }
                break;
            case 7:
                if (tabs.selectedIndex != -1) {
                    // The menu is built for the room under the selected tab and is shown only if
                    // it has at least one item.
                    Request menu = new Request(this, getCurrentRoom());
                    if (menu.getItemCount() > 0) {
                        Alerts.registerWindow(menu, this);
                        Alerts.showWindow(menu, false, 16, true);
                    }
                }
                break;
            case 8:
                goBack();
                break;
        }
    }

    /**
     * The selected tab position indexes openRooms directly. A value of -1 means no tab is selected
     * and yields null.
     */
    private ChatSession getCurrentRoom() {
        int ri = tabs.selectedIndex;
        if (ri != -1) return (ChatSession) openRooms.elementAt(ri);
        return null;
    }

    private ChatScreen getCurrentView() {
        ChatSession ci = getCurrentRoom();
        if (ci != null) return (ChatScreen) roomViews.get(ci);
        return null;
    }

    /**
     * Sending, smiles and URL entry are offered only when the session is online. Occupants and
     * leave are offered only for rooms; profile and location only for one-to-one chats. A null
     * session gives an empty list.
     */
    public final Vector getMenuItems(int index, Object o) {
        ChatSession ci = (ChatSession) o;
        Actions self = this;
        Vector menu = new Vector();
        if (ci != null) {
            // && binds tighter than ||, so this is (room and online) or (not a room and focused).
            boolean online = ci.isRoom() && ((GroupRoom) ci).online || !ci.isRoom() && ci.focused;
            if (online) {
                menu.addElement("_sendimmsg");
                menu.addElement("_picksmile");
            }
            menu.addElement("_showchattext");
            if (online) {
                menu.addElement("_enterurlaction");
            }
            ChatScreen cv = self.getCurrentView();
            if (cv != null) {
                // Side effect: the links are stored in urls so that a later _urlslist action shows
                // this same vector.
                self.urls = cv.getLinks();
                if (self.urls.isEmpty() == false) {
                    menu.addElement("_urlslist");
                }
            }
            if (ci.isRoom()) {
                menu.addElement("_showoccupants");
                menu.addElement("_leaveroom");
            } else {
                menu.addElement("_detailed");
                menu.addElement("_whereisplaying");
            }
            menu.addElement("_close");
        }
        return Request.fromList(menu);
    }

    public final int getPosition() {
        return 1;
    }

    /**
     * Dispatches on the action name, matching the keys added in buildMenu. A null target or an
     * unknown name does nothing.
     */
    public final void handleCommand(MenuAction ma, Object target) {
        String cmd;
        ChatSession c = (ChatSession) target;
        if (c != null) {
            cmd = ma.name;
            if (cmd.equals("_sendimmsg")) {
                ChatScreen cv = getCurrentView();
                if (cv != null) cv.clearInput();
            } else if (cmd.equals("_picksmile")) {
                SmilePickerScreen sps = new SmilePickerScreen();
                Alerts.registerWindow(sps, this);
                Alerts.showWindow(sps, false, Alerts.defaultAlign, true);
            } else if (cmd.equals("_close")) {
                closeRoom(c);
            } else if (cmd.equals("_showoccupants")) {
                GroupRoom r = (GroupRoom) c;
                Vector names = new Vector();
                // Occupants whose state is 1 are left out. The count in the window title is the
                // number actually listed.
                Enumeration eNum = r.occupants.keys();
                while (eNum.hasMoreElements()) {
                    String jid = ((String) eNum.nextElement());
                    RoomEvent ae = (RoomEvent) r.occupants.get(jid);
                    if (ae.state != 1) {
                        names.addElement(r.getNick(jid));
                    }
                }
                StringListForm slf = new StringListForm();
                slf.setItems(names);
                PlayerListScreen mas = new PlayerListScreen(slf, "_occupantslist(" + names.size() + ")");
                Alerts.registerWindow(mas, null);
                Alerts.showWindow(mas, true, Alerts.defaultAlign, true);
            } else if (cmd.equals("_leaveroom")) {
                // Leaves the room through RoomUtil first, then removes its tab the same way _close
                // does.
                RoomUtil.leaveRoom((GroupRoom) c);
                closeRoom(c);
            } else if (cmd.equals("_enterurlaction")) {
                UrlEntryForm uef = new UrlEntryForm();
                Alerts.registerWindow(uef, this);
                Alerts.showWindow(uef, true, Alerts.defaultAlign, true);
            } else if (cmd.equals("_urlslist")) {
                UrlSelectionScreen urlView = new UrlSelectionScreen(urls);
                Alerts.registerWindow(urlView, this);
                Alerts.showWindow(urlView, true, Alerts.defaultAlign, true);
            } else if (cmd.equals("_detailed")) {
                // Profile and location both use only the id part extracted from the jid.
                ProfileForm viewDetailed = new ProfileForm(RoomUtil.extractId(c.jid));
                Alerts.registerWindow(viewDetailed, this);
                Alerts.showWindow(viewDetailed, true, Alerts.defaultAlign, true);
            } else if (cmd.equals("_whereisplaying")) {
                GameServiceManager.showPlayerLocation(RoomUtil.extractId(c.jid));
            } else if (cmd.equals("_showchattext")) {
                ChatScreen cv = getCurrentView();
                if (cv != null) cv.showInput();
            }
        }
    }

    /**
     * Walks every cached view, not just the open tabs. It detaches this screen from each view's
     * session and closes each view.
     */
    public final void onClosed() {
        Enumeration eNum = roomViews.elements();
        while (eNum.hasMoreElements()) {
            ChatScreen cv = (ChatScreen) eNum.nextElement();
            ChatSession r = cv.getRoom();
            r.removeListener(this);
            cv.saveDraft();
        }
    }

    public final void onRoomMessage(ChatSession ci, LogEntry ie) {
    }

    public final void addStatus(String status) {
    }

    public final void onOffline() {
    }

    public final void onOnline() {
    }

    /**
     * Every time the window is shown, the room under the selected tab is marked read.
     */
    public final void onShow(boolean gotFocus) {
        super.onShow(gotFocus);
        ChatScreen cv = getCurrentView();
        if (cv != null) {
            cv.getRoom().markRead();
        }
    }

    /**
     * Deselects the roster entries for the session's jid in both the contact list and the room
     * list, because the jid can appear in either.
     */
    private void clearNotifications(ChatSession ci) {
        if (roster != null) {
            ChannelItem item = roster.findContact(ci.jid);
            if (item != null) item.setSelected(false);
            item = roster.findRoom(ci.jid);
            if (item != null) item.setSelected(false);
        }
    }

    /**
     * Static entry point. It opens window 211, the same id the constructor passes to
     * createButton, shows it, then opens and selects the tab for jid.
     */
    public static void openChat(String jid) {
        Actions chatView = (Actions) Alerts.openWindowById(211);
        Alerts.showWindow(chatView, true, Alerts.defaultAlign, true);
        chatView.openTab(jid, true);
    }

    /**
     * A switch or a clear only resets the roster highlight. Message, status and online callbacks
     * are empty here.
     */
    public final void onRoomSwitched(ChatSession ci) {
        clearNotifications(ci);
    }

    public final void onRoomCleared(ChatSession ci) {
        clearNotifications(ci);
    }

    public final void onRoomEvent(String jid, RoomEvent event) {
    }

    /** The roster's name of openTab: opens (and, when select is true, selects) the chat of jid. */
    final void addItem(String jid, boolean select) {
        openTab(jid, select);
    }
}
