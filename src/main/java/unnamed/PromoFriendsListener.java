/*
 * Answers the add-to-friends question. On event 2, a window result of 2, the value given to the
 * yes button, opens the player's profile form; both answers then close the promo code screen with
 * result 1.
 */
package unnamed;

final class PromoFriendsListener implements ItemEventListener {
    private final ProfileData player;

    private final PromoCongratsHandler parent;

    PromoFriendsListener(PromoCongratsHandler promoCongratsHandler, ProfileData promoInfo) {
        this.parent = promoCongratsHandler;
        this.player = promoInfo;
    }

    @Override
    public final void onItemEvent(int i, Widget cell, Widget cell2) {
        if (i == 2) {
            if (((Window) cell2).result == 2) {
                Alerts.showRequest(new ProfileForm(this.player.nick), null);
            }
            this.parent.display.closeWithResult(1);
        }
    }
}
