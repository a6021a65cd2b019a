/*
 * Turns screen ids into windows and menu command ids into actions. createScreen builds the menus
 * 0, 115, 200, 300 and 400 as GameMenuScreen instances filled by buildScreenItems with rows from
 * createMenuItem, and maps the other known ids to their own screen classes; GameMenuScreen then
 * calls back into handleCommand with the focused id or key code. handleCommand acts directly for
 * some commands and otherwise turns the command into a screen id through mapCommandToScreen and
 * shows Alerts.createScreen for it. The static builders give rows and labels shared padding, white
 * text and AppConfig row heights, and getScreenButtons builds each softkey screen once and keeps
 * it in FrameManager under its negative key.
 */
package unnamed;

public class ScreenFactory
{
    /**
     * Returns null for any id not listed, and only a non-null screen gets setId(screenId).
     */
    public Window createScreen(int screenId)
    {
        Window screen = null;

        switch (screenId)
        {
            case 0:
            case 115:
            case 200:
            case 300:
            case 400:
            {
                // Menus use softkey set -11 (left frame 5, right 4); the main menu, id 0, uses -19
                // (left 5, right 7).
                int menuId = -11;
                if (screenId == 0)
                {
                    menuId = -19;
                }

                GameMenuScreen menu = new GameMenuScreen(this);
                // Called for its side effect of creating and registering the softkey screen; the
                // returned screen is not kept.
                getScreenButtons(menuId);

                if (screenId == 0)
                {
                    // The main menu stacks the header bar over a scrolling list in a one-column
                    // grid, header in row 0 and list in row 1, and starts with id 1 selected.
                    Widget header = createHeaderBar();
                    ScrollPane itemView = new ScrollPane(buildScreenItems(screenId), 0, 0);
                    itemView.setFillSize(true);

                    // -201 sizes the header row and -200 the list row, the same codes
                    // createMenuItem uses for its icon and text columns.
                    GridLayout root = new GridLayout(new int[] {-200}, new int[] {-201, -200});
                    root.setFillSize(true);
                    root.setCell(header, 0, 0);
                    root.setCell(itemView, 0, 1);
                    root.setBordered(false);

                    menu.selectedId = 1;
                    menu.createButton(root, getScreenTitleKey(screenId), screenId, menuId, true);
                }
                else
                {
                    ViewGroup itemList = buildScreenItems(screenId);
                    // For the rows built here findDefaultId returns -1, since no first row has id
                    // 38, so no default selection is set.
                    int defaultId = findDefaultId(itemList);
                    if (defaultId != -1)
                    {
                        menu.selectedId = defaultId;
                    }
                    menu.createButton(itemList, getScreenTitleKey(screenId), screenId, menuId, true);
                    menu.expandHeight();
                }

                menu.setWeight(4491451);
                // -11771289 is also the divider color createBox gives the item list.
                menu.resetColor(-11771289);
                menu.setTraversable(false);
                screen = menu;
                break;
            }
            case 2:
                screen = createMainMenuScreen();
                break;
            case 10:
                screen = new NickChangeScreen();
                break;
            case 13:
                screen = new ProfileEditScreen("_xtr", false);
                break;
            case 14:
                screen = new NickConfirmScreen();
                break;
            case 18:
                screen = new RecoverPasswordScreen();
                break;
            case 22:
                screen = new LoginCheckScreen();
                break;
            case 23:
                screen = new TransferScreen();
                break;
            case 30:
                screen = new AgreementScreen();
                break;
            case 32:
                screen = new PromoCodeScreen();
                break;
            case 38:
                screen = new LoginMethodScreen();
                break;
            case 310:
                screen = new LanguageSettingsScreen();
                break;
            case 330:
                screen = new ServerSettingsScreen();
                break;
            case 350:
                screen = new LightSettingsScreen();
                break;
            case 351:
                screen = new GeneralSettingsScreen();
                break;
        }

        if (screen != null)
        {
            screen.setId(screenId);
        }

        return screen;
    }

    public static final ActionButton createActionButton(String text)
    {
        // -2 is passed as both content width and height; newButton returns null when the text is
        // null.
        return newButton(text, -2, -2);
    }

