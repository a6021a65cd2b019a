/*
 * Holds one roster group: a numeric group id, the comparator used to sort it, a header label and a
 * list of contact rows. getViewModel and getContacts each build their widget on first call and
 * return that same object afterwards, so the constructor's setText call is what creates the
 * header. RosterWindow lays out the header and the list and owns this group. paint draws a widget
 * clipped to its own bounds and then restores the earlier clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class FriendGroup implements WidgetPainter {
  final int friendshipGroupId;
  final AuthListener comparator;
  GridLayout view;
  private Indicator2 contacts;
  private Label viewModel;

  public FriendGroup(String key, int id, AuthListener comparator) {
    this.friendshipGroupId = id;
    this.comparator = comparator;
    // Building the header here links FriendGroupView to this group from the start, so its
    // measurement can read the contact list.
    this.getViewModel().setText(key);
  }

  public final void addContact(ChannelItem item) {
    this.getContacts().addChild((Widget) item);
  }

  public final void removeContact(ChannelItem contact) {
    this.getContacts().removeChild((Widget) contact);
  }

  public final boolean hasContact(ChannelItem item) {
    // indexOfChild returns -1 when the row is not a child of the list, which makes this false.
    return this.getContacts().indexOfChild((Widget) item) != -1;
  }

  final Label getViewModel() {
    if (this.viewModel == null) {
      this.viewModel = new FriendGroupView(this);
      this.viewModel.textColor = 474213;
    }

    return this.viewModel;
  }

  final Indicator2 getContacts() {
    if (this.contacts == null) {
      this.contacts = MainMenu.createStatusBar();
    }

    return this.contacts;
  }

  public final void paint(Widget item, Graphics g) {
    if (item.isOnScreen(g)) {
      ClipUtil.saveClip(g); // the header's clip is given back for the group's rows
      ClipUtil.clip(g, item.getBounds());
      item.onPaint(g);
      ClipUtil.restoreClip(g);
    }
  }
}
