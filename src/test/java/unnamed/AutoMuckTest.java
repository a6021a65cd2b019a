package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Auto muck turned on from the table's menu: the client tells the server, and at the showdown its
 * beaten hand is mucked instead of shown (the player's hand mucked on the client's table).
 */
public class AutoMuckTest {
    @Test(timeout = 60000)
    public void aBeatenHandIsMucked() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.toGameMenu("alice", "secret");
        // places 1, 2 (the stand-in's) get aces and kings, Alice (place 3) 7-3; the board J 9 4 6 2
        Phone.server.setOption("deck", "A0 A1 K0 K1 72 33 Q3 J2 90 41 T3 63 52 23");
        final PokerTable table = Phone.sitDown();
        Phone.menu(4094, "_automuck");
        Phone.waitFor("auto muck on", 5000, table::isAutoMuck);
        Phone.key(Phone.SOFT_RIGHT); // the menu closed

        PlayHandTest.press('2', 1001); // the big blind
        for (int street = 0; street < 3; street++) {
            PlayHandTest.press('2', 1004); // check
        }
        final Player2 alice = table.getCurrentPlayer();
        Phone.waitFor("the hand mucked", 10000, () -> alice.getErrorCode() == 1009);
        assertEquals(0, alice.getHand().size());
    }
}
