package unnamed;

public final class PlaceholderPanel extends SoftkeyScreen {
  public PlaceholderPanel() {
    super.setHeader((Widget)ScreenFactory.createWidget(Fonts.getStyle(8), 8));
    super.setFooter((Widget)ScreenFactory.createWidget(Fonts.getStyle(8), 9));
    setFocusable(true);
  }

  public final void setHeader(Widget target) {
  }

  public final void setFooter(Widget target) {
  }

  public final boolean handleKeyRepeated2(int code) {
    return false;
  }
}
