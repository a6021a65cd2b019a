/*
 * Timer task that ends an SMS wait that got no message in time. Under FrameManager's lock it
 * checks the shared done flag. If nothing has finished yet, it sets the flag, detaches and closes
 * the connection, and reports the failure through SMSSender.notifyReceiveFailed.
 */
package unnamed;

import com.jagplay.client.j2me.sms.SMSSender;

import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.io.Connection;
import javax.wireless.messaging.MessageConnection;

public final class SmsTimeoutTask extends TimerTask
{
    private final boolean[] done;
    private final MessageConnection connection;
    private final SmsReceiver receiver;

    /**
     * Constructor
     */
    public SmsTimeoutTask(final boolean[] done, final MessageConnection connection, final SmsReceiver receiver)
    {
        this.done = done;
        this.connection = connection;
        this.receiver = receiver;
    }

    public final void run()
    {
        synchronized (FrameManager.getLock())
        {
            if (!this.done[0])
            {
                // The flag is set before the connection closes, so a late SmsReadThread finds it
                // and skips reading.
                this.done[0] = true;

                try
                {
                    this.connection.setMessageListener(null);
                    ((Connection) this.connection).close();
                }
                catch (IOException ioe)
                {
                    // nothing
                }

                SMSSender.notifyReceiveFailed(this.receiver);
            }
        }
    }
}
