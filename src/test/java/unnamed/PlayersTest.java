package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

/**
 * From the players menu: a nick part shorter than three letters is refused, a search by part of
 * a nick lists the account the stand-in holds under it, the top list shows every account ranked by its chips (its rows drawn), and a search by country lists the
 * accounts of the chosen country only.
 */
public class PlayersTest {
    @Test(timeout = 60000)
    public void findAPlayerAndOpenTheTopList() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice::5000", "447922000000:1:Bob::9000",
                "447933000000:1:Carol::1000");
        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.choose(0, 40);
        Phone.choose(35, 23);
        Phone.waitForWindow(116, 5000);
        Phone.key(Phone.FIRE);
        Thread.sleep(500);
        Phone.enter("ca"); // too short a nick part: refused
        press(116, 1);
        Phone.waitFor("the refusal", 3000, () -> Alerts.isTopWindowById(2) && "_searchusererror".equals(Alerts.getCurrent().title));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(116, 3000);
        for (int i = 0; i < 12 && FrameManager.getFocusedChild() != Phone.field(Alerts.getCurrent(), "nickField"); i++) {
            Phone.key(Phone.UP);
        }
        Phone.key(Phone.FIRE);
        Thread.sleep(500);
        Phone.enter("car");
        for (int i = 0; i < 12 && Alerts.getCurrent().getFocusedId() != 1; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.waitForWindow(7, 5000);
        assertEquals("Carol ", names());

        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(116, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.choose(35, 41);
        Phone.waitFor("the top list", 5000, () -> "_topplayers".equals(Alerts.getCurrent().title)
                && names().length() > 0);
        assertEquals("Bob:9000 Alice:5000 Carol:1000 ", names());
        assertTrue("the top list's first row drawn", Phone.drawn(Phone.paint(), Phone.label(Alerts.getCurrent(), "Bob")));

        Phone.server.account("447922000000").profile.country = UserSession.getCountry().region;
        Phone.server.account("447933000000").profile.country = "ZZ";
        Phone.key(Phone.SOFT_RIGHT);
        Phone.choose(35, 23);
        press(116, 2); // the country: the list offers the user's own first
        Phone.waitForWindow(15, 5000);
        Phone.key(Phone.SOFT_LEFT);
        press(116, 1);
        Phone.waitForWindow(7, 5000);
        assertEquals("Bob ", names());
    }

    /** Moves the focus down the window's items to the one with this id and presses it. */
    private static void press(int window, int id) throws Exception {
        Phone.waitForWindow(window, 5000);
        for (int i = 0; i < 12 && Alerts.getCurrent().getFocusedId() != id; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    /** The names (and counts) of the rows of the shown list window's first list. */
    static String names() throws Exception {
        AbstractItemList list = (AbstractItemList) ((Vector) Phone.field(Alerts.getCurrent(), "items")).elementAt(0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.items.size(); i++) {
            ListItem item = list.getItem(i);
            s.append(item.name).append(item.tag instanceof PlayerEntry ? ":" + ((PlayerEntry) item.tag).count : "").append(' ');
        }
        return s.toString();
    }
}
