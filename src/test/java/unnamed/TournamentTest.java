package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * From the start to a Sit&Go registration: the Sit&Go list (JM games first), a game's info opened
 * from its row, a registration refused (the fee above the JM balance), the chips list, a
 * registration paid from the chips and shown in the list's places, the unregistration paid back.
 */
public class TournamentTest {
    @Test(timeout = 60000)
    public void listInfoRegisterAndUnregister() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice:en:10000:50");
        Phone.server.addTournament("sng:Rich:jm:100:2:6");
        Phone.server.addTournament("sng:Quick:chips:500:2:6");
        Phone.toGameMenu("alice", "secret");
        final TableGrid rows = Phone.toSitAndGoList();
        Phone.waitFor("the JM Sit&Go listed", 5000, () -> rows.getCount() == 1);
        assertEquals("Rich", ((TableRowPanel) rows.getItem(0)).screenContext.source.name);

        Phone.key(Phone.FIRE); // the focused row's info
        Phone.waitForWindow(121, 5000);
        Phone.key(Phone.FIRE); // register
        Phone.waitForWindow(2, 5000);
        assertEquals("_err", Alerts.getCurrent().title);
        assertEquals(50, Phone.server.account("alice").jm);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(121, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(119, 3000);

        Phone.key('2'); // the chips games
        Phone.waitFor("the chips Sit&Go listed", 5000, () -> rows.getCount() == 1
                && "Quick".equals(((TableRowPanel) rows.getItem(0)).screenContext.source.name));
        Phone.key(Phone.FIRE);
        Phone.waitFor("Quick's info", 5000, () -> Alerts.isTopWindowById(121));
        Phone.key(Phone.FIRE);
        Phone.waitFor("the fee paid", 5000, () -> Phone.server.account("alice").chips == 9500);
        Phone.waitFor("the place taken in the list", 5000, () -> ((TableRowPanel) rows.getItem(0)).screenContext.source.seats == 1);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(121, 3000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // unregister
        Phone.waitFor("the fee paid back", 5000, () -> Phone.server.account("alice").chips == 10000);
    }
}
