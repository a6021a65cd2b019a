/*
 * On event 2 only, aborts registration through Dealer; other events do nothing.
 */
package unnamed;

final class ExitAppListener
  implements ItemEventListener
{
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    if (event == 2)
    {
      Dealer.abortRegistration();
      return;
    }
  }
}
