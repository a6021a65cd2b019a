package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * The application's configuration: UI metrics, the properties the MIDlet was installed with
 * (server address, URLs) and the settings kept in record stores. Every value that must survive a
 * restart lives in a RecordStorePrefs store, opened once per (store name, version) and kept open
 * until stop. Features, UrlConfig, AppInfo, Storage and StorageManager are read as this class.
 */
public class AppConfig {
    /** Version tag of the stores this class writes itself. */
    static final String VERSION = "1.0.0";
    /** The general settings store (login data, greeting flag, server address, the settings screens). */
    public static final String config = "settings";

    // app property names; the values come from the JAD the emulator loads
    static final String PROP_SERVER_HOST = "Server-Host";
    static final String PROP_SERVER_PORT = "Server-Port";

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
    private static final Hashtable cache = new Hashtable();
    private static PropertyStore displayConfig;

    // ==================== lifecycle ====================

    public static void init() {
        siteUrl = getAppProperty("Site-URL", siteUrl);
        rulesUrl = getAppProperty("Rules-URL", rulesUrl);
        passwordRemindUrlTemplate = getAppProperty("Password-Remind-URL", passwordRemindUrlTemplate);
        videoCaptureUrl = getAppProperty("Video-Capture-URL", videoCaptureUrl);
        gameId = getAppProperty("Game-Id", gameId);
        displayConfig = new PropertyStore("", config);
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
        return getString(config, VERSION, "serverhost", getAppProperty(PROP_SERVER_HOST, ""));
    }

    public static int getServerPort() {
        String dflt = getAppProperty(PROP_SERVER_PORT, "0");
        int port;
        try {
            port = Integer.parseInt(dflt);
        } catch (NumberFormatException e) {
            port = 0;
        }
        return getInt(config, VERSION, "serverport", port);
    }

    public static void setServer(String host, int port) {
        setString(config, VERSION, "serverhost", host);
        setInt(config, VERSION, "serverport", port);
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
        return getString(config, VERSION, "latestversion", "");
    }

    public static void storeVersion(String version) {
        setString(config, VERSION, "latestversion", version);
    }

    public static void storeDownloadUrl(String url) {
        setString(config, VERSION, "downloadurl", url);
    }

    /** Where the update is downloaded: the URL the update check gave, else the MIDlet's info URL. */
    public static String getDefaultUrl() {
        return getString(config, VERSION, "downloadurl", getAppProperty("MIDlet-Info-URL", siteUrl));
    }

    // ==================== user and session ====================

    public static String getPlayerName() {
        return getString(config, VERSION, "login", "");
    }

    public static String getLoginName() {
        return getPlayerName();
    }

    public static String getLogin() {
        return getPlayerName();
    }

    public static void setLoginName(String login) {
        setString(config, VERSION, "login", login);
    }

    public static String getPassword() {
        if (!getBoolean(config, VERSION, "rememberlogin", true, true)) {
            return "";
        }
        return getString(config, VERSION, "password", "");
    }

    public static String getRegPassword() {
        return getString(config, VERSION, "password", "");
    }

    public static void savePassword(String password) {
        setString(config, VERSION, "password", password);
    }

    public static void setPassword(String password) {
        savePassword(password);
    }

    public static void setRememberLogin(boolean remember) {
        setBoolean(config, VERSION, "rememberlogin", remember, true);
        if (!remember) {
            setString(config, VERSION, "password", "");
        }
    }

    public static String getInviter() {
        return getString(config, VERSION, "inviter", "");
    }

    public static void setInviter(String inviter) {
        setString(config, VERSION, "inviter", inviter);
    }

    public static void setRegistered(boolean registered) {
        setBoolean(config, VERSION, "registered", registered, true);
    }

    /** Marks that a session was opened with stored credentials, so later starts skip the first-launch screens. */
    public static void saveSession() {
        setBoolean(config, VERSION, "returning", true, true);
        setBoolean(config, VERSION, "greeting", true, true);
    }

    public static boolean isReturningUser() {
        return getBoolean(config, VERSION, "returning", false, true);
    }

    public static void setReturningUser() {
        setBoolean(config, VERSION, "returning", true, true);
    }

