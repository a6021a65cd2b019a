/*
 * Runs the avatar network service as a lazily created singleton and routes avatar requests into
 * one shared AvatarResolver. Callers queue requests through the static register methods, and when
 * the service reports ready the resolver is told to process its next request. Incoming image
 * replies are decoded and handed back to the resolver. Uploading avatar data goes through a
 * progress-tracked handler slot that handleAvatarReply later empties. Handler slots are keyed by
 * the classes loadClass returns for short role names.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AvatarManager extends BaseService {

	private static AvatarManager instance;

	/**
	 * Shared by every static entry point, so queued requests and both image maps outlive any one
	 * call.
	 */
	private static AvatarResolver cache = new AvatarResolver();
	
	static Class meClass;
	
	static Class resolverClass;
	
	private static Class miClass;
	
	public final AvatarHandler getPlayerService() {
		return (AvatarHandler)handler;
	}
	
	protected final boolean canActivate() {
		return true;
	}
	
	/**
	 * The handler is built with this service so that its replies come back to it.
	 */
	protected final AuthListener createHandler() {
		return new AvatarHandler(NetworkManager.getMessageRouter(), this);
	}
	
	private AvatarManager() {
		super(13, false);
	}
	
	public static AvatarManager getInstance() {
		if (instance == null) {
			instance = new AvatarManager();
		}
		return instance;
	}

	public static void register(String uin, AuthListener handler, boolean peek) {
		cache.request(uin, handler, peek);
	}

	public static void registerCached(String uin, AuthListener handler, boolean peek) {
		cache.requestPriority(uin, handler, peek);
	}
	
	/**
	 * A resolver request starts only once the service turns ready; turning not ready leaves the
	 * queue untouched.
	 */
	protected final void onReadyChanged(boolean ready) {
		if (ready) {
			cache.processNext();
		}
	}
	
	public static void registerAlternate(String uin) {
		registerCached(uin, new EmptyHandler(), true);
	}

	public static void registerSimple(String uin, AuthListener handler) {
		cache.cancel(uin, handler);
	}
	
	public static void registerHandler(String id) {
		register(id, new EmptyHandler(), true);
	}
	
	/**
	 * Returns null for null or empty data and for any failure while decoding. Such a failure is
	 * logged, not thrown, so callers get null instead of an exception.
	 */
	private static Image decodeImage(byte[] data) {
		Image image = null;
		if ((data != null) && (data.length != 0)) {
			try {
				image = Image.createImage(data, 0, data.length);
			} catch (Throwable ex) {
				Shell.getLogger().logError("Can't create avatar image: " + ex);
			}
		}
		return image;
	}
	
	public final void setOwnAvatarImage(byte[] data, int status) {
		// Clears the pending resolver handler slot before delivering, resolving the me class once
		// and caching it in resolverClass.
		removeHandler(resolverClass == null ? (resolverClass = loadClass("me")) : resolverClass);
		cache.deliver(decodeImage(data), status);
	}

	public final void setAvatarImage(byte[] data, int status) {
		removeHandler(resolverClass == null ? (resolverClass = loadClass("me")) : resolverClass);
		cache.deliverDefault(decodeImage(data), status);
	}

	public static void clearCache() {
		synchronized (FrameManager.getLock()) {
			cache.smallAvatars.clear();
		}
	}
	
	public static void clearAlternateCache() {
		synchronized (FrameManager.getLock()) {
			cache.largeAvatars.clear();
		}
	}
	
	public static void sendAvatarData(EventListener handler, byte[] data) {
		// Sends only when the handler can be registered in the upload slot; the payload goes out
		// as field 1 of a message of type 3.
		if (getInstance().addHandlerWithProgress(miClass == null ? (miClass = loadClass("mi")) : miClass, handler, true)) {
			AvatarHandler avatarHandler = ((AvatarHandler) ((BaseService) getInstance()).handler);
			byte[] bytes = data;
			AvatarHandler canvas = avatarHandler;
			MessageWriter writer;
			(writer = MessageWriter.newInstance()).writeBytes(1, bytes);
			canvas.send(3, writer.toByteArray());
		}
	}

	public final void handleAvatarReply(AvatarReply response) {
		// Empties the upload slot first, so the listener registered by sendAvatarData receives the
		// reply after any alert is shown.
		EventListener loginCanvas = (EventListener) removeHandler(miClass == null ? (miClass = loadClass("mi")) : miClass);
		// Code 1 alerts only when text is present; any other code shows its text through
		// Alerts.showText.
		if (response.code == 1) {
			if (response.text != null)
				AlertDispatcher.showAlert(response.text);
		} else {
			Alerts.showText(response.text, null);
		}
		if (loginCanvas != null) {
			loginCanvas.handleEvent(response);
		}
	}

    /**
     * Maps the role names me, mi and mg to fixed classes and loads any other name as a class in
     * this package. A missing class is rethrown as NoClassDefFoundError.
     */
    static Class loadClass(String text) {
        try {
            // the short names are the request handler roles of this service
            String[] names = { "me", "mi", "mg" };
            Class[] roles = { AvatarResolver.class, EventListener.class, QueueEntry.class };
            for (int i = 0; i < names.length; i++)
                if (names[i].equals(text))
                    return roles[i];
            return Class.forName("unnamed." + text);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	static boolean addAvatarHandler(AvatarManager manager, Class c, AuthListener listener) {
		return manager.addOperation(c, listener);
	}

	static boolean addDefaultAvatarHandler(AvatarManager manager, Class c, AuthListener listener) {
		return manager.addOperation(c, listener);
	}

}
