/*
 * Keeps a stack of registered windows, each wrapped in a FormBuilder descriptor, and decides which
 * of them is shown and which are hidden. A window must be registered before it can be shown:
 * registration puts it at the bottom of the stack and installs the shared forwarder as its key
 * listener. Showing moves it to the top and either hides the others or stacks it over them. Each
 * descriptor records in parentDescriptor the window whose showing covered it, and destroying a
 * window walks these links to reveal the windows underneath. All stack changes run under
 * FrameManager's lock.
 */
package unnamed;

public final class Alerts
{
    /**
     * Descriptors ordered bottom to top; the last element is the top window and the first is the
     * most recently registered one that has not yet been shown.
     */
    private static ObjectVector windows;
    /**
     * One forwarder shared by every registered window; each window's own callback is kept in its
     * descriptor instead.
     */
    private static WindowEventForwarder windowListener = new WindowEventForwarder();
    /**
     * Builds screens by type number; type 2 is cast to MenuPanel for dialogs.
     */
    private static ScreenFactory windowFactory;
    /**
     * Direction used when full windows are shown; flipAlign turns 8 into 4 for hiding the others.
     */
    public static int defaultAlign;
    /**
     * Direction used when dialogs and the text window are stacked on top; flipAlign pairs 16 with
     * 32.
     */
    public static int defaultMode;
    private static ByteCtorHelper windowSettings;

    static
    {
        windows = new ObjectVector();
        Alerts.windowFactory = new ScreenFactory();
        Alerts.defaultAlign = 8;
        Alerts.defaultMode = 16;
        Alerts.windowSettings = new ByteCtorHelper((byte) 0);
    }

    /**
     * Null is ignored, so the factory set in the static block is always replaced by a real one or
     * kept.
     */
    public static void setWindowFactory(final ScreenFactory windowFactory) {
        if (windowFactory != null) {
            Alerts.windowFactory = windowFactory;
        }
    }

    /**
     * Returns null when no registered window has that id. When ids repeat, the window nearest the
     * top wins.
     */
    public static Window findWindowById(final int n) {
        synchronized (FrameManager.getLock()) {
            final FormBuilder windowWrapper;
            Window window = null;
            if ((windowWrapper = findDescriptorById(n)) != null) {
                window = windowWrapper.window;
            }
            return window;
        }
    }

    /**
     * Matches by object identity and scans bottom to top. Registration rejects a second descriptor
     * for the same object, so at most one can match.
     */
    public static FormBuilder findDescriptor(final Window window) {
        synchronized (FrameManager.getLock()) {
            for (int i = 0; i < Alerts.windows.size(); ++i) {
                final FormBuilder o;
                if ((o = (FormBuilder) Alerts.windows.elementAt(i)).window == window) {
                    return o;
                }
            }
            return null;
        }
    }

    /**
     * Scans from the top down, because ids are not unique: registration only checks object
     * identity.
     */
    private static FormBuilder findDescriptorById(final int n) {
        synchronized (FrameManager.getLock()) {
            for (int i = Alerts.windows.size() - 1; i >= 0; --i) {
                final FormBuilder o;
                if ((o = (FormBuilder) Alerts.windows.elementAt(i)).window.getId() == n) {
                    return o;
                }
            }
            return null;
        }
    }

    /**
     * The duplicate check compares window objects, although the message reports the id. When no
     * callback is given, the window's current key listener becomes the callback, and the window's
     * listener is then replaced by the forwarder. Every event therefore passes through Alerts
     * before it reaches the callback. The new descriptor goes in at index 0, so it stays at the
     * bottom until it is shown. The last argument goes to FrameManager.pushWindow, and
     * createWindow passes 1 for pending windows.
     */
    private static void registerWindowWithFlags(final Window window, AuthListener wait, final int n) {
        if (window != null) {
            synchronized (FrameManager.getLock()) {
                if (findDescriptor(window) != null) {
                    throw new RuntimeException(new StringBuffer().append("Window with the given id (").append(window.getId()).append(") is already registered").toString());
                }
                if (wait == null) {
                    wait = window.getKeyListener();
                }
                final FormBuilder formBuilder = new FormBuilder(window, wait);
                Alerts.windows.insertElementAt(formBuilder, 0);
                window.setKeyListener(Alerts.windowListener);
                window.setWeight(4491451);
                window.resetColor(-11771289);
                window.setTraversable(false);
                FrameManager.pushWindow(window, window.getId(), n);
            }
        }
        else {
            Shell.getLogger().d("Cant register null window");
        }
    }

