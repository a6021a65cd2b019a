/*
 * Builds a list screen that shows the given items as disabled card images stacked in reverse
 * order, beside a control panel that holds a decorative widget and a slider, all beneath an action
 * list. The constructor composes nested layouts. Each bounds change derives two rectangles from
 * the slider, sliderBounds and barBounds, and setValue refreshes sliderBounds too. Key codes 1 and
 * 6 step the list before the base class sees them. Package code reads the rectangles through the
 * static accessors. init must run before construction, because the constructor reads cardImage's
 * size.
 */
package unnamed;

import java.util.Vector;

public final class BetPanel extends ListBase {

  private Widget slider;
  private Container controls;

  private static Sprite background = null;
  private static Sprite cardImage = null;

  private ActionList actionList;
  private Bounds sliderBounds;
  private Bounds barBounds;

  public BetPanel(Context context, Vector titles, Item[] items, int[] listeners, Table table, ActionList al) {

    super(context, titles, items, listeners, table);

    setFocusable(true);

    final Item[] itemArray = items;
    final ActionList actions = al;

    final BetPanel b = this;

    // Create layout for limit breaks.
    Layout chips = new Layout(new int[] { -201, -201 }, new int[] { -201 });

    Layout labels = new Layout(new int[] { -201 }, new int[] {});

    // ! In descending order !
    for (int i = itemArray.length - 1; i >= 0; i--) {
      // If init has not run yet, cardImage is null and the getWidth call on the next lines throws.
      itemArray[i].setImage(cardImage);
      itemArray[i].reset();
      itemArray[i].setSize(cardImage.getWidth(),cardImage.getHeight());
      itemArray[i].setEnabled(false);

      labels.addRow();
      // Rows are numbered in the reverse of the array order. With 3 items, i=2 goes to row 0 and
      // i=0 to row 2.
      labels.add(itemArray[i], 0, itemArray.length - i - 1);

      // The gap is indexed by row, so Metrics.gaps needs at least items.length entries.
      labels.setCell(0, itemArray.length - i - 1, 0, Metrics.gaps[itemArray.length - i - 1], 0, 0);
    }

    b.controls = new Panel();
    b.controls.setBackground(background);
    b.controls.setPosition(76, 386);

    Slider sl = null;

    // A fresh panel has no slider yet, so this block creates one owned by this panel along with an
    // empty sliderBounds. onBoundsChanged replaces that rectangle later.
    if (b.slider == null) {
      // Create widget.
      sl = new Slider(b);
      sl.setVisible(true);
      b.slider = sl;
      b.sliderBounds = new Bounds();
    }

    // The first padded container wraps a sprite-backed widget, and the second wraps the slider
    // with 31 px side padding.
    Container pc1 = new Container();
    pc1.setPadding(4, 28, 4, 28);
    pc1.setVisible(true);

    Widget g = new Container();
    g.setBackground(Resources.getSprite(47));
    g.setVisible(true);
    pc1.add(g);

    b.controls.add(pc1);

    pc1 = new Container();
    pc1.setPadding(0, 31, 0, 31);
    pc1.setVisible(true);

    pc1.add(b.slider);

    b.controls.add(pc1);

    // chips puts the card labels in column 0 and the controls in column 1.
    chips.add(labels, 0, 0);
    chips.add(b.controls, 1, 0);

    // Compose everything together.
    Layout main = new Layout(new int[] { -201 }, new int[] { -201, -201 });

    // Add action panel.
    b.actionList = actions;
    // The action list starts disabled and reports its events back to this panel.
    b.actionList.setEnabled(false);
    b.actionList.setListener(b);
    b.actionList.setAlign(8);


    // The action list goes in row 0, above the chips row.
    main.add(b.actionList, 0, 0);
    main.add(chips, 0, 1);

    // Set layout.
    ((Screen)b).setLayout(main);

    b.setAlign(40);



    // Runs the layout once so that widget bounds exist before the first paint.
    relayout();
  }

  public static void init() {
    background = Resources.getSprite(46);
    cardImage = Resources.getSprite(50);
  }


