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

	public void onTableData(TableInfo tableInfo, TablePlayer[] pc) {
		final TableDataListener l = (TableDataListener) removeHandler(tableDataClass == null ? (tableDataClass = loadClass("mk"))
				: tableDataClass);
		if (l != null) {
			l.onTableData(tableInfo, pc);
		}
	}

	public void onTableUpdate(TableInfo new_, TablePlayer[] changed) {
		final TableUpdateListener l = (TableUpdateListener) removeHandler(tableUpdateClass == null ? (tableUpdateClass = loadClass("ml"))
				: tableUpdateClass);
		if (l != null) {
			l.onTableUpdate(new_, changed);
		}
	}

	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e2) {
			final NoClassDefFoundError e = new NoClassDefFoundError(e2
					.getMessage());
			throw e;
		}
	}

}
