package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

/**
 * The players at the table (table menu, players in the game): the list shows the seated players;
 * the table's owner kicks one from the player's menu and the seat is freed.
 */
public class TablePlayersTest {
    @Test(timeout = 60000)
    public void listThePlayersAndKickOne() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Object game = Phone.field(Phone.server, "game");
        Object stand = ((java.util.Map<?, ?>) Phone.field(game, "tables")).values().iterator().next();
        java.lang.reflect.Field owner = stand.getClass().getDeclaredField("owner");
        owner.setAccessible(true);
        owner.set(stand, "Alice"); // a table Alice made
        Phone.toGameMenu("alice", "secret");
        Phone.sitDown();
        Phone.menu(4094, "_plrsingame");
        Phone.waitForWindow(7, 3000);
        final PlayerListScreen list = (PlayerListScreen) Alerts.getCurrent();
        final AbstractItemList players = (AbstractItemList) ((Vector) Phone.field(list, "items")).elementAt(0);
        Phone.waitFor("the players", 5000, () -> players.items.size() == 3);
        for (int i = 0; i < 5 && !list.getSelectedItemName().equals("bot2"); i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.menu("_kick");
        Phone.waitFor("bot2 kicked", 5000, () -> Phone.field(((Object[]) Phone.field(stand, "seats"))[1], "nick") == null);
        Phone.waitFor("the list without bot2", 5000, () -> Alerts.isTopWindowById(7) && players.items.size() == 2);

        GameEvent left = new GameEvent(); // a spectator leaves, the event without a profile
        left.eventType = 6;
        left.tableName = "carol";
        synchronized (FrameManager.getLock()) {
            TableManager.getCurrentTable().processTableEvent(left);
        }
        assertEquals(2, players.items.size());
    }
}
