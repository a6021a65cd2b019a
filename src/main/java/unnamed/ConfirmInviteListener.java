/*
 * Reacts to the invite confirmation dialog that InviteForm.confirmInvite opens. Once the dialog
 * reports event 2 with result 1, it registers an InviteResponseListener for the reply. It then
 * sends one request that carries every recipient phone and the configured game ID.
 */
package unnamed;

final class ConfirmInviteListener implements ItemEventListener {

    private final String[] recipients;
    private final InviteForm screen;

    ConfirmInviteListener(InviteForm screen, String[] recipients) {
        this.screen = screen;
        this.recipients = recipients;
    }

    public final void onItemEvent(int action, Widget child, Widget sender) {
        // Any other event, or a close with a different result, returns here and sends nothing.
        if (action != 2 || ((Window) sender).result != 1) {
            return;
        }

        InviteForm pm = screen;
        String[] phones = recipients;
        RecordArrayListener listener = new InviteResponseListener(pm);

        // The message is built and sent only when the dispatcher accepts the handler. On false,
        // nothing is sent from here.
        if (ArrayDispatcher.getInstance().addHandlerWithProgress(
                RecordArrayListener.class,
                listener, true)) {
            // service is available
            EventHandler service = (EventHandler) ((BaseService) ArrayDispatcher.getInstance()).handler;
            String gameId = AppConfig.gameId;
            MessageWriter message = MessageWriter.newInstance();

            // write the phones
            if (phones != null) {
                for (int i = 0; i < phones.length; i++) {
                    // Each phone is written as its own field-1 string, in array order. A null
                    // array writes no phones.
                    message.writeString(1, phones[i]);
                }
            }

            // write the game ID
            if (gameId != null) {
                message.writeString(2, gameId);
            }

            // send request
            service.send(3, message.toByteArray());
        }

    }
}
