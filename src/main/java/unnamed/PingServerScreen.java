package unnamed;

/**
 * The connection check: sends a ping (service 1, op 2) with a fresh id and shows the round trip
 * when the pong with that id comes back; shows that there is no connection when none is open.
 * Left soft key pings again, right closes.
 */
public class PingServerScreen extends Window implements ItemEventListener, PongListener {
    final MultiLineText status = new MultiLineText("");
    private int pingId = (int) (System.currentTimeMillis() & 0x7fff);
    private long sentAt;

    public PingServerScreen() {
        super("_checkcon");
        ScreenFactory.getScreenButtons(-21);
        status.setAlign(20);
        createButton(status, "_checkcon", 525, -21, false);
        ping();
    }

    private void ping() {
        if (!NetworkManager.isConnected()) {
            status.setText("\n_noconnection\n");
            return;
        }
        pingId++;
        sentAt = System.currentTimeMillis();
        NetworkManager.setPongListener(this);
        status.setText("\n_pinging\n");
        NetworkManager.sendServiceCommand(pingId);
    }

    public final void pongReceived(int id) {
        if (id == pingId) {
            status.setText("\n_pingok " + (System.currentTimeMillis() - sentAt) + " ms\n");
        }
    }

    /** The callback the window is registered with: none, it handles its own keys. */
    public final AuthListener getScreenData() {
        return null;
    }

    public void onItemEvent(int eventType, Widget sender, Widget target) {
        super.onItemEvent(eventType, sender, target);
        if (eventType == 7) {
            ping();
        } else if (eventType == 8) {
            NetworkManager.clearPongListener();
            Alerts.closeScreen(getId(), true);
        }
    }

    protected void onKey(int keyCode) {
    }
}
