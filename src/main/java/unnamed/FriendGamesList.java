/*
 * Shows a window that lists game records in a two-column table, with a refresh action button below
 * it. Selecting a row either joins that game or explains why it can't be joined, and the button
 * opens a return URL. setGames stores the array and sorts it before buildLayout makes the rows, so
 * each row position is also an index into games. onItemEvent maps the focused id back into games
 * by that index. refresh swaps the array and rebuilds the whole layout while holding the
 * FrameManager lock.
 */
package unnamed;

public final class FriendGamesList extends Window {
  private Record[] games;
  private String returnUrl;
  /**
   * Held in a field so that each setGames call, at construction and on every refresh, sorts with
   * the same comparator instance.
   */
  private AuthListener comparator =
      new GameOrderComparator(this);
      
  public FriendGamesList(Record[] games, String returnUrl) {
    // Sorting has to happen before buildLayout runs, because the rows and the ids set on them
    // follow the sorted order.
    setGames(games);
    this.returnUrl = returnUrl;
    ScreenFactory.getScreenButtons(-11);
    createButton(buildLayout(), "_friendgameslist",
                       118, -11, false);
  }
  
  private static Label createLabel(String caption,
                                   CompositeFont font, int align) {
    Label label = new Label(caption);
    label.setLayout(font);
    label.setAlign(align);
    return label;
  }
  
  private Widget buildLayout() {
    GridLayout layout = new GridLayout(new int[]{-200}, new int[]{-200, -201});
    layout.fillBackground = false;

    LayoutForm table = new LayoutForm(new int[]{-200, -201},
        GridLayout.createFilledArray(games.length, -201));
    table.refreshLayout();
    table.setFillHeight(false);
    table.activateFocus();
    table.enableFocus();
    table.showTopBorder();
    table.setRowHeight(AppConfig.getPointerRowHeight());

    table.setKeyListener(this);
    
    CompositeFont font1 = Fonts.getFont(0);
    CompositeFont font2 = Fonts.getFont(1);
    
    CompositeFont font = font1;
    
    table.setRowContent(createLabel("_game", font, 6), 0);
    table.setHeaderBounds(0, AppConfig.getCellSize(), 1, 1, 1);
    table.setRowContent(createLabel("_table", font, 3), 1);
    
    PlatformQueryListener.fillGrid(table);
    
    for (int i = 0; i < games.length; i++) {
      Record record = games[i];
      Label cell = createLabel(record.label, font2, 2);
      table.setCell(cell, 0, i);
      // The first cell's id is its row index. onItemEvent treats the focused id as an index into
      // games, so the third row gets id 2 and selecting it picks games[2].
      table.getCell(0, i).setId(i);
      table.setCellBounds(0, i, AppConfig.getCellSize(), 1, 1, 1);
      Label cell2 = createLabel("" + record.title, font2, 3);
      // The second cell carries the record's own id, not the row index.
      cell2.setId(record.id);
      table.setCell(cell2, 1, i);
      // games that cannot be joined are greyed out
      if (!isDeffGame(record)) {
      	LayoutForm.setColumnAttribute(table, -8289146, -8289146, i);
      }
    }

    ActionButton button =
    	ScreenFactory.createActionButton("_rfrsh",
                                  -2, 3);
    layout.setCell(table, 0, 0);
    layout.setCell(button, 0, 1);
    return layout;
  }
  
  /**
   * True only when the record's score equals 11. The comparator, the greying in buildLayout and
   * the join check in onItemEvent all rely on this one test.
   */
  static boolean isDeffGame(Record record) {
    if (record.score.intValue() == 11) {
      return true;
    }
    return false;
  }
  
  protected final void onKey(int code) {
    // Callback from parent class
  }
  
  public final void onItemEvent(int actionType, Widget sender, Widget eventTarget) {
    if (actionType == 8) {
      closeWithResult(0);
    }
    else if (actionType == 7 ||
             actionType == 10 ||
             actionType == 1) {
      int focused = getFocusedId();
      // The range check keeps a focus id outside the rows from indexing games. The value -2
      // matches the -2 passed when the refresh button is created, and it opens returnUrl instead.
      if (focused >= 0 && focused < games.length) {
        Record record = games[focused];
        if (isDeffGame(record)) {
          TableManager.comeUpToTable(record);
        }
        else {
          Alerts.show("_info",
              MessageTemplate.format("_cantjoindeffgame",
                  new String[] {record.label}),
              null);
        }
      }
      else if (focused == -2) {
        Shell.openUrl(returnUrl, false);
      }
    }
  }
  
  public final void refresh(Record[] games) {
    // Both steps run under the lock, so the new array and the rebuilt child replace the old ones
    // together.
    synchronized (FrameManager.getLock()) {
      setGames(games);
      setChild(buildLayout());
    }
  }
  
  private void setGames(Record[] games) {
    this.games = games;
    MathUtil.sort(games, comparator);
  }
}
