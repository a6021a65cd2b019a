/*
 * Calls RegistrationManager.onRegistrationDone on event 2 and ignores every other event, as
 * CloseAfterPassListener does.
 */
package unnamed;

final class CloseScreenListener
  implements ItemEventListener
{
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    if (event == 2)
    {
      RegistrationManager.onRegistrationDone();
      return;
    }
  }
}
