package unnamed;

public final class ItemEventBus extends BaseService implements AuthListener {

	private static ItemEventBus instance;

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
		return new ItemEventHandler(ServiceRegistry.getInstance(), this);
	}

	public static void addProfileArrayListener(ProfileArrayListener l) {
		ItemEventBus controller = getInstance();
		if (controller.addHandlerWithProgress(ProfileArrayListener.class, l, true)) {
			ItemEventHandler handler = (ItemEventHandler)controller.handler;
			String language = UserSession.getLocale();
			MessageWriter writer = MessageWriter.newInstance();
			if (language != null) {
				writer.writeString(1, language);
			}
			handler.sendMessage(3, writer.toByteArray()); 
		}
	}


	public final void notifyProfiles(PlayerProfile[] profiles) {
		ProfileArrayListener service = (ProfileArrayListener) removeHandler(ProfileArrayListener.class);
		if (service != null) {
			service.onProfiles(profiles);
		}
	}


	public static void addProfileListener(ProfileListener l) {
		ItemEventBus controller = getInstance();
		if (controller.addOperation(ProfileListener.class, l)) {
			ItemEventHandler handler = (ItemEventHandler)controller.handler;
			String language = UserSession.getLocale();
			MessageWriter writer = MessageWriter.newInstance();
			if (language != null) {
				writer.writeString(1, language);
			}
			handler.sendMessage(1, writer.toByteArray());
		}
	}

	public final void notifyProfile(PlayerProfile profile) {
		ProfileListener service = (ProfileListener) removeHandler(ProfileListener.class);
		if (service != null) {
			service.onProfile(profile);
		}
	}



	public static void addListItemListener(ListItemListener l) {
		ItemEventBus controller = getInstance();
		if (controller.addHandlerWithProgress(ListItemListener.class, l, true)) {
			ItemEventHandler handler = (ItemEventHandler)controller.handler;
			String language = UserSession.getLocale();
			MessageWriter writer = MessageWriter.newInstance();
			if (language != null) {
				writer.writeString(1, language);
			}
			handler.sendMessage(5, writer.toByteArray()); 
		}
	}

	public final void notifyListItems(ListItem[] items) {
		ListItemListener service = (ListItemListener) removeHandler(ListItemListener.class);
		if (service != null) {
			service.onListItems(items);
		}
	}


	public static void requestIdNamePairs(final String param, final String other, IdNamePairListener l) {
		ItemEventBus controller = getInstance();
		if (controller.addHandlerWithProgress(IdNamePairListener.class, l, true)) {
			ItemEventHandler handler = (ItemEventHandler)controller.handler;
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
			handler.sendMessage(7, writer.toByteArray());
		}
	}

	public final void notifyIdNamePairs(IdNamePair[] pairs) {
		IdNamePairListener service = (IdNamePairListener) removeHandler(IdNamePairListener.class);
		if (service != null) {
			service.onIdNamePairs(pairs);
		}
	}

	// utilities
	public static boolean isSameProfile(PlayerProfile profile1, PlayerProfile profile2) {
		return 
		(profile2 == profile1) 
		|| ((profile2 != null) && (profile1 != null) && TextScanner.safeEquals(profile2.region, profile1.region));
	}
}
