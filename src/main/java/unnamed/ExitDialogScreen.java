/*
 * A window tied to a MainMenu that hands its commands to that menu and puts a confirmation choice
 * in front of exiting. Event type 7 and every key except 522 go to MainMenu.handleCommand. Event
 * type 8 either raises the exit choice with id 9, when this window's id is 0, or closes the window
 * by its id. The closing event of that choice then decides whether Shell.exit runs.
 */
package unnamed;

final class ExitDialogScreen
    extends Window
{
    private final MainMenu parentScreen;
    private boolean exiting;

    ExitDialogScreen(MainMenu parentScreen)
    {
        this.parentScreen = parentScreen;
        this.exiting = false;
    }

    public final void setStyle(TiledImage style)
    {
    }

    public final void onItemEvent(int eventType, Widget source, Widget target)
    {
        switch (eventType)
        {
            case 7:
                this.parentScreen.handleCommand(this.getFocusedId());
                break;
            case 8:
                // The answer values 0 and 1 line up with "_no" and "_yes", and 9 is the id that
                // the event type 2 branch checks when the choice closes.
                if (this.getId() == 0)
                    Alerts.showChoiceWithId("_exitgamehdr", "_exitgamemsg", new String[]{"_no", "_yes"}, new int[]{0, 1}, this, 2, 0, -11, 0, 9);
                else
                    Alerts.closeScreen(this.getId(), true);
                break;
            case 2:
                Window dlg = (Window) target;
                if (dlg.getId() == 9)
                {
                    // Exits on result 1, or on result 2 while the focused option is the one with
                    // value 1, which is "_yes".
                    if (dlg.result == 1 || dlg.result == 2 && dlg.getFocusedId() == 1)
                        Shell.exit();
                }
                break;
        }
    }

    protected final void onKey(int keyCode)
    {
        switch (keyCode)
        {
            case 522:
                // Closes with result 0 before MainMenu.startGame, so this window is already
                // dismissed when the game starts.
                this.closeWithResult(0);
                MainMenu.startGame();
                break;
            default:
                this.parentScreen.handleCommand(keyCode);
        }
    }
}
