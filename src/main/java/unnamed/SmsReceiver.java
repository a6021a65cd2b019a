/*
 * Turns a received SMS into a stored password and tells the SmsCallback whether that worked. The
 * password is the trimmed text after the last colon. finish(1) follows a successful save, and
 * finish(0) follows every failure, whether the text is missing, has no password part, or reception
 * failed.
 */
package unnamed;

import java.util.Date;

/**
 * Обработчик пришедшей смски
 * 
 */
public final class SmsReceiver
{
    private SmsCallback callback;

    
    /**
     * Constructor
     */
    public SmsReceiver(SmsCallback callback)
    {
        super();
        this.callback = callback;
    }
    
    public final void onSmsReceived(String smsText, String smsAddress, Date smsTimestamp, boolean resultOK)
    {
        // The text itself is logged only as "***" or null, while address, timestamp and flag are
        // logged as they are.
        Shell.getLogger().log(new StringBuffer().append("onSMSReceived()smsText=").append(smsText != null ? "***" : null).toString());
        Shell.getLogger().log(new StringBuffer().append("onSMSReceived()smsAddress=").append(smsAddress).toString());
        Shell.getLogger().log(new StringBuffer().append("onSMSReceived()smsTimestamp=").append(smsTimestamp).toString());
        Shell.getLogger().log(new StringBuffer().append("onSMSReceived()isOk=").append(resultOK).toString());

        synchronized (FrameManager.getLock())
        {
            if (resultOK && smsText != null)
            {
                // Example: "code: abc123 " yields "abc123". No colon, or a colon as the last
                // character, counts as no password.
                int lastIndexOfColon = smsText.lastIndexOf(':');
                if (lastIndexOfColon == -1 || lastIndexOfColon + 1 >= smsText.length())
                {
                    Shell.getLogger().log("onSMSReceived()WARN: SMS doesn't contain the password");
                    this.callback.finish(0);
                }
                else
                {
                    String smsPassword = smsText.substring(lastIndexOfColon + 1).trim();
                    // Saved before finish(1) is called, so the stored password is in place when
                    // the callback runs.
                    AppConfig.savePassword(smsPassword);
                    Shell.getLogger().log("received password through SMS");
                    this.callback.finish(1);
                }
            }
            else
            {
                Shell.getLogger().log("onSMSReceived()WARN: SMS receiving has been canceled or not supported");
                this.callback.finish(0);
            }
        }
    }
}
