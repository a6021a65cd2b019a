/*
 * On action 2, calls TableManager.resumeComeUp; every other action is ignored.
 */
package unnamed;

final class TableReloadListener implements ItemEventListener {

    public final void onItemEvent(final int actionType, final Widget source, final Widget w) {
        if (actionType == 2) {
            TableManager.resumeComeUp();
        }
    }
}
