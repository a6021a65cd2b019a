package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * From the start to a seat: the game-type menu, the chips tables' No-limit list, a table joined
 * from its row, the seat taken with FIRE, the buy-in form (an amount above the table's maximum
 * held to it), the buy-in paid from the account; then sit out and back from the table's menu (left
 * soft key), the menu closed with the right soft key.
 */
public class LobbyTest {
    @Test(timeout = 60000)
    public void listJoinSitAndBuyIn() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.server.addTable("Limit:chips:1:10:4:1");
        Phone.toGameMenu("alice", "secret");
        final GridLayout rows = Phone.toNoLimitList();
        Phone.waitFor("the No-limit table listed", 5000, () -> rows.model.getRowCount() == 2);
        Widget row = rows.getCell(1, 1);
        assertEquals("Table 1", 1, row.getId());

        synchronized (FrameManager.getLock()) {
            row.fireEvent(10); // the grid's enter on the row
        }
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

        tableMenu("_sitout");
        Phone.waitFor("sitting out", 5000, () -> Boolean.TRUE.equals(Phone.field(seat(), "sitOut")));
        tableMenu("_sitout"); // back
        Phone.waitFor("back", 5000, () -> Boolean.FALSE.equals(Phone.field(seat(), "sitOut")));
        Phone.key(Phone.SOFT_RIGHT); // the menu closed
        Phone.waitFor("the menu closed", 3000, () -> Alerts.findScreen(4094) == null);
    }

    /** Opens the table's menu (left soft key) and chooses the entry with this text key. */
    private static void tableMenu(String entry) throws Exception {
        if (!Alerts.isTopWindowById(4094)) {
            Phone.key(Phone.SOFT_LEFT);
        }
        Phone.waitForWindow(4094, 3000);
        Request menu = (Request) Alerts.findScreen(4094);
        java.lang.reflect.Field field = Request.class.getDeclaredField("actions");
        field.setAccessible(true);
        java.util.Vector actions = (java.util.Vector) field.get(menu);
        for (int i = 0; i < 20 && (menu.getFocusedId() < 1 || !((MenuAction) actions.elementAt(menu.getFocusedId() - 1)).name.equals(entry)); i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SOFT_LEFT);
    }

    /** Alice's seat at the stand-in's tables, or null. */
    private static Object seat() throws Exception {
        Object game = Phone.field(Phone.server, "game");
        for (Object t : ((java.util.Map<?, ?>) Phone.field(game, "tables")).values()) {
            for (Object s : (Object[]) Phone.field(t, "seats")) {
                if ("Alice".equals(Phone.field(s, "nick"))) {
                    return s;
                }
            }
        }
        return null;
    }
}
