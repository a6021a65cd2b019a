package unnamed;

final class FirstLaunchGreetingListener implements AuthListener {
    public final void onAction(int eventType, Widget sender, Widget params) {
        if (eventType == 2) {
            Shell.showStartScreens();
        }
    }
}
