/*
 * The screen is filled by onItemChanged, which rebuilds the body and keeps the tournament; the two
 * buttons then lead through onItemEvent to TournamentService.sendMoneyOperation with this screen
 * as its listener, and onSingleUpdated shows the result and, on success, asks the open tournament
 * list again with no filters.
 */
package unnamed;

/**
 * A tournament's or Sit&Go's info (screen 121, shown from the lists with op 7 → 8): its name, fee,
 * places taken, prize pool and start, with "register" and "unregister", which pay or return the fee
 * (op 11 → 12, TournamentService.sendMoneyOperation); the answer is shown and the open list asked again.
 */
public final class TournamentScreen extends Window implements ItemEventListener, SingleUpdateListener {

    /**
     * Ids of the two buttons, matched against the pressed item's id in onItemEvent.
     */
    private static final int REGISTER = 1;
    private static final int UNREGISTER = 2;

    private final Indicator2 body = new Indicator2();
    /**
     * Null until a successful info reply arrives, so button presses before then do nothing.
     */
    private TournamentInfo tournament;

    public TournamentScreen() {
        super(240, 292, "_trninfo");
        createButton(body, "_trninfo", 121, -11, true);
    }

    protected final void onKey(int key) {
    }

    public final void onItemChanged(Response response, TournamentInfo info) {
        if (response.value != 1 || info == null) {
            return;
        }
        this.tournament = info;
        TournamentData data = TournamentData.fromMessage(info);
        // Clearing first means a second info reply replaces the rows instead of adding to them.
        body.removeAllChildren();
        body.addChild(new Label(info.name));
        body.addChild(new Label(TournamentFormatter.formatFee(data)));
        // For example, seats 5 and maxSeats 9 give "_players 5 / 9", while maxSeats 0 gives
        // "_players 5".
        body.addChild(new Label("_players " + info.seats + (info.maxSeats > 0 ? " / " + info.maxSeats : "")));
        body.addChild(new Label(PagePanel.prizePoolText(data)));
        if (info.description != null) {
            body.addChild(new Label(info.description));
        }
        body.addChild(button("_register", REGISTER));
        body.addChild(button("_unregister", UNREGISTER));
    }

    private ActionButton button(String text, int id) {
        ActionButton button = new ActionButton(text);
        button.setId(id);
        // Presses reach onItemEvent with the button as item.
        button.setKeyListener(this);
        return button;
    }

    public final void onItemEvent(int event, Widget sender, Widget item) {
        super.onItemEvent(event, sender, item);
        if (event == 8) {
            closeWithResult(0);
        }
        if (event != 1 || item == null || tournament == null) {
            return;
        }
        if (item.getId() == REGISTER) {
            // The second argument is 0 to register and 1 to unregister; the reply comes back to
            // onSingleUpdated.
            TournamentService.sendMoneyOperation(tournament.time, 0, this);
        } else if (item.getId() == UNREGISTER) {
            TournamentService.sendMoneyOperation(tournament.time, 1, this);
        }
    }

    public final void onSingleUpdated(Response response) {
        Alerts.showMessage(response.value == 1 ? "_info" : "_err", response.value == 1 ? "_done" : "_refused", null);
        // The list screen 119 is tried first, then 114.
        Window list = Alerts.getWindow(119);
        if (!(list instanceof TournamentListScreen)) {
            list = Alerts.getWindow(114);
        }
        if (response.value == 1 && list instanceof TournamentListScreen) {
            ((TournamentListScreen) list).requestTournamentsList(null);
        }
    }

    public final void onOperationStarted(Class operation) {
    }

    public final void onOperationCancelled(Class operation, boolean byService) {
    }
}
