/*
 * Tab header widget for one chat session: an optional room icon, the view's status line, and a
 * blink timer that blinks while the session has unread messages. It stays registered as a listener
 * of the session until it is detached. A message with unread content starts the blinking, a switch
 * or clear stops it, and onDetached removes the listener.
 */
package unnamed;

final class InputPanel extends ViewGroup implements ChatListener {
    private BlinkTimer blinker;
    private ChatSession room;

    public InputPanel(ChatScreen screen) {
        markAlive();
        ChatScreen chat = screen;
        InputPanel panel = this;
        panel.room = chat.getRoom();
        if (chat.getRoom().isRoom()) {
            Indicator ind = new Indicator(Fonts.getIcon(31));
            ind.setAlign(3);
            panel.addChild(ind);
        }
        Widget status = chat.getStatusLine();
        status.setAlign(3);
        status.setFillHeight(false);
        panel.addChild(status);
        panel.blinker = new BlinkTimer(status);
        panel.addChild(panel.blinker);
        if (chat.getRoom().hasUnread()) {
            panel.enableInput();
        } else {
            panel.disableInput();
        }
        chat.getRoom().addListener(panel);
    }

    private void enableInput() {
        blinker.setBlinking(true);
    }

    private void disableInput() {
        blinker.setBlinking(false);
    }

    public final void onRoomMessage(ChatSession r, LogEntry m) {
        // Checks the blinker's own flag so that further messages do not restart a blink that is
        // already running.
        if (r.hasUnread() && !blinker.blinking) enableInput();
    }

    public final void addStatus(String status) {
    }

    public final void onRoomEvent(String jid, RoomEvent e) {
    }

    public final void onOffline() {
    }

    public final void onOnline() {
    }

    protected final void onDetached() {
        room.removeListener(this);
    }

    public final void onRoomSwitched(ChatSession ci) {
        disableInput();
    }

    public final void onRoomCleared(ChatSession ci) {
        disableInput();
    }
}
