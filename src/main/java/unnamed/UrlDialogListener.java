/*
 * On dialog close (event 2) with result 3, opens the configured default URL; anything else is
 * ignored.
 */
package unnamed;

public final class UrlDialogListener implements ItemEventListener {
    @Override
    public final void onItemEvent(int n, Widget widget, Widget widget2) {
        if (n == 2 && ((Window) widget2).result == 3) {
            Shell.openUrl(AppConfig.getDefaultUrl(), true);
        }
    }
}
