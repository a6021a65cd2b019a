package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

/**
 * A table of the server's (given to the stand-in at its start): a player's menu from the players in
 * the game opens (details, private message, ...), and the table's properties window (800) opens with
 * no owner row and the game type, limit and access the table has.
 */
public class TableInfoTest {
    @Test(timeout = 60000)
    public void theServersTable() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.toGameMenu("alice", "secret");
        Phone.sitDown();
        Phone.menu(4094, "_plrsingame");
        Phone.waitForWindow(7, 3000);
        final AbstractItemList players = (AbstractItemList) ((Vector) Phone.field(Alerts.getCurrent(), "items")).elementAt(0);
        Phone.waitFor("the players", 5000, () -> players.items.size() == 3);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(-55, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.SOFT_RIGHT);

        Phone.menu(4094, "_gameprops");
        Phone.waitForWindow(800, 3000);
        StringBuffer shown = new StringBuffer();
        texts(Alerts.getCurrent(), shown);
        String text = shown.toString();
        assertFalse(text, text.contains("_owner"));
        assertTrue(text, text.contains("[_gametype][_chips]") && text.contains("[limit][_nolimit]") && text.contains("[access][public]"));
    }

    /** The texts of the window's labels, both tabs. */
    private static void texts(Object widget, StringBuffer into) {
        if (widget instanceof Label) {
            into.append('[').append(((Label) widget).text).append(']');
        }
        for (int i = 0; widget instanceof ChildrenView && i < ((ChildrenView) widget).getChildCount(); i++) {
            texts(((ChildrenView) widget).getChild(i), into);
        }
    }
}
