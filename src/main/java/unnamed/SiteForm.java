package unnamed;

/** The about window (600): the version and build text; Back closes it. */
public class SiteForm extends Window implements ItemEventListener {
    public SiteForm(int width, int height) {
        super(width, height, "_abt0");
    }

    public final void setup(Widget content, String caption, int id, int softkeysId, boolean doNotAttachLabel) {
        createButton(content, caption, id, softkeysId, doNotAttachLabel);
    }

    /** The callback the window is registered with: none, it closes itself. */
    public final AuthListener getScreenData() {
        return null;
    }

    public void onItemEvent(int eventType, Widget sender, Widget target) {
        super.onItemEvent(eventType, sender, target);
        if (eventType == 7 || eventType == 8) {
            Alerts.closeScreen(getId(), true);
        }
    }

    protected void onKey(int keyCode) {
    }
}
