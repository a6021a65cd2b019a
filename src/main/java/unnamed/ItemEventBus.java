/*
 * Singleton service for four requests sent through a PlayerListHandler, each carrying the current
 * locale when one is set. Each static method registers its listener under the listener's
 * interface. Only when that returns true does it send its fields under its own message id. The
 * matching on-method removes that listener when the reply arrives and forwards the data, dropping
 * the reply when no listener is waiting. Unlike the other dispatchers, it passes false as the base
 * constructor's second argument.
 */
package unnamed;

public final class ItemEventBus extends BaseService implements GeoListener {

	private static ItemEventBus instance;

	/**
	 * Shared ProfileListener that stores a received non-null profile through
	 * UserSession.setCountry and does nothing on start or cancel.
	 */
	public static ProfileListener defaultListener = new DefaultProfileListener();

	private ItemEventBus() {
		super(10, false);
	}

	public static ItemEventBus getInstance() {
		if (instance == null) {
			instance = new ItemEventBus();
		}
		return instance;
	}

	protected final boolean canActivate() {
		return true;
	}

	protected final AuthListener createHandler() {
		// The request methods cast the handler field back to PlayerListHandler, so the object
		// built here must stay one.
		return new PlayerListHandler(NetworkManager.getMessageRouter(), this);
	}

	/**
	 * The overload is chosen by the listener's static type: a ProfileArrayListener is registered
	 * with progress and sends message 3, and its reply arrives through onProfiles.
	 */
	public static void post(ProfileArrayListener l) {
		ItemEventBus controller = getInstance();
		if (controller.addHandlerWithProgress(ProfileArrayListener.class, l, true)) {
			PlayerListHandler handler = (PlayerListHandler)controller.handler;
			String language = UserSession.getLocale();
			MessageWriter writer = MessageWriter.newInstance();
			if (language != null) {
				writer.writeString(1, language);
			}
			handler.send(3, writer.toByteArray()); 
		}
	}


	public final void onProfiles(PlayerProfile[] profiles) {
		ProfileArrayListener service = (ProfileArrayListener) removeHandler(ProfileArrayListener.class);
		if (service != null) {
			service.onProfiles(profiles);
		}
	}


	/**
	 * A single ProfileListener registers through addOperation rather than with progress and sends
	 * message 1; its reply arrives through onProfile.
	 */
	public static void post(ProfileListener l) {
		ItemEventBus controller = getInstance();
		if (controller.addOperation(ProfileListener.class, l)) {
			PlayerListHandler handler = (PlayerListHandler)controller.handler;
			String language = UserSession.getLocale();
			MessageWriter writer = MessageWriter.newInstance();
			if (language != null) {
				writer.writeString(1, language);
			}
			handler.send(1, writer.toByteArray());
		}
	}

	public final void onProfile(PlayerProfile profile) {
		ProfileListener service = (ProfileListener) removeHandler(ProfileListener.class);
		if (service != null) {
			service.onProfile(profile);
		}
	}



	/**
	 * Sends the locale, when set, as field 1 of message 5; onNamedEntries delivers the reply.
	 */
	public static void addListItemListener(ListItemListener l) {
		ItemEventBus controller = getInstance();
		if (controller.addHandlerWithProgress(ListItemListener.class, l, true)) {
			PlayerListHandler handler = (PlayerListHandler)controller.handler;
			String language = UserSession.getLocale();
			MessageWriter writer = MessageWriter.newInstance();
			if (language != null) {
				writer.writeString(1, language);
			}
			handler.send(5, writer.toByteArray()); 
		}
	}

	public final void onNamedEntries(NamedEntry[] items) {
		ListItemListener service = (ListItemListener) removeHandler(ListItemListener.class);
		if (service != null) {
			service.onListItems(items);
		}
	}


	public static void requestIdNamePairs(final String param, final String other, IdNamePairListener l) {
		ItemEventBus controller = getInstance();
		if (controller.addHandlerWithProgress(IdNamePairListener.class, l, true)) {
			PlayerListHandler handler = (PlayerListHandler)controller.handler;
			// Field 3 is always the fixed Integer 25, written after the optional param and other,
			// so the locale moves to field 4; this is the only request here where the locale is
			// not field 1.
			Integer parseMode = new Integer(25);
			String language = UserSession.getLocale();
			MessageWriter writer = MessageWriter.newInstance();
			if (param != null) {
				writer.writeString(1, param);
			}
			if (other != null) {
				writer.writeString(2, other);
			}
			writer.writeInteger(3, parseMode);
			if (language != null) {
				writer.writeString(4, language);
			}
			handler.send(7, writer.toByteArray());
		}
	}

	public final void onIdPairs(IdNamePair[] pairs) {
		IdNamePairListener service = (IdNamePairListener) removeHandler(IdNamePairListener.class);
		if (service != null) {
			service.onIdNamePairs(pairs);
		}
	}

	// utilities
	public static boolean isSameProfile(PlayerProfile profile1, PlayerProfile profile2) {
		// True for the same reference, including two nulls; otherwise both must be non-null with
		// equal region, so profiles that differ only in other fields still count as the same.
		return 
		(profile2 == profile1) 
		|| ((profile2 != null) && (profile1 != null) && TextScanner.safeEquals(profile2.region, profile1.region));
	}
}
