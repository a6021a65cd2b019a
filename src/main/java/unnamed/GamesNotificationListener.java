package unnamed;

/**
 * The VIP-game notification of a table (TableManager.showVipNotification): buy VIP (7), buy gold
 * VIP (8) or get JM to play (9) through the cash desk's dialogs.
 */
final class GamesNotificationListener implements ItemEventListener {

    private final int tableId;

    GamesNotificationListener(int tableId) {
        this.tableId = tableId;
    }

    public final void onItemEvent(int actionType, Widget source, Widget w) {
        if (actionType != 2) {
            return;
        }
        switch (((Window) w).result) {
        case 7:
            ScreenFactory.openBuyVipScreen();
            break;
        case 8:
            ScreenFactory.openAddChipsScreen();
            break;
        case 9:
            ScreenFactory.openBuyJmDialog();
            break;
        default:
            break;
        }
    }
}