    public static void registerWindow(final Window window, final AuthListener authListener) {
        registerWindowWithFlags(window, authListener, 0);
    }

    /**
     * An unknown id gives a null window, which showWindowInternal ignores without logging.
     */
    public static void showWindowById(final int n, final boolean b, final int n2, final boolean b2) {
        showWindow(findWindowById(n), b, n2, b2);
    }

    // Maps a transition direction to its opposite; anything else falls back to 3.
    private static int flipAlign(final int n) {
        int n2;
        if (n == 8) {
            n2 = 4;
        }
        else if (n == 4) {
            n2 = 8;
        }
        else if (n == 16) {
            n2 = 32;
        }
        else if (n == 32) {
            n2 = 16;
        }
        else {
            // Every other value, including 3 and the unset -1, ends here.
            n2 = 3;
        }
        return n2;
    }

    /**
     * Passing true for b shows the window alone, hiding every other visible window. Passing false
     * stacks it over the current top.
     */
    public static void showWindow(final Window window, final boolean b, final int n, final boolean b2) {
        showWindowInternal(window, b, n, b2, true);
    }

    /**
     * Only when b2 is true does b set the stacked flag. destroyDescriptor re-shows windows with b2
     * false, so they keep whatever stacked state they had before.
     */
    private static void showWindowInternal(final Window window, final boolean b, final int currentAlign, final boolean alignOnShow, final boolean b2) {
        if (window != null) {
            synchronized (FrameManager.getLock()) {
                Shell.getLogger().c(new StringBuffer().append("Show ").append(window).toString());
                final FormBuilder descriptor;
                // Windows covered by this one are re-pointed to whatever covered it, so the chain
                // skips it. Example: A covered by B and B covered by C; showing B again makes A
                // point at C.
                if ((descriptor = findDescriptor(window)) != null) {
                    if (descriptor.parentDescriptor != null) {
                        final FormBuilder parentDescriptor = descriptor.parentDescriptor;
                        for (int i = 0; i < Alerts.windows.size(); ++i) {
                            final FormBuilder formBuilder;
                            if ((formBuilder = (FormBuilder) Alerts.windows.elementAt(i)) != descriptor && formBuilder.parentDescriptor == descriptor) {
                                formBuilder.parentDescriptor = parentDescriptor;
                            }
                        }
                    }
                    descriptor.parentDescriptor = null;
                    if (b2) {
                        descriptor.stacked = !b;
                    }
                    // A value of -1 leaves the direction unchanged. The first real value is also
                    // kept as originalAlign.
                    descriptor.updateAlign(currentAlign);
                    if (!descriptor.stacked) {
                        // Other windows are hidden toward the opposite side. Example: currentAlign
                        // 8 hides them with 4.
                        hideOthers(descriptor, flipAlign(descriptor.currentAlign));
                    }
                    else if (!Alerts.windows.isEmpty()) {
                        ((FormBuilder) Alerts.windows.lastElement()).parentDescriptor = descriptor;
                    }
                    if (alignOnShow) {
                        window.setAlign(3);
                    }
                    // Kept so that re-showing from destroyDescriptor repeats the same choice.
                    descriptor.alignOnShow = alignOnShow;
                    window.showFlags = descriptor.currentAlign;
                    FrameManager.bringToFront(window);
                    // Moving the descriptor to the end makes it the top window, which isTopWindow
                    // and destroyDescriptor rely on.
                    if (Alerts.windows.contains(descriptor)) {
                        Alerts.windows.removeElement(descriptor);
                        Alerts.windows.addElement(descriptor);
                    }
                    window.show();
                }
                else {
                    Shell.getLogger().d(new StringBuffer().append("Can't show window, cuz it's not registered! ").append(window).toString());
                }
            }
        }
    }

    /**
     * An empty stack gives false. A null window also gives false, because registration rejects
     * null windows.
     */
    public static boolean isTopWindow(final Window window) {
        synchronized (FrameManager.getLock()) {
            return !Alerts.windows.isEmpty() && ((FormBuilder) Alerts.windows.lastElement()).window == window;
        }
    }

