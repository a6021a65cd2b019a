/*
 * Holds one table's game state. On construction it builds a PlayersManager from the settings'
 * player count and a Hand over that manager, the rules and the context, then keeps an integer
 * state and flags for callers to read and change.
 */
package unnamed;

public final class StateHolder {
    private GameRules model;
    public Hand view;
    public DealerSelector context;
    public int state;
    private PlayersManager engine;
    int flags;
    private AuthListener listener;

    public StateHolder(Object settings, DealerSelector context, GameLog log) {
        this.listener = null;
        // -1 is the state before any setState call.
        this.state = -1;
        this.context = context;
        // settings must be a TableSettings, or the cast fails here.
        TableSettings tableSettings = (TableSettings)settings;
        this.engine = new PlayersManager(context, log, tableSettings.playerCount);
        this.model = tableSettings.rules;
        this.view = new Hand(this.engine, this.model, context);
        this.flags = 0;
    }

    public final Hand getView() {
        return this.view;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * A set listener is told both the old and the new value after the field changes; it must also
     * be a GameStateListener, as the cast requires.
     */
    public final void setState(int state) {
        int oldState = this.state;
        this.state = state;
        if(this.listener != null) {
            ((GameStateListener) this.listener).onStateChanged(oldState, state);
        }

    }

    public final void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
