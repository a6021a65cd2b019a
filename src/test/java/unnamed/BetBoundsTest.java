package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A bet above the stack: the bet slider goes no further than the player's stack (190 after the big
 * blind), whatever the keys press, and the bet it sends is the all-in the server takes.
 */
public class BetBoundsTest {
    @Test(timeout = 60000)
    public void aBetAboveTheStackIsHeldToIt() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.toGameMenu("alice", "secret");
        final PokerTable table = Phone.sitDown();
        PlayHandTest.press('2', 1001); // the big blind
        PlayHandTest.press('3', 1018); // the flop: bet opens the slider
        TimelinePanel slider = ((GameScreen2) Alerts.findScreen(4097)).levelMenu;
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        assertEquals("held to the stack", 190, slider.getAmount());
        Phone.type("3"); // bet what the slider shows
        Phone.waitFor("all in", 5000, () -> table.getCurrentPlayer().getClock() == 0);
    }
}
