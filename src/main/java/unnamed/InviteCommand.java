package unnamed;

/**
 * A menu command that needs the user logged in (invite friends): Dealer.authenticate logs in
 * first and then calls onEnter, which runs the command again.
 */
final class InviteCommand implements EnterListener {
    private final ScreenFactory factory;
    private final int commandId;

    InviteCommand(ScreenFactory factory, int commandId) {
        this.factory = factory;
        this.commandId = commandId;
    }

    public final void onEnter() {
        factory.handleCommand(commandId);
    }
}
