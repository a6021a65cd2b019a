package unnamed;

/**
 * Receives updates of a table.
 */
public interface TableUpdateListener extends OperationHandler {

    /**
     * the table information has been updated
     */
    public void onTableUpdate(final SeatEntry newInfo, final PlayerEntry[] changed);

}
