/*
 * Roster screen with three tabs: friends split into four FriendGroups by friendship group id,
 * bookmarked rooms, and active chat sessions. The constructor registers the window with RoomUtil
 * and asks it to sync contacts and bookmarks. The update callbacks then add, update or remove
 * ChannelItem rows: contacts and bookmarks share the contacts vector, while chat rows live in
 * rooms. Changes that can alter order set a dirty flag and request a layout, and refreshGroups
 * then re-sorts only the dirty lists. getMenuItems builds a per-row menu from the row kind and the
 * current tab, and handleCommand carries out the chosen entry.
 */
package unnamed;

import java.util.Vector;

public final class RosterWindow extends Window implements MenuProvider {
  /**
   * One shared ContactComparator sorts every friend group, the bookmarks list and the active chats
   * list.
   */
  private static final AuthListener comparator = new ContactComparator();
  /**
   * These flags are set only through the setXDirty methods, which also request a layout.
   * refreshGroups re-sorts the matching list and clears the flag.
   */
  private boolean groupsDirty = false;
  private boolean bookmarksDirty = false;
  private boolean chatsDirty = false;
  private TabbedPanel rosterPanel;
  private Actions contactMenu;
  /**
   * Rows for roster contacts and for bookmarks. findContact and findContactById search this
   * vector.
   */
  private ObjectVector contacts = new ObjectVector();
  /**
   * Rows for open chat sessions shown on the active chats tab. findRoom searches only this vector.
   */
  private ObjectVector rooms = new ObjectVector();
  private Indicator2 friendGroups;
  private Indicator2 bookmarks;
  private Indicator2 activeChats;
  private ScrollPane friendsItem;
  private ScrollPane bookmarksItem;
  private ScrollPane activeChatsItem;
  /**
   * Incremented for each new row in contacts or rooms, so ids are not shared between contact,
   * bookmark and chat rows. findContactById depends on this when it matches the focused id.
   */
  private int nextContactId = 0;
  /**
   * FriendGroups in the order addGroupItem added them. findGroupById maps a row's state value to
   * one of them.
   */
  private ObjectVector groups = new ObjectVector();

  private static Indicator createIcon(int icon) {
    return new Indicator(Fonts.get(icon));
  }

  // Builds the group's layout once: header label on top, contact list below.
  private void addGroupItem(Indicator2 list, FriendGroup group) {
    this.groups.addElement(group);
    // The null check lets a group that already has a view be added again without rebuilding its
    // layout.
    if (group.view == null) {
      group.view = new GridLayout(new int[]{-200}, new int[]{-201, -201});
      group.view.fillBackground = false;
      // The group becomes owner of the header cell, tying that cell to FriendGroup, which
      // implements WidgetPainter.
      group.view.getCell(0, 0).setOwner(group);
      group.view.setCell(group.getViewModel(), 0, 0);
      group.view.setCell(group.getContacts(), 0, 1);
    }
    list.addChild((Widget) group.view);
  }

  public RosterWindow() {
    this.rosterPanel = new TabbedPanel(true);
    this.addListener((Interceptor) this.rosterPanel);
    this.rosterPanel.setKeyListener(this);
    this.friendGroups = new Indicator2();
    // Group ids 1, 3, 2 and 0 must match the state values that rows carry, because addContact
    // places each row with findGroupById(state). The order of these calls is the order the groups
    // appear on screen.
    this.addGroupItem(this.friendGroups, new FriendGroup("_groupfriends", 1, comparator));
    this.addGroupItem(this.friendGroups, new FriendGroup("_groupwanttobeafriend", 3, comparator));
    this.addGroupItem(this.friendGroups, new FriendGroup("_groupwaitingforfriendshipaccept", 2, comparator));
    this.addGroupItem(this.friendGroups, new FriendGroup("_groupother", 0, comparator));
    this.friendsItem = new ScrollPane(this.friendGroups, 0, 0);
    this.friendsItem.setFillSize(true);
    // Tabs are added as friends, bookmarks, then active chats. The isCurrent checks and the tab
    // index used in onShow refer to these panes.
    this.rosterPanel.addTab((Widget) this.friendsItem, createIcon(29));
    this.bookmarks = MainMenu.createStatusBar();
    this.bookmarksItem = new ScrollPane((Widget) this.bookmarks, 0, 0);
    this.bookmarksItem.setFillSize(true);
    this.rosterPanel.addTab((Widget) this.bookmarksItem, createIcon(30));
    this.activeChats = MainMenu.createStatusBar();
    this.activeChatsItem = new ScrollPane((Widget) this.activeChats, 0, 0);
    this.activeChatsItem.setFillSize(true);
    this.rosterPanel.addTab((Widget) this.activeChatsItem, createIcon(28));
    ScreenFactory.getScreenButtons(-18);
    this.createButton((Widget) this.rosterPanel, title, 210, -18, true);
    // Registration comes before the sync calls, so any callbacks they cause find this window.
    RoomUtil.setRosterWindow(this);
    RoomUtil.syncContacts();
    RoomUtil.syncBookmarks();
  }