  /**
   * The base call comes first so the slider's bounds reflect the new layout. sliderBounds copies
   * them, and barBounds insets them by 4+3 px on each side. For example, a slider at x=100 with
   * width 200 gives a bar at x=107 with width 186.
   */
  protected final void onBoundsChanged(boolean sizeOnly, int x, int y, int width, int height) {

    final ListBase b = this;
    final boolean ye = sizeOnly;
    final int ex = x;
    final int ye2 = y;
    final int l = width;
    final int h = height;

    super.onBoundsChanged(ye, ex, ye2, l, h);

    final Bounds sliderBounds1 = ((BetPanel)b).slider.getBounds();
    ((BetPanel) (b)).sliderBounds = new Bounds();
    ((BetPanel)b).sliderBounds.setPosition(sliderBounds1.x, sliderBounds1.y);
    ((BetPanel)b).sliderBounds.width = sliderBounds1.width;
    ((BetPanel)b).sliderBounds.height = sliderBounds1.height;

    ((BetPanel)b).barBounds = new Bounds();
    ((BetPanel)b).barBounds.setPosition(sliderBounds1.x + 4 + 3, sliderBounds1.y);
    ((BetPanel)b).barBounds.width = sliderBounds1.width - 4 - 3 - 4 - 3;
    ((BetPanel)b).barBounds.height = sliderBounds1.height;

    updateSliderBounds();
  }


  /**
   * Moves sliderBounds to a strip one label high at the slider's bottom edge and keeps its width.
   * With bottom 300 and label height 20, y=281. sliderBounds must already exist.
   */
  private void updateSliderBounds() {

    final int labelHeight = ((ListBase)this).measureHeight(((BetPanel)this).slider.getLabel());

    final Bounds bounds = ((BetPanel)this).slider.getBounds();
    final int bottom = bounds.getBottom() - labelHeight + 1;

    ((BetPanel)this).sliderBounds.setPosition(bounds.x,bottom);
    ((BetPanel)this).sliderBounds.height = labelHeight;

    ((Widget) this).invalidate();
  }

  public final void setValue(int value) {
    // Refreshing after the value changes keeps the strip aligned with the new label.
    super.setValue(value);
    updateSliderBounds();
  }

  public final boolean onKey(int code) {

    // Action keys get the first chance. Because of short-circuit evaluation, the base class never
    // sees a key that was handled here.
    if (!handleActionKey(code) && !super.onKey(code)) {
      return false;
    }

    return true;
  }

  public final boolean onKeyAction(Widget source, int code) {

    if (!handleActionKey(code) && !super.onKeyAction(source,code)) {
      return false;
    }

    return true;
  }

  /**
   * Code 1 moves to the previous item and code 6 to the next. Codes 2 and 5 are reported as
   * handled with no effect, which hides them from the base class. Any other code returns false.
   */
  private boolean handleActionKey(int code) {

    final BetPanel c = this;

    boolean result = false;

    switch (code) {
      case 1:
        ((ListBase)c).previous();
        result = true;
        break;
      case 2:
      case 5:
        result = true;
        break;
      case 6:
        ((ListBase)c).next();
        result = true;
        break;
    }

    return result;
  }

  public final boolean onKeyRepeat(Widget source, int code) {
    // Repeats reach only the action keys and never the base class.
    return handleKeyRepeated(code);
  }

  public final boolean onKeyPress(int code) {

    if (!handleKeyRepeated(code) && !super.onKeyPress(code)) {
      return false;
    }

    return true;
  }

  private boolean handleKeyRepeated(int code) {

    if (handleActionKey(code)) {
      return true;
    }

    return false;
  }

  protected final void onDetach() {
    ((BetPanel)this).getListeners().remove(this);

    super.onDetach();
  }

  public final void onDrop(Widget source, Drop drop) {}


  /**
   * Returns the live rectangle, which stays null until the first onBoundsChanged.
   */
  static Bounds getBarBounds(BetPanel panel) {
    return panel.barBounds;
  }

  static Bounds getSliderBounds(BetPanel panel) {
    return panel.sliderBounds;
  }
}
