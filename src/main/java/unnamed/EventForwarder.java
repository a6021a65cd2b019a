package unnamed;

/**
 * Relays a dialog's item events to a listener given as a plain AuthListener (the confirmation
 * dialogs of ScreenFactory); a listener that takes no item events gets none.
 */
public final class EventForwarder implements ItemEventListener {
    private final AuthListener target;

    public EventForwarder(AuthListener target) {
        this.target = target;
    }

    public final void onItemEvent(int eventType, Widget sender, Widget item) {
        if (target instanceof ItemEventListener) {
            ((ItemEventListener) target).onItemEvent(eventType, sender, item);
        }
    }
}
