/*
 * View group meant to hold one child: replaceWith clears all children before adding the new one,
 * and first returns child 0, or null when there are no children.
 */
package unnamed;

public final class TabBar extends ViewGroup {
   boolean autoSelect;

   public TabBar() {
      this.autoSelect = true;
   }

   public final void replaceWith(Widget child) {
      this.removeAllChildren();
      this.addChild(child);
   }

   public final Widget first() {
      return this.getChildCount() <= 0 ? null : this.getChildAt(0);
   }
}