    public static final ActionButton createActionButton(String text, int id, int align)
    {
        ActionButton result = newButton(text, -2, -2);
        result.setId(id);
        result.setAlign(align);
        return result;
    }

    public static final ActionButton newButton(String key, int contentWidth, int contentHeight)
    {
        ActionButton button = null;

        if (key != null)
        {
            button = new ActionButton(contentWidth, contentHeight, key);
        }

        return button;
    }

    public static final Label createWhiteLabel(String text)
    {
        Label result = new Label(text);
        // 16777215 is 0xFFFFFF, white.
        result.textColor = 16777215;
        return result;
    }

    public static final SelectionGroup createLabelGroup(String text, int id)
    {
        Label label = new Label(text);
        label.setAlign(6);
        label.textColor = 16777215;
        label.setId(id);

        SelectionGroup parent = new SelectionGroup(label);
        parent.setAttached(true);
        // Left padding is the configured cell size, and the row gets the pointer row height as its
        // priority, as createMenuItem rows do.
        parent.setPadding(AppConfig.getCellSize(), 1, 1, 1);
        parent.setPriority(AppConfig.getPointerRowHeight());
        return parent;
    }

    public static final ViewGroup createPaintedBox()
    {
        ViewGroup result = new ViewGroup();
        result.setBackground(new SolidColorPainter());
        result.setPriority(AppConfig.getPointerRowHeight());
        return result;
    }

    public static final Label createYellowLabel(String text)
    {
        Label result = new MultiLineText(text);
        result.setAlign(3);
        // 16776960 is 0xFFFF00, yellow.
        result.textColor = 16776960;
        return result;
    }

    public static final ChoiceGroup createChoiceGroup(String[] items)
    {
        ChoiceGroup result = new ChoiceGroup(items);
        result.setPadding(5, 5, 5, 5);
        // The inner items get the pointer row height through setValue2, as createBox does for its
        // box.
        result.items.setValue2(AppConfig.getPointerRowHeight());
        return result;
    }    

    public static CheckBoxFrame createCheckBox(String text, boolean checked, boolean wrapText)
    {
        final CheckBoxFrame checkBoxFrame = new CheckBoxFrame(text, wrapText);
        checkBoxFrame.setAlign(6);
        checkBoxFrame.setAttached(true);
        checkBoxFrame.setFillSize(true);
        checkBoxFrame.applyLabelColor();
        checkBoxFrame.setPadding(10, 0, 10, 0);
        checkBoxFrame.setChecked(checked);
        return checkBoxFrame;
    }

    /**
     * Builds a row of hint label plus input item inside a SelectionGroup, adds that row to parent
     * and returns only the InputItem, whose label field points back at the hint.
     */
    public static InputItem createInputField(ChildrenView parent, String hint, boolean wrapText)
    {
        MultiLineText hintLabel = new MultiLineText(hint);
        hintLabel.setWrapText(wrapText);

        InputItem inputItem = new InputItem();
        inputItem.label = hintLabel;
        inputItem.setAlign(3);
        inputItem.setFillWidth(true);

        ViewGroup labelParent = new Indicator2();
        labelParent.addChild(hintLabel);
        labelParent.addChild(inputItem);

        Widget inputField = new SelectionGroup(labelParent);
        inputField.setPadding(1, 1, 1, 2);
        inputField.setFillHeight(false);
        parent.addChild(inputField);
        return inputItem;
    }

    /**
     * Same row layout as createInputField but with a button showing the value and without the
     * SelectionGroup wrapper; the button is returned for the caller to use.
     */
    public static ActionButton addTitledLabel(ChildrenView parent, MultiLineText hintLabel, String value)
    {
        ActionButton Button = new ActionButton(TextScanner.toStringOrEmpty((Object) value));
        Button.setAlign(3);

        Indicator2 labelParent = new Indicator2();
        labelParent.addChild(hintLabel);
        labelParent.addChild(Button);

        labelParent.setPadding(1, 1, 1, 2);
        parent.addChild(labelParent);
        return Button;
    }
    
