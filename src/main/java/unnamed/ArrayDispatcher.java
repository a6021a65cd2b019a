/*
 * Singleton service that turns three kinds of reply from its EventHandler into listener calls.
 * Each on-method removes the listener waiting under that reply's interface and hands it the data.
 * The other classes here that extend BaseService follow the same register, send and dispatch
 * pattern.
 */
package unnamed;

public final class ArrayDispatcher extends BaseService implements InviteListener {

	private static ArrayDispatcher instance;

	private ArrayDispatcher() {
		super(11, true);
	}

	public static ArrayDispatcher getInstance() {
		if (instance == null) {
			instance = new ArrayDispatcher();
		}
		return instance;
	}
	
	protected final boolean canActivate() {
		return true;
	}

	protected final AuthListener createHandler() {
		return new EventHandler(NetworkManager.getMessageRouter(), this);
	}

	public final void onResults(ResultEntry[] records) {
		// A null from removeHandler means no listener is waiting for records, and the reply is
		// dropped without error.
		RecordArrayListener service = (RecordArrayListener) removeHandler(RecordArrayListener.class);
		if (service != null) {
			service.onRecords(records);
		}
	}

	public final void onTriple(Integer i1, Integer i2, Integer i3) {
		IntTripleListener service = (IntTripleListener) removeHandler(IntTripleListener.class);
		if (service != null) {
			service.onIntTriple(i1, i2, i3);
		}
	}

	public final void onStrings(String[] array) {
		StringArrayListener service = (StringArrayListener) removeHandler(StringArrayListener.class);
		if (service != null) {
			service.onStringArray(array);
		}
	}
}
