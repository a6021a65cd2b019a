/*
 * A menu window that forwards confirm events and key presses to the ScreenFactory that created it
 * as command ids, and handles the back event: the window with id 0 asks before exiting, others
 * close. The exit question is a choice dialog shown with this window and the number 9, and case 2
 * reacts only to a window whose id is 9, exiting the shell on a yes answer.
 */
package unnamed;

final class GameMenuScreen extends Window
{
    private boolean initialized;
    private final ScreenFactory screenFactory;

    GameMenuScreen(ScreenFactory screenFactory)
    {
        this.screenFactory = screenFactory;

        initialized = false;
    }

    public final void setIconFont(TiledImage fontHolder)
    {
    }

    public final void onItemEvent(int eventId, Widget widget, Widget baseWidget)
    {
        switch (eventId)
        {
            case 2:
            {
                Window window = (Window)baseWidget;
                int windowId = window.getId();

                if (windowId == 9)
                {
                    int result = window.result;
                    // Result 1, or result 2 with the option whose id is 1 focused, counts as yes;
                    // the options are "_no" with id 0 and "_yes" with id 1.
                    boolean b = result == 1 || (result == 2 && window.getFocusedId() == 1);
                    if (b)
                    {
                        Shell.exit();
                    }
                }
            }
            break;
            case 7:
                screenFactory.handleCommand(getFocusedId());
                return;
            case 8:
                if (getId() == 0)
                {
                    Alerts.showChoiceWithId("_exitgamehdr", "_exitgamemsg", new String[]
                        {
                            "_no", "_yes"
                        },
                        new int[]
                        {
                            0, 1
                        }, this, 2, 0, -11, 0, 9);
                    return;
                }
                else
                {
                    Alerts.closeScreen(getId(), true);
                }
                return;
        }
    }
    
    protected final void onKey(int keyCode)
    {
        screenFactory.handleCommand(keyCode);
    }
}
