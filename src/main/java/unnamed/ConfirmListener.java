/*
 * When event type 2 reports a dialog whose result is 1, opens the page from
 * ScreenFactory.openBuyJmPage.
 */
package unnamed;

final class ConfirmListener
        implements ItemEventListener
{
    public final void onItemEvent(int eventType, Widget source, Widget target)
    {
        if (eventType == 2 && ((Window) target).result == 1)
        {
            ScreenFactory.openBuyJmPage();
        }
    }
}