    public static boolean isTopWindowById(final int n) {
        synchronized (FrameManager.getLock()) {
            return isTopWindow(findWindowById(n));
        }
    }

    /**
     * With b true, the window's own callback is restored and the window is closed with result 0.
     * With b2 true, removing the top window re-shows the windows it covered; otherwise only the
     * new top is brought back. The forwarder calls this with b false and b2 true after a close
     * event.
     */
    static void destroyDescriptor(final FormBuilder formBuilder, final boolean b, final boolean b2) {
        synchronized (FrameManager.getLock()) {
            if (formBuilder != null) {
                Shell.getLogger().c(new StringBuffer().append("Destroy ").append(formBuilder.window).toString());
                // Taken before removal, because only removing the top window leads to re-showing
                // anything.
                final boolean b3 = formBuilder == Alerts.windows.lastElement();
                FormBuilder formBuilder2 = null;
                int index;
                // Finds the descriptor directly above the removed one. It stays null when the
                // removed one was the top or was not in the stack.
                if ((index = Alerts.windows.indexOf(formBuilder)) != -1 && ++index < Alerts.windows.size()) {
                    formBuilder2 = (FormBuilder) Alerts.windows.elementAt(index);
                }
                Alerts.windows.removeElement(formBuilder);
                if (b) {
                    // The callback is restored before closing, so any key-listener event raised
                    // while closing reaches the callback directly. The forwarder could no longer
                    // find the removed descriptor.
                    formBuilder.window.setKeyListener(formBuilder.listener);
                    formBuilder.window.closeWithResult(0);
                }
                FrameManager.removeDisplayable(formBuilder.window);
                if (b3 && !Alerts.windows.isEmpty()) {
                    if (b2) {
                        // Collects every window that the removed one had covered and clears their
                        // links. If there are none, the new top is re-shown instead.
                        final ObjectVector objectVector = new ObjectVector();
                        for (int i = 0; i < Alerts.windows.size(); ++i) {
                            final FormBuilder formBuilder3;
                            if ((formBuilder3 = (FormBuilder) Alerts.windows.elementAt(i)).parentDescriptor == formBuilder) {
                                objectVector.addElement(formBuilder3);
                                formBuilder3.parentDescriptor = null;
                            }
                        }
                        if (objectVector.isEmpty()) {
                            FormBuilder formBuilder4;
                            if ((formBuilder4 = (FormBuilder) Alerts.windows.lastElement()) != null) {
                                showWindowInternal(formBuilder4.window, true, computeAlign(formBuilder4, formBuilder), formBuilder4.alignOnShow, false);
                            }
                        }
                        else {
                            // Each covered window is re-shown; with b2 false, its stacked flag
                            // decides whether it hides the others.
                            for (int j = 0; j < objectVector.size(); ++j) {
                                final FormBuilder formBuilder5;
                                showWindowInternal((formBuilder5 = (FormBuilder) objectVector.elementAt(j)).window, false, computeAlign(formBuilder5, formBuilder), formBuilder5.alignOnShow, false);
                            }
                        }
                    }
                    else {
                        // Without b2, a visible new top only gets show() again, keeping its place.
                        // An invisible one goes through the full re-show.
                        final FormBuilder formBuilder6;
                        if ((formBuilder6 = (FormBuilder) Alerts.windows.lastElement()) != null) {
                            if (formBuilder6.window.isVisible()) {
                                formBuilder6.window.show();
                            }
                            else {
                                showWindowInternal(formBuilder6.window, true, computeAlign(formBuilder6, formBuilder), formBuilder6.alignOnShow, false);
                            }
                        }
                    }
                }
                else if (formBuilder2 != null) {
                    // The removed window was not on top, so windows it covered now count as
                    // covered by the one directly above it. Example: stack A, B, C with A covered
                    // by B; destroying B makes A's parent C.
                    for (int k = 0; k < Alerts.windows.size(); ++k) {
                        final FormBuilder formBuilder7;
                        if ((formBuilder7 = (FormBuilder) Alerts.windows.elementAt(k)).parentDescriptor == formBuilder) {
                            if (formBuilder7 != formBuilder2) {
                                formBuilder7.parentDescriptor = formBuilder2;
                            }
                            else {
                                Shell.getLogger().d("The assignable WindowDescriptor can't be equals to the current!");
                            }
                        }
                    }
                }
            }
            else {
                Shell.getLogger().c("Can't destroy null window");
            }
        }
    }

