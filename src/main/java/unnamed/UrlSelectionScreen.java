/*
 * Lists links for the user to pick from. The constructor copies each LinkItem from the given
 * vector, gives the copy an id equal to its index, and wraps it in a SelectionGroup inside a box
 * panel. The focused id is then an index into entries, so onKey and event code 7 open the chosen
 * link through onCreate, and event code 8 closes the screen with result 0.
 */
package unnamed;

import java.util.Vector;

public final class UrlSelectionScreen extends Window {
  private Vector entries;

  public UrlSelectionScreen(Vector urls) {
    this.entries = new Vector();
    ViewGroup panel = ScreenFactory.createBox();

    for (int i = 0; i < urls.size(); ++i) {
      LinkItem item;
      (item = new LinkItem((LinkItem) urls.elementAt(i))).setWidthPercent(100);
      // The id must equal the position in entries, because choose and onKey look rows up by
      // focused id.
      item.setId(i);
      item.setAlign(6);
      item.selectable = false;
      this.entries.addElement(item);
      SelectionGroup groupPanel;
      (groupPanel = new SelectionGroup(item)).setAttached(true);
      groupPanel.setPadding(10, 1, 5, 1);
      groupPanel.autoFocus = false;
      panel.addChild((Widget) groupPanel);
    }

    ScreenFactory.getScreenButtons(-11);
    this.createButton(panel, "_selecturlscrcaption", 20, -11, true);
  }

  // Opens the chosen link.
  private void choose(int id) {
    // An id out of range, such as -1, opens nothing.
    if (id >= 0 && id < this.entries.size()) {
      ((LinkItem) this.entries.elementAt(id)).onCreate();
    }
  }

  protected final void onKey(int i) {
    int id;
    LinkItem item;
    if ((item = (id = this.getFocusedId()) >= 0 && id < this.entries.size() ? (LinkItem) this.entries
        .elementAt(id) : null) != null) {
      item.onCreate();
    }
  }

  public final void onItemEvent(int code, Widget sender, Widget menuItem) {
    switch (code) {
      case 7:
        this.choose(this.getFocusedId());
        break;
      case 8:
        this.closeWithResult(0);
    }

  }
}