  protected final void onKey(int x) {
  }

  private Actions getContactMenu() {
    if (this.contactMenu == null) {
      this.contactMenu = createContactMenu(this);
    }
    return this.contactMenu;
  }

  /**
   * Builds an Actions menu with window as its listener. showRoomMenu passes null to get a menu
   * with no roster behind it.
   */
  private static Actions createContactMenu(RosterWindow window) {
    Actions menu;
    Alerts.setListener(menu = new Actions(window), window);
    return menu;
  }

  final void selectContact(String user) {
    // The true flag marks this user as the chosen entry before the menu is shown.
    this.getContactMenu().addItem(user, true);
    Alerts.show((Window) this.getContactMenu(), true, -1, true);
  }

  public static void showRoomMenu() {
    Actions actions = createContactMenu((RosterWindow) null);
    ObjectVector rooms = RoomUtil.getChatSessions();
    boolean selected = false;
    for (int i = 0; i < rooms.size(); ++i) {
      ChatSession session = (ChatSession) rooms.elementAt(i);
      // Only the first session that has unread messages and has not been viewed is selected. For
      // example, with sessions A (read), B (unread) and C (unread), only B is selected.
      boolean select = !selected && session.hasUnread() && !session.isViewed();
      selected |= select;
      actions.addItem(session.jid, select);
    }
    Alerts.show((Window) actions, true, Alerts.defaultStyle, false);
  }

  public final boolean handleKeyPressed(int keyCode) {
    // Key code 48 is the MIDP '0' key. It opens the chat menu instead of passing the key on.
    if (keyCode == 48) {
      Alerts.show((Window) this.getContactMenu(), true, -1, true);
      return true;
    } else {
      return super.handleKeyPressed(keyCode);
    }
  }

  public final void onItemEvent(int code, Widget sender, Widget menuItem) {
    switch (code) {
      case 7:
        RosterWindow window = this;
        Request screen;
        // The focused widget's id is a row id from nextContactId, so findContactById finds its row
        // or returns null. A menu with no items is not shown.
        if ((screen = new Request(window, window.findContactById(window.getFocusedId()))).getItemCount() <= 0) {
          return;
        }

        Alerts.setListener(screen, window);
        Alerts.show(screen, false, 16, true);
        return;
      case 8:
        this.closeWithResult(0);
        return;
      // Event 12 is handled as a tab change: the title becomes the caption of the tab now current.
      case 12:
        String caption = null;
        if (this.rosterPanel.isCurrent((Widget) this.friendsItem)) {
          caption = "_friends";
          this.updateTitle();
        } else if (this.rosterPanel.isCurrent((Widget) this.bookmarksItem)) {
          caption = "_bookmarks";
        } else if (this.rosterPanel.isCurrent((Widget) this.activeChatsItem)) {
          caption = "_activechats";
        }

        if (caption != null) {
          // This is a reference comparison. The title is replaced and redrawn only when the
          // caption is a different string object.
          if (caption != title) {
            title = caption;
            this.updateTitle();
          }
        }
    }

  }

  public final void onClosed() {
    // Closes any open chat menu, then clears the registration so RoomUtil no longer refers to this
    // window.
    if (this.contactMenu != null) {
      this.contactMenu.closeWithResult(0);
    }

    RoomUtil.setRosterWindow((RosterWindow) null);
  }