    public static ActionButton createTitledLabel(ChildrenView parent, String hint, String value)
    {
        MultiLineText hintLabel;
        (hintLabel = new MultiLineText(hint)).setWrapText(true);
        hintLabel.setFillHeight(false);
        return addTitledLabel(parent, hintLabel, value);
    }

    /**
     * Each row's label id is its array index, so items {"a", "b"} give ids 0 and 1; wrapLabels
     * chooses MultiLineText over a single-line Label.
     */
    public static Indicator2 createItemList(String[] items, boolean wrapLabels)
    {
        Indicator2 itemList = createBox();

        for (int x = 0; x < items.length; x++)
        {
            Label label = null;

            if (wrapLabels)
            {
                label = new MultiLineText();
            }
            else
            {
                label = new Label((byte) 0);
            }

            label.setText(items[x]);
            label.setId(x);
            label.textColor = 16777215;
            label.showShadow = false;
            label.setAlign(6);

            SelectionGroup group = new SelectionGroup(label);
            group.setAttached(true);
            group.setPadding(10, 1, 1, 1);

            itemList.addChild(group);
        }
        return itemList;
    }

    public static WrapperItem createWrapperItem(TiledImage wrappedItems, int itemId)
    {
        WrapperItem wrapperItem = new WrapperItem(wrappedItems, itemId);
        wrapperItem.refreshState();
        wrapperItem.setAttached(false);
        return wrapperItem;
    }

    /**
     * Looks the key up in FrameManager first and builds only on a miss, so each key is built once
     * while it stays registered.
     */
    public static SoftkeyScreen getScreenButtons(int key)
    {
        SoftkeyScreen menuWindow = (SoftkeyScreen)FrameManager.getDisplayable(key);

        if (menuWindow == null)
        {
            int left = -1;
            int right = -1;

            // Picks the Fonts.get(8) frame for each softkey, -1 meaning no button on that side;
            // e.g. -18 gives left frame 9 and right frame 4, and an unlisted key gives a screen
            // with no softkeys.
            switch (key)
            {
                case -22:
                    right = 3;
                    break;
                case -21:
                    left = 10;
                    right = 4;
                    break;
                case -20:
                    left = 11;
                    right = 4;
                    break;
                case -19:
                    left = 5;
                    right = 7;
                    break;
                case -18:
                    left = 9;
                    right = 4;
                    break;
                case -16:
                    left = 0;
                    right = 4;
                    break;
                case -15:
                    left = 4;
                    break;
                case -14:
                    right = 4;
                    break;
                case -13:
                    left = 6;
                    right = 4;
                    break;
                case -12:
                    left = 5;
                    break;
                case -11:
                    left = 5;
                    right = 4;
                    break;
                case -10:
                    left = 5;
                    right = 3;
                    break;
            }

            menuWindow = Alerts.getInstance().createScreenBase();

            WrapperItem leftButton = null;

            if (left != -1)
            {
                leftButton = createWrapperItem(Fonts.get(8), left);
            }

            WrapperItem rightButton = null;

            if (right != -1)
            {
                rightButton = createWrapperItem(Fonts.get(8), right);
            }

            menuWindow.setLeftSoftkey(leftButton);
            menuWindow.setRightSoftkey((Widget) rightButton);

            // Registered hidden under its key so the next lookup finds it; callers then pass the
            // same key to createButton.
            menuWindow.setVisible(false);
            menuWindow.setId(key);

            FrameManager.pushWindow(menuWindow, key, 0);
        }

        return menuWindow;
    }

    protected SoftkeyScreen createScreenBase()
    {
        // A 240 by 320 SoftkeyScreen; being protected, a subclass can supply a different one.
        return new SoftkeyScreen(240, 320);
    }
    
    /**
     * The overloads narrow down to the Label variant: text and id are kept, the boolean becomes
     * iconColumn, and no options indicator is added unless hasOptionsMenu is set.
     */
    public final Widget createMenuItem(String text, String longText, int id)
    {
        return createMenuItem(text, longText, id, true);
    }
    
    public final Widget createMenuItem(String text, String longText, int id, boolean textColumn)
    {
        return createMenuItem(text, id, textColumn, false);
    }
    
