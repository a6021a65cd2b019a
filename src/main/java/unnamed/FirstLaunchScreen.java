package unnamed;

/**
 * The window of the very first start: a welcome text. Closing it (either soft key) marks the
 * user as returning, so later starts go straight to the main menu; its listener then opens the
 * start screens.
 */
public class FirstLaunchScreen extends Window implements ItemEventListener {
    private final boolean firstStart;

    public FirstLaunchScreen(boolean firstStart) {
        super("_firstlaunchcaption");
        this.firstStart = firstStart;
        MultiLineText text = new MultiLineText("\n_firstlaunchtext\n");
        text.setAlign(20);
        ScreenFactory.getScreenButtons(-14);
        createButton(text, "_firstlaunchcaption", 3, -14, false);
    }

    public void onItemEvent(int eventType, Widget sender, Widget target) {
        super.onItemEvent(eventType, sender, target);
        if (eventType == 7 || eventType == 8) {
            closeWithResult(1);
        }
    }

    public void onClosed() {
        if (firstStart) {
            AppConfig.setReturningUser();
        }
    }

    protected void onKey(int keyCode) {
    }
}
