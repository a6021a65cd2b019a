/*
 * Dismisses the progress alert, then shows a success or error notice for an SMS send, all under
 * FrameManager's lock.
 */
package unnamed;

/**
 * SMS-сообщение было послано.
 * 
 */
public final class SmsSendResult
{
    public static void notifySmsSent(boolean success)
    {
        synchronized (FrameManager.getLock())
        {
            Alerts.dismissProgress();
            
            if (success)
            {
                Alerts.showAlert("_info", "_smssendsuccess", null);
            }
            else
            {
                Alerts.showAlert("_err", "_smssenderror", null);
            }
        }
    }
}
