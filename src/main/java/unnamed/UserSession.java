/*
 * Keeps process-wide state for the logged-in user in static fields: authentication, nick, country,
 * locale, currency totals, per-game ratings and per-nick entries. Most setters store the value and
 * then call notifyListeners with a property key, so registered listeners hear of the change at
 * once on the caller's thread. setLocked never notifies, and setLocale notifies only on a real
 * change. Per-nick data lives in UserEntry objects created lazily on first write. Getters fall
 * back to 0, -1, false or null when nothing is stored.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class UserSession
{
    /**
     * Indexed by gender code: 0 gives an empty string, 1 male, 2 female. Any other code throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String genderSuffixes[] = {
        "",
        "_male",
        "_female",
    };

    public static final String genderShortSuffixes[] = {
        "",
        "_maleshort",
        "_femaleshort",
    };

    private static boolean authenticated = false;
    private static PlayerProfile country;
    private static String nick = "";
    /**
     * Integer game id mapped to the latest Rating for that game.
     */
    private static Hashtable ratings = new Hashtable();
    private static int totalJm;
    private static int blockedJm;
    private static int totalChips;
    private static int blockedChips;
    /**
     * Nick mapped to its UserEntry; filled only through getOrCreateEntry.
     */
    private static Hashtable entries = new Hashtable();
    private static String locale;
    /**
     * Registered listeners without duplicates, notified in registration order.
     */
    private static Vector userPropertiesListeners = new Vector();
    /**
     * Read by canProceed; changing it notifies no one.
     */
    private static boolean locked = false;
    /**
     * Writers use this so an entry always exists; readers use getEntry and treat null as "no
     * data".
     */
    private static UserEntry getOrCreateEntry(String s)
    {
        UserEntry userentry;
        if((userentry = getEntry(s)) == null)
        {
            userentry = new UserEntry();
            entries.put(s, userentry);
        }
        return userentry;
    }

    public static UserEntry getEntry(String s)
    {
        return (UserEntry)entries.get(s);
    }
    /**
     * True only when an entry exists with a positive expiry. setVipExpiredTime stores null for
     * non-positive values, so any stored expiry counts; it is not compared with the current time.
     */
    public static boolean hasVip(String s)
    {
        UserEntry userentry;
        long l = (userentry = getEntry(s)) == null || userentry.vipExpiredTime == null ? 0L : ((Long)userentry.vipExpiredTime).longValue();
        return l > 0L;
    }
    /**
     * When locked, shows the locked notice and returns false.
     */
    public static boolean canProceed()
    {
        if(!locked)
            return true;
        ScreenFactory.showLockedNotice();
        return false;
    }

    public static boolean isAuthenticated()
    {
        return authenticated;
    }

    public static void setAuthenticated(boolean flag)
    {
        authenticated = flag;
        notifyListeners("authenticated", flag ? Boolean.TRUE : Boolean.FALSE);
    }

    public static void setCountry(PlayerProfile playerprofile)
    {
        country = playerprofile;
        notifyListeners("country", playerprofile);
    }
    public static PlayerProfile getCountry()
    {
        return country;
    }

    public static void setNick(String s)
    {
        nick = s;
        notifyListeners("nick", s);
    }
    public static String getNick()
    {

        return nick;
    }

    public static void setTotalJm(int i)
    {
        totalJm = i;
        notifyListeners("totaljm", new Integer(i));
    }

    public static void setBlockedJm(int i)
    {
        blockedJm = i;
        notifyListeners("blockedjm", new Integer(i));
    }

    public static int getTotalJm()
    {
        return totalJm;
    }

    public static int getBlockedJm()
    {
        return blockedJm;
    }

    public static void setTotalChips(int i)
    {
        totalChips = i;
        notifyListeners("totalchips", new Integer(i));
    }

    public static void setBlockedChips(int i)
    {
        blockedChips = i;
        notifyListeners("blockedchips", new Integer(i));
    }
    public static int getTotalChips()
    {
        return totalChips;
    }
    public static int getBlockedChips()
    {
        return blockedChips;
    }
    /**
     * Replaces any earlier rating for the game and notifies key "rating" plus the id with the
     * score; game 7 gives "rating7".
     */
    public static void setRating(int gameId, Rating rating)
    {
        Shell.getLogger().info((new StringBuffer()).append("setRating(").append(gameId).append(", ").append(rating).append(")").toString());
        ratings.put(new Integer(gameId), rating);
        notifyListeners((new StringBuffer()).append("rating").append(gameId).toString(), rating.score);
    }
    /**
     * Returns 0 when there is no rating or it has no score.
     */
    public static int getRating(int gameId)
    {
        Rating rating;
        if((rating = (Rating)ratings.get(new Integer(gameId))) != null && rating.score != null)
            return rating.score.intValue();
        return 0;
    }

    static void notifyListeners(String s, Object obj)
    {
        for(int i = 0; i < userPropertiesListeners.size(); i++)
            ((UserPropertyListener)userPropertiesListeners.elementAt(i)).onPropertyChanged(s, obj);

    }

    /**
     * Ignores null and listeners already present, as judged by equals.
     */
    public static void addUserPropertiesListener(AuthListener authlistener)
    {
        Shell.getLogger().info((new StringBuffer()).append("add user properties listener: ").append(authlistener).toString());
        if(authlistener != null && !userPropertiesListeners.contains(authlistener))
            userPropertiesListeners.addElement(authlistener);
    }

    public static void removeUserPropertiesListener(AuthListener authlistener)
    {
        Shell.getLogger().info((new StringBuffer()).append("remove user properties listener: ").append(authlistener).toString());
        userPropertiesListeners.removeElement(authlistener);
    }

    /**
     * Warns when unset but still returns null.
     */
    public static String getLocale()
    {
        if(locale == null)
            Shell.getLogger().warn("locale is not set");
        return locale;
    }

    /**
     * Notifies only on a change that ignores case: from "en", setting "EN" does nothing. Before
     * any locale is set, any value counts as a change.
     */
    public static void setLocale(String s)
    {
        if(!s.equalsIgnoreCase(locale))
        {
            locale = s;
            notifyListeners("locale", s);
        }
    }

    /**
     * A null, zero or negative time clears the expiry to null. The notification carries the nick,
     * not the time.
     */
    public static void setVipExpiredTime(String s, Long long1)
    {
        long l = long1 == null ? 0L : ((Long)long1).longValue();
        UserEntry userentry = getOrCreateEntry(s);
        if(l > 0L)
            userentry.vipExpiredTime = long1;
        else
            userentry.vipExpiredTime = null;
        notifyListeners("vipexpiredtime", s);
    }

    /**
     * Sized from the table and filled from its enumeration, giving a snapshot of nicks in
     * Hashtable order.
     */
    public static String[] getEntryKeys()
    {
    	Enumeration e = entries.keys();
        String as[] = new String[entries.size()];
        for(int i = 0; i < as.length; i++)
            as[i] = (String)e.nextElement();

        return as;
    }
    public static boolean isLocked()
    {
        return locked;
    }
    public static void setLocked(boolean flag)
    {
        locked = flag;
    }

    /**
     * Stores the value as given, null included, and notifies with the nick.
     */
    public static void setOrdinaryLimit(String s, Integer integer)
    {
        UserEntry userentry = getOrCreateEntry(s);
        userentry.ordinaryLimit = integer;
        notifyListeners("ordinarylimits", s);
    }

    /**
     * Returns -1 when no entry or no limit is stored.
     */
    public static int getOrdinaryLimit(String s)
    {
        UserEntry userentry;
        if((userentry = getEntry(s)) != null && userentry.ordinaryLimit != null)
            return ((Integer)userentry.ordinaryLimit).intValue();
        return -1;
    }
}
