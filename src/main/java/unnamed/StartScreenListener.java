package unnamed;

final class StartScreenListener implements AuthListener {
    public final void onAction(int eventType, Widget sender, Widget params) {
        if (eventType == 2) {
            AppConfig.saveSession();
        }
    }
}
