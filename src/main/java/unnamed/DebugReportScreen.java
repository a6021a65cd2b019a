/*
 * Builds a window holding a caption, an editable issue field and a send button. A send event
 * commits the editor and builds a report from the quoted issue text, or a blank marker, followed
 * by the shell logger's text. It then closes the window and shows an alert whose message key
 * depends on whether RoomUtil.sendText returned true. Event 8 closes the window without sending
 * anything.
 */
package unnamed;

/** A screen where the user enters an issue description and sends it together with the debug log.
 *
 */
public final class DebugReportScreen extends Window {

    private InputItem issueField;

    public DebugReportScreen() {
        // Item caption
        MultiLineText lblCaption = new MultiLineText("_dbgreportlabel");
        // "TEXTBOX"
        issueField = new InputItem();
        issueField.setFillWidth(true);
        issueField.setAlign(2);
        // Assign the caption
        issueField.label = lblCaption;

        // Bottom command - send form
        ActionButton sendBtn = ScreenFactory.createActionButton("_send");
        sendBtn.setAlign(3);
        ScreenFactory.getScreenButtons(-11);

        ViewGroup ctr = ScreenFactory.createBox();

        ctr.addChild(lblCaption);
        ctr.addChild(new SelectionGroup(issueField));
        ctr.addChild(sendBtn);

        createButton(ctr, "_dbgreportcaption", 21, -11, true);
    }

    protected final void onKey(int keyCode) {
    }

    public final void onItemEvent(int event, Widget commandT0, Widget item) {
        switch (event) {
            default:
                break;
            // Events 7 and 1 both send the report, 8 only closes the window, and any other event
            // is ignored.
            case 7:
            case 1:
                // The editor is committed before hasValue and getText are read, so the report uses
                // the committed text.
                issueField.editor.commit();

                StringBuffer report = new StringBuffer();
                if (issueField.hasValue()) {
                    report.append("Issue Description:\n");
                    report.append('"').append(issueField.editor.getText()).append('"').append('\n');
                } else {
                    report.append("Blank Issue Description\n");
                }

                // The cast expects Shell.getLogger() to return a TextLog; any other logger type
                // throws ClassCastException here.
                final TextLog logger = (TextLog) Shell.getLogger();

                // Construct the debug report itself
                {
                    report.append(logger.toString());
                }

                // Back we go..
                closeWithResult(0);
                // The window is already closed when the alert appears, and sendText's boolean
                // result picks the ok or fail message key.
                Alerts.show("_senddebug",
                        RoomUtil.sendText(report.toString()) ? "_senddebugtextok" : "_senddebugtextfail", null);

                break;
            case 8:
                closeWithResult(0);
                break;
        }
    }
}
