/*
 * Acts on the remove dialog built in RosterWindow. On event code 2 with result 1, the "_ok" button
 * id, it removes a contact by JID, or removes a room's bookmark only when the row has an account.
 */
package unnamed;

final class RemoveConfirmListener implements ItemEventListener {
  private final ChannelItem contact;

  RemoveConfirmListener(ChannelItem item) {
    this.contact = item;
  }

  public final void onItemEvent(int code, Widget sender, Widget menuItem) {
    if (code == 2 && ((Window) menuItem).result == 1) {
      if (!this.contact.isRoom()) {
        RoomUtil.removeContact(this.contact.getJid());
      } else {
        Account account;
        if ((account = this.contact.pendingInfo) != null) {
          RoomUtil.removeBookmark(account);
        }
      }
    }

  }
}
