package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * From the start to a filtered Sit&Go list: the filter (key 3, window 122) offers the fees the
 * stand-in holds; the lower highest fee chosen and OK, the list shows only the cheaper game.
 */
public class TournamentFilterTest {
    @Test(timeout = 60000)
    public void theListShowsOnlyTheGamesTheFilterLetsThrough() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice:en:10000:500");
        Phone.server.addTournament("sng:Cheap:jm:10:2:6");
        Phone.server.addTournament("sng:Dear:jm:100:2:6");
        Phone.toGameMenu("alice", "secret");
        final TableGrid rows = Phone.toSitAndGoList();
        Phone.waitFor("both JM Sit&Go games listed", 5000, () -> rows.getCount() == 2);

        Phone.key('3'); // filter
        Phone.waitForWindow(122, 5000);
        Phone.key(Phone.LEFT); // the highest fee: 100 -> 10
        Phone.key(Phone.SOFT_LEFT); // ok
        Phone.waitForWindow(119, 3000);
        Phone.waitFor("only the cheap game listed", 5000, () -> rows.getCount() == 1
                && "Cheap".equals(((TableRowPanel) rows.getItem(0)).screenContext.source.name));
    }
}
