package unnamed;

final class CloseScreenListener
  implements AuthListener
{
  public final void onEvent(int event, Widget source, Widget target)
  {
    if (event == 2)
    {
      RegistrationManager.onRegistrationDone();
      return;
    }
  }
}
