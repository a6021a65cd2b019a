/*
 * Turns the server's reply to an invite request into a message for the InviteForm that sent it. A
 * cancelled asynchronous operation shows a try-later notice. Status 5 in the first entry shows
 * that entry's message. Otherwise, multi-select screens clear every checkbox and show the report
 * from InviteForm.buildReport. Single mode shows an invalid-number error for status 3, or the same
 * report.
 */
package unnamed;

final class InviteResponseListener implements RecordArrayListener {

    private final InviteForm screen;

    InviteResponseListener(InviteForm screen) {
        this.screen = screen;
    }

    public final void onOperationCancelled(Class type, boolean synchronous) {
        if (!synchronous) {
            Alerts.showMessage("_invfriendserrtrylater", null);
        }
    }

    public final void onOperationStarted(Class type) {
    }

    public final void onRecords(ResultEntry[] responses) {
        // Only the first entry decides the branch, so responses must hold at least one element, or
        // this line throws.
        if (responses[0].status == 5) {
            String title = responses[0].message;
            Alerts.showMessage(title, null);
        } else {
            if (screen.multiSelect) {
                // uncheck contacts
                InviteForm pm = screen;
                for (int i = 0; i < pm.rows.length; i++) {
                    pm.rows[i].checkBox.setChecked(false);
                }

                // show report
                Alerts.showMessage(
                        "_invfriendsreportcaption",
                        InviteForm.buildReport(screen, responses),
                        null);
            } else {
                // single mode response
                if (responses[0].status == 3) {
                    Alerts.showMessage("_errphonenumberinvalid", null);
                } else {
                    Alerts.showMessage(
                            "_invfriendsreportcaption",
                            InviteForm.buildReport(screen, responses),
                            null);
                }
            }
        }
    }
}
