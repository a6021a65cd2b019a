package unnamed;

/**
 * Receives the data of a table.
 */
public interface TableDataListener extends OperationHandler {

    /**
     * the service has delivered the table information
     */
    public void onTableData(final SeatEntry ti, final PlayerEntry[] pc);

}
