/*
 * A window that sends the text of a given input item to GameServiceManager under a numeric id,
 * closing with result 1 after submitting or 0 on cancel.
 */
package unnamed;

public final class ActionScreen extends Window implements ItemEventListener {
    private final InputItem source;
    private final Integer id2;

    public ActionScreen(int width, int height, String title, InputItem source, Integer id2) {
        super(width, height, title);
        this.source = source;
        this.id2 = id2;
    }

    /**
     * Keys do nothing here; submitting and cancelling arrive only as item events.
     */
    protected final void onKey(int key) {
    }

    public final void onItemEvent(int event, Widget sourceWidget, Widget targetWidget) {
        super.onItemEvent(event, sourceWidget, targetWidget);
        switch(event) {
            // Event 7 submits the editor text under id2 widened to a Long, then closes with 1 and
            // falls into the default break, so it never reaches event 8's close.
            case 7:
                String value = this.source.editor.getText();
                GameServiceManager.submitValue(new Long(this.id2.intValue()), value);
                this.closeWithResult(1);
            default:
                break;
            case 8:
                this.closeWithResult(0);
        }
    }

    /**
     * A press inside this window's point area is passed to the source item's onCreate and reported
     * as handled; any other press falls back to Window's test.
     */
    public final boolean intersects(MouseEvent event) {
        if(this.containsPointEvent(event)) {
            this.source.onCreate();
            return true;
        } else {
            return super.intersects(event);
        }
    }
}
