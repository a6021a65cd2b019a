package unnamed;

/**
 * A window that shows a message over a progress bar while the user waits for the server (the
 * quick-game matching, QuickGameJoinProgress); closing it leaves result 0 (BaseScreen2).
 */
class ProgressTask extends Window {

    /** The message and the bar; GameServiceManager hides the bar while the matching has no end time. */
    public final Content label;
    public final ProgressBar progressBar;

    ProgressTask(int id, String message) {
        super(240, 292, message);
        this.progressBar = new ProgressBar((byte) 0);
        this.progressBar.setIndeterminate(false);
        this.label = new Content(message, this.progressBar);
        createButton(this.label, null, id, -11, true);
    }

    protected void onKey(int key) {
    }

    public static final class Content extends Indicator2 {
        private final ProgressBar bar;

        Content(String message, ProgressBar bar) {
            this.bar = bar;
            addChild(new Label(message));
            addChild(bar);
        }

        public final void setProgressVisible(boolean visible) {
            this.bar.setVisible(visible);
        }
    }
}
