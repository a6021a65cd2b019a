/*
 * Reports a failed SMS receive to the receiver on its own thread, passing null values and false.
 */
package unnamed;

public final class SmsReceiveFallbackThread extends Thread
{
    private final SmsReceiver receiver;


    public SmsReceiveFallbackThread(final SmsReceiver receiver)
    {
        this.receiver = receiver;
    }

    public final void run()
    {
        this.receiver.onSmsReceived(null, null, null, false);
    }
}
