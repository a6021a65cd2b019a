/*
 * Applies a bookmark rename from the input dialog. On confirmation the typed text goes through
 * setName and is read back as the stored label. The row's old label is then restored, and a rename
 * goes to RoomUtil only if the stored name differs from the old one.
 */
package unnamed;

final class RenameBookmarkListener implements ItemEventListener {
  private final ValueInputItem dialog;
  private final ChannelItem contact;

  RenameBookmarkListener(ValueInputItem item, ChannelItem item1) {
    this.dialog = item;
    this.contact = item1;
  }

  public final void onItemEvent(int code, Widget sender, Widget menuItem) {
    if (code == 2 && this.dialog.isConfirmed()) {
      String name = this.contact.label.text;
      this.contact.setName(this.dialog.input.editor.getText());
      String strValue;
      if (!(strValue = this.contact.label.text).equals(name)) {
        // The row keeps its old label here. The new value is only passed to
        // RoomUtil.renameBookmark.
        this.contact.setName(name);
        RoomUtil.renameBookmark(this.contact.getJid(), strValue);
      }
    }

  }
}
