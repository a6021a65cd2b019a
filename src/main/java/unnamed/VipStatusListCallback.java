package unnamed;

/**
 * Cash desk "VIP" (ScreenFactory.openBuyVipScreen): the VIP statuses the server offers (the
 * profile service's status list) open the VIP screen with one entry per status; a failure shows
 * the server's error.
 */
final class VipStatusListCallback implements ng {
    public final void onProfileData(VipStatusResponse response, UserProfile[] statuses, Integer clientLoginId,
            Integer partnerLoginId, int[] periods) {
        synchronized (FrameManager.getLock()) {
            if (response.code != 1) {
                ProfileEventDispatcher.showError(response);
                return;
            }
            String[] names = new String[statuses.length];
            for (int i = 0; i < statuses.length; i++) {
                names[i] = statuses[i].name;
            }
            VipScreen screen = new VipScreen(names);
            Alerts.setParent(screen, null);
            Alerts.show(screen, true, Alerts.defaultMode, true);
        }
    }

    public final void onOperationStarted(Class operation) {
    }

    public final void onOperationCancelled(Class operation, boolean byService) {
        Alerts.showAlert("_err", "_viperr", null);
    }
}