    /**
     * Uses the entering window's first direction if the removed one was stacked, otherwise the
     * removed one's, and flips it. Example: a removed full window with originalAlign 8 gives 4; an
     * unset -1 gives 3.
     */
    private static int computeAlign(final FormBuilder formBuilder, final FormBuilder formBuilder2) {
        return flipAlign(formBuilder2.stacked ? formBuilder.originalAlign : formBuilder2.originalAlign);
    }

    /**
     * The window's own callback is restored before closing. b decides whether the windows it
     * covered are re-shown.
     */
    public static void destroyWindowById(final int n, final boolean b) {
        synchronized (FrameManager.getLock()) {
            final FormBuilder formBuilder;
            if ((formBuilder = findDescriptorById(n)) != null) {
                destroyDescriptor(formBuilder, true, b);
            }
            else {
                Shell.getLogger().c(new StringBuffer().append("Can't destroy window with id=").append(n).append(", cuz not found").toString());
            }
        }
    }

    /**
     * An existing window with id n is returned as it is. Otherwise the factory builds type n, the
     * window gets id n2, and it is registered hidden. Any exception is logged and does not
     * propagate.
     */
    private static Window createWindow(final int n, final int n2, final int n3) {
        Window window;
        if ((window = findWindowById(n)) == null) {
            try {
                if ((window = Alerts.windowFactory.createScreen(n)) != null) {
                    window.setId(n2);
                    int n4 = n3;
                    // Pending windows always reach FrameManager.pushWindow with flag 1, whatever
                    // the caller passed.
                    if (window.pending) {
                        n4 = 1;
                    }
                    // Kept invisible until a showWindow call brings it up.
                    window.setVisible(false);
                    registerWindowWithFlags(window, window.getKeyListener(), n4);
                }
                else {
                    Shell.getLogger().d(new StringBuffer().append("Can't create window (id=").append(n2).append(")").toString());
                }
            }
            catch (Throwable t) {
                Shell.getLogger().d(new StringBuffer().append("Exception during creating window with id=").append(n2).append("):\n").append(t.toString()).toString());
                t.printStackTrace();
            }
        }
        return window;
    }

    public static Window openWindow(final int n, final int n2) {
        return createWindow(n, n2, 0);
    }

    public static Window openWindowById(final int n) {
        return createWindow(n, n, 0);
    }

    // Closes every window except the root one (id 0), then shows the root window.
    public static void closeAllWindows() {
        synchronized (FrameManager.getLock()) {
            synchronized (FrameManager.getLock()) {
                int screenType = 0;
                // Each pass closes the topmost window whose id is not 0 and starts over, because
                // closing can remove entries from the list. The loop ends on a pass that finds
                // only id-0 windows. screenType then holds the slot of the lowest id-0 window, or
                // 0 if the list is empty.
                while (true) {
                    boolean b = false;
                    for (int i = Alerts.windows.size() - 1; i >= 0; --i) {
                        final FormBuilder formBuilder;
                        if ((formBuilder = (FormBuilder) Alerts.windows.elementAt(i)).window.getId() != 0) {
                            formBuilder.window.closeWithResult(0);
                            b = true;
                            break;
                        }
                        screenType = formBuilder.window.softkeysId;
                    }
                    if (!b) {
                        break;
                    }
                }
                FrameManager.removeStaleWindows(screenType);
            }
            // The root window is reused or created with id 0, then shown alone with the default
            // direction.
            showWindow(createWindow(0, 0, 0), true, Alerts.defaultAlign, true);
        }
    }

    /**
     * Replaces the callback the forwarder relays to. Unregistered windows are ignored.
     */
    public static void setWindowCallback(final Window window, final AuthListener listener) {
        FormBuilder descriptor;
        if ((descriptor = findDescriptor(window)) != null) {
            descriptor.listener = listener;
        }
    }

    /**
     * The dialog is registered by createDialog and then stacked over the current top with
     * defaultMode.
     */
    public static MenuPanel showOptionDialog(final String s, final String s2, final String[] array, final int[] array2, final AuthListener callback, final int n, final int n2, final int n3, final int n4, final int n5) {
        final MenuPanel dialog = createDialog(s, s2, array, array2, callback, false, n, n2, n3, n4, n5, true);
        showWindow(dialog, false, Alerts.defaultMode, true);
        return dialog;
    }

