package unnamed;

final class FriendGroupView extends MultiLineText {
  private final FriendGroup group;

  FriendGroupView(FriendGroup group) {
    this.group = group;
  }

  // An empty group hides its header.
  protected final void onLayout(int widthSpec, int heightSpec) {
    if (this.group.getContacts().getChildCount() == 0) {
      this.setSize(0, 0);
    } else {
      super.onLayout(widthSpec, heightSpec);
    }
  }
}
