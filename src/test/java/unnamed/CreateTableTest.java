package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Create a table from the No-limit list (key 1; key 4 shows empty tables): the title typed in the creation form, OK (left
 * soft key); the stand-in makes the table with the form's parameters, the list shows it and the
 * user lands at it, watching.
 */
public class CreateTableTest {
    @Test(timeout = 60000)
    public void createTable() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.toGameMenu("alice", "secret");
        Phone.toNoLimitList();
        Phone.key('4'); // show empty tables
        Phone.key('1');
        Phone.waitForWindow(101, 5000);
        for (int i = 0; i < 8 && !(FrameManager.getFocusedChild() instanceof InputItem); i++) {
            Phone.key(Phone.DOWN); // to the title
        }
        Phone.key(Phone.FIRE);
        Phone.enter("My table");
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(4097, 5000);
        final GridLayout rows = Phone.noLimitRows();
        Phone.waitFor("the list shows it", 3000, () -> rows.model.getRowCount() == 2);

        Object table = null;
        for (Object t : Phone.tables()) {
            table = t;
        }
        assertEquals("My table", Phone.field(table, "title"));
        assertEquals("the creator owns it", "Alice", Phone.field(table, "owner"));
        assertEquals("the form's seats", 6, ((Object[]) Phone.field(table, "seats")).length);
        assertEquals("watching it", 1, ((java.util.Vector<?>) Phone.field(table, "watchers")).size());
    }
}
