/*
 * Holds a window and its show arguments until GameWindow displays it; the id is read from the
 * window at construction, so the window must be non-null.
 */
package unnamed;

final class QueuedWindow {
  int windowId;
  boolean keepAlive;
  int mode;
  boolean reverse;
  Window window;

  public QueuedWindow(Window win, boolean keepAlive, int mode, boolean reverse) {
    window = win;
    windowId = win.getId();
    this.keepAlive = keepAlive;
    this.mode = mode;
    this.reverse = reverse;
  }

  public QueuedWindow(MenuPanel win) {
    this(win, false, Alerts.defaultMode, false);
  }
}
