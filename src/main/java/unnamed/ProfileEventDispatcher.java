/*
 * A lazily created singleton service that pairs outgoing requests with the listener waiting for
 * each reply. A listener is registered under its interface's Class (ng, nh or ni) through
 * addHandlerWithProgress. When a reply arrives, the matching callback fetches the handler through
 * removeHandler and passes the data on, or does nothing if none is registered. The Class objects
 * are looked up by name on first use and cached in static fields. Requests are sent through the
 * EventRouter that createHandler builds on NetworkManager's message router.
 */
package unnamed;

/**
 * Routes profile responses to the listeners registered for them.
 */
public final class ProfileEventDispatcher
        extends BaseService
        implements VipListener
{
    private static ProfileEventDispatcher instance;
    /**
     * Class objects cached by classForName on first need; nhClass and niClass are public but are
     * filled the same way.
     */
    private static Class ngClass;
    public static Class nhClass;
    public static Class niClass;

    /**
     * Creates the service. Use getInstance() method to get access to it.
     */
    private ProfileEventDispatcher()
    {
        super(9, true);
    }

    /**
     * Returns the single instance of the service, creating it on first use.
     */
    public static ProfileEventDispatcher getInstance()
    {
        if (instance == null)
            instance = new ProfileEventDispatcher();

        return instance;
    }

    /**
     * Overrides method of the superclass (non-Javadoc)
     */
    protected final AuthListener createHandler()
    {
        // The router gets this service as its callback target alongside the network message
        // router.
        EventRouter h = new EventRouter(NetworkManager.getMessageRouter(), this);
        return h;
    }

    /**
     * Overrides method of the superclass (non-Javadoc)
     */
    protected final boolean canActivate()
    {
        return true;
    }

    public static void showError(VipStatusResponse err)
    {
        // Nothing is shown for a null message. Code 4 offers a refill choice whose only answer
        // value, 1, makes ConfirmListener open the buy page; any other code shows the message as
        // it is.
        if (err.message != null)
            if (err.code == 4)
                Alerts.showChoice("_err", err.message, new String[]{"_refilljmbtnlabel"}, new int[]{1}, new ConfirmListener(), -1, -1, -14, 0);
            else
                Alerts.showMessage(err.message, null);
    }

    public final void onCancel(VipStatusResponse response)
    {
        // If no nh listener is waiting, the response is dropped.
        nh listener = (nh) this.removeHandler(nhClass == null ? (nhClass = ProfileEventDispatcher.classForName("nh")) : nhClass);
        if (listener != null)
        {
            listener.onProfileLoaded(response);
        }
    }

    public final void onSearchResult(VipStatusResponse response, UserProfile[] profiles, Integer clientLoginId, Integer partnerLoginId, int[] playersBlockedFrom)
    {
        ng listener = (ng) this.removeHandler(ProfileEventDispatcher.ngClass == null ? (ProfileEventDispatcher.ngClass = ProfileEventDispatcher.classForName("ng")) : ProfileEventDispatcher.ngClass);
        if (listener != null)
        {
            // All five reply values are handed to the ng listener unchanged.
            listener.onProfileData(response, profiles, clientLoginId, partnerLoginId, playersBlockedFrom);
        }
    }

    public final void onProfiles(VipStatusResponse response, UserProfile[] profiles)
    {
        ni listener = (ni) this.removeHandler(ProfileEventDispatcher.niClass == null ? (ProfileEventDispatcher.niClass = ProfileEventDispatcher.classForName("ni")) : ProfileEventDispatcher.niClass);
        if (listener != null)
        {
            listener.onProfileList(response, profiles);
        }
    }

    public static void request(ng listener)
    {
        // Message type 3 with an empty body is sent only when addHandlerWithProgress returns true.
        if (ProfileEventDispatcher.getInstance().addHandlerWithProgress(ProfileEventDispatcher.ngClass == null ? (ProfileEventDispatcher.ngClass = ProfileEventDispatcher.classForName("ng")) : ProfileEventDispatcher.ngClass, listener, true))
        {
            MessageWriter writer = MessageWriter.newInstance();
            ((EventRouter) ProfileEventDispatcher.getInstance().handler).send(3, writer.toByteArray());
        }
    }

    /**
     * Prefixes the package, so "ng" resolves to unnamed.ng. A missing class is rethrown as
     * NoClassDefFoundError, which is unchecked, so callers need no try block.
     */
    public static Class classForName(String name)
    {
        try
        {
            return Class.forName("unnamed." + name);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
