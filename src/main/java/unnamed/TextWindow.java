package unnamed;

/** A window over the others that shows one text (id 1; Alerts.dismissOverlay closes it). */
public class TextWindow extends Window implements ItemEventListener {
    public TextWindow(String text) {
        super("");
        MultiLineText label = new MultiLineText(text);
        label.setAlign(20);
        createButton(label, null, 1, -14, true);
    }

    public void onItemEvent(int eventType, Widget sender, Widget target) {
        super.onItemEvent(eventType, sender, target);
        if (eventType == 7 || eventType == 8) {
            closeWithResult(eventType == 7 ? 1 : 0);
        }
    }

    protected void onKey(int keyCode) {
    }
}
