package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSenderThread extends Thread
{
    private final String address;
    private final String text;
    private final SmsSendResult listener;

    
    /**
     * Thread constructor
     */
    public SmsSenderThread(final String address, final String text, final SmsSendResult listener)
    {
        this.address = address;
        this.text = text;
        this.listener = listener;
    }

    public final void run()
    {
        boolean sendStatusOk = true;
        String url = new StringBuffer().append("sms://").append(this.address).toString();
        MessageConnection smsConnection = null;
        try
        {
            smsConnection = (MessageConnection) Connector.open(url);

            TextMessage message = (TextMessage) smsConnection.newMessage("text");
            ((Message) message).setAddress(url);
            message.setPayloadText(this.text);

            smsConnection.send(message);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            sendStatusOk = false;
        }

        // Closing happens after the try block, so it also runs after a failed send; an error while
        // closing does not change the reported status.
        if (smsConnection != null)
        {
            try
            {
                ((Connection) smsConnection).close();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }

        // Only whether a listener was given matters here, since notifySmsSent is static.
        if (this.listener != null)
        {
            SmsSendResult.notifySmsSent(sendStatusOk);
        }
    }
}
