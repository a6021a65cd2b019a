/*
 * Runs the client's onReconnectStarted on its own thread while holding the FrameManager lock, and
 * reaches the client through the task's client field.
 */
package unnamed;

final class ReconnectThread extends Thread {
    private final ReconnectTask task;

    ReconnectThread(ReconnectTask task) {
        this.task = task;
    }

    public final void run() {
        synchronized (FrameManager.getLock()) {
            Dealer.log(">>> Threading onReconnectStarted" + Thread.currentThread());
            // Any Throwable from the reconnect is logged and swallowed, so a failed attempt ends
            // the thread quietly instead of propagating.
            try {
                task.client.onReconnectStarted();
            } catch (Throwable cause) {
                Dealer.log(">>> scheduleNextReconnectAttempt()" + cause + "\n" + Thread.currentThread());
            }
            Dealer.log("<<< Threading onReconnectStarted" + Thread.currentThread());
        }
    }
}
