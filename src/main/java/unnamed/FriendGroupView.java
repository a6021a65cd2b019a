/*
 * A header text widget bound to one FriendGroup. Its measurement reads that group's contact list,
 * so adding or removing rows changes the header size at the next measure.
 */
package unnamed;

final class FriendGroupView extends MultiLineText {
  private final FriendGroup group;

  FriendGroupView(FriendGroup group) {
    this.group = group;
  }

  // An empty group hides its header.
  public final void onMeasure2(int widthSpec, int heightSpec) {
    if (this.group.getContacts().getChildCount() == 0) {
      this.setMeasuredDimension2(0, 0);
    } else {
      super.onMeasure2(widthSpec, heightSpec);
    }
  }
}