    public final Widget createMenuItem(Label textLabel, int id, boolean iconColumn, boolean hasOptionsMenu)
    {
        // hasOptionsMenu selects Fonts frame 21 for the indicator; -1 means none.
        return createMenuItem(textLabel, id, iconColumn, hasOptionsMenu ? 21 : -1);
    }
    
    /**
     * Builds a one-row grid: an icon column when the icon font is loaded and the id has an icon,
     * then the text column, then an options indicator column when iconColumn is true and
     * moreOptionsFrame is 0 or more. E.g. id 24 with hasOptionsMenu gives icon frame 2 in column
     * 0, text in column 1 and Fonts.get(21) in column 2.
     */
    public final Widget createMenuItem(Label textLabel, int id, boolean iconColumn, int moreOptionsFrame)
    {
        final GridLayout layout = new GridLayout(new int[0], new int[] {-201}, false, true);
        layout.setScrollPosition(AppConfig.getCellWidth());
        layout.setAttached(iconColumn);
        layout.setPadding(AppConfig.getCellSize(), 1, 1, 1);
        layout.setBordered(false);
        
        layout.setId(id);

        // With the flag false, as for the "_forum" and "_sms" rows of screen 200, the row is not
        // attached, not traversable and never gets the options indicator.
        if (!iconColumn)
        {
            layout.setTraversable(false);
            layout.setWeight(-8289146);
        }

        TiledImage iconFont = Fonts.get(0);

        if (iconFont != null)
        {
            AnimatedSprite Button = new AnimatedSprite(iconFont);
            int iconIndex = mapIdToIconIndex(id);
            // Ids without an icon, such as 38, get no icon column, so the text lands in column 0.
            if (iconIndex!=-1)
            {
                Button.setFrameClamped(iconIndex);
                Button.setAlign(6);
                layout.addColumn(-201);
                layout.setCell(Button, 0, 0);
            }
        }

        layout.addColumn(-200);
        // getColumnCount() - 1 is the column just added, whichever columns came before it.
        layout.setCell(textLabel, layout.model.getColumnCount() - 1, 0);

        if (iconColumn && moreOptionsFrame >= 0)
        {
            layout.addColumn(-201);
            Indicator moreIndicator = new Indicator(Fonts.get(moreOptionsFrame));
            moreIndicator.setAlign(2);
            layout.setCell(moreIndicator, layout.model.getColumnCount() - 1, 0);
        }

        layout.setPriority(AppConfig.getPointerRowHeight());

        return layout;
    }

    public final Widget createMenuItem(String text, int id, boolean textColumn, boolean hasOptionsMenu)
    {
        Label ResultsCountLabelLabel = new Label(text);
        ResultsCountLabelLabel.setAlign(6);
        ResultsCountLabelLabel.textColor = 16777215;
        return createMenuItem(ResultsCountLabelLabel, id, textColumn, hasOptionsMenu);
    }

    public static Widget createHeaderBar()
    {
        // A header bar holding the Fonts.get(2) image, stretched to full width inside a padded
        // container with id 0.
        Widget title_text = new Indicator(Fonts.get(2));
        title_text.setHittable(true);
        title_text.setFillWidth(true);
        Widget box = new SingleChildContainer(title_text);
        box.setId(0);
        box.setPadding(2, 2, 2, 2);
        box.setFillWidth(true);
        box.setAttached(true);
        return box;
    }

    protected static int mapCommandToScreen(int command)
    {
        // Returns -1 for any command without a screen; e.g. 3 gives 300 (the settings menu) and 14
        // gives 310 (LanguageSettingsScreen).
        int result = -1;

        switch (command)
        {
            case 2:
                result = 200;
                break;
            case 3:
                result = 300;
                break;
            case 4:
                result = 400;
                break;
            case 8:
                result = 210;
                break;
            case 9:
                result = 220;
                break;
            case 14:
                result = 310;
                break;
            case 17:
                result = 350;
                break;
            case 19:
                result = 351;
                break;
            case 20:
                result = 330;
                break;
            case 21:
                result = 111;
                break;
            case 26:
                // Command 26 maps to screen 23 only when CommandDispatcher is ready, otherwise -1.
                if (CommandDispatcher.getInstance().isReady())
                {
                    result = 23;
                }
                break;
        }
        return result;
    }

