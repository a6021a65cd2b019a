package unnamed;

/**
 * The "coming up to the table" wait dialog (TableManager.sendComeUpRequest): when the user closes it
 * (its cancel key: a result other than the 0 it closes with when the program hides it), the table
 * is marked to be left, so the enter answer that still comes is answered by leaving
 * (TableManager.handleEnterTableResponse) and the leave answer is not shown
 * (handleLeaveTableResponse).
 */
final class TableCancelListener implements ItemEventListener {

    private final Integer tableId;

    TableCancelListener(Integer tableId) {
        this.tableId = tableId;
    }

    public final void onItemEvent(int actionType, Widget source, Widget w) {
        if (actionType == 2 && ((BaseScreen2) w).result != 0 && !TableManager.pendingLeaveIds.contains(tableId)) {
            TableManager.pendingLeaveIds.addElement(tableId);
        }
    }
}
