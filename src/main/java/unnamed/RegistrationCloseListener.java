/*
 * On event 2, closes the given NickConfirmScreen with result 1 and then finishes registration
 * through Dealer. The registration success message uses it.
 */
package unnamed;

final class RegistrationCloseListener
  implements ItemEventListener
{
  private final NickConfirmScreen screen;
  
  RegistrationCloseListener(NickConfirmScreen screen)
  {
    this.screen = screen;
  }
  
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    if (event == 2)
    {
      this.screen.closeWithResult(1);
      Dealer.finishRegistration();
      return;
    }
  }
}
