/*
 * Watches one MessageConnection and, when a message arrives on it, starts an SmsReadThread that
 * reads it, closes the connection and reports to the SmsReceiver. The done flag and the timer are
 * shared with SmsTimeoutTask, so only one of the two finishes the receive.
 */
package unnamed;

import java.util.Timer;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

/**
 * Listener for incoming SMS
 * 
 */
public final class SmsMessageListener implements MessageListener
{

    final MessageConnection connection;
    /**
     * One-element array used as a flag that both the reader and the timeout task can see and
     * change.
     */
    final boolean[]         done;
    final SmsReceiver       receiver;
    final Timer             timeout;


    /**
     * Constructor
     */
    public SmsMessageListener(final MessageConnection msgConnection, final boolean[] done, final SmsReceiver receiver,
            final Timer timeout)
    {
        super();
        this.connection = msgConnection;
        this.done = done;
        this.receiver = receiver;
        this.timeout = timeout;
    }

    public final void notifyIncomingMessage(final MessageConnection connection)
    {
        // Notifications for other connections are ignored, and reading runs on a new thread rather
        // than inside this callback.
        if (connection == this.connection)
        {
            new SmsReadThread(this).start();
        }
    }
}