    public static boolean isGreetingShown() {
        return getBoolean(config, VERSION, "greeting", false, true);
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

    public static boolean isEnabled(String store, String version, String key, boolean dflt, boolean keepOpen) {
        return getBoolean(store, version, key, dflt, keepOpen);
    }

    public static boolean loadBoolean(String store, String version, String key, boolean dflt) {
        return getBoolean(store, version, key, dflt, true);
    }

    public static int getInt(String store, String version, String key, int dflt) {
        return open(store, version).getInt(key, dflt);
    }

    public static void setInt(String store, String version, String key, int value) {
        open(store, version).putInt(key, value);
    }

    public static int getSetting(String store, String version, String key, int dflt) {
        return getInt(store, version, key, dflt);
    }

    public static void setSetting(String store, String version, String key, int value) {
        setInt(store, version, key, value);
    }

    public static int readInt(String store, String version, String key, int dflt) {
        return getInt(store, version, key, dflt);
    }

    public static void writeInt(String store, String version, String key, int value) {
        setInt(store, version, key, value);
    }

    public static void saveInt(String store, String version, String key, int value) {
        setInt(store, version, key, value);
    }

    public static int loadInt(String store, String version, String key, int dflt) {
        return getInt(store, version, key, dflt);
    }

    public static int createMode(String store, String version, String key, int dflt) {
        return getInt(store, version, key, dflt);
    }

    public static long loadLong(String store, String version, String key, long dflt) {
        return open(store, version).getLong(key, dflt);
    }

    public static void saveLong(String store, String version, String key, long value) {
        open(store, version).putLong(key, value);
    }

    public static String getString(String store, String version, String key, String dflt) {
        return open(store, version).getString(key, dflt);
    }

    public static void setString(String store, String version, String key, String value) {
        open(store, version).putString(key, value == null ? "" : value);
    }

    public static String loadString(String store, String version, String key, String dflt) {
        return getString(store, version, key, dflt);
    }

    public static byte[] readBytes(String store, String version, String key) {
        return open(store, version).getBytes(key, null);
    }

    public static byte[] loadBytes(String store, String version, String key) {
        return readBytes(store, version, key);
    }

    public static void saveBytes(String store, String version, String key, byte[] value) {
        open(store, version).putBytes(key, value);
    }

    // ==================== typed objects (PropertyStore) ====================

    public static Hashtable getCache() {
        return cache;
    }

    public static void cacheProperty(String prefix, String key, Object value) {
        if (value != null) {
            cache.put(prefix + key, value);
        }
    }

    /** Reads a value of the default's type (Boolean, Integer, Long, else String). */
    public static Object readProperty(String prefix, String store, String key, Object dflt) {
        RecordStorePrefs prefs = open(store, VERSION);
        String name = prefix + key;
        if (prefs.getBytes(name, null) == null) {
            return dflt;
        }
        if (dflt instanceof Boolean) {
            return prefs.getBoolean(name, ((Boolean) dflt).booleanValue()) ? Boolean.TRUE : Boolean.FALSE;
        }
        if (dflt instanceof Integer) {
            return new Integer(prefs.getInt(name, ((Integer) dflt).intValue()));
        }
        if (dflt instanceof Long) {
            return new Long(prefs.getLong(name, ((Long) dflt).longValue()));
        }
        return prefs.getString(name, dflt == null ? null : dflt.toString());
    }

    /** Writes a value by its type; null removes it. */
    public static void writeProperty(String prefix, String store, String key, Object value) {
        RecordStorePrefs prefs = open(store, VERSION);
        String name = prefix + key;
        if (value == null) {
            prefs.remove(name);
        } else if (value instanceof Boolean) {
            prefs.putBoolean(name, ((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            prefs.putInt(name, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            prefs.putLong(name, ((Long) value).longValue());
        } else {
            prefs.putString(name, value.toString());
        }
    }

    /** Stores every entry of the table (and caches it when asked). */
    public static void writeHashtable(String prefix, String store, Hashtable values, boolean cacheToo) {
        Enumeration keys = values.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Object value = values.get(key);
            writeProperty(prefix, store, key, value);
            if (cacheToo) {
                cacheProperty(prefix, key, value);
            }
        }
    }

    /** Reads every key of the defaults table; a key never stored keeps its default. */
    public static Hashtable readHashtable(String prefix, String store, Hashtable defaults) {
        Hashtable result = new Hashtable();
        Enumeration keys = defaults.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Object value = readProperty(prefix, store, key, defaults.get(key));
            if (value != null) {
                result.put(key, value);
            }
        }
        return result;
    }
}
