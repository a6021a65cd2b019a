package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * The application's configuration: UI metrics, the properties the MIDlet was installed with
 * (server address, URLs) and the settings kept in record stores. Every value that must survive a
 * restart lives in a RecordStorePrefs store, opened once per (store name, version) and kept open
 * until stop. Features, UrlConfig, AppInfo and StorageManager are read as this class.
 */
public class AppConfig {
    /** Version tag of the stores this class writes itself. */
    static final String VERSION = "1.0.0";
    /** The settings screens' store (getDisplayConfig, a PropertyStore kept by Storage). */
    public static final String config = "settings";
    /** The record store of this class's own values (login data, greeting flags, server address). */
    static final String STORE = "appconfig";

    // app property names; the values come from the JAD the emulator loads
    static final String PROP_SERVER_HOST = "Server-Host";
    static final String PROP_SERVER_PORT = "Server-Port";
    static final String PROP_GUEST_HOST = "Guest-Server-Host";
    static final String PROP_GUEST_PORT = "Guest-Server-Port";

    /** The wait-dialog text shown while a request is out. */
    public static final String sendingSuffix = "_sending";
    /** Name of the main loop thread. */
    public static final String threadTag = "MainLoop";
    /** The game's id at the server (the poker game is 11 in the game-service requests). */
    public static String gameId = "11";
    public static String siteUrl = "";
    public static String rulesUrl = "";
    public static String passwordRemindUrlTemplate = "";
    public static String videoCaptureUrl = "capture://video";

    /** Stand-in for a clipboard: MIDP has none, so copied text is kept here. */
    static String clipboard = "";

    private static final Hashtable stores = new Hashtable();
    private static PropertyStore displayConfig;
    /** The languages that ship (a /lang/<locale>.bin resource each). */
    public static final String[] LANGUAGES = { "en" };

    // ==================== lifecycle ====================

    public static void init() {
        siteUrl = getAppProperty("Site-URL", siteUrl);
        rulesUrl = getAppProperty("Rules-URL", rulesUrl);
        passwordRemindUrlTemplate = getAppProperty("Password-Remind-URL", passwordRemindUrlTemplate);
        videoCaptureUrl = getAppProperty("Video-Capture-URL", videoCaptureUrl);
        gameId = getAppProperty("Game-Id", gameId);
        displayConfig = new PropertyStore("", config);
        Strings.setLocales(LANGUAGES);
        loadLanguage((String) displayConfig.get("language", Strings.detectLocale()));
    }

    /**
     * Loads the language resource /lang/<locale>.bin (Strings.load's pairs of UTF key and value);
     * a locale that does not ship falls back to the first one that does.
     */
    public static void loadLanguage(String locale) {
        InputStream in = AppConfig.class.getResourceAsStream("/lang/" + locale + ".bin");
        if (in == null) {
            in = AppConfig.class.getResourceAsStream("/lang/" + LANGUAGES[0] + ".bin");
        }
        if (in != null) {
            Strings.load(new DataInputStream(in), true);
        }
    }

    /** The settings of the settings screens (animation, scrolling, ads, avatars...), FrameManager's store. */
    public static PropertyStore getDisplayConfig() {
        if (displayConfig == null) {
            displayConfig = new PropertyStore("", config);
        }
        return displayConfig;
    }

    /** Closes every open store. */
    public static void stop() {
        flush();
    }

    public static void flush() {
        synchronized (stores) {
            Enumeration e = stores.elements();
            while (e.hasMoreElements()) {
                ((RecordStorePrefs) e.nextElement()).close();
            }
            stores.clear();
        }
    }

    static String getAppProperty(String key, String dflt) {
        String value = null;
        MIDlet midlet = Shell.midlet;
        if (midlet != null) {
            value = midlet.getAppProperty(key);
        }
        return value == null || value.trim().length() == 0 ? dflt : value.trim();
    }

    // ==================== UI metrics ====================

    /** Padding of a cell. */
    public static int getCellSize() {
        return 2;
    }

    /** Spacing between the cells of a row. */
    public static int getCellWidth() {
        return 4;
    }

    /** Minimum row height: rows a finger can hit once the device has shown pointer events. */
    public static int getPointerRowHeight() {
        return FrameManager.hasPointerEvents() ? 32 : 0;
    }

    public static int getNickLimit() {
        return 16;
    }

    // ==================== server and URLs ====================

    /** The stored server setting (server settings screen) wins over the app property. */
    public static String getServerHost() {
        return loadString(STORE, VERSION, "serverhost", getAppProperty(PROP_SERVER_HOST, ""));
    }

    public static int getServerPort() {
        String dflt = getAppProperty(PROP_SERVER_PORT, "0");
        int port;
        try {
            port = Integer.parseInt(dflt);
        } catch (NumberFormatException e) {
            port = 0;
        }
        return getSetting(STORE, VERSION, "serverport", port);
    }

    /** The guest server (guest play): the app properties, else "guest." before the game server's host, port 7790. */
    public static String getGuestServerHost() {
        return getAppProperty(PROP_GUEST_HOST, "guest." + getServerHost());
    }

    public static String getGuestServerPort() {
        return getAppProperty(PROP_GUEST_PORT, "7790");
    }

    public static void setServer(String host, int port) {
        setString(STORE, VERSION, "serverhost", host);
        setSetting(STORE, VERSION, "serverport", port);
    }

