/*
 * Restores a GameWindow's previous state when a shown window sends action 2 during state 3, then
 * forwards that event to it.
 */
package unnamed;

final class GameWindowListener implements ItemEventListener {
  private final GameWindow window;

  GameWindowListener(GameWindow parent) {
    window = parent;
  }

  public final void onItemEvent(int actionId, Widget source, Widget target) {
    if ((actionId == 2) && (window.state == 3)) {
      window.state = window.previousState;
      window.onItemEvent(actionId, source, target);
    }
  }
}
