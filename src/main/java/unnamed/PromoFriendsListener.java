package unnamed;

final class PromoFriendsListener implements ActionListener {
    private final PromoInfo player;

    private final PromoCongratsHandler parent;

    PromoFriendsListener(PromoCongratsHandler promoCongratsHandler, PromoInfo promoInfo) {
        this.parent = promoCongratsHandler;
        this.player = promoInfo;
    }

    @Override
    public final void onAction(int i, Cell cell, Cell cell2) {
        if (i == 2) {
            if (((BaseScreen) cell2).resultCode == 2) {
                Dispatcher.getInstance().openProfile(this.player.nick);
            }
            this.parent.display.close(1);
        }
    }
}
