package unnamed;

/**
 * The incoming invitation to a table (TableManager.showInviteDialog): the answer the user picks
 * goes back to the server as op 53 {invite id, declined, reason}; yes (1) accepts, no (2) declines,
 * 3 to 6 decline with the reason of that button.
 */
final class TableInviteListener implements ItemEventListener {

    private static final String[] REASONS = {null, null, null, "_invdeclinebusy", "_invdeclinealreadyplaying",
            "_invdeclinegottago", "_invdeclinemaybelater"};

    private final Integer inviteId;

    TableInviteListener(Integer inviteId) {
        this.inviteId = inviteId;
    }

    public final void onItemEvent(int actionType, Widget source, Widget w) {
        if (actionType != 2) {
            return;
        }
        int answer = ((Window) w).result;
        if (answer == 1) {
            GameServiceManager.declineInvite(inviteId, Boolean.FALSE, null, true);
        } else if (answer >= 2 && answer < REASONS.length) {
            GameServiceManager.declineInvite(inviteId, Boolean.TRUE, REASONS[answer], false);
        }
    }
}
