package unnamed;

final class RegistrationListener
  implements AuthListener
{
  private final MessageDialog dialog;
  private final ServerResponse response;
  
  RegistrationListener(MessageDialog dialog, ServerResponse response)
  {
    this.dialog = dialog;
    this.response = response;
  }
  
  public final void onEvent(int event, Widget source, Widget target)
  {
    if ((event == 2) && (target == this.dialog))
    {
      if ((this.dialog.result == MessageDialog.okResult) || (this.dialog.result == 0))
      {
        Alerts.showMessage("_registration", this.response.message, new CloseScreenListener());
        return;
      }
      Alerts.showNotice("_registration", "_regpassreceived", new CloseAfterPassListener());
    }
  }
}
