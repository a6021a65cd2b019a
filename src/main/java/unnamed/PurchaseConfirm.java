/*
 * Callback for the VIP purchase confirmation dialog. When the dialog reports event type 2 with
 * result 1, it registers the purchase screen with ProfileEventDispatcher. If that registration
 * succeeds, it sends message 5 with the user id and the chosen day count, then closes the screen.
 * The owner supplies the profile and the period list, and periodIndex picks the period.
 */
package unnamed;

final class PurchaseConfirm implements ItemEventListener {
    private final VipPurchaseScreen screen;
    private final int periodIndex;
    private final VipPurchaseScreen owner;

    PurchaseConfirm(VipPurchaseScreen owner, VipPurchaseScreen screen, int periodIndex) {
        this.owner = owner;
        this.screen = screen;
        this.periodIndex = periodIndex;
    }

    public final void onItemEvent(int type, Widget sender, Widget source) {
        switch (type) {
            case 2:
                int result = ((Window) source).result;
                switch (result) {
                    // Result 1 is the id VipPurchaseScreen gives its first dialog button; any
                    // other result returns without sending or closing.
                    case 1:
                        VipPurchaseScreen vipScreen = this.screen;
                        int profileId = this.owner.profile.userId;
                        int period = this.owner.periods[this.periodIndex];
                        int id = profileId;
                        // The looked-up class is kept in a static field, so the lookup runs again
                        // only while that field is still null.
                        if (ProfileEventDispatcher.getInstance().addHandlerWithProgress(ProfileEventDispatcher.nhClass == null ? (ProfileEventDispatcher.nhClass = ProfileEventDispatcher.classForName("nh")) : ProfileEventDispatcher.nhClass, vipScreen, true)) {
                            EventRouter vip = (EventRouter) ((BaseService) ProfileEventDispatcher.getInstance()).handler;
                            Integer days = new Integer(period);
                            int userId = id;
                            MessageWriter msg = MessageWriter.newInstance();
                            // A zero user id leaves field 1 out of the message; field 2 with the
                            // day count is always written.
                            if (userId != 0) {
                                msg.writeEnum(1, userId);
                            }
                            msg.writeInt32(2, days);
                            vip.send(5, msg.toByteArray());
                        }
                        // Closes with 0 even when registration failed and nothing was sent.
                        this.screen.closeWithResult(0);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