    public static String getBaseUrl() {
        return getAppProperty("Base-URL", siteUrl);
    }

    public static String getMarketUrl() {
        return getAppProperty("Market-URL", siteUrl);
    }

    public static String getInviteText() {
        return getAppProperty("Invite-Text", "");
    }

    /** The newest version the update check reported ("" when up to date). */
    public static String getLatestVersion() {
        return getStoredVersion();
    }

    public static String getStoredVersion() {
        return loadString(STORE, VERSION, "latestversion", "");
    }

    public static void storeVersion(String version) {
        setString(STORE, VERSION, "latestversion", version);
    }

    public static void storeDownloadUrl(String url) {
        setString(STORE, VERSION, "downloadurl", url);
    }

    /** Where the update is downloaded: the URL the update check gave, else the MIDlet's info URL. */
    public static String getDefaultUrl() {
        return loadString(STORE, VERSION, "downloadurl", getAppProperty("MIDlet-Info-URL", siteUrl));
    }

    // ==================== user and session ====================

    public static String getPlayerName() {
        return loadString(STORE, VERSION, "login", "");
    }

    public static void setLoginName(String login) {
        setString(STORE, VERSION, "login", login);
    }

    public static String getPassword() {
        if (!getBoolean(STORE, VERSION, "rememberlogin", true, true)) {
            return "";
        }
        return loadString(STORE, VERSION, "password", "");
    }

    public static String getRegPassword() {
        return loadString(STORE, VERSION, "password", "");
    }

    public static void savePassword(String password) {
        setString(STORE, VERSION, "password", password);
    }

    public static void setRememberLogin(boolean remember) {
        setBoolean(STORE, VERSION, "rememberlogin", remember, true);
        if (!remember) {
            setString(STORE, VERSION, "password", "");
        }
    }

    public static String getInviter() {
        return loadString(STORE, VERSION, "inviter", "");
    }

    public static void setInviter(String inviter) {
        setString(STORE, VERSION, "inviter", inviter);
    }

    public static void setRegistered(boolean registered) {
        setBoolean(STORE, VERSION, "registered", registered, true);
    }

    /** Marks that a session was opened with stored credentials, so later starts skip the first-launch screens. */
    public static void saveSession() {
        setBoolean(STORE, VERSION, "returning", true, true);
        setBoolean(STORE, VERSION, "greeting", true, true);
    }

    public static boolean isReturningUser() {
        return getBoolean(STORE, VERSION, "returning", false, true);
    }

    public static void setReturningUser() {
        setBoolean(STORE, VERSION, "returning", true, true);
    }

    public static boolean isGreetingShown() {
        return getBoolean(STORE, VERSION, "greeting", false, true);
    }

    public static boolean isAvatarsEnabled() {
        return ((Boolean) getDisplayConfig().get("avatarsenabled", Boolean.TRUE)).booleanValue();
    }

    public static boolean isAvatarThumbEnabled() {
        return isAvatarsEnabled() && ((Boolean) getDisplayConfig().get("avatarthmbenabled", Boolean.TRUE)).booleanValue();
    }

    public static void copyToClipboard(String text) {
        clipboard = text;
    }

    /** The seat status a local player starts with (active). */
    public static int defaultStatus() {
        return 1;
    }

    // ==================== record-store values: (store, version, key, value) ====================

    private static RecordStorePrefs open(String store, String version) {
        synchronized (stores) {
            String id = store + '/' + version;
            RecordStorePrefs prefs = (RecordStorePrefs) stores.get(id);
            if (prefs == null) {
                prefs = new RecordStorePrefs(store, version);
                stores.put(id, prefs);
            }
            return prefs;
        }
    }

    /** keepOpen false closes the store after the read (a store read once, like a filter). */
    private static void release(String store, String version, boolean keepOpen) {
        if (!keepOpen) {
            synchronized (stores) {
                RecordStorePrefs prefs = (RecordStorePrefs) stores.remove(store + '/' + version);
                if (prefs != null) {
                    prefs.close();
                }
            }
        }
    }

    public static boolean getBoolean(String store, String version, String key, boolean dflt, boolean keepOpen) {
        boolean value = open(store, version).getBoolean(key, dflt);
        release(store, version, keepOpen);
        return value;
    }

    public static void setBoolean(String store, String version, String key, boolean value, boolean keepOpen) {
        open(store, version).putBoolean(key, value);
        release(store, version, keepOpen);
    }

    public static int getSetting(String store, String version, String key, int dflt) {
        return open(store, version).getInt(key, dflt);
    }

    public static void setSetting(String store, String version, String key, int value) {
        open(store, version).putInt(key, value);
    }

    public static long loadLong(String store, String version, String key, long dflt) {
        return open(store, version).getLong(key, dflt);
    }

    public static void saveLong(String store, String version, String key, long value) {
        open(store, version).putLong(key, value);
    }

    public static void setString(String store, String version, String key, String value) {
        open(store, version).putString(key, value == null ? "" : value);
    }

    public static String loadString(String store, String version, String key, String dflt) {
        return open(store, version).getString(key, dflt);
    }

    public static byte[] loadBytes(String store, String version, String key) {
        return open(store, version).getBytes(key, null);
    }

    public static void saveBytes(String store, String version, String key, byte[] value) {
        open(store, version).putBytes(key, value);
    }
}
