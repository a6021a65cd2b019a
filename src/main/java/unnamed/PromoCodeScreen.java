/*
 * Asks for a promo code. OK (id 0) sends it with a PromoCongratsHandler bound to this screen. Skip
 * (id 1), event 8 and event 2 close with result 0. Static layout helpers sit here too:
 * buildButtonRow lays buttons out in a grid, createLabel makes a label in font 2, and
 * appendWithSpace joins non-null values with single spaces.
 */
package unnamed;

public final class PromoCodeScreen
  extends Window
{
  private InputItem promoCodeField;
  
  public PromoCodeScreen()
  {
    ScreenFactory.getScreenButtons(-22);
    PromoCodeScreen screen = this;
    ViewGroup content = ScreenFactory.createBox();
    screen.promoCodeField = ScreenFactory.createInputField(content, "_enterpromodescr", true);
    ActionButton okButton = ScreenFactory.createActionButton("_ok", 0, 2);
    ActionButton skipButton = ScreenFactory.createActionButton("_skip", 1, 2);
    content.addChild(buildButtonRow(new ActionButton[] { okButton, skipButton }));
    ViewGroup wrapped = ScrollWrapper.wrap(content);
    screen.createButton(wrapped, "_enterpromocodecaption", 38, -14, true);
  }
  
  // Lays the buttons out two per row; an odd last button gets its own centered row.
  static Indicator2 buildButtonRow(ActionButton[] buttons)
  {
    int rowHeight = AppConfig.getPointerRowHeight();
    Indicator2 layout;
    (layout = new Indicator2()).setValue2(rowHeight);
    layout.setSpacing(5);
    layout.setUniformPadding(5);
    // A null or empty array returns the empty padded container.
    if ((buttons != null) && (buttons.length > 0))
    {
      int columns = 2;
      int fullRows = buttons.length / 2;
      // Ceiling division: 5 buttons give fullRows 2 and rows 3, while 4 buttons give 2 and 2.
      int rows = (buttons.length + columns - 1) / 2;
      GridLayout grid;
      (grid = new GridLayout(GridLayout.createFilledArray(2, -200), GridLayout.createFilledArray(fullRows, -201))).setRowHeight(rowHeight);
      grid.setSpacing(5);
      grid.setAlign(3);
      for (int row = 0; row < fullRows; row++)
      {
        // row * 2, the index of the row's first button.
        int offset = row << 1;
        for (int column = 0; column < columns; column++)
        {
          Widget button;
          (button = buttons[(offset + column)]).setAlign(2);
          button.setFillWidth(true);
          grid.setCell(button, column, row);
        }
      }
      layout.addChild(grid);
      // Only an odd count leaves a partial row.
      if (fullRows < rows)
      {
        // Columns minus the empty slots of the last row; with two columns this is always 1, for
        // example 2 - (6 - 5) = 1 for 5 buttons.
        int remaining = columns - ((rows << 1) - buttons.length);
        // Two outer columns of size -200 flank the leftover buttons, so one button gives the sizes
        // [-200, -50, -200] and sits in the middle column.
        int[] columnSizes = new int[remaining + 2];
        System.arraycopy(GridLayout.createFilledArray(remaining, -50), 0, columnSizes, 1, remaining);
        columnSizes[(columnSizes.length - 1)] = -200;
        columnSizes[0] = -200;
        GridLayout lastRow;
        (lastRow = new GridLayout(columnSizes, new int[] { -201 })).setRowHeight(rowHeight);
        lastRow.setSpacing(5);
        int offset = fullRows << 1;
        for (int column = 0; column < remaining; column++)
        {
          Widget button;
          (button = buttons[(offset + column)]).setAlign(2);
          button.setFillWidth(true);
          // column + 1 skips the left outer column.
          lastRow.setCell(button, column + 1, 0);
        }
        layout.addChild(lastRow);
      }
    }
    return layout;
  }
  
  protected final void onKey(int index) {}
  
  static MultiLineText createLabel(String text)
  {
    MultiLineText label;
    (label = new MultiLineText(text)).setLayout(Fonts.getFont(2));
    label.setAlign(3);
    return label;
  }
  
  /**
   * Null values are skipped, and a space goes only between entries, so "a", null, "b" appended to
   * an empty buffer gives "a b". The same buffer is returned for chaining.
   */
  static StringBuffer appendWithSpace(StringBuffer buffer, Object value)
  {
    if (value != null)
    {
      if (buffer.length() != 0) {
        buffer.append(' ');
      }
      buffer.append(value);
    }
    return buffer;
  }
  
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    if (event == 1)
    {
      int id = target.getId();
      if (id == 0)
      {
        // The screen stays open; the handler gets this screen so it can act on the result.
        ServerRequestSender.sendResultRequest(this.promoCodeField.editor.getText(), new PromoCongratsHandler(this));
        return;
      }
      if (id == 1) {
        closeWithResult(0);
      }
      return;
    }
    if ((event == 8) || (event == 2)) {
      closeWithResult(0);
    }
  }
}