  private void handleAuthorization(ChannelItem item, boolean accept) {
    if (accept) {
      RoomUtil.authorize(item.getJid(), item.label.text);
    } else {
      RoomUtil.refuseAuthorization(item.getJid());
    }

    // After sending the accept or refuse, auth state is refreshed on the contact row and on any
    // chat row with the same JID.
    item.updateAuthState();
    ChannelItem room;
    if ((room = this.findRoom(item.getJid())) != null) {
      room.updateAuthState();
    }

  }

  public final void handleCommand(MenuAction action, Object data) {
    String id;
    // "_srchplr" needs no row. Every other command except "_publicrooms" acts only when data is a
    // row.
    if ((id = action.name).equals("_srchplr")) {
      Alerts.show(Alerts.createScreen(116), true, Alerts.defaultStyle, true);
    } else {
      ChannelItem item;
      if ((item = (ChannelItem) data) != null) {
        if (id.equals("_roomopen")) {
          RoomUtil.joinRoom(item.getJid());
          this.selectContact(item.getJid());
        } else if (id.equals("_autojoinroom")) {
          CheckBoxFrame checkBox = (CheckBoxFrame) action.control;
          checkBox.toggle();
          RoomUtil.setAutoJoin(item.getJid(), checkBox.isChecked());
        } else if (id.equals("_sendimmsg")) {
          this.selectContact(item.getJid());
        } else if (id.equals("_authorizerequest")) {
          RoomUtil.requestAuthorization(item.getJid());
        } else if (id.equals("_authorize")) {
          this.handleAuthorization(item, true);
        } else if (id.equals("_refuseauthreq")) {
          this.handleAuthorization(item, false);
        } else if (!id.equals("_removecontact") && !id.equals("_removebookmark")) {
          // "_detailed" and "_roominfo" both request details: for a room through RoomUtil with
          // this window passed along, for a person through a ProfileForm for the id taken from the
          // JID.
          if (!id.equals("_unsubscribe") && (id.equals("_detailed") || id.equals("_roominfo"))) {
            if (item.isRoom()) {
              RoomUtil.requestRoomInfo(item.getJid(), this);
            } else {
              ProfileForm screen;
              Alerts.setListener(screen = new ProfileForm(RoomUtil.extractId(item.getJid())), this);
              Alerts.show(screen, true, Alerts.defaultStyle, true);
            }
          }

          if (id.equals("_roombookmark")) {
            String caption = item.getJid();
            RoomUtil.addBookmark(caption, item.label.text);
          } else if (id.equals("_addtofriends")) {
            RoomUtil.addFriend(RoomUtil.extractId(item.getJid()));
          } else if (id.equals("_editbookmarkname")) {
            ValueInputItem listener = new ValueInputItem(item.label.text, "_enterbookmarkname");
            // Rename dialogs cap input at 64 characters. Their listener sends a rename only if the
            // stored name changes.
            listener.input.setMaxLength(64);
            Alerts.setListener(listener, new RenameBookmarkListener(listener, item));
            Alerts.show(listener, true, Alerts.defaultStyle, true);
          } else if (id.equals("_editcontactname")) {
            ValueInputItem listener = new ValueInputItem(item.label.text, "_entercontactname");
            listener.input.setMaxLength(64);
            Alerts.setListener(listener, new RenameContactListener(listener, item));
            Alerts.show(listener, true, Alerts.defaultStyle, true);
          } else if (id.equals("_whereisplaying")) {
            GameServiceManager.showPlayerLocation(RoomUtil.extractId(item.getJid()));
          }
        } else {
          // The confirm text template depends on the row kind. Button ids 1 (_ok) and 2 (_cancel)
          // match RemoveConfirmListener, which acts only on result 1.
          String name = item.isRoom() ? "_removebmconfirm" : "_removefriendconfirm";
          String[] jid = new String[1];
          jid[0] = item.label.text;
          Alerts.showDialog("_removecontactcaption", MessageTemplate.format(name, jid), new String[]{"_ok", "_cancel"},
              new int[]{1, 2}, new RemoveConfirmListener(item), -1, -1, -17, 0);
        }
      }

      // Checked outside the row branch, so the public room list opens even when data is null.
      if (id.equals("_publicrooms")) {
        RoomList screen;
        Alerts.setListener(screen = new RoomList(), null);
        Alerts.show(screen, true, Alerts.defaultStyle, true);
      }

    }
  }

