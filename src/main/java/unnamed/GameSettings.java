package unnamed;

/**
 * Game settings read at start-up from the language resource (DebugForm's bootstrap).
 */
final class GameSettings {
    /** The "_mgamount" value of the language resource. */
    static int gameAmount;

    private GameSettings() {
    }
}
