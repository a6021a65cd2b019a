/*
 * Waits for its dialog to close (event 2 targeting it). Results 0 and 1 show the stored response's
 * message with a CloseScreenListener. Any other result shows the password-received notice with a
 * CloseAfterPassListener. Both listeners call RegistrationManager.onRegistrationDone on their
 * event 2.
 */
package unnamed;

final class RegistrationListener
  implements ItemEventListener
{
  private final MenuPanel dialog;
  private final ErrorInfo2 response;
  
  RegistrationListener(MenuPanel dialog, ErrorInfo2 response)
  {
    this.dialog = dialog;
    this.response = response;
  }
  
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    if ((event == 2) && (target == this.dialog))
    {
      if ((this.dialog.result == 1) || (this.dialog.result == 0))
      {
        Alerts.showMessage("_registration", this.response.message, new CloseScreenListener());
        return;
      }
      Alerts.showNotice("_registration", "_regpassreceived", new CloseAfterPassListener());
    }
  }
}
