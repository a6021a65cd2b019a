/*
 * Full-screen softkey screen whose two softkeys are set once in the constructor through the
 * superclass; its own softkey setters and repeated-key handler do nothing.
 */
package unnamed;

public final class PlaceholderPanel extends SoftkeyScreen {
  public PlaceholderPanel() {
    super(240, 320);
    super.setLeftSoftkey((Widget)ScreenFactory.createWrapperItem(Fonts.get(8), 8));
    super.setRightSoftkey((Widget)ScreenFactory.createWrapperItem(Fonts.get(8), 9));
    setAttached(true);
  }

  public final void setLeftSoftkey(Widget target) {
  }

  public final void setRightSoftkey(Widget target) {
  }

  public final boolean handleKeyRepeated2(int code) {
    return false;
  }
}
