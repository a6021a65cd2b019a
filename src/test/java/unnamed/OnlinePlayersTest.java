/*
 * Bob is logged in through a Peer and seated before Alice logs in on the phone, so the online list
 * already holds him and "where is he playing" has a table to show.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * From the players menu: the online list shows the other player logged in (a second client), and
 * asked where he plays it shows the table he is seated at (its row drawn).
 */
public class OnlinePlayersTest {
    @Test(timeout = 60000)
    public void onlinePlayersAndWhereOnePlays() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice", "447922000000:1:Bob");
        Phone.server.addTable("Table 1:chips:0:10:6:0");
        Peer bob = new Peer(Phone.server.getPort(), "447922000000", "1");
        MessageWriter seat = MessageWriter.newInstance();
        seat.writeInt32(1, 1);
        bob.send(2, 19, seat.toByteArray());
        bob.await(2, 20, 5000);
        // The writer is reused, so the body for op 23 carries field 1 = 1 as well as field 2 = 3.
        seat.writeInt32(2, 3);
        bob.send(2, 23, seat.toByteArray());
        bob.await(2, 24, 5000);

        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.choose(0, 40);
        Phone.choose(35, 42);
        Phone.waitFor("the online list", 5000, () -> "_onlineplayersheader".equals(Alerts.getCurrent().title) && PlayersTest.names().length() > 0);
        assertEquals("Bob ", PlayersTest.names());
        // The list's content source must have finished loading. If its loading flag stayed true, a
        // later refresh would be skipped.
        Object online = Phone.field(Phone.field(Alerts.getCurrent(), "controller"), "contentSource");
        assertEquals("a later refresh is not skipped", Boolean.FALSE, Phone.field(online, "loading"));

        Phone.menu("_whereisplaying");
        Phone.waitForWindow(118, 5000);
        Record[] games = (Record[]) Phone.field(Alerts.getCurrent(), "games");
        assertEquals(1, games.length);
        assertEquals("Table 1", games[0].title);
        assertTrue("its row drawn", Phone.drawn(Phone.paint(), Phone.label(Alerts.getCurrent(), "Table 1")));
        bob.close();
    }
}
