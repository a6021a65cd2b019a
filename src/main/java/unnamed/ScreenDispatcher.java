/*
 * Singleton service whose ScreenHandler delivers a PlayerListResponse with its SortableItem array.
 * dispatchScreen removes the waiting ScreenListener and passes both on, dropping them when none
 * waits. loadClass maps short role names to listener classes.
 */
package unnamed;

public final class ScreenDispatcher extends BaseService implements AuthListener {
	
	private static ScreenDispatcher instance;
	public static Class lpClass;

	/** The request handler roles by their short names: "lp" is ScreenListener. */
	static Class loadClass(String name) {
		// Any other name is looked up as a class in the unnamed package, and a missing class
		// surfaces as NoClassDefFoundError carrying the original message.
		if ("lp".equals(name))
			return ScreenListener.class;
		try {
			return Class.forName("unnamed." + name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public ScreenDispatcher() {
		super(15, true);
	}
	
	public static ScreenDispatcher getInstance() {
		if (instance == null) {
			instance = new ScreenDispatcher();
		}
		return instance;
	}

	protected final boolean canActivate() {
		return true;
	}
	
	protected final AuthListener createHandler() {
		return new ScreenHandler(NetworkManager.getMessageRouter(), this);
		
	}
	
	public final void dispatchScreen(PlayerListResponse info, SortableItem[] items) {
		ScreenListener service = (ScreenListener) removeHandler(ScreenListener.class);
		if (service != null) {
			service.onScreen(info, items);
		}
	}
	
}
