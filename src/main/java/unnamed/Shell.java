/*
 * A static application shell. start2 boots the client, and the remaining methods serve the canvas,
 * the main loop and the listeners. Startup runs in this order: build the canvas and start the main
 * loop, wait on FrameManager's lock until the splash has been shown, load assets and hand skins to
 * the widget classes, start the services, then show either the start screens or the first-launch
 * window. The splash fields are shared with GameScreen.paint, which starts the timer and ends the
 * wait. The class also tracks the pause sprite's state, reads application properties, works out a
 * platform name and shuts the client down.
 */
package unnamed;

import com.jagplay.client.j2me.ShellMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Shell {
    // ==================== CONSTANTS ==================== 
    private static final int PAUSE_OVERLAY = 4;
    /**
     * Milliseconds the splash stays up after its first paint, unless a key or tap ends it sooner.
     */
    private static final int SPLASH_TIMEOUT = 5000;

    // ==================== STATUS ==========================
    static Canvas canvas;
    static ShellMIDlet midlet;
    /**
     * MainLoopThread reads this every tick, and destroy clears it to stop the loop.
     */
    static boolean running = true;
    static TextLog logger;

    private static boolean initialized = false;
    private static long initialFreeMemory;
    /**
     * Stays -1 until GameScreen draws the logo, and becomes 0 when there is no logo to show.
     */
    private static long splashStartTime = -1L;
    private static TiledImage logoImage;
    private static AnimatedSprite rootPanel;
    private static boolean splashDone = false;
    /**
     * Stores the values applyPauseState receives: 0 after resume, 2 after suspend, and bit 4 added
     * by showOverlay.
     */
    private static int pauseState = 0;
    
    static {
        new StringBuffer();
    }

    public static Canvas getCanvas()    {
        return canvas;
    }

    /**
     * Runs on ShellStarterThread and blocks there during the splash.
     */
    public static void start2(ShellMIDlet midlet2) {
        Runtime.getRuntime().gc();
        initialFreeMemory = Runtime.getRuntime().freeMemory();
        new StringBuffer().append("").append(initialFreeMemory).toString();

        logger = new TextLog();
        // The logger is always replaced, but setup runs only while initialized is false. After
        // destroy resets that flag, setup runs again.
        if (!initialized) {
            midlet = midlet2;
            try {
                AppConfig.init();
                // FrameManager is initialized three times. The first call has no canvas, so it is
                // ready before GameScreen is built. The second adds the canvas. The third adds the
                // asset from Fonts.get(10) once loading is done.
                FrameManager.init(null, midlet, null, logger, AppConfig.getDisplayConfig(), null);
                canvas = new GameScreen();
                canvas.setFullScreenMode(true);
                Display.getDisplay(midlet).setCurrent(canvas);

                FrameManager.init(canvas, midlet, null, logger, AppConfig.getDisplayConfig(), null);
                MainLoopThread mainThread = new MainLoopThread(AppConfig.threadTag);
                mainThread.start();
                // The lock is held while the logo is fetched, and wait then releases it so the
                // main loop can paint the splash until GameScreen.paint notifies. With no logo,
                // the splash is marked finished at once so isSplashVisible returns false.
                synchronized (FrameManager.getLock()) {
                    logoImage = Fonts.getLogo();
                    if (logoImage != null) {
                        FrameManager.getLock().wait();
                    } else {
                        logger.info("logoImage=NULL");
                        splashStartTime = 0L;
                        splashDone = true;
                    }
                }

                // While loading runs, initialized is still false, so paint shows the progress that
                // Fonts.getLoadProgress reports.
                Fonts.load(midlet2);

                // Hands the loaded images, by slot number, to the static skin fields of the widget
                // classes.
                TiledImage labelSkin = Fonts.get(3);
                TiledImage nullSkin = null;
                ActionButton.defaultSkin = labelSkin;

                CheckBoxFrame.defaultSkin = Fonts.get(7);

                nullSkin = Fonts.get(9);

                nullSkin = Fonts.get(9);
                Slider.setStyleSheet(nullSkin);

                TiledImage inputSkin = Fonts.get(6);
                InputItem.defaultSkin = inputSkin;

                TiledImage nodeImage = null;
                TiledImage selectImage = null;
                nodeImage = Fonts.get(6);
                TextEditItem.defaultSkin = nodeImage;

                nodeImage = Fonts.get(4);
                selectImage = Fonts.get(5);
                ChoiceGroup.defaultStyle = nodeImage;
                ChoiceGroup.buttonStyle = selectImage;

                nullSkin = null;

                nodeImage = null;
                selectImage = null;

                nullSkin = Fonts.get(11);
                TabbedPanel.tabIconImage = nullSkin;

                nullSkin = Fonts.get(20);
                TabbedPanel.navButtonImages = nullSkin;

                nullSkin = Fonts.get(13);
                ProgressBar2.barImage = nullSkin;

                nullSkin = null;
                Alerts.setWindowFactory(new TexasPokerMenu());

                FrameManager.init(canvas, midlet, Fonts.get(10), logger, AppConfig.getDisplayConfig(), null);

                AlertDispatcher.ensurePopup();
                ServerRequestSender.getInstance().start();
                DebugForm reporter = new DebugForm();

                // the update service hears of the server's services before the login service, whose readiness starts the login (Dealer asks for updates first)
                AppUpdateManager.getInstance().start();
                AuthenticateManager.getInstance().start();

                StartupService.getInstance().start();

                CommandDispatcher.getInstance().start();

                ProfileEventDispatcher.getInstance().start();

                ItemEventBus.getInstance().start();
                ArrayDispatcher.getInstance().start();
                AvatarManager.getInstance().start();
                TableService.getInstance().start();
                ScreenDispatcher.getInstance().start();
                AdsService.getInstance().start();

                // A sprite driven by applyPauseState, hidden at first and attached to the
                // offscreen buffer.
                rootPanel = new AnimatedSprite(Fonts.get(19));
                rootPanel.setPadding(10, 10, 10, 10);
                rootPanel.setAlign(17);
                rootPanel.setVisible(false);
                FrameManager.getOffscreenBuffer().addChild(rootPanel);

                RotatorUrl menuScreen = new RotatorUrl();
                menuScreen.useDefaultSite();

                Plus1BannerSystem controller = new Plus1BannerSystem(menuScreen);

                SoundManager.getInstance().start();

                // Once this flag is set, paint switches from the loading screen to
                // FrameManager.render.
                initialized = true;
                System.out.println(">>>Shell.init()screenWidth=" + 240);
                System.out.println(">>>Shell.init()screenHeight=" + 320);
                // The first screen is chosen under the same lock the main loop holds while it
                // processes events.
                synchronized (FrameManager.getLock()) {
                    Fonts.loadAll();

                    if (AppConfig.isReturningUser()) {
                        Shell.showStartScreens();
                    } else {
                        FirstLaunchScreen firstLaunch = new FirstLaunchScreen(true);
                        Alerts.registerWindow(firstLaunch, new FirstLaunchGreetingListener());
                        Alerts.showWindow(firstLaunch, true, Alerts.defaultAlign, true);
                    }
                }

            } catch (Throwable exc) {
                logger.info("Shell initialization failed: " + exc);
                exc.printStackTrace();
                ErrorDialogThread errorThread = new ErrorDialogThread();
                errorThread.start();
            }
        }
    }
    
    /**
     * Closes all windows and saves the session when credentials exist. It shows the greeting only
     * while AppConfig reports it has not been shown, and StartScreenListener saves the session
     * again when that window sends event 2.
     */
    static void showStartScreens() {
        Alerts.closeAllWindows();

        if (AuthenticateManager.hasCredentials()) {
            AppConfig.saveSession();
        }

        if (!AppConfig.isGreetingShown()) {
            MenuPanel greetingsScreen = Alerts.showPersistentMessage(
                    "_firstlaunchgreetingscaption", "_firstlaunchgreetings", new StartScreenListener());

            greetingsScreen.setLayout(CompositeFont.getSmall());

            Alerts.showWindow(greetingsScreen, false, Alerts.defaultMode, true);
        }
    }

    /**
     * Example: with the timer started at 1000 and the splash not ended, a check at 4000 counts as
     * visible and a check at 6000 does not.
     */
    static boolean isSplashVisible() {
        if (splashStartTime < 0L) {
            return true;
        } else if (!splashDone && System.currentTimeMillis() - splashStartTime < SPLASH_TIMEOUT) {
            return true;
        }
        return false;
    }

    static void markSplashDone() {
        splashDone = true;
    }

    /**
     * Disconnects the network, ends the main loop, stops config and sound, flushes config and
     * closes Dealer. Clearing initialized and midlet lets a later start2 run setup from scratch.
     */
    public static void destroy() {
        NetworkManager.disconnect(true);
        running = false;
        AppConfig.stop();
        SoundManager.stop();
        AppConfig.flush();
        Dealer.getInstance().close();
        initialized = false;
        midlet = null;
    }

    static boolean isInitialized() {
        return initialized;
    }

    /**
     * A message longer than 100 characters is shortened with TextScanner.truncate. "_yes" maps to
     * 0, and the listener treats 0 as confirmation.
     */
    public static void showPlatformQuery(String str) {
        PlatformQueryListener queryListener = new PlatformQueryListener(str);
        String truncated = str;
        if (str.length() > 100) {
            truncated = TextScanner.truncate(str, 100);
        }

        String title = "_plfrmrqstquery";
        Alerts.showOptionDialogDefault(null, title + "\n" + truncated,
                new String[]{"_yes", "_no"},
                new int[]{0, 1},
                queryListener, 0, 1,
                -11, 0);
    }

    /**
     * The launch runs on its own thread, and any failure to start that thread is dropped.
     */
    public static void openUrl(String url, boolean exitAfter) {
        try {
            UrlLauncherThread launcher = new UrlLauncherThread(url, exitAfter);
            launcher.start();
        } catch (Throwable ex) {
        }
    }

    public static String getLocalizedString(String key) {
        return formatString(UserSession.getNick(), key);
    }

    /**
     * Formats fmt as a template, passing the array {base URL, nick} as its arguments.
     */
    public static String formatString(String nick, String fmt) {
        return MessageTemplate.format(fmt, new String[]{AppConfig.getBaseUrl(), nick});
    }

    public static void exit() {
        DestroyAppThread destroyThread = new DestroyAppThread();
        destroyThread.start();
    }

    public static TextLog getLogger() {
        return logger;
    }

    public static boolean hasPointerEvents() {
        return FrameManager.hasPointerEvents();
    }

    /**
     * Never returns null: a null key is logged, and a missing key or property gives an empty
     * string.
     */
    private static String getAppProperty2(String key) {
        String result = null;
        if (key == null) {
            logger.error("getAppPropertyNicely - the propertyName parameter is null");
        } else {
            result = ((MIDlet) midlet).getAppProperty(key);
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    public static String getPortUrl() {
        String gameId = AppConfig.gameId;
        return gameId + '/' + getAppProperty2("PORTNAME");
    }

    public static String getVersion() {
        return getAppProperty2("MIDlet-Version");
    }

    public static String getTimestamp() {
        return getAppProperty2("TIMESTAMP");
    }

    /**
     * This bypasses getAppProperty2, so the result is null when the property is absent.
     */
    public static String getPartnerName() {
        return ((MIDlet) midlet).getAppProperty("Partner-Name");
    }

    /**
     * Example: with no microedition.platform, no model and version "1.0", the result is
     * "j2me(1.0)". A platform name starting with "j2me" plus a model gives a wtk-emulator model on
     * its own. Any other model gets a vendor prefix when a hostname property exists, and the
     * firmware version is appended when present. Any other platform name is returned unchanged.
     */
    public static String getPlatformName() {
        String j2meProperty = "microedition.platform";
        String deviceModelProperty = "device.model";
        String deviceFirmwareProperty = "device.software.version";
        String hostProperty = "microedition.hostname";
        String platformName = System.getProperty(j2meProperty);
        String model = System.getProperty(deviceModelProperty);
        String version = System.getProperty(deviceFirmwareProperty);
        String hostname = System.getProperty(hostProperty);
        if (platformName == null) {
            platformName = model != null ? model : "j2me";
            if (version != null) {
                platformName = platformName + "(" + version + ")";
            }
        } else if (platformName.startsWith("j2me") && model != null) {
            if (model.startsWith("wtk-emulator")) {
                platformName = model;
            } else {
                platformName = hostname != null ? "Motorola-" + model : model;
                if (version != null) {
                    platformName = platformName + "(" + version + ")";
                }
            }
        }
        return platformName;
    }

    /**
     * Work happens only when the state changes. Any nonzero state rewinds the sprite to frame 0
     * and pauses it, while 0 unpauses and hides it. Example: suspend sets 2, showOverlay then sets
     * 2|4 = 6, and resume sets 0.
     */
    private static void applyPauseState(int state) {
        synchronized (FrameManager.getLock()) {
            if (pauseState != state) {
                pauseState = state;
                if (state != 0) {
                    rootPanel.setFrame(0);
                    rootPanel.setPaused(true);
                } else {
                    rootPanel.setPaused(false);
                    rootPanel.setVisible(false);
                }
            }
        }
    }

    public static void suspend() {
        applyPauseState(2);
    }

    public static void resume() {
        applyPauseState(0);
    }

    public static void showOverlay() {
        applyPauseState(pauseState | PAUSE_OVERLAY);
    }

    static TiledImage getLogoImage() {
        return logoImage;
    }

    static long getSplashStartTime() {
        return splashStartTime;
    }

    static long setSplashStartTime(long value) {
        splashStartTime = value;
        return value;
    }

    static TiledImage clearLogoImage() {
        logoImage = null;
        return null;
    }
}
