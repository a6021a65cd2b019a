package unnamed;

final class MenuCloseListener implements AuthListener {

    public final void onEvent(final int actionType, final Widget source, final Widget w) {
        if (actionType == 2) {
            Alerts.closeMenu();
        }
    }
}
