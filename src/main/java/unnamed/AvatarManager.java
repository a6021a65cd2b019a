package unnamed;

import javax.microedition.lcdui.Image;

public final class AvatarManager extends BaseService implements ActionListener {

	private static AvatarManager instance;

	private static me cache = new me();
	
	static Class meClass;
	
	static Class avatarClass;
	
	private static Class miClass;
	
	public final AvatarHandler getCanvas() {
		return (AvatarHandler)handler;
	}
	
	protected final boolean canActivate() {
		return true;
	}
	
	protected final ActionListener createHandler() {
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

	public static void register(String uin, ActionListener handler, boolean peek) {
		cache.request(uin, handler, peek);
	}

	public static void registerCached(String uin, ActionListener handler, boolean peek) {
		cache.requestPriority(uin, handler, peek);
	}
	
	protected final void onReadyChanged(boolean ready) {
		if (ready) {
			me.triggerProcess(cache);
		}
	}
	
	public static void registerAlternate(String uin) {
		registerCached(uin, new EmptyHandler(), true);
	}

	public static void registerSimple(String uin, ActionListener handler) {
		cache.cancel(uin, handler);
	}
	
	public static void registerHandler(String id) {
		register(id, new EmptyHandler(), true);
	}
	
	private static Image decodeImage(byte[] data) {
		Image image = null;
		if ((data != null) && (data.length != 0)) {
			try {
				image = Image.createImage(data, 0, data.length);
			} catch (Throwable ex) {
				ErrorLog.getLogger().logError("Can't create avatar image: " + ex);
			}
		}
		return image;
	}
	
	public final void setOwnAvatarImage(byte[] data, int status) {
		removeHandler(avatarClass == null ? (avatarClass = loadClass("me")) : avatarClass);
		cache.deliver(decodeImage(data), status);
	}

	public final void setAvatarImage(byte[] data, int status) {
		removeHandler(avatarClass == null ? (avatarClass = loadClass("me")) : avatarClass);
		cache.deliverDefault(decodeImage(data), status);
	}

	public static void clearCache() {
		synchronized (Focus.getLock()) {
			me.getSmallCache(cache).clear();
		}
	}
	
	public static void clearAlternateCache() {
		synchronized (Focus.getLock()) {
			me.getLargeCache(cache).clear();
		}
	}
	
	public static void sendAvatarData(EventListener handler, byte[] data) {
		if (getInstance().addHandlerWithProgress(miClass == null ? (miClass = loadClass("mi")) : miClass, handler, true)) {
			AvatarHandler avatarHandler = ((AvatarHandler) ((BaseService) getInstance()).handler);
			byte[] bytes = data;
			AvatarHandler canvas = avatarHandler;
			ProtoWriter writer;
			(writer = ProtoWriter.newInstance()).writeBytes(1, bytes);
			canvas.sendMessage(3, writer.toByteArray());
		}
	}

	public final void handleAvatarReply(AvatarReply response) {
		EventListener loginCanvas = (EventListener) removeHandler(miClass == null ? (miClass = loadClass("mi")) : miClass);
		if (response.code == 1) {
			if (response.text != null)
				MessageQueue.showAlert(response.text);
		} else {
			Dispatcher.showText(response.text, null);
		}
		if (loginCanvas != null) {
			loginCanvas.handleEvent(response);
		}
	}

    static Class loadClass(String text) {
        try {
            // the short names are the request handler roles of this service
            String[] names = { "me", "mi" };
            Class[] roles = { AvatarResolver.class, EventListener.class };
            for (int i = 0; i < names.length; i++)
                if (names[i].equals(text))
                    return roles[i];
            return Class.forName("unnamed." + text);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	static boolean requestOperation(AvatarManager manager, Class c, ActionListener listener) {
		return manager.addOperation(c, listener);
	}

	static boolean queueOperation(AvatarManager manager, Class c, ActionListener listener) {
		return manager.addOperation(c, listener);
	}

}
