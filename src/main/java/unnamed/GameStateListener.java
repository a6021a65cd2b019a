package unnamed;

/**
 * Told by StateHolder when the hand moves from one state to another.
 */
public interface GameStateListener extends AuthListener {
    void onStateChanged(int oldState, int newState);
}
