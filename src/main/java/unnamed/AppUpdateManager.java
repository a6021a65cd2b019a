package unnamed;

/**
 * Handles the server's application update response: shows an update dialog
 * for critical and regular updates, and otherwise lets the pending step go on.
 */
public final class AppUpdateManager extends BaseService implements AppUpdateListener {
    private static AppUpdateManager instance;
    public static Class dialogClass;

    private AppUpdateManager() {
        super(6, false);
    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    @Override
    protected final boolean canActivate() {
        return true;
    }

    @Override
    protected final AuthListener createHandler() {
        return new ChatMessageHandler(NetworkManager.getMessageRouter(), this);
    }

    /**
     * Asks the server whether a newer version is out (op 1 {1 version, 2 platform, 3 partner}):
     * the waiting step is completed by the answer; false when the service cannot take the request.
     */
    public final boolean checkUpdate(DialogHandler waiting) {
        if (dialogClass == null) {
            dialogClass = AppUpdateManager.loadClass("");
        }
        if (!this.addHandler(dialogClass, waiting, false)) {
            return false;
        }
        MessageWriter request = MessageWriter.newInstance();
        request.writeString(1, Shell.getVersion());
        request.writeString(2, Shell.getPlatformName());
        String partner = Shell.getPartnerName();
        if (partner != null) {
            request.writeString(3, partner);
        }
        ((ChatMessageHandler) this.handler).send(1, request.toByteArray());
        return true;
    }

    /**
     * Called when the server responds with update info.
     *
     * @param updateResult result code: 2=critical update, 1=regular update, anything else=up to date
     * @param message      text shown in the update dialog
     * @param downloadUrl  URL opened from the update dialog
     * @param minVersion   version of the offered update, compared with and saved as the stored version
     * @param changelog    description of changes
     */
    public final void onChat(int updateResult, String message, String downloadUrl, String minVersion, String changelog) {
        Shell.getLogger().log(">>>UpdateManager.applicationUpdateResponse()");
        Shell.getLogger().log(new StringBuffer().append(">>>UpdateManager.applicationUpdateResponse()updateChangeLog=").append(changelog).toString());
        if (updateResult == 2) {
            Shell.getLogger().log(">>>UpdateManager.applicationUpdateResponse() critical update");
            Shell.getLogger().log(">>>UpdateManager.applicationUpdateResponse() showing update dialog");
            this.showUpdateDialog(message, changelog, downloadUrl, false);
        } else if (updateResult == 1) {
            Shell.getLogger().log(">>>UpdateManager.applicationUpdateResponse() regular update");
            String storedVersion = AppConfig.getStoredVersion();
            if (storedVersion.length() != 0 && MessageTemplate.compareVersions(storedVersion, minVersion) <= 0) {
                this.finishUpdate(true);
            } else {
                AppConfig.storeVersion(minVersion);
                AppConfig.storeDownloadUrl(downloadUrl);
                Shell.getLogger().log(">>>UpdateManager.applicationUpdateResponse() asking user for update");
                this.showUpdateDialog(message, changelog, downloadUrl, true);
            }
        } else {
            Shell.getLogger().log("Received application is up to date - logging in");
            AppConfig.storeVersion("");
            this.finishUpdate(true);
        }
    }

    final void finishUpdate(boolean bl) {
        if (dialogClass == null) {
            dialogClass = AppUpdateManager.loadClass("");
        }
        DialogHandler dialogHandler = (DialogHandler) ((Object) this.removeHandler(dialogClass));
        if (dialogHandler != null) {
            dialogHandler.complete(bl);
        }
    }

    private void showUpdateDialog(String message, String changelog, String downloadUrl, boolean canSkip) {
        if (changelog != null && changelog.length() > 0) {
            message = new StringBuffer().append(message).append("\n\n_changelog:\n").append(changelog).toString();
        }
        Alerts.showOptionDialog("_info", message,
                new String[0], new int[0], new UpdateDialogListener(this, downloadUrl, canSkip), 3, 0, -10, 0, 100099);
    }

    public static Class loadClass(String string) {
        try {
            // "" is the update-check handler role
            return string.length() == 0 ? DialogHandler.class : Class.forName("unnamed." + string);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
