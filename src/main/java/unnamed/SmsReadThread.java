/*
 * Reads the SMS that SmsMessageListener was told about, then closes the connection and reports
 * text, sender address and timestamp to the SmsReceiver. The work runs under FrameManager's lock
 * and only while the shared done flag is false. SmsTimeoutTask checks the same flag under the same
 * lock, so whichever runs first sets it and the other does nothing.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.TextMessage;

final class SmsReadThread
        extends Thread
{
    private final SmsMessageListener listener;


    SmsReadThread(final SmsMessageListener listener)
    {
        super();
        this.listener = listener;
    }

    public final void run()
    {
        synchronized (FrameManager.getLock())
        {
            String messageAddress = null;
            Date messageTimestamp = null;
            boolean resultOK = false;
            // If the timeout already fired, the message is left unread and nothing is reported.
            if (!this.listener.done[0])
            {
                String messageText = null;
                try
                {
                    Message message = this.listener.connection.receive();
                    // A non-text message or an IOException leaves resultOK false and all three
                    // values null.
                    if (message instanceof TextMessage)
                    {
                        messageText = ((TextMessage) message).getPayloadText();
                        messageAddress = message.getAddress();
                        messageTimestamp = message.getTimestamp();
                        resultOK = true;
                    }
                }
                catch (IOException ioe)
                {
                    // nothing
                }
                finally
                {
                    // The listener is detached and the connection closed whether or not the read
                    // worked, so no further notifications start new reader threads.
                    try
                    {
                        this.listener.connection.setMessageListener(null);
                        ((Connection) this.listener.connection).close();
                    }
                    catch (IOException ioe)
                    {
                        // nothing
                    }
                }
                
                if (this.listener.receiver != null)
                {
                    // The receiver is called while the frame lock is still held.
                    this.listener.receiver.onSmsReceived(messageText, messageAddress, messageTimestamp, resultOK);
                }
                
                // Setting the flag and cancelling the timer stop SmsTimeoutTask from also
                // reporting a failure afterwards.
                this.listener.done[0] = true;
                this.listener.timeout.cancel();
            }
        }
    }
}
