/*
 * Handles the update dialog's close, event 2. Result 3 opens the download URL; any other result
 * finishes the pending update check with canSkip, which is true for regular updates and false for
 * critical ones.
 */
package unnamed;

public final class UpdateDialogListener implements ItemEventListener {
    private String downloadUrl;
    private boolean canSkip;
    private AppUpdateManager updateManager;

    UpdateDialogListener(AppUpdateManager appUpdateManager, String string, boolean bl) {
        this.updateManager = appUpdateManager;
        this.downloadUrl = string;
        this.canSkip = bl;
    }

    @Override
    public final void onItemEvent(int n, Widget widget, Widget widget2) {
        if (n == 2) {
            Window window = (Window) widget2;
            if (window.result == 3) {
                // This branch does not call finishUpdate, so the waiting step is not completed
                // here.
                Shell.openUrl(this.downloadUrl, true);
            } else if (this.canSkip) {
                this.updateManager.finishUpdate(true);
            } else {
                this.updateManager.finishUpdate(false);
            }
        }
    }

    public UpdateDialogListener() {
    }
}