    public static MenuPanel showOptionDialogDefault(final String s, final String s2, final String[] array, final int[] array2, final AuthListener authListener, final int n, final int n2, final int n3, final int n4) {
        // Every dialog made here gets id 2.
        return showOptionDialog(s, s2, array, array2, authListener, n, n2, n3, n4, 2);
    }

    /**
     * Neither registered nor shown: the callback is set as the dialog's own key listener, so the
     * caller must show it.
     */
    public static MenuPanel showDialogWithFlags(final String s, final String s2, final String[] array, final int[] array2, final AuthListener authListener, final int n) {
        return createDialog(s, s2, array, array2, authListener, false, -1, -1, n, 0, 2, false);
    }

    /**
     * Shows a message with no buttons, using screen type -12.
     */
    public static MenuPanel showMessage(final String s, final String s2, final AuthListener authListener) {
        return showOptionDialogDefault(s, s2, null, null, authListener, -1, -1, -12, 0);
    }

    public static MenuPanel showErrorMessage(final String s, final AuthListener authListener) {
        return showMessage("_err", s, authListener);
    }

    /**
     * Registered but not shown, unlike showMessage.
     */
    public static MenuPanel showPersistentMessage(final String s, final String s2, final AuthListener authListener) {
        return createDialog(s, s2, null, null, authListener, false, -1, -1, -12, 0, 2, true);
    }

    public static MenuPanel showOkDialog(final String s, final String s2, final AuthListener authListener) {
        final MenuPanel dialog;
        (dialog = createDialog(s, s2, new String[] { "_ok" }, new int[] { -1 }, authListener, false, -1, -1, -12, 0, -1, true)).countdown = 5000;
        showWindow(dialog, false, Alerts.defaultMode, true);
        return dialog;
    }

    /**
     * Buttons are built only when labels and ids are both non-null. If their lengths differ, the
     * exception is caught and logged, and the message step is skipped. The dialog still gets its
     * id range and id, and is registered or given its listener. The boolean b is not read here.
     */
    private static MenuPanel createDialog(final String s, final String s2, final String[] array, final int[] array2, final AuthListener listener, final boolean b, final int idMin, final int idMax, final int screenType, final int n, final int n2, final boolean b2) {
        final MenuPanel menuPanel;
        (menuPanel = (MenuPanel) Alerts.windowFactory.createScreen(2)).title = s;
        ScreenFactory.getScreenButtons(screenType);
        try {
            boolean b3;
            if (array != null && array2 != null) {
                if (array.length != array2.length) {
                    throw new Exception("OptionPane.init(). Invalid argument Exception");
                }
                b3 = true;
            }
            else {
                b3 = false;
            }
            ActionButton[] array3 = null;
            if (b3) {
                array3 = new ActionButton[array.length];
                for (int i = 0; i < array.length; ++i) {
                    final ActionButton actionButton;
                    (actionButton = new ActionButton(-2, -2, array[i])).setAlign(1);
                    actionButton.setId(array2[i]);
                    array3[i] = actionButton;
                }
            }
            menuPanel.showMessage(s2, array3, n, screenType);
        }
        catch (Exception ex) {
            Shell.getLogger().d(new StringBuffer().append("Error during creating dialog: ").append(ex.getMessage()).toString());
            ex.printStackTrace();
        }
        menuPanel.setIdRange(idMin, idMax);
        menuPanel.setId(n2);
        // A registered dialog reaches its callback through the forwarder and the stack. Otherwise
        // the callback becomes the dialog's own listener and the dialog stays outside the stack.
        if (b2) {
            registerWindow(menuPanel, listener);
        }
        else {
            menuPanel.setKeyListener(listener);
        }
        return menuPanel;
    }

    /**
     * The caller supplies ready-made buttons, which are shown in mode 1. The dialog gets id -1 and
     * is registered but not shown.
     */
    public static MenuPanel showCustomDialog(final String s, final String s2, final ActionButton[] array, final AuthListener authListener, final int n, final int n2, final int n3) {
        final MenuPanel menuPanel;
        (menuPanel = (MenuPanel) Alerts.windowFactory.createScreen(2)).title = s;
        ScreenFactory.getScreenButtons(n3);
        try {
            menuPanel.showMessage(s2, array, 1, n3);
        }
        catch (Exception ex) {
            Shell.getLogger().d(new StringBuffer().append("Error during creating dialog: ").append(ex.getMessage()).toString());
            ex.printStackTrace();
        }
        menuPanel.setIdRange(n, n2);
        menuPanel.setId(-1);
        registerWindow(menuPanel, authListener);
        return menuPanel;
    }

