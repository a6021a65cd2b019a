package unnamed;

final class TableReloadListener implements AuthListener {

    public final void onEvent(final int actionType, final Widget source, final Widget w) {
        if (actionType == 2) {
            TableManager.resumeComeUp();
        }
    }
}
