/*
 * The key listener shared by all registered windows: it looks up the descriptor, removes the
 * window from the stack on event 2 (re-showing what it covered), then relays the event to the
 * stored callback with widget2 in both widget slots. Events with a null widget2 are dropped.
 */
package unnamed;

final class WindowEventForwarder implements ItemEventListener
{
    public WindowEventForwarder() {
    }

    /**
     * The callback is read before destroyDescriptor removes the descriptor, so it still receives
     * the closing event.
     */
    public final void onItemEvent(final int n, final Widget widget, final Widget widget2) {
        if (widget2 != null) {
            AuthListener listener = null;
            final FormBuilder descriptor;
            if ((descriptor = Alerts.findDescriptor((Window) widget)) != null) {
                listener = descriptor.listener;
            }
            if (n == 2) {
                Alerts.destroyDescriptor(descriptor, false, true);
            }
            if (listener != null) {
                ((ItemEventListener) listener).onItemEvent(n, widget2, widget2);
            }
        }
    }
}
