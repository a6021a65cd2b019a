package unnamed;

final class ExitAppListener
  implements AuthListener
{
  public final void onEvent(int event, Widget source, Widget target)
  {
    if (event == 2)
    {
      Dealer.abortRegistration();
      return;
    }
  }
}