    /** Password recovery goes by e-mail when the login is an e-mail address, else by SMS. */
    public static boolean isEmailRecovery()
    {
        return AppConfig.getPlayerName().indexOf('@') >= 0;
    }

    /** A plain text line. */
    public static Label createLabel(String text)
    {
        return new Label(text);
    }

    /** The vertical box the forms and menus put their rows in. */
    public static Indicator2 createBox()
    {
        Indicator2 result = new Indicator2();
        result.enableDividers();
        result.dividerColor = -11771289;

        result.setValue2(AppConfig.getPointerRowHeight());

        return result;
    }

    protected ViewGroup buildScreenItems(int screenKey)
    {
        ViewGroup itemList = createBox();

        // Row ids double as command ids and as keys for mapIdToIconIndex; e.g. row 17 on the
        // settings menu gets icon frame 14, and command 17 maps to screen 350. An unlisted key
        // gives an empty box.
        switch (screenKey)
        {
            case 115:
                itemList.addChild(createMenuItem("_buyjm", null, 24));
                itemList.addChild(createMenuItem("_addchips", null, 31));
                itemList.addChild(createMenuItem("_buyvip", null, 25));
                itemList.addChild(createMenuItem("_dopayment", null, 26));
                itemList.addChild(createMenuItem("_myoperations", null, 27));
                itemList.addChild(createMenuItem("_aboutjmcaption", null, 29));
                break;
            case 200:
                itemList.addChild(createMenuItem("_cntctlst", null, 8));
                // The false flag makes these two rows non-traversable.
                itemList.addChild(createMenuItem("_forum", null, 10, false));
                itemList.addChild(createMenuItem("_sms", null, 12, false));
                break;
            case 300:
                itemList.addChild(createMenuItem("_lng", null, 14));
                itemList.addChild(createMenuItem("_snd", null, 15));
                itemList.addChild(createMenuItem("_vbr", null, 16));
                itemList.addChild(createMenuItem("_lght", null, 17));
                itemList.addChild(createMenuItem("_guistgscaption", null, 19));
                itemList.addChild(createMenuItem("_srvr", null, 20));
                break;

            case 400:
                itemList.addChild(createMenuItem("_gamecnvts", null, 34));
                itemList.addChild(createMenuItem("_inetgame", null, 32));
                itemList.addChild(createMenuItem("_cntrl", null, 35));
                break;
        }
        return itemList;
    }

    // Returns the id of the first item not having id 38, unless that item is the first child.
    private static int findDefaultId(ViewGroup parent)
    {
        // E.g. ids [38, 38, 17] return 17; [5, 38] returns -1 because the first child is not 38;
        // all 38 or no children also return -1.
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            Widget child = parent.getChildAt(i);
            int id = child.getId();

            if (id != 38)
            {
                if (i == 0)
                {
                    break;
                }

                return id;
            }
        }

