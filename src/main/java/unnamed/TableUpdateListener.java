package unnamed;

/**
 * Receives updates of a table.
 */
public interface TableUpdateListener extends AuthListener {

    /**
     * the table information has been updated
     */
    public void onTableUpdate(final TableInfo newInfo, final TablePlayer[] changed);

}
