package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * From the start to a seat: the game-type menu, the chips tables' No-limit list, a table joined
 * from its row (DOWN to it, FIRE), the seat taken with FIRE, the buy-in form (an amount above the table's maximum
 * held to it), the buy-in paid from the account; then sit out and back from the table's menu (left
 * soft key), the menu closed with the right soft key; out again, stand up from the table's bar
 * once the hand is over (the chips back), and leave to the list.
 */
public class LobbyTest {
    @Test(timeout = 60000)
    public void listJoinSitAndBuyIn() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.server.addTable("Limit:chips:1:10:4:1");
        Phone.server.addTable("Small:chips:0:2:6:1");
        Phone.toGameMenu("alice", "secret");
        final GridLayout rows = Phone.toNoLimitList();
        Phone.waitFor("the No-limit tables listed", 5000, () -> rows.model.getRowCount() == 3);
        Phone.waitFor("the first row focused", 3000, () -> rows.focusRow == 1);
        Phone.key(Phone.DOWN);
        assertEquals("the second row focused", 2, rows.focusRow);
        assertEquals("Table 1", 1, rows.getCell(0, 2).getId());
        Phone.key(Phone.FIRE);
        Phone.waitForWindow(4097, 5000);
        Phone.key(Phone.FIRE); // the free seat the table offers
        Phone.waitForWindow(109, 5000);
        InputItem amount = (InputItem) Phone.field(Alerts.findScreen(109), "input");
        synchronized (FrameManager.getLock()) {
            amount.setValue("5000");
        }
        assertEquals("held to the table's maximum", "1000", amount.editor.getText());
        synchronized (FrameManager.getLock()) {
            amount.setValue("300");
        }
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the buy-in paid", 5000, () -> Phone.server.account("alice").chips == 9700);
        Phone.waitForWindow(4097, 3000);

        Phone.menu(4094, "_sitout");
        Phone.waitFor("sitting out", 5000, () -> Boolean.TRUE.equals(Phone.field(seat(), "sitOut")));
        Phone.menu(4094, "_sitout"); // back
        Phone.waitFor("back", 5000, () -> Boolean.FALSE.equals(Phone.field(seat(), "sitOut")));
        Phone.key(Phone.SOFT_RIGHT); // the menu closed
        Phone.waitFor("the menu closed", 3000, () -> Alerts.findScreen(4094) == null);

        Phone.menu(4094, "_sitout"); // out again: once the hand is over, the table offers "3. stand up"
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("stand up offered", 20000, () -> bar(2) != null);
        Phone.key('3');
        Phone.waitFor("the seat freed, the chips back", 5000, () -> seat() == null && Phone.server.account("alice").chips == 10000);
        Phone.waitFor("leave offered", 3000, () -> bar(10) != null);
        Phone.key('2');
        Phone.waitForWindow(8, 3000); // back at the list
        Phone.waitFor("left the table", 3000, () -> ((java.util.Vector<?>) Phone.field(table(), "watchers")).isEmpty());
    }

    /** The table window's bar button with this id, or null. */
    private static Widget bar(int id) throws Exception {
        java.lang.reflect.Field field = GameWindow.class.getDeclaredField("buttons2");
        field.setAccessible(true);
        Widget[] buttons = (Widget[]) field.get(Alerts.findScreen(4097));
        for (int i = 0; buttons != null && i < buttons.length; i++) {
            if (buttons[i] != null && buttons[i].getId() == id) {
                return buttons[i];
            }
        }
        return null;
    }

    /** Opens the table's menu (left soft key) and chooses the entry with this text key. */
    /** The stand-in's "Table 1". */
    private static Object table() throws Exception {
        for (Object t : Phone.tables()) {
            if ("Table 1".equals(Phone.field(t, "title"))) {
                return t;
            }
        }
        return null;
    }

    /** Alice's seat at the stand-in's "Table 1", or null. */
    private static Object seat() throws Exception {
        for (Object s : (Object[]) Phone.field(table(), "seats")) {
            if ("Alice".equals(Phone.field(s, "nick"))) {
                return s;
            }
        }
        return null;
    }
}