    /**
     * The text window always gets id 1, which dismissOverlay looks up.
     */
    public static TextWindow createTextWindow(final String s, final AuthListener authListener) {
        final TextWindow textWindow;
        (textWindow = new TextWindow(s)).setId(1);
        registerWindow(textWindow, authListener);
        showWindow(textWindow, false, Alerts.defaultMode, true);
        return textWindow;
    }

    /**
     * Closes only the highest window with id 1, with result 1.
     */
    public static void dismissOverlay() {
        final BaseScreen2 baseScreen2;
        if ((baseScreen2 = findWindowById(1)) != null) {
            baseScreen2.closeWithResult(1);
        }
    }

    /**
     * Every other visible window takes the given direction, is hidden, and records formBuilder as
     * the window covering it. A failure on one window is logged and the loop continues.
     */
    private static void hideOthers(final FormBuilder formBuilder, final int currentAlign) {
        synchronized (FrameManager.getLock()) {
            for (int i = 0; i < Alerts.windows.size(); ++i) {
                final FormBuilder formBuilder2;
                final Window window = (formBuilder2 = (FormBuilder) Alerts.windows.elementAt(i)).window;
                try {
                    if (formBuilder2 != formBuilder && window.isVisible()) {
                        formBuilder2.updateAlign(currentAlign);
                        window.hideFlags = currentAlign;
                        window.hideScreen();
                        formBuilder2.parentDescriptor = formBuilder;
                    }
                }
                catch (Throwable t) {
                    Shell.getLogger().d(new StringBuffer().append("can't hide window: ").append(window).append(" reason:\n").append(t).append("\n").toString());
                }
            }
        }
    }

    public static ScreenFactory getWindowFactory() {
        return Alerts.windowFactory;
    }

    /**
     * When b is false on a locked guest session, the guest connection is dropped first. A
     * connection is opened when b needs authentication or when !b is not on a guest server, and
     * the NetworkConnectAction later resumes through forwardShowNetworkWindow. Otherwise the
     * window is shown at once.
     */
    public static void showNetworkWindow(final int n, final GameMode gameMode, final boolean b) {
        if (!b && Dealer.isGuestServer() && UserSession.isLocked()) {
            Shell.getLogger().c(new StringBuffer().append("!!!!!!!!!!!!!!!!!!!!showNetworkWindow \"refusing guest connection to establish connection with not guest server\" windowId=").append(n).toString());
            Dealer.disconnect();
        }
        if ((b && !UserSession.isAuthenticated()) || (!b && !Dealer.isGuestServer())) {
            Dealer.authenticate(new NetworkConnectAction(n, gameMode), b);
        }
        else {
            showWindowOrQuickGame(n, false, gameMode);
        }
    }

    private static void showWindowOrQuickGame(final int windowId, final boolean b, final GameMode gameMode) {
        // A locked session with a game mode, and b false, starts a quick game instead of a window.
        // Otherwise the window, whose id equals its type, is shown alone when b is true or the
        // session can proceed.
        if (b || !UserSession.isLocked() || gameMode == null) {
            if (b || UserSession.canProceed()) {
                showWindow(createWindow(windowId, windowId, 0), true, Alerts.defaultAlign, true);
            }
        }
        else {
            Table.logInfo("starting quick game, cuz we are logged in as guest");
            new ServiceReadyWaiter().start();
        }
    }

    public static ByteCtorHelper getWindowSettings() {
        return Alerts.windowSettings;
    }

    /**
     * Entry point for NetworkConnectAction once a connection is ready.
     */
    static void forwardShowNetworkWindow(final int n, final boolean b, final GameMode gameMode) {
        showWindowOrQuickGame(n, b, gameMode);
    }

    // ==================== the names the screens call the window stack by ====================
    // (callers that wrote Alerts.x now write Alerts.x). Directions: a window shown alone
    // slides in with defaultAlign (8); one stacked over the others uses defaultMode (16).
    public static final int MODAL = 8;
    public static final int anchor = 8;
    public static final int defaultStyle = 8;
    public static final int defaultPriority = 8;
    public static final int displayHandle = 8;
    public static final int transition = 8;
    public static final int transitionType = 8;
    public static final int transitionStyle = 8;
    public static final int transitionMode = 8;
    public static final int defaultTransition = 8;
    public static final int defaultFlags = 16;