  public final Vector getMenuItems(int x, Object object) {
    ChannelItem item = (ChannelItem) object;
    RosterWindow roster = this;
    Vector items = new Vector();
    // Which entries appear depends on the row kind and on which tab is current.
    boolean onBookmarksTab = roster.rosterPanel.isCurrent((Widget) roster.bookmarksItem);
    boolean onContactsTab = roster.rosterPanel.isCurrent((Widget) roster.friendsItem);
    boolean onActiveGroupTab = roster.rosterPanel.isCurrent((Widget) roster.activeChatsItem);
    if (item != null) {
      if (item.isRoom()) {
        items.addElement("_roomopen");
        // Only bookmarked rooms get the auto-join check box and the rename entry. The box starts
        // checked only when the account's verified flag is non-null and true.
        if (item.isBookmark()) {
          CheckBoxFrame checkBox;
          (checkBox = new CheckBoxFrame()).setAlign(2);
          checkBox.setChecked(item.pendingInfo.verified != null && item.pendingInfo.verified.booleanValue());
          CompositeFont font;
          MenuAction menu = new MenuAction(checkBox, "_autojoinroom", font = CompositeFont.getMedium());
          menu.control = checkBox;
          items.addElement(menu);
          items.addElement("_editbookmarkname");
        }
      } else {
        items.addElement("_sendimmsg");
        items.addElement("_detailed");
        items.addElement("_whereisplaying");
        // The authorization and rename entries appear only on the friends tab.
        if (onContactsTab) {
          if (item.hasAuthRequest()) {
            items.addElement("_authorize");
            items.addElement("_refuseauthreq");
          }

          if (!item.isAuthorized()) {
            items.addElement("_authorizerequest");
          }

          items.addElement("_editcontactname");
        }
      }

      // Add entries are offered only for JIDs not already in the roster: a bookmark for rooms, a
      // friend request for people.
      if (!RoomUtil.isInRoster(item.getJid())) {
        if (item.isRoom()) {
          items.addElement("_roombookmark");
        } else {
          items.addElement("_addtofriends");
        }
      }

      if (item.isRoom()) {
        items.addElement("_roominfo");
      }

      // Rows on the active chats tab get no remove entry.
      if (!onActiveGroupTab) {
        if (item.isRoom()) {
          items.addElement("_removebookmark");
        } else {
          items.addElement("_removecontact");
        }
      }
    }

    // These tab-wide entries are added with or without a row, so an empty menu target still gets
    // them.
    if (onBookmarksTab) {
      items.addElement("_publicrooms");
    }

    if (onContactsTab) {
      items.addElement("_srchplr");
    }

    return Request.toMenuItems(items);
  }

  public final int getViewType() {
    return 1;
  }

  public final ChannelItem findContact(String jid) {
    // The JID is normalized first and compared ignoring case, so different casings of one JID find
    // the same row. Both contacts and bookmarks are searched, since both live in this vector.
    String room = RoomUtil.normalizeJid(jid);
    ChannelItem ch;
    for (int i = 0; i < this.contacts.size(); ++i) {
      if ((ch = (ChannelItem) this.contacts.elementAt(i)).getJid().equalsIgnoreCase(room)) {
        return ch;
      }
    }

    return null;
  }

  public final ChannelItem findRoom(String jid) {
    // Same lookup as findContact, but over chat rows only.
    String room = RoomUtil.normalizeJid(jid);
    ChannelItem ch;
    for (int i = 0; i < this.rooms.size(); ++i) {
      if ((ch = (ChannelItem) this.rooms.elementAt(i)).getJid().equalsIgnoreCase(room)) {
        return ch;
      }
    }

    return null;
  }

  private ChannelItem findContactById(int contactId) {
    ChannelItem ch;
    int i;
    // Contacts and bookmarks are searched first, then chat rows. Both draw their ids from
    // nextContactId.
    for (i = 0; i < this.contacts.size(); ++i) {
      if ((ch = (ChannelItem) this.contacts.elementAt(i)).getId() == contactId) {
        return ch;
      }
    }

    for (i = 0; i < this.rooms.size(); ++i) {
      if ((ch = (ChannelItem) this.rooms.elementAt(i)).getId() == contactId) {
        return ch;
      }
    }

    return null;
  }

