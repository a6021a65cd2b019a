package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The lobby's screens as the program paints them, each under the user bar (one row high): the
 * internet-game menu (110) with its entries, the table list (8) with its table's row and its tabs
 * (RIGHT on the row to the next tab, LEFT back), the Sit&Go list (119) and the tournament list
 * (114) with their games' rows.
 */
public class LobbyScreensTest {
    @Test(timeout = 60000)
    public void theMenuTheListsAndTheirRowsAreDrawnUnderTheUserBar() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice:en:10000:500");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.server.addTournament("sng:Cheap:jm:10:2:6");
        Phone.server.addTournament("trn:Big:jm:10:2:60:30");
        Phone.toGameMenu("alice", "secret");
        final Widget entry = FrameManager.getFocusedChild();
        Phone.waitFor("the menu's entry drawn", 3000, () -> Phone.drawn(Phone.paint(), entry));

        final GridLayout rows = Phone.toNoLimitList();
        Phone.waitFor("the table's row focused", 5000, () -> rows.focusRow == 1);
        Phone.waitFor("the table's row drawn", 3000, () -> Phone.drawn(Phone.paint(), rows.getCell(1, 1)));
        TabbedPanel tabs = (TabbedPanel) Phone.field(Alerts.findScreen(8), "tabPane");
        Phone.key(Phone.RIGHT);
        assertEquals("RIGHT: the next tab", 1, tabs.selectedIndex);
        Phone.key(Phone.LEFT);
        assertEquals("LEFT: back", 0, tabs.selectedIndex);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(113, 3000);
        Phone.key(Phone.SOFT_RIGHT);

        final TableGrid games = Phone.toSitAndGoList();
        Phone.waitFor("the Sit&Go's row drawn", 5000, () -> games.getCount() == 1
                && Phone.drawn(Phone.paint(), ((TableRowPanel) games.getItem(0)).getView()));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.choose(110, 506);
        Phone.waitForWindow(114, 3000);
        final TableGrid tournaments = ((TournamentPage) Phone.field(Alerts.findScreen(114), "singleTablePage")).list;
        Phone.waitFor("the tournament's row drawn", 5000, () -> tournaments.getCount() == 1
                && Phone.drawn(Phone.paint(), ((TableRowPanel) tournaments.getItem(0)).getView()));
    }
}
