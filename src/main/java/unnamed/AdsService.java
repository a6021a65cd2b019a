/*
 * Runs the ad banner service as a gated singleton. Until the server's ad parameters arrive, each
 * readiness check sends an empty type-1 request; onResult then stores the banner system name,
 * fetch interval and required flag and recomputes readiness. On turning ready it hands the
 * registered banner system to one background BannerFetchThread, which reports back through
 * dispatchBanner; that method stores the banner and forwards it to every listener on a
 * BannerDispatchThread. Later fetches are driven by onFetchTick, which BannerFrame calls with
 * elapsed time, and onTableData shows the server's ads dialog.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class AdsService extends BaseService implements AdsListener, BannerListener
{
    /**
     * Created lazily by getInstance; static methods such as refreshBanner, onFetchTick and
     * refreshAds dereference it directly, so getInstance must have run before them.
     */
    private static AdsService instance;

    /**
     * Key into bannerSystems chosen by the server; onResult turns an empty or unregistered name
     * into null, which keeps canActivate false.
     */
    private static String bannerSystemName;

    /**
     * Listeners that receive fetched banners.
     */
    private static ObjectVector listeners = new ObjectVector();

    /**
     * Set when a fetch is handed to the thread and cleared in dispatchBanner, so a fetch requested
     * while one is in flight is dropped; volatile because the fetch thread clears it.
     */
    private static volatile boolean fetchRunning = false;
    /**
     * Milliseconds added by onFetchTick since the last dispatchBanner call, which resets it to
     * zero.
     */
    private static int fetchCounter = 0;
    /**
     * Milliseconds between fetches, replaced by the server value in onResult; zero or less stops
     * both the first fetch in refreshBanner and the periodic ones in onFetchTick.
     */
    private static int fetchInterval = 10000;

    /**
     * Last non-null banner dispatched; while it is set, refreshBanner starts no fetch, and new
     * listeners receive it at once.
     */
    private static AuthListener currentBanner = null;

    /**
     * Set when the service turns ready and cleared by stop; the fetch thread keeps looping only
     * while it is set.
     */
    private static boolean bannerRequested = false;
    /**
     * The single fetch thread, created on the first fetch and dropped by stop so that the next
     * fetch starts a new one.
     */
    private static BannerFetchThread fetchThread;

    /**
     * When the server marks ads as not required, canActivate also needs Config.isAdsEnabled().
     */
    private static boolean adsRequired = true;
    private boolean paramsReceived = false;

    /**
     * Associates instances of banner systems with string keys.
     */
    private static Hashtable bannerSystems = new Hashtable();

    /**
     * Set while the ads dialog is shown.
     */
    private static boolean bannerShown = false;

    /**
     * Hides the constructor because
     * getInstance() has to be used to retrieve instances of this class.
     */
    private AdsService() {
        // Service id 12 with gating on, so BaseService counts it ready only after resume(), and
        // start() also registers it for authentication events.
        super(12, true);
    }

    /**
     * Retrieves the single instance of the service.
     */
    public static AdsService getInstance() {
        if (instance == null) instance = new AdsService();
        return instance;
    }


    protected final boolean canActivate() {
        // Ready needs a registered banner system name, ads either required or enabled in Config,
        // and received parameters; for example, parameters naming an unknown system leave it
        // false.
        final boolean accomplished = bannerSystemName != null && (adsRequired || Config.isAdsEnabled()) && paramsReceived;
        log("isReady=" + accomplished);

        // Because refresh calls canActivate, every readiness check made before onResult sends
        // another empty type-1 message.
        if (!paramsReceived) {
            log("service is not ready - let's request the parameters of Ads. from the server");
            ((GameMessageHandler)handler).send(1, MessageWriter.newInstance().toByteArray());
        }

        return accomplished;
    }

    /**
     * Sends a type-3 message through handler, which bindHandler must have set first.
     */
    final void requestAdsParams() {
        ((GameMessageHandler)handler).send(3,
                createAdsListRequest(new Integer(192), new Integer(108), UserSession.getLocale()));
    }

    /**
     * Encodes the width as field 1 and the height as field 2, and adds the locale as field 3 only
     * when it is not null.
     */
    private static byte[] createAdsListRequest(Integer width, Integer height, String subjLocale) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeInt32(1, width);
        out.writeInt32(2, height);
        if (subjLocale != null) {
            out.writeString(3, subjLocale);
        }
        return out.toByteArray();
    }

    private static void log(String message) {
        Shell.getLogger().debug("[AdsService] " + message);
    }


    protected final AuthListener createHandler() {
        return new GameMessageHandler(NetworkManager.getMessageRouter(), this);
    }

    /**
     * Only the switch to ready is handled here: it marks banners as requested and tries the first
     * fetch, while turning not ready changes nothing in this method.
     */
    protected final void onReadyChanged(boolean accomplished) {
        synchronized (getLock()) {
            if (accomplished) {
                if (!bannerRequested) {
                    bannerRequested = true;
                }
                refreshBanner();
            }
        }
    }

    /**
     * Adds new banner system.
     */
    public static void registerBannerSystem(Plus1BannerSystem system, String uri) {
        // A null system is ignored, and a duplicate key keeps the first system and logs a warning;
        // uri must be non-null because Hashtable rejects null keys.
        if (system != null) {
            if (!bannerSystems.containsKey(uri)) {
                bannerSystems.put(uri, system);
            } else {
                Shell.getLogger().warn("Banner system \"" + uri + "\" is already registered.");
            }
        }
    }

    /**
     * Adds new listener for banners.
     * The listener receives the current banner at once if there is one.
     */
    public static void addListener(AuthListener listener) {
        synchronized (getLock()) {
            // Adding the same listener twice has no effect; the listener must also implement
            // BannerListener, because the current banner is passed through that cast.
            if (listeners != null && !listeners.contains(listener)) {
                listeners.addElement(listener);
                if (currentBanner != null) {
                    ((BannerListener) listener).dispatchBanner(currentBanner);
                }
            }
        }
    }

    /**
     * Removes listener immediately.
     */
    public static void removeListener(AuthListener listener) {
        synchronized (getLock()) {
            // Runs under the same lock that BannerDispatchThread holds while iterating, so a
            // removal never overlaps a dispatch pass.
            listeners.removeElement(listener);
        }
    }

    private static void refreshBanner() {
        synchronized (getLock()) {
            // Fetches only when banners are requested, the service is ready, fetching is enabled
            // and no banner is held yet; every later banner comes through onFetchTick.
            if (bannerRequested && instance.isReady()) {
                if (fetchInterval > 0 && currentBanner == null) {
                    fetchBanner2();
                }
            }
        }
    }

    /**
     * Hands the active banner system to the background fetch thread.
     */
    private static void fetchBanner2() {
        // A fetch already in flight, or a service that is not ready, makes the call a no-op.
        if (!fetchRunning && instance.isReady()) {

            fetchRunning = true;
            log("fetchBanner()");
            // Start handshake: this thread holds the new thread's monitor until wait releases it,
            // and run() must take that monitor before its notifyAll, so the signal cannot arrive
            // before wait begins.
            if (fetchThread == null) {
                fetchThread = new BannerFetchThread();
                synchronized (fetchThread) {
                    try {
                        fetchThread.start();
                        fetchThread.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            BannerFetchThread thread = fetchThread;
            synchronized (thread) {
                // Setting the system under the monitor and notifying wakes the thread from its
                // wait in run(); an unregistered name yields null here, and the thread then skips
                // the fetch.
                thread.banner = (Plus1BannerSystem) bannerSystems.get(bannerSystemName);
                thread.notifyAll();
            }
        }
    }

    /**
     * The fetch thread calls this with a new banner, or with null for no change. Either way it
     * ends the running fetch and restarts the interval count; only a non-null banner replaces
     * currentBanner and is forwarded on a new BannerDispatchThread.
     */
    public final void dispatchBanner(final AuthListener banner) {
        fetchRunning = false;

        log("dispatchNewBanner()");

        fetchCounter = 0;

        if (banner != null) {
            currentBanner = banner;
            final BannerDispatchThread dispatchThread = new BannerDispatchThread(banner);
            dispatchThread.start();
        }
    }

    /**
     * Clears bannerRequested under the thread's monitor and wakes the thread, so its loop sees the
     * flag false and returns; dropping the reference makes the next fetch create a fresh thread.
     */
    public static void stop() {
        if (fetchThread != null) {
            synchronized (fetchThread) {
                bannerRequested = false;
                fetchThread.notifyAll();
                fetchThread = null;
            }
        } else bannerRequested = false;
    }

    /**
     * With the default 10000 ms interval and 50 ms ticks, the 201st tick brings the counter to
     * 10050 and starts a fetch; ticks during that fetch keep adding, but fetchBanner2 returns
     * early until dispatchBanner resets the counter.
     */
    static void onFetchTick(int millis) {
        if (instance.isReady()) {
            fetchCounter += millis;
            if (fetchInterval > 0 && fetchCounter > fetchInterval) {
                fetchBanner2();
            }
        }
    }

    /**
     * Stops the service and, for users without Vip, shows the security error alert.
     */
    public static void handleSecurityFailure() {
        AdsService.stop();

        // Users with Vip only get the service stopped; everyone else sees an alert whose choices
        // ExitHandler handles.
        if (!UserSession.hasVip("Vip")) {
            Alerts.showAlert("_err", "_advsecurityexception", new String[]{"_cshdsk", "_exitgame"}, new int[]{1, 2}, new ExitHandler(), 1, 2, -17, 0).immediate = false;
        }
    }

    public static int getBannerHeight() {
        // BannerFetchThread uses this value as the minimum height of a drawn banner.
        return AppConfig.getPointerRowHeight();
    }

    public static AuthListener getCurrentBanner() {
        return currentBanner;
    }

    /**
     * Stores the server's ad parameters and recomputes readiness; the service can become ready
     * only after this runs, because paramsReceived gates canActivate.
     */
    public final void onResult(String bannerSystemName1, int fetchInterval1, boolean adsRequired1) {
        synchronized (getLock()) {
            log("received Ads. parameters from server:"
                    + "\nactiveBannerSystemName=" + bannerSystemName1
                    + "\nfetchBannerDuration=" + fetchInterval1
                    + "\nisAdsShowRequired=" + adsRequired1);


            // An empty name becomes null, so "" disables the service just as a missing name does.
            AdsService.bannerSystemName = bannerSystemName1 != null && bannerSystemName1.length() == 0 ? null : bannerSystemName1;
            AdsService.fetchInterval = fetchInterval1;

            adsRequired = adsRequired1;

            // A name with no registered system is also turned into null, so fetchBanner2 never
            // looks up an absent system.
            if (bannerSystemName != null && bannerSystemName.length() != 0
                    && (bannerSystems.isEmpty() || !bannerSystems.containsKey(bannerSystemName)))
            {
                Shell.getLogger().warn("[AdsService] Unknown or not registered banner system: "
                        + "\"" + bannerSystemName + "\"; nullifying the name of active banner system to disable the service");
                bannerSystemName = null;
            }

            paramsReceived = true;
            // refresh reruns canActivate and, on the change to ready, calls onReadyChanged, which
            // starts the first fetch.
            refresh();
        }
    }

    public static void refreshAds() {
        instance.refresh();
    }


    public final void onTableData(int reqid, final String caption, byte[] background, String text, final SeatInfo[] ads) {
        // Only reply id 1 is handled: it builds a dialog from the optional background image, the
        // text and one button per entry, then marks the ads dialog as shown.
        if (reqid == 1) {
            synchronized (getLock()) {
                final Image image = background == null ? null : Image.createImage(background, 0, background.length);
                final Indicator2 content = new Indicator2();
                if (image != null) {
                    Indicator cutIcon = new Indicator(image);
                    cutIcon.setAlign(1);
                    content.addChild(cutIcon);
                }
                MultiLineText textWidget = new MultiLineText(text);
                textWidget.setAlign(1);
                content.addChild(textWidget);
                // No entries give a null button array rather than an empty one.
                final ActionButton[] buttons = ads.length > 0 ? new ActionButton[ads.length] : null;
                if (buttons != null) {
                    for (int i = 0; i < buttons.length; i++) {
                        buttons[i] = ScreenFactory.createActionButton(ads[i].userId, i, 1);
                    }
                }
                // More than three buttons selects layout 1: four entries give 1, and three give 0.
                final int layout = ads.length > 3 ? 1 : 0;
                ScreenFactory.getScreenButtons(-14);
                MenuPanel menu = ScreenFactory.createMainMenuScreen();
                menu.title = caption;
                menu.setIdRange(-1, -1);
                menu.build(content, textWidget, buttons, layout, -14);
                menu.immediate = false;
                // BannerLinkHandler receives the dialog's events with the same entries, so a
                // button's index picks ads[index].
                menu.setKeyListener(new BannerLinkHandler(this, ads));
                Alerts.addScreen(menu, null);
                Alerts.showScreen(menu, false, 0, true);
                bannerShown = true;
            }

        }
    }

    /**
     * Reply 5 only acknowledges a request; it carries nothing to show.
     */
    public final void onAcknowledged() {
    }

    /**
     * Requests the list again only while no ads dialog is shown; BannerLinkHandler clears the flag
     * when the dialog closes.
     */
    public final void ensureBannerShown() {
        synchronized (getLock()) {
            if (!bannerShown) {
                requestAdsParams();
            }
        }
    }

    static boolean isBannerRequested() {
        return bannerRequested;
    }

    static AdsService peekInstance() {
        return instance;
    }

    static void logMessage(String message) {
        log(message);
    }

    static ObjectVector getListeners() {
        return listeners;
    }

    static boolean resetBannerShown() {
        bannerShown = false;
        return false;
    }
}