  private void addContact(ChannelInfo info) {
    ChannelItem contact;
    // A known JID only updates its row. A new JID becomes a row in contacts and in the FriendGroup
    // matching its state, and is marked unread if a chat session for it has unread messages.
    if ((contact = this.findContact(info.jid)) == null) {
      // The new row is appended unsorted. The dirty flag makes the next layout re-sort the groups.
      this.setGroupsDirty(true);
      contact = new ChannelItem(this, info);
      contact.setId(this.nextContactId++);
      this.contacts.addElement(contact);
      FriendGroup group;
      if ((group = this.findGroupById(contact.state)) != null) {
        group.addContact(contact);
      } else {
        // A state with no matching group leaves the row in contacts but in no visible list, and
        // logs the state value.
        Log.error(new StringBuffer().append(
            "Can't add contact to contacts list, cuz FriendGroup not found (friendshipGroupId=")
            .append(contact.state).append(")").toString());
      }

      ChatSession session;
      if ((session = RoomUtil.findRoom(contact.getJid(), (ChatSession) null)) != null) {
        if (session.hasUnread()) {
          contact.setUnread(true);
        }

      }
    } else {
      contact.update();
    }
  }

  private FriendGroup findGroupById(int id) {
    FriendGroup group;
    for (int i = 0; i < this.groups.size(); ++i) {
      if ((group = (FriendGroup) this.groups.elementAt(i)).friendshipGroupId == id) {
        return group;
      }
    }

    return null;
  }

  private void addBookmark(Account account) {
    ChannelItem bookmark;
    // Bookmarks are looked up by account email in the contacts vector. An existing one is left as
    // it is, unlike addContact, which updates it.
    if ((bookmark = this.findContact(account.email)) == null) {
      this.setBookmarksDirty(true);
      bookmark = new ChannelItem(this, account);
      bookmark.setId(this.nextContactId++);
      this.contacts.addElement(bookmark);
      // Bookmark rows go to the bookmarks tab, not into a FriendGroup, and take their unread flag
      // from the group room session.
      this.bookmarks.addChild((Widget) bookmark);
      GroupRoom room;
      if ((room = RoomUtil.findGroupRoom(bookmark.getJid())) != null) {
        if (room.hasUnread()) {
          bookmark.setUnread(true);
        }

      }
    }
  }

  public final void onContactsUpdated(int type, ChannelInfo[] info, ErrorInfo error) {
    // Runs under the FrameManager lock, like the other update callbacks here. When error is
    // non-null nothing changes, not even the buttons.
    synchronized (FrameManager.getLock()) {
      if (error == null) {
        switch (type) {
          // Type 1 is a full list: every entry is added or updated, then the groups are sorted
          // once. Types 2 to 4 carry a single entry in info[0].
          case 1:
            for (int i = 0; i < info.length; ++i) {
              this.addContact(info[i]);
            }

            this.refreshGroups();
            break;
          case 2:
          case 3:
          case 4:
            ChannelInfo contact = info[0];
            ChannelItem item = this.findContact(contact.jid);
            RosterWindow roster;
            // Type 4 removes the row from contacts and from its group, type 2 adds it, and type 3
            // updates or adds it and also updates any chat row for the same JID.
            if (type == 4) {
              ChannelItem channelItem = item;
              roster = this;
              if (channelItem != null) {
                roster.contacts.removeElement(channelItem);
                FriendGroup group = roster.findGroupById(channelItem.state);
                if (group != null) {
                  group.removeContact(channelItem);
                }
              }
            } else if (type == 2) {
              this.addContact(contact);
            } else if (type == 3) {
              if (item != null) {
                item.update();
              } else {
                this.addContact(contact);
              }

              ChannelItem room;
              if ((room = this.findRoom(contact.jid)) != null) {
                room.update();
              }
            }
        }

        super.refreshButtons();
      }
    }
  }

