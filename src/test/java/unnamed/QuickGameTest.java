package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Quick game from the internet-game menu: the chips game chosen in its form (LEFT from the JM
 * game), OK; the stand-in seats the user at the fullest chips table with a free seat (not the
 * fuller JM table, not the empty one), the buy-in form asks for the stack, OK pays it.
 */
public class QuickGameTest {
    @Test(timeout = 60000)
    public void quickGame() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Empty:chips:0:10:6:0");
        Phone.server.addTable("Busy:chips:0:10:6:2");
        Phone.server.addTable("Jm:jagmoney:0:10:6:3");
        Phone.toGameMenu("alice", "secret");
        Phone.choose(504);
        Phone.waitForWindow(101, 5000);
        Phone.key(Phone.LEFT); // the game type: chips
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(109, 5000);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(4097, 5000);
        Phone.waitFor("the buy-in paid", 5000, () -> Phone.server.account("alice").chips < 10000);
        assertEquals("seated at the fullest chips table", "Busy", tableOf("Alice"));
    }

    /** The title of the stand-in's table where this nick sits, or null. */
    private static String tableOf(String nick) throws Exception {
        for (Object t : Phone.tables()) {
            for (Object s : (Object[]) Phone.field(t, "seats")) {
                if (nick.equals(Phone.field(s, "nick"))) {
                    return (String) Phone.field(t, "title");
                }
            }
        }
        return null;
    }
}
