/*
 * Relays actions for one Table. On action 2, a window result of 1 shows screen 115, and any result
 * then restarts seat selection when a table was given. Action 7 only shows screen 115, and other
 * actions do nothing.
 */
package unnamed;

final class TableActionListener implements ItemEventListener {

    TableActionListener(final Table param) {
        this.table = param;
    }

    public final void onItemEvent(final int actionType,
                                final Widget source, final Widget w) {
        switch (actionType) {
            case 2:
                switch (((Window) w).result) {
                    case 1: {
                        Alerts.showScreenId(115, null, true);
                        break;
                    }
                }
                if (table != null) {
                    table.startSelectPlace2();
                }
                break;
            case 7:
                Alerts.showScreenId(115, null, true);
                break;
            default:
                break;
        }
    }
    
    
    private final Table table;
}