  public final void updateContact(RosterContact contact, boolean selfPresence) {
    synchronized (FrameManager.getLock()) {
      ChannelItem item;
      if ((item = this.findContact(contact.jid)) != null) {
        boolean wasOnline = item.online;
        item.setPresence(contact, selfPresence);
        // Only a change in online state can change sort order. So only then are the chats list and
        // the list holding the row marked dirty: bookmarks for bookmark rows, groups otherwise.
        if (wasOnline != item.online) {
          if (!item.isBookmark()) {
            this.setGroupsDirty(true);
          } else {
            this.setBookmarksDirty(true);
          }

          this.setChatsDirty(true);
        }
      }

      ChannelItem room;
      // A chat row for the same JID gets the presence too, whether or not a contact row exists.
      if ((room = this.findRoom(contact.jid)) != null) {
        room.setPresence(contact, selfPresence);
      }
    }
  }

  protected final void updateRoomState(String room, int state) {
    synchronized (FrameManager.getLock()) {
      switch (state) {
        // States 1 to 3 add the room to the chat menu unselected. They copy the session's unread
        // flag onto the contact row and the chat row when a session exists. Other states do
        // nothing.
        case 1:
        case 2:
        case 3:
          this.getContactMenu().addItem(room, false);
          ChatSession session = RoomUtil.findRoom(room, (ChatSession) null);
          ChannelItem item;
          if ((item = this.findContact(room)) != null && session != null) {
            item.setUnread(session.hasUnread());
          }

          ChannelItem ch;
          if ((ch = this.findRoom(room)) != null && session != null) {
            ch.setUnread(session.hasUnread());
          }
      }

    }
  }

  public final void onBookmarksUpdated(int type, Account[] accounts) {
    synchronized (FrameManager.getLock()) {
      // Type 1 adds each account, type 2 adds accounts[0], type 4 renames both rows for
      // accounts[0], and type 3 removes its bookmark row. Any other type only refreshes the
      // buttons.
      if (type == 1) {
        for (int i = 0; i < accounts.length; ++i) {
          this.addBookmark(accounts[i]);
        }
      } else if (type == 2) {
        this.addBookmark(accounts[0]);
      } else if (type == 4) {
        ChannelItem item;
        if ((item = this.findContact(accounts[0].email)) != null) {
          item.setName(accounts[0].name);
        }

        ChannelItem ch;
        if ((ch = this.findRoom(accounts[0].email)) != null) {
          ch.setName(accounts[0].name);
        }
      } else if (type == 3) {
        Account bookmark = accounts[0];
        RosterWindow roster = this;
        if (bookmark != null) {
          ChannelItem item = roster.findContact(bookmark.email);
          roster.contacts.removeElement(item);
          roster.bookmarks.removeChild((Widget) item);
        }
      }

      super.refreshButtons();
    }
  }

  public final void addRoom(ChatSession session) {
    ChatSession session1 = session;
    RosterWindow window = this;
    // A session already shown is ignored. Otherwise a new chat row gets the next id, the chats
    // list is marked for re-sort, and the row starts unread if the session has unread messages.
    if (window.findRoom(session1.jid) == null) {
      window.setChatsDirty(true);
      ChannelItem contact = new ChannelItem(window, session1);
      contact.setId(window.nextContactId++);
      window.rooms.addElement(contact);
      window.activeChats.addChild((Widget) contact);
      if (session1.hasUnread()) {
        contact.setUnread(true);
      }
    }

    super.refreshButtons();
  }

  public final void removeRoom(ChatSession session) {
    ChatSession session1 = session;
    RosterWindow window = this;
    if (session != null) {
      // The row is looked up by the session's JID and taken out of both rooms and the chats tab.
      ChannelItem item = window.findRoom(session1.jid);
      window.rooms.removeElement(item);
      window.activeChats.removeChild((Widget) item);
    }

    super.refreshButtons();
  }

  public final void showRoomInfo(String room, String failure, Integer count, ErrorInfo error) {
    synchronized (FrameManager.getLock()) {
      Alerts.showMessage("_roominfo", RoomList.formatInfo(room, failure, count), null);
    }
  }

