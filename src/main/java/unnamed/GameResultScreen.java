package unnamed;

/**
 * The standings a table shows (GameScreen2.updateSeats): one row per player with its nick, its
 * label and its values, for the match results or, when there are none, the seats' projections.
 */
public final class GameResultScreen extends Window {

    public GameResultScreen(PokerTable table, SeatInfo2[] players, SeatInfo2[] projections) {
        super(((Table) table).tableInfo.title);
        SeatInfo2[] rows = players != null ? players : projections;
        int count = rows == null ? 0 : rows.length;
        int[] heights = new int[count];
        for (int i = 0; i < count; i++) {
            heights[i] = -201;
        }
        GridLayout grid = new GridLayout(new int[] { -200, -201 }, heights);
        for (int i = 0; i < count; i++) {
            grid.setCell(new Label(rows[i].id), 0, i);
            StringBuffer text = new StringBuffer();
            if (rows[i].label != null) {
                text.append(rows[i].label);
            }
            for (int j = 0; rows[i].values != null && j < rows[i].values.length; j++) {
                text.append(text.length() > 0 ? " " : "").append(rows[i].values[j]);
            }
            grid.setCell(new Label(text.toString()), 1, i);
        }
        addButton(grid, players != null ? "_results" : "_players", 0, -11);
    }

    protected final void onKey(int key) {
    }
}
