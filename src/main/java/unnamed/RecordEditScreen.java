/*
 * Edits one stored record: command 7 saves the controller's input text under the record id and
 * closes with result 1, command 8 closes with 0, and the back key navigates back.
 */
package unnamed;

public final class RecordEditScreen extends Window
{
    private final MainController controller;
    private final Integer recordId;

    public RecordEditScreen(int left, int top, String recordData,
                            MainController controller, Integer recordId)
    {
        // The left and top arguments are not passed on; the base screen always gets 240 and 368.
        super(240, 368, recordData);
        this.controller = controller;
        this.recordId = recordId;
    }

    public final void handleCommand(int command, Command sender,
                                    Command arguments)
    {
        // The base class sees every command before the save or cancel cases run.
        super.handleCommand(command, sender, arguments);
        switch (command)
        {
            case 7:
                String value = controller.inputField.getStringValue();
                // recordId must be non-null, and its int value becomes the Long key.
                RecordStore.put(new Long(recordId.intValue()), value);
                closeWithResult(1);
            return;

            case 8:
                closeWithResult(0);
            break;
        }
    }

    public final boolean handleKeyEvent(KeyEvent event)
    {
        if (isBackKey(event))
        {
            controller.navigateBack();
            return true;
        }
        else
        {
            return super.handleKeyEvent(event);
        }
    }

    protected final void onIdle(int idleTime)
    {
    }

}