        return -1;
    }

    protected static void attachContent(Window window, ViewGroup parent)
    {
        // On -1 the window's selectedId is left unchanged.
        int id = findDefaultId(parent);
        if (id != -1)
        {
            window.selectedId = id;
        }
    }

    public static String getScreenTitleKey(int screenId)
    {
        // Ids other than the five menus get "".
        String key = "";

        switch (screenId)
        {
            case 0:
                key = "_mainmenu";
                break;
            case 115:
                key = "_cshdsk";
                break;
            case 200:
                key = "_communictn";
                break;
            case 300:
                key = "_sttngs";
                break;
            case 400:
                key = "_hlp";
                break;
        }

        return key;
    }

    public static MenuPanel createMainMenuScreen()
    {
        // The panel's flag is true exactly when the shell reports no pointer events.
        return new MenuPanel(!Shell.hasPointerEvents());
    }

    public static void openAboutScreen(final int commandId)
    {
        HelpScreen helpWindow = new HelpScreen(commandId);
        Alerts.setParent(helpWindow, helpWindow.getScreenData());
        Alerts.show(helpWindow, true, Alerts.defaultMode, true);
    }

    /**
     * Returns true when a case returns true or a URL or screen is opened, and false when
     * mapCommandToScreen gives -1. Commands 0 and 6 act and then break, so they reach that
     * mapping, which lists neither, and return false.
     */
    protected boolean handleCommand(int commandId)
    {
        String url = null;

        switch (commandId)
        {
            case 0:
                Shell.showPlatformQuery(AppConfig.siteUrl);
                break;

            case 6:
                // Without authentication, hands Dealer an InviteCommand carrying this factory and
                // the command id and does nothing more here.
                if (!UserSession.isAuthenticated())
                {
                    Dealer.authenticate(new InviteCommand(this, commandId), true);
                    break;
                }
                try
                {
                    FriendInviteCallback responder = new FriendInviteCallback();

                    // Message 1 is sent through the dispatcher's handler only when the responder
                    // was registered; any Throwable is logged instead of propagated.
                    if (ArrayDispatcher.getInstance().addHandlerWithProgress(IntTripleListener.class, responder, true))
                    {
                        ((EventHandler)((BaseService)ArrayDispatcher.getInstance()).handler).send(1, MessageWriter.newInstance().toByteArray());
                    }
                }
                catch (Throwable t)
                {
                    Shell.getLogger().error("Can't initialize PIM component!\n" + t.toString());
                }
                break;

            case 7:
            {
                // The about box: a 240 by 292 SiteForm with softkey set -13 (left frame 6, right
                // 4), its text built from the shell version and build timestamp.
                SiteForm screen = new SiteForm(240, 292);

                getScreenButtons(-13);

                String version = Shell.getVersion();
                String buildDate = "\n\nBuild timestamp: " + Shell.getTimestamp() + "\n";
                String versionInfoFormat = "\n_abt1 " + version + "_abt2" + buildDate;

                MultiLineText contentLabel = new MultiLineText(versionInfoFormat);
                contentLabel.setAlign(17);

                Indicator2 textBox = new Indicator2();
                textBox.addChild(contentLabel);
                // Screen data is fetched after setup, which receives the same softkey id -13.
                screen.setup(textBox, "_abt0", 600, -13, true);
                Alerts.setParent(screen, screen.getScreenData());

                Alerts.show(screen, true, Alerts.defaultMode, true);
            }
            return true;

            case 22:
                // Opens screen 115, the menu titled "_cshdsk".
                Alerts.openScreen(115, null, true);
                return true;

            case 24:
                openBuyJmPage();
                return true;

            case 25:
                openBuyVipScreen();
                return true;

            case 26:
                // These two keep only a localization key; it is resolved with getLocalizedString
                // below before the platform query.
                url = "_buyjmurltransfer";
                break;

            case 27:
                url = "_buyjmurloperations";
                break;

            case 29:
                openAboutScreen(commandId);
                return true;

            case 31:
                CommandDispatcher.execute(CommandDispatcher.addChipsAction);
                return true;

            case 39:
            {
                // The CameraController is constructed with a new snapshot handler, and no
                // reference to it is kept.
                SnapshotHandler imageCapture = new SnapshotHandler((byte) 0);

                new CameraController(imageCapture);
                return true;
            }
        }

        if (url != null)
        {
            Shell.showPlatformQuery(Shell.getLocalizedString(url));
            return true;
        }

        // Commands that no case returned for fall back to a screen lookup.
        int screenId = mapCommandToScreen(commandId);

        if (screenId == -1)
        {
            return false;
        }

        Alerts.show(Alerts.createScreen(screenId), true, Alerts.defaultMode, true);
        return true;
    }

    /**
     * Each of these three sends a ProfileEventDispatcher request whose callback handles what
     * follows.
     */
    public static void openBuyVipScreen()
    {
        ProfileEventDispatcher.request(new VipStatusListCallback());
    }

    public static void openAddChipsScreen()
    {
        ProfileEventDispatcher.request(new GoldVipPurchaseCallback());
    }

    public static void openUrlScreen(String url)
    {
        // Shows a payment system selection for the given url argument, with no parent.
        SelectPaymentSystemWindow window = new SelectPaymentSystemWindow(url);
        Alerts.setParent(window, null);
        Alerts.show(window, true, Alerts.defaultMode, true);
    }

    public static void openBuyJmDialog()
    {
        ProfileEventDispatcher.request(new VipPurchaseCallback());
    }

    public int mapIdToIconIndex(int id)
    {
        // Returns -1 for unlisted ids, which makes createMenuItem skip the icon column; several
        // ids share a frame, e.g. 24, 26, 27 and 28 all give 2, and 3 and 19 both give 11.
        int textInputFormat = -1;

        switch (id)
        {
            case 1:
            case 5:
                textInputFormat = 3;
                break;
            case 2:
                textInputFormat = 7;
                break;
            case 3:
                textInputFormat = 11;
                break;
            case 4:
            case 29:
            case 34:
                textInputFormat = 6;
                break;
            case 6:
                textInputFormat = 10;
                break;
            case 7:
                textInputFormat = 1;
                break;
            case 8:
                textInputFormat = 26;
                break;
            case 10:
            case 11:
                textInputFormat = 19;
                break;
            case 12:
                textInputFormat = 20;
                break;
            case 14:
                textInputFormat = 15;
                break;
            case 15:
                textInputFormat = 16;
                break;
            case 16:
                textInputFormat = 12;
                break;
            case 17:
                textInputFormat = 14;
                break;
            case 19:
                textInputFormat = 11;
                break;
            case 20:
            case 32:
                textInputFormat = 17;
                break;
            case 21:
                textInputFormat = 5;
                break;
            case 22:
                textInputFormat = 23;
                break;
            case 23:
                textInputFormat = 4;
                break;
            case 24:
            case 26:
            case 27:
            case 28:
                textInputFormat = 2;
                break;
            case 25:
                textInputFormat = 27;
                break;
            case 31:
                textInputFormat = 0;
                break;
            case 35:
                textInputFormat = 13;
                break;
            case 40:
                textInputFormat = 28;
                break;
            case 41:
                textInputFormat = 30;
                break;
            case 42:
                textInputFormat = 29;
                break;
            case 43:
                textInputFormat = 31;
                break;
        }

        return textInputFormat;
    }

    private static MenuPanel createConfirmDialog(String captionKey, String messageKey, AuthListener listener)
    {
        MenuPanel result = null;

        // Option "_yes" has id 1 and "_no" id 2; the listener, null when called from
        // showLockedNotice, is wrapped in an EventForwarder.
        String[] commands =
        {
            "_yes", "_no"
        };

        int[] ids =
        {
            1, 2
        };

        result = Alerts.showDialogWithFlags(captionKey, messageKey, commands, ids, new EventForwarder(listener), -17);

        // The dialog is shown right away without a parent and is also returned to the caller.
        Alerts.setParent(result, null);
        Alerts.show(result, false, Alerts.defaultMode, true);
        return result;
    }

    public static MenuPanel showLockedNotice()
    {
        return createConfirmDialog("_needregistrationcap", "_needregistrationtext", null);
    }

    public static MenuPanel createRegistrationLeaveDialog(AuthListener callback)
    {
        return createConfirmDialog("_needregistrationleavetablecap", "_needregistrationleavetabletext", callback);
    }

    public static void openRegistrationIfNeeded()
    {
        // Screen 210 opens only when the session allows it; 210 is also where command 8 leads.
        if (UserSession.canProceed())
        {
            Alerts.openScreen(210, null, true);
        }
    }

    public void onInit()
    {
    }

    public static void openBuyJmPage()
    {
        // When CommandDispatcher is not ready the localized "_buyjmurladd" address opens on the
        // platform; otherwise the payment selection opens with "jm".
        if (!CommandDispatcher.getInstance().isReady())
        {
            Shell.showPlatformQuery(Shell.getLocalizedString("_buyjmurladd"));
        }
        else
        {
            openUrlScreen("jm");
        }
    }

    public void onUpdate()
    {
    }

    public void onTextChanged(String name)
    {
    }
}
