package unnamed;

/**
 * Receives the data of a table.
 */
public interface TableDataListener extends AuthListener {

    /**
     * the service has delivered the table information
     */
    public void onTableData(final TableInfo ti, final TablePlayer[] pc);

}
