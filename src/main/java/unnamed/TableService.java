/*
 * Singleton service that passes table data and table updates to the listener waiting for each
 * kind. createHandler wires a TableHandler to the network router and to this service, which then
 * gets onTableData or onTableUpdate.
 */
package unnamed;

/**
 * Service that dispatches table data and table updates to the waiting listeners.
 */
public final class TableService extends BaseService implements TopListListener {
	private static TableService instance;

	public static Class tableDataClass;

	public static Class tableUpdateClass;

	public TableService() {
		super(14, true);
	}

	public static TableService getInstance() {
		if (instance == null) {
			instance = new TableService();
		}
		return instance;
	}

	@Override
	protected boolean canActivate() {
		return true;
	}

	@Override
	protected AuthListener createHandler() {
		return new TableHandler(NetworkManager.getMessageRouter(),
				this);
	}

	/**
	 * removeHandler takes the listener pending for the TableDataListener role, resolved once
	 * through loadClass("mk"); when none is waiting the data is dropped.
	 */
	public void onTableData(SeatEntry tableInfo, PlayerEntry[] pc) {
		final TableDataListener l = (TableDataListener) removeHandler(tableDataClass == null ? (tableDataClass = loadClass("mk"))
				: tableDataClass);
		if (l != null) {
			l.onTableData(tableInfo, pc);
		}
	}

	public void onTableUpdate(SeatEntry new_, PlayerEntry[] changed) {
		final TableUpdateListener l = (TableUpdateListener) removeHandler(tableUpdateClass == null ? (tableUpdateClass = loadClass("ml"))
				: tableUpdateClass);
		if (l != null) {
			l.onTableUpdate(new_, changed);
		}
	}

	/**
	 * The two short role names map to their listener interfaces; any other name is loaded from the
	 * unnamed package, and a missing class surfaces as NoClassDefFoundError.
	 */
	public static Class loadClass(String className) {
		try {
			// the short names are the request handler roles of this service
			String[] names = { "mk", "ml" };
			Class[] roles = { TableDataListener.class, TableUpdateListener.class };
			for (int i = 0; i < names.length; i++)
			    if (names[i].equals(className))
			        return roles[i];
			return Class.forName("unnamed." + className);
		} catch (ClassNotFoundException e2) {
			final NoClassDefFoundError e = new NoClassDefFoundError(e2
					.getMessage());
			throw e;
		}
	}

}
