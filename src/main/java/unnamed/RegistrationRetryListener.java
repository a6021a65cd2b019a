/*
 * Holds an error and its text until the registration dialog closes; at position 2 it hands both to
 * the client's handleError through the parent callback.
 */
package unnamed;

final class RegistrationRetryListener implements ItemEventListener {
    private final ErrorInfo2 message;
    private final String text;
    private final RegistrationCallback parent;

    RegistrationRetryListener(RegistrationCallback parent, ErrorInfo2 message, String text) {
        this.parent = parent;
        this.message = message;
        this.text = text;
    }

    public final void onItemEvent(int pos, Widget widg, Widget placeHolder) {
        if (pos == 2)
            parent.client.handleError(message, text);
    }
}
