package unnamed;

final class PromoFriendsListener implements AuthListener {
    private final ProfileData player;

    private final PromoCongratsHandler parent;

    PromoFriendsListener(PromoCongratsHandler promoCongratsHandler, ProfileData promoInfo) {
        this.parent = promoCongratsHandler;
        this.player = promoInfo;
    }

    @Override
    public final void onItemEvent(int i, Widget cell, Widget cell2) {
        if (i == 2) {
            if (((Window) cell2).resultCode == 2) {
                Alerts.getInstance().openProfile(this.player.nick);
            }
            this.parent.display.close(1);
        }
    }
}
