/*
 * Shows one user's profile in a window with two tabs: a scrollable list of profile fields, and a
 * ratings table with a statistics button. Each time the form is shown it asks the server for the
 * profile. onProfileSaved stores the reply and sets pendingRefresh, and the next onEvent rebuilds
 * both tabs from the stored data and keeps the selected tab. Menu commands and button presses lead
 * to chat, friends, the profile editor, external URLs or the camera. A snapshot opens a preview
 * whose confirm button uploads the avatar through AvatarUploadListener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class ProfileForm extends Window implements MenuProvider, ProfileUpdateListener, SnapshotListener
{
    /**
     * Cached class lookup, filled on first use by classForName. It is used to find the LayoutForm
     * inside the old and new ratings tab widgets.
     */
    private static Class hkcls;
	/**
	 * Set by onProfileSaved and cleared by onEvent, so the tabs are rebuilt once per reply, from
	 * onEvent rather than from the server callback.
	 */
	private boolean pendingRefresh = false;
    /**
     * Last profile received; null until the first successful reply. getMenuItems offers profile
     * commands only when it is set, and handleCommand relies on that.
     */
    private ProfileData profile;
    private String userId;
    private TabbedPanel menu;
    /**
     * Pane currently installed as the profile tab; setContent replaces it, and getMenuItems
     * compares it with the selected tab.
     */
    private Widget content3;
    /**
     * Widget currently installed as the ratings tab; null until the first rebuild.
     */
    private Widget ratingsRow;
    private CompositeFont labelFont = new CompositeFont(Font.getFont(0, 1, 0));
    /**
     * When not -1, the next rebuild selects this tab index instead of the current one, then resets
     * it to -1.
     */
    public int focusOverride = -1;
    /**
     * Created only during a rebuild with avatars enabled; AvatarUploadCallback and the refresh
     * command reload it when present.
     */
    IconRef avatarView = null;

    /**
     * Delegates with flag true, which picks button set -18 rather than -14.
     */
    public ProfileForm(String userId)
    {
        this(userId, true);
    }

    public ProfileForm(String userId, boolean flag2)
    {
        setVisible(false);
        this.userId = userId;
        menu = new TabbedPanel();
        menu.setFillSize(true);
        // Installs an empty scroll pane as the profile tab, so the tab and content3 exist before
        // any data arrives.
        setContent(new ScrollPane());
        int i;
        // The same value i both selects the screen buttons and is passed to createButton for the
        // tab panel.
        ScreenFactory.getScreenButtons(i = flag2 ? -18 : -14);
        createButton(menu, "_userinfo", 111, i, true);
        addListener(((Interceptor) (menu)));
    }
    /**
     * Compared case-insensitively, so "Bob" and "bob" count as the same user.
     */
    private boolean isOwnProfile()
    {
        return UserSession.getNick().equalsIgnoreCase(userId);
    }
    /**
     * The server's answer comes back through onProfileSaved.
     */
    private void reloadProfile()
    {
        ServerRequestSender.fetchProfile(userId, this);
    }

    /**
     * Builds one label/value row. With a non-empty value, the caption is white and the value
     * yellow, right-aligned, wrapped if flag1, and multi-line if flag2. With an empty or null
     * value, only the caption is shown in grey (0xaaaaaa).
     */
    private Widget buildRow(String s, String s1, boolean flag, boolean flag1, boolean flag2)
    {
        Label label;
        (label = new Label(s)).setLayout(labelFont);
        Label label1 = null;
        if(!TextScanner.isNullOrEmpty(s1))
        {
            label1 = flag2 ? new MultiLineText(s1) : new Label(s1);
            label1.textColor = 0xffff00;
            label1.setWrapText(flag1);
            label1.setAlign(2);
            label.textColor = 0xffffff;
        } else
        {
            label.textColor = 0xaaaaaa;
        }
        ViewGroup viewgroup;
        (viewgroup = new Indicator2()).setAlign(2);
        viewgroup.addChild(label);
        if(label1 != null)
            viewgroup.addChild(label1);
        return viewgroup;
    }

    /**
     * With no indicator this is a plain row; otherwise the row and the badge sit side by side in a
     * ButtonBar.
     */
    private Widget buildRowWithBadge(String s, String s1, Indicator indicator, boolean flag, boolean flag1)
    {
        if(indicator == null)
        {
            return buildRow(s, s1, true, flag, flag1);
        } else
        {
            ButtonBar buttonbar;
            (buttonbar = new ButtonBar(5)).addChild(buildRow(s, s1, true, flag, flag1));
            buttonbar.addChild(indicator);
            return buttonbar;
        }
    }

    private void addRow(ChildrenView childrenview, String s, String s1, boolean flag, boolean flag1)
    {
        childrenview.addChild(buildRowWithBadge(s, s1, null, flag, flag1));
    }

    /**
     * Puts text into column j, row i (setCell takes column first). Only columns 0 and 1 get cell
     * bounds, so the score column keeps its defaults. Padding is reapplied on every call.
     */
    private static void fillStatCell(LayoutForm layoutform, int i, int j, String s, int k, boolean flag)
    {
        Label label;
        Label label1 = flag ? new MultiLineText(s) : new Label(s);
        (label = label1).setLayout(Fonts.getFont(1));
        label.setAlign(k);
        layoutform.setCell(label, j, i);
        layoutform.setPadding(0, 10, 0, 10);
        if(j == 0)
            layoutform.setCellBounds(0, i, 5, 0, 0, 0);
        if(j == 1)
            layoutform.setCellBounds(1, i, 5, 0, 5, 0);
        PlatformQueryListener.setGridCell(layoutform, j, i);
    }

    /**
     * Returns a one-column grid. Row 0 holds either the ratings table or a "no ratings" message,
     * and row 1 holds the statistics button.
     */
    private Widget buildRatingsPanel(ProfileData profiledata)
    {
        GridLayout gridlayout = new GridLayout(GridLayout.createFilledArray(1, -200), new int[] {
            -200, -201
        });
        if(profiledata.ratings.length == 0)
        {
            gridlayout.setCell(new MultiLineText("_ratingabsent"), 0, 0);
        } else
        {
            int j = profiledata.ratings.length;
            CompositeFont compositefont1 = Fonts.getFont(1);
            LayoutForm layoutform;
            (layoutform = new LayoutForm(new int[] {
                -200, -201, compositefont1.getStringWidth("88888")
            }, GridLayout.createFilledArray(j, -201))).refreshLayout();
            layoutform.setGridColor(0xffc2c2c2);
            layoutform.requestLayout();
            // Rows are twice the font's maximum character height, leaving room for two lines of a
            // multi-line label.
            layoutform.setRowHeight(compositefont1.getMaxCharHeight() << 1);
            layoutform.requestLayout();
            LayoutForm layoutform1 = layoutform;
            // One table row per rating: label (multi-line, align 6), then place and score (align
            // 3). toStringOrEmpty turns null fields into blank cells.
            for(int k = 0; k < profiledata.ratings.length; k++)
            {
                Rating rating1 = profiledata.ratings[k];
                fillStatCell(layoutform1, k, 0, TextScanner.toStringOrEmpty(rating1.label), 6, true);
                fillStatCell(layoutform1, k, 1, TextScanner.toStringOrEmpty(rating1.place), 3, false);
                fillStatCell(layoutform1, k, 2, TextScanner.toStringOrEmpty(rating1.score), 3, false);
            }

            gridlayout.setCell(layoutform1, 0, 0);
        }
        ActionButton actionbutton;
        (actionbutton = ScreenFactory.createActionButton("_btnopenstatistics", 1, 3)).setKeyListener(this);
        gridlayout.setCell(actionbutton, 0, 1);
        return gridlayout;
    }

    protected final void onKey(int k)
    {
    }
    /**
     * Swaps the profile tab to the given pane. Interceptor registration moves from the old pane to
     * the new one, and the tab title is _prflmine for the user's own profile, otherwise _prfl. A
     * null pane keeps the old content.
     */
    private void setContent(ScrollPane scrollpane)
    {
        String s = isOwnProfile() ? "_prflmine" : "_prfl";
        Widget widget = content3;
        ScrollPane scrollpane1 = scrollpane;
        Widget widget2 = widget;
        ProfileForm form = this;
        Widget widget1;
        if(scrollpane1 != null)
        {
            if(widget2 instanceof Interceptor)
                form.removeListener((Interceptor)widget2);
            if(scrollpane1 instanceof Interceptor)
                form.addListener((Interceptor)scrollpane1);
            form.menu.addOrReplaceTab(scrollpane1, toItem(s), widget2);
            widget1 = scrollpane1;
        } else
        {
            widget1 = widget2;
        }
        content3 = widget1;
    }

    /**
     * Widgets pass through unchanged; any other object becomes a black label of its string value.
     */
    private static Widget toItem(Object obj)
    {
        if(obj instanceof Widget)
            return (Widget)obj;
        Label label;
        (label = new Label(String.valueOf(obj))).setLayout(Fonts.getFont(2));
        label.textColor = 0;
        return label;
    }

    protected final void onEvent(int i)
    {
        super.onEvent(i);
        // rebuild the profile and rating tabs once new profile data has arrived
        if(pendingRefresh)
        {
            // Cleared before rebuilding, so a later onEvent does nothing until another reply
            // arrives.
            pendingRefresh = false;
            TabbedPanel tabbedpanel = menu;
            Object obj = null;
            // Remembers the selected tab, because replacing the panes may move the selection.
            int j = tabbedpanel.selectedIndex;
            if(focusOverride != -1)
            {
                j = focusOverride;
                focusOverride = -1;
            }
            ViewGroup viewgroup;
            ProfileData profiledata = profile;
            ProfileForm profileform = this;
            Indicator2 indicator2 = ScreenFactory.createBox();
            // With no profile, the tab gets only the empty box.
            if(profiledata != null)
            {
                viewgroup = new Indicator2();
                if(AppConfig.isAvatarsEnabled())
                {
                    profileform.avatarView = new IconRef(profiledata.nick, false);
                    profileform.avatarView.setAlign(3);
                    viewgroup.addChild(profileform.avatarView);
                    // The change-avatar button (id 4) appears only on the user's own profile, and
                    // only when the device can take snapshots and has pointer input.
                    if(profileform.isOwnProfile() && VideoCapture.supportsSnapshot() && Shell.hasPointerEvents())
                    {
                        ActionButton actionbutton;
                        (actionbutton = ScreenFactory.createActionButton("_changeavatar", 4, 3)).setKeyListener(profileform);
                        viewgroup.addChild(actionbutton);
                    }
                }
                if(profiledata.lastVisitTime != null)
                {
                    String s1;
                    String s2 = TimeFormat.format(((Long)profiledata.lastVisitTime).longValue(), "_atpretext");
                    MultiLineText multilinetext;
                    s1 = "_lastlogindate: ";
                    (multilinetext = new MultiLineText((new StringBuffer()).append(s1).append(s2).toString())).textColor = 0xffff00;
                    multilinetext.setLayout(Fonts.getFont(2));
                    multilinetext.setAlign(1);
                    multilinetext.setPadding(0, 0, 0, 2);
                    viewgroup.addChild(multilinetext);
                }
                // Button id 3 opens the photo album; its caption carries the photo count.
                if(profiledata.photoCount != null)
                {
                    ActionButton actionbutton1;
                    (actionbutton1 = ScreenFactory.createActionButton(MessageTemplate.format("_alluserphotos", new String[] {
                        String.valueOf(profiledata.photoCount)
                    }), 3, 3)).setKeyListener(profileform);
                    viewgroup.addChild(actionbutton1);
                }
                // The header group is added only if avatar, last-visit or photo items went into
                // it.
                if(viewgroup.getChildCount() > 0)
                    indicator2.addChild(viewgroup);
                String s = profiledata.nick;
                ProfileData profiledata1 = profiledata;
                Indicator indicator = null;
                // Only the titles "GoldVip" and "Vip" get a badge icon; any other or null title
                // gets none.
                if(profiledata1.title != null)
                    if(profiledata1.title.equals("GoldVip"))
                        indicator = new Indicator(Fonts.getIcon(15));
                    else
                    if(profiledata1.title.equals("Vip"))
                        indicator = new Indicator(Fonts.getIcon(14));
                if(indicator != null)
                    indicator.setAlign(2);
                indicator2.addChild(profileform.buildRowWithBadge("_nick:", s, indicator, false, false));
                profileform.addRow(indicator2, "_realname:", profiledata.name, false, true);
                // The gender code indexes genderSuffixes, so only 0, 1 and 2 are valid.
                profileform.addRow(indicator2, "_gender:", UserSession.genderSuffixes[profiledata.gender], true, false);
                // A missing date passes null, so buildRow shows a grey caption with no value.
                profileform.addRow(indicator2, "_bday:", profiledata.birthDate != null ? TimeFormat.formatDate(((Long)profiledata.birthDate).longValue()) : null, false, false);
                profileform.addRow(indicator2, "_cntry:", profiledata.country, false, true);
                profileform.addRow(indicator2, "_city:", profiledata.city, false, true);
                profileform.addRow(indicator2, "_timezone:", profiledata.timezoneId, false, true);
                profileform.addRow(indicator2, "_phnmdl:", profiledata.phoneModel, false, true);
                profileform.addRow(indicator2, "_aboutuser:", profiledata.about, false, true);
                profileform.addRow(indicator2, "_regdate:", profiledata.registeredTime != null ? TimeFormat.formatDate(((Long)profiledata.registeredTime).longValue()) : null, false, false);
            }
            ScrollPane scrollpane;
            (scrollpane = new ScrollPane(indicator2, 1, 1)).setFillSize(true);
            scrollpane.setDragScroll(true);
            setContent(scrollpane);
            Widget widget1 = buildRatingsPanel(profile);
            ProfileForm profileform1 = this;
            if(widget1 != null)
            {
                Widget widget2 = widget1;
                Widget widget3 = profileform1.ratingsRow;
                // Finds the LayoutForm in the old and new ratings widgets, so input registration
                // moves with the tab replacement.
                LayoutForm layoutform = (LayoutForm)FrameManager.findByClass(widget3, hkcls == null ? (hkcls = classForName("hk")) : hkcls);
                LayoutForm layoutform1 = (LayoutForm)FrameManager.findByClass(widget2, hkcls == null ? (hkcls = classForName("hk")) : hkcls);
                profileform1.removeListener((Interceptor)layoutform);
                profileform1.addListener((Interceptor)layoutform1);
                profileform1.menu.addOrReplaceTab(widget2, toItem("_rating"), widget3);
                profileform1.ratingsRow = widget2;
            }
            TextScanner.safeEquals(UserSession.getNick(), userId);
            // Restores the tab remembered above, or the overridden one.
            menu.selectTab(j);
        }
    }

    /**
     * Code 4 stores the profile and defers the rebuild to onEvent. Any other code goes to
     * handleError with a listener that closes this form on event type 2.
     */
    public final void onProfileSaved(ProfileData profiledata, int i)
    {
        if(i == 4)
        {
            profile = profiledata;
            pendingRefresh = true;
        } else
        {
            ServerRequestSender.handleError(i, (profiledata).nick, new ProfileMenuListener(this));
        }
    }

    /**
     * Type 1 is a button press routed by id: 1 statistics, 3 photo album, 4 camera, 5 market. Type
     * 2 from window id 13 with a non-zero result reloads the profile. Type 7 opens a request
     * dialog for the loaded profile. Type 8 closes the form.
     */
    public final void onItemEvent(int i, Widget widget, Widget widget1)
    {
        switch(i)
        {
        case 1: // '\001'
            if(widget1.getId() == 1)
            {
                Shell.openUrl(Shell.formatString(userId, "_statisticsurl"), false);
                return;
            }
            if(widget1.getId() == 3)
            {
                Shell.openUrl(Shell.formatString(userId, "_photoalbumurl"), false);
                return;
            }
            if(widget1.getId() == 4)
            {
                new CameraController(this);
                return;
            }
            if(widget1.getId() == 5)
                Shell.openUrl(AppConfig.getMarketUrl(), false);
            break;

        case 2: // '\002'
            if(widget1.getId() == 13 && ((Window)widget1).result != 0)
            {
                reloadProfile();
                return;
            }
            break;

        case 7: // '\007'
            if(profile != null)
            {
                Request request;
                Alerts.show(request = new Request(this, profile), this);
                Alerts.show(request, false, 16, true);
            }
            return;

        default:
            return;

        case 8: // '\b'
            closeWithResult(0);
            break;
        }
    }

    /**
     * Fetches again on every show, so returning to the form picks up changes.
     */
    public final void onShow(boolean flag)
    {
        super.onShow(flag);
        if(flag)
            ServerRequestSender.fetchProfile(userId, this);
    }

    /**
     * Profile commands are added only when a profile is loaded and the profile tab is selected.
     * The own profile gets change-avatar (if snapshots and avatars are supported) and edit.
     * Another user gets message, add-friend (if not already a friend) and where-playing. Refresh
     * is always added last.
     */
    public final Vector getMenuItems(int i, Object obj)
    {
        Vector vector = new Vector();
	      boolean flag;
        ProfileForm this2=this;
			
        if(this2.profile != null && this2.menu.selectedIndex == this2.menu.indexOfPane(this2.content3))
        {
            if((flag = this2.profile.nick.equals(UserSession.getNick())) && VideoCapture.supportsSnapshot() && AppConfig.isAvatarsEnabled())
                vector.addElement("_changeavatar");
            if(flag)
                vector.addElement("_editprfl");
            if(!flag)
            {
                vector.addElement("_sendprivatemsg");
                if(!RoomUtil.isFriend(RoomUtil.normalizeJid(this2.profile.nick)))
                    vector.addElement("_addtofriends");
                vector.addElement("_whereisplaying");
            }
        }
        vector.addElement("_rfrsh");
        return Request.buildMenuItems(vector);
    }

    public final int getMenuType()
    {
        return 1;
    }

    /**
     * Commands that talk to others (add friend, message, where-playing) act only while connected.
     * Otherwise they do nothing.
     */
    public final void handleCommand(MenuAction menuaction, Object obj)
    {
        String s;
        if((s = menuaction.name).equals("_editprfl"))
        {
            ProfileEditScreen profileeditscreen;
            Alerts.show(profileeditscreen = new ProfileEditScreen("_editprfl", true), this);
            Alerts.show(profileeditscreen, true, 16, true);
            return;
        }
        if(s.equals("_addtofriends"))
        {
            if(Dealer.isConnected())
                RoomUtil.addFriend(profile.nick);
            return;
        }
        // _toignore matches and takes no action, which also stops the chain of checks.
        if(s.equals("_toignore"));
        else
        if(s.equals("_sendprivatemsg"))
        {
            if(Dealer.isConnected())
                Actions.openChat(RoomUtil.normalizeJid(profile.nick));
            return;
        } else
        if(s.equals("_rfrsh"))
        {
            // Besides refetching, re-registers the avatar handlers for this user and reloads the
            // image.
            reloadProfile();
            if(avatarView != null)
            {
                AvatarManager.registerHandler(userId);
                AvatarManager.registerAlternate(userId);
                avatarView.reload();
            }
        } else
        if(s.equals("_whereisplaying"))
        {
            if(Dealer.isConnected())
                GameServiceManager.showPlayerLocation((profile.nick));
        } else
        if(s.equals("_changeavatar"))
            new CameraController(this);
    }

    public final void onOperationStarted(Class klass)
    {
    }

    public final void onOperationCancelled(Class klass, boolean flag)
    {
    }

    /**
     * A null or empty snapshot is ignored. Otherwise a preview is shown with one button,
     * _setavatarphoto, with id 2: the id that AvatarUploadListener waits for.
     */
    public final void onResult(byte abyte0[])
    {
        if(abyte0 != null && abyte0.length > 0)
        {

            SnapshotPreviewForm snapshotpreviewform;
            Alerts.show(snapshotpreviewform = new SnapshotPreviewForm(abyte0, this, new String[] {
                "_setavatarphoto"
            }, new int[] {
                2
            }, new AvatarUploadListener(this, abyte0)), null);
            Alerts.show(snapshotpreviewform, true, Alerts.defaultPriority, true);
        }
    }

    public final boolean handleKeyPressed(int i)
    {
        return super.handleKeyPressed(i);
    }

    /**
     * Names other than "hk" resolve inside this package; a missing class becomes
     * NoClassDefFoundError.
     */
    private static Class classForName(String cls)
    {
        // "hk" is the table view LayoutForm
        if(cls.equals("hk"))
            return LayoutForm.class;
        try
        {
            return Class.forName("unnamed." + cls);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