    /** The wait dialog of showProgress/showWaitDialog, closed by hideProgress and its synonyms. */
    private static MenuPanel progress;

    /** The window factory: the main menu (TexasPokerMenu extends MainMenu extends ScreenFactory). */
    public static ScreenFactory getInstance() {
        return Alerts.windowFactory;
    }

    public static ScreenFactory getMainMenu() {
        return Alerts.windowFactory;
    }

    public static ScreenFactory getRootScreen() {
        return Alerts.windowFactory;
    }

    // ---- registering a window with its callback ----
    public static void show(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static void showScreen(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static void openScreen(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static void attach(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static void attachListener(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static void addScreen(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    /** Registers the window under the given id. */
    public static void addScreen(final Window window, final int id) {
        window.setId(id);
        registerWindow(window, null);
    }

    public static void register(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static void setListener(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static void setParent(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static void setResultListener(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static void setScreenListener(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    /** Registers the window and shows it alone. */
    public static void push(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static void pushScreen(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
    }

    public static Window openScreen(final int id) {
        return openWindowById(id);
    }

    /** A popup (menu) over the current window: registered and stacked. */
    public static void showRequest(final Window window, final AuthListener listener) {
        registerWindow(window, listener);
        showWindow(window, false, Alerts.defaultMode, true);
    }

    // ---- showing ----
    public static void show(final Window window, final boolean alone, final int direction, final boolean b2) {
        showWindow(window, alone, direction, b2);
    }

    public static void showScreen(final Window window, final boolean alone, final int direction, final boolean b2) {
        showWindow(window, alone, direction, b2);
    }

    public static void openScreen(final Window window, final boolean alone, final int direction, final boolean b2) {
        showWindow(window, alone, direction, b2);
    }

    /** Creates the window through the factory when none has that id, then shows it. */
    public static void showScreenById(final int id, final boolean alone, final int direction, final boolean b2) {
        showWindow(openWindowById(id), alone, direction, b2);
    }

    public static void openScreenId(final int id, final boolean alone, final int direction, final boolean b2) {
        showScreenById(id, alone, direction, b2);
    }

    public static void showScreen(final int id, final boolean alone, final int direction, final boolean b2) {
        showScreenById(id, alone, direction, b2);
    }

    /** A window that needs the server (or a login) first: see showNetworkWindow. */
    public static void openScreen(final int id, final GameMode gameMode, final boolean needsAuth) {
        showNetworkWindow(id, gameMode, needsAuth);
    }

    public static void showScreenId(final int id, final GameMode gameMode, final boolean needsAuth) {
        showNetworkWindow(id, gameMode, needsAuth);
    }

    public static void setScreenVisible(final int id, final boolean visible) {
        if (visible) {
            showScreenById(id, true, Alerts.defaultAlign, true);
        }
        else {
            final Window window = findWindowById(id);
            if (window != null) {
                window.hideScreen();
            }
        }
    }

    // ---- finding ----
    public static Window createScreen(final int id) {
        return openWindowById(id);
    }

    public static Window createScreen(final int type, final int id) {
        return openWindow(type, id);
    }

    public static Window getOrCreateScreen(final int id) {
        return openWindowById(id);
    }

    public static Window findScreen(final int id) {
        return findWindowById(id);
    }

    public static Window findWindow(final int id) {
        return findWindowById(id);
    }

    public static Window getScreen(final int id) {
        return findWindowById(id);
    }

    public static Window getWindow(final int id) {
        return findWindowById(id);
    }

    public static Window getWindowByType(final int id) {
        return findWindowById(id);
    }

    /** The top window, or null on an empty stack. */
    public static Window getCurrent() {
        synchronized (FrameManager.getLock()) {
            return Alerts.windows.isEmpty() ? null : ((FormBuilder) Alerts.windows.lastElement()).window;
        }
    }

    public static boolean isActive(final Window window) {
        return isTopWindow(window);
    }

    public static boolean isWindowShown(final int id) {
        return isTopWindowById(id);
    }

    /** Relays the layout of every registered window again (after a language or data change). */
    public static void updateScreens() {
        synchronized (FrameManager.getLock()) {
            for (int i = 0; i < Alerts.windows.size(); ++i) {
                ((FormBuilder) Alerts.windows.elementAt(i)).window.updateTitle();
            }
        }
    }

    // ---- closing ----
    public static void closeScreen(final int id, final boolean revealCovered) {
        destroyWindowById(id, revealCovered);
    }

    public static void closeWindow(final int id, final boolean revealCovered) {
        destroyWindowById(id, revealCovered);
    }

    public static void dismissWindow(final int id, final boolean revealCovered) {
        destroyWindowById(id, revealCovered);
    }

    /** Closes the popup menu (Request, id -55) if one is open. */
    public static void closeMenu() {
        if (findWindowById(-55) != null) {
            destroyWindowById(-55, true);
        }
    }

    // ---- dialogs ----
    public static MenuPanel alert(final String title, final String text, final AuthListener listener) {
        return showMessage(title, text, listener);
    }

    public static MenuPanel alert(final String text, final AuthListener listener) {
        return showErrorMessage(text, listener);
    }

    public static MenuPanel show(final String text, final AuthListener listener) {
        return showErrorMessage(text, listener);
    }

    public static MenuPanel show(final String title, final String text, final AuthListener listener) {
        return showMessage(title, text, listener);
    }

    public static MenuPanel showMessage(final String text, final AuthListener listener) {
        return showErrorMessage(text, listener);
    }

    public static MenuPanel showAlert(final String title, final String text, final AuthListener listener) {
        return showMessage(title, text, listener);
    }

    public static MenuPanel showNotice(final String title, final String text, final AuthListener listener) {
        return showMessage(title, text, listener);
    }

    public static MenuPanel showMessage(final String s, final String s2, final String[] labels, final int[] ids, final AuthListener listener, final int n, final int n2, final int n3, final int n4) {
        return showOptionDialogDefault(s, s2, labels, ids, listener, n, n2, n3, n4);
    }

    public static MenuPanel showAlert(final String s, final String s2, final String[] labels, final int[] ids, final AuthListener listener, final int n, final int n2, final int n3, final int n4) {
        return showOptionDialogDefault(s, s2, labels, ids, listener, n, n2, n3, n4);
    }

    public static MenuPanel showDialog(final String s, final String s2, final String[] labels, final int[] ids, final AuthListener listener, final int n, final int n2, final int n3, final int n4) {
        return showOptionDialogDefault(s, s2, labels, ids, listener, n, n2, n3, n4);
    }

    public static MenuPanel showChoice(final String s, final String s2, final String[] labels, final int[] ids, final AuthListener listener, final int n, final int n2, final int n3, final int n4) {
        return showOptionDialogDefault(s, s2, labels, ids, listener, n, n2, n3, n4);
    }

    public static MenuPanel showChoiceWithId(final String s, final String s2, final String[] labels, final int[] ids, final AuthListener listener, final int n, final int n2, final int n3, final int n4, final int id) {
        return showOptionDialog(s, s2, labels, ids, listener, n, n2, n3, n4, id);
    }

    public static MenuPanel createMessageMenu(final String s, final String s2, final String[] labels, final int[] ids, final AuthListener listener, final int screenType) {
        return showDialogWithFlags(s, s2, labels, ids, listener, screenType);
    }

    public static TextWindow showText(final String text, final AuthListener listener) {
        return createTextWindow(text, listener);
    }

    // ---- the wait dialog ----
    /** A message without buttons that stays until hideProgress (or a synonym) closes it. */
    public static MenuPanel showProgress(final String text, final AuthListener listener) {
        hideProgress();
        progress = showMessage("", text, listener);
        return progress;
    }

    public static MenuPanel showWaitDialog(final String text, final AuthListener listener) {
        return showProgress(text, listener);
    }

    public static void hideProgress() {
        final MenuPanel dialog = progress;
        progress = null;
        if (dialog != null && findDescriptor(dialog) != null) {
            destroyDescriptor(findDescriptor(dialog), true, true);
        }
    }

    public static void dismissProgress() {
        hideProgress();
    }

    public static void hideWaitAlert() {
        hideProgress();
    }

    public static void releaseBusy() {
        hideProgress();
    }

    public static void dismiss() {
        hideProgress();
    }

    public static void dismissDialogs() {
        hideProgress();
    }
}