  public final void onShow(boolean visible) {
    super.onShow(visible);
    if (visible) {
      // Every open chat session is added to the chat menu, unselected, each time the window is
      // shown.
      ObjectVector rooms = RoomUtil.getChatSessions();

      for (int i1 = 0; i1 < rooms.size(); ++i1) {
        ChatSession session = (ChatSession) rooms.elementAt(i1);
        this.getContactMenu().addItem(session.jid, false);
      }

      this.refreshGroups();
      // Focus defaults to the first friend group's view. The first unread chat row takes
      // precedence and switches to the active chats tab.
      Widget focus = null;
      if (this.friendGroups.getChildCount() != 0) {
        focus = this.friendGroups.getChildAt(0);
      }

      int tab = this.rosterPanel.selectedIndex;

      for (int i = 0; i < this.activeChats.getChildCount(); ++i) {
        ChannelItem item;
        if ((item = (ChannelItem) this.activeChats.getChildAt(i)).unread) {
          tab = this.rosterPanel.indexOfPane(this.activeChatsItem);
          focus = item;
          break;
        }
      }

      this.rosterPanel.selectTab(tab);
      if (focus != null) {
        FrameManager.requestFocus(focus);
      }

    }
  }

  protected final void onLayout(boolean changed, int l, int t, int w, int h) {
    // Dirty lists are re-sorted before layout, so children are laid out in their final order.
    this.refreshGroups();
    super.onLayout(changed, l, t, w, h);
  }

  private void refreshGroups() {
    if (this.groupsDirty) {
      // Each group is sorted with its own comparator. Flags are cleared only after sorting, and
      // clearing requests no further layout.
      for (int i = 0; i < this.groups.size(); ++i) {
        FriendGroup group;
        Indicator2 contacts = (group = (FriendGroup) this.groups.elementAt(i)).getContacts();
        sortChildren(contacts, group.comparator);
      }

      this.setGroupsDirty(false);
    }

    if (this.bookmarksDirty) {
      sortChildren(this.bookmarks, comparator);
      this.setBookmarksDirty(false);
    }

    if (this.chatsDirty) {
      sortChildren(this.activeChats, comparator);
      this.setChatsDirty(false);
    }

  }

  // Puts the view's children in the comparator's order.
  private static void sortChildren(ViewGroup view, AuthListener comparator) {
    // Children are copied out first because removeAllChildren empties the view. They are then
    // added back in sorted order.
    Object[] items = new Object[view.getChildCount()];
    for (int i = 0; i < items.length; ++i) {
      items[i] = view.getChildAt(i);
    }
    MathUtil.sort(items, comparator);
    view.removeAllChildren();
    for (int i = 0; i < items.length; ++i) {
      view.addChild((Widget) items[i]);
    }
  }

  /**
   * Setting the flag requests a layout, and onLayout then runs refreshGroups. Clearing it does
   * nothing more.
   */
  private void setGroupsDirty(boolean dirty) {
    this.groupsDirty = dirty;
    if (dirty) {
      this.requestLayout();
    }

  }

  private void setBookmarksDirty(boolean dirty) {
    this.bookmarksDirty = dirty;
    if (dirty) {
      this.requestLayout();
    }

  }

  private void setChatsDirty(boolean dirty) {
    this.chatsDirty = dirty;
    if (dirty) {
      this.requestLayout();
    }

  }

  public final void moveContact(ChannelItem item, int fromId, int toId) {
    FriendGroup from;
    FriendGroup to;
    // The row moves only when both group ids exist and the row is in the source group. The move is
    // then logged with the translated group names.
    if ((from = this.findGroupById(fromId)) != null && (to = this.findGroupById(toId)) != null && from
        .hasContact(item)) {
      ChannelItem c = item;
      FriendGroup group = to;
      FriendGroup desiredGroup = from;
      if (from.hasContact(c)) {
        // Online state is read before removal, and only an online row gets focus again in its new
        // group.
        boolean online = c.isOnline();
        desiredGroup.removeContact(c);
        group.addContact(c);
        if (online) {
          FrameManager.requestFocus(c);
        }
      }

      String msg =
          new StringBuffer().append("moving contact ").append(TextScanner.toStringOrEmpty(item.label.text))
              .append(" from group ").append(Strings.translate(TextScanner.toStringOrEmpty(from.getViewModel().text)))
              .append(" to group ").append(Strings.translate(TextScanner.toStringOrEmpty(to.getViewModel().text))).toString();

      Log.info(new StringBuffer().append("[RosterWindow] ").append(msg).toString());
    }
  }
}
