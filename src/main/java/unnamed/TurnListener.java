package unnamed;

/**
 * Told by PlayersManager when another player is to act.
 */
public interface TurnListener extends AuthListener {
    void onCurrentPlayerChanged();
}
