package unnamed;

/**
 * The game mode a network window is opened for (Alerts.showNetworkWindow): when one is given, a
 * guest session starts a quick game instead of showing the window. It carries no data.
 */
public final class GameMode {
}
