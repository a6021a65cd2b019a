/*
 * Builds a window that lists invited players. The constructor passes no players, so only the
 * empty-list text shows. buildList, given a name array, adds a numbered two-column table under a
 * description instead. Event 8 closes the window with result 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MyInvitationsScreen extends Window {

    public MyInvitationsScreen() {
        super();

        ScreenFactory.getScreenButtons(-14);

        // create content
        Widget content = buildList(null);
        String title = "_myinvitationscaption";
        createButton(content, title, 232, -14, true);
        attachContent();
    }

    static Widget buildList(String[] players) {
        // create the root container
        ViewGroup root = new Indicator2();

        // determines whether description text or table will be displayed
        boolean noPlayers = players == null || players.length == 0;

        // create the description text or table header
        String descKey = noPlayers // mutually exclusive
                ? "_myinvitationslistempty" : "_myinvitationsdescription:";
        // A null or empty array shows only the empty-list text; otherwise a description line is
        // placed above the table.
        root.addChild(new MultiLineText(descKey));

        if (!noPlayers) {
            // One table row is created per player, and every row height is filled with the same
            // value by createFilledArray.
            final int rowCount = players.length;

            // create table
            LayoutForm table = new LayoutForm(new int[]{-201, -200},
                    GridLayout.createFilledArray(rowCount, -201));
            table.setFillHeight(false);
            table.refreshLayout();


            // The table gets the cell-size value in the first and third padding positions and zero
            // in the other two.
            table.setPadding(AppConfig.getCellSize(), 0, AppConfig.getCellSize(), 0);

            PlatformQueryListener.fillGrid(table);

            // create the header
            table.setRowContent(createHeaderLabel("#"), 0);
            // Caption labels go in through setRowContent at indices 0 and 1, which are separate
            // from the setCell calls that place the player data below.
            table.setRowContent(createHeaderLabel("_nick"), 1);

            // add rows
            for (int row = 0; row < rowCount; row++) {
                // Numbering is 1-based: with three players, rows 0, 1 and 2 show "1", "2" and "3".
                String playerNumber = String.valueOf(row + 1);
                table.setCell(createLabel(playerNumber, Graphics.HCENTER | Graphics.VCENTER), 0, row);
                // The number cell gets the cell-size bound in two positions; the nick cell below
                // gets it in only the first.
                table.setCellBounds(0, row, AppConfig.getCellSize(), 0, AppConfig.getCellSize(), 0);
                table.setCell(createLabel(players[row], Graphics.LEFT | Graphics.VCENTER), 1, row);
                table.setCellBounds(1, row, AppConfig.getCellSize(), 0, 0, 0);
            }

            root.addChild((Widget) table);
        }

        // wrap the content and return it
        return ScrollWrapper.wrap(root);
    }

    private static Label createLabel(String text, int align) {
        Label label = new Label(text);
        label.setAlign(align);
        return label;
    }

    private static Label createHeaderLabel(String text) {
        Label label = createLabel(text, Graphics.HCENTER | Graphics.VCENTER);
        // Header labels share the centred alignment of data labels but use text colour 0.
        label.textColor = 0;
        return label;
    }

    protected final void onKey(int key) {
    }

    public final void onItemEvent(int eventType, Widget sender, Widget child) {
        if (eventType == 8) {
            // Every other event type is ignored.
            closeWithResult(0);
        }
    }
}
