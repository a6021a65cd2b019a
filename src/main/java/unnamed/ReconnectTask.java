/*
 * A timer task that, while holding the FrameManager lock, clears the client's reconnectWorker
 * reference and starts a ReconnectThread, so the reconnect work runs off the timer thread.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Задача, запускающая переподключение в отдельном потоке.
 */
final class ReconnectTask extends TimerTask {
    final Dealer client;


    ReconnectTask(Dealer client) {
        this.client = client;
    }

    public final void run() {
        Dealer.log("!!!!!!!!!!!" + Thread.currentThread());
        synchronized (FrameManager.getLock()) {
            Dealer.log(">>> reconnectSchedulerTask" + Thread.currentThread());
            client.reconnectWorker = null;
            (new ReconnectThread(this)).start();
            Dealer.log("<<< reconnectSchedulerTask" + Thread.currentThread());
        }
    }
}
