package unnamed;

/**
 * Cash desk "buy VIP": with the statuses and periods the server offers, opens the purchase screen
 * of the status named by status (Vip, or GoldVip for the subclass' request), priced per day. The
 * purchase itself goes to the server (op 5 of service 9), which decides whether it is paid.
 */
class VipPurchaseCallback implements ng {
    private final String status;

    VipPurchaseCallback() {
        this("Vip");
    }

    VipPurchaseCallback(String status) {
        this.status = status;
    }

    public final void onProfileData(VipStatusResponse response, UserProfile[] statuses, Integer clientLoginId,
            Integer partnerLoginId, int[] periods) {
        synchronized (FrameManager.getLock()) {
            if (response.code != 1) {
                ProfileEventDispatcher.showError(response);
                return;
            }
            UserProfile chosen = null;
            for (int i = 0; i < statuses.length; i++) {
                if (status.equalsIgnoreCase(statuses[i].name)) chosen = statuses[i];
            }
            if (chosen == null || periods == null || periods.length == 0) {
                Alerts.showAlert("_err", "_viperr", null);
                return;
            }
            VipPurchaseScreen screen = new VipPurchaseScreen(chosen, periods);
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
