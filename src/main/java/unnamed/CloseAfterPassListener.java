package unnamed;

final class CloseAfterPassListener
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
