package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The table list's filter (key 2): four seats chosen in the filter form, OK (left soft key), and
 * the No-limit list shows only the stand-in's four-seat table.
 */
public class TableFilterTest {
    @Test(timeout = 60000)
    public void filterBySeats() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Six:chips:0:10:6:2");
        Phone.server.addTable("Four:chips:0:50:4:2");
        Phone.toGameMenu("alice", "secret");
        final GridLayout rows = Phone.toNoLimitList();
        Phone.waitFor("both tables listed", 5000, () -> rows.model.getRowCount() == 3);

        Phone.key('2');
        Phone.waitForWindow(102, 5000);
        Phone.key(Phone.DOWN); // the number of seats: any, 2, 4, ...
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(8, 3000);
        final GridLayout filtered = Phone.noLimitRows();
        Phone.waitFor("only the four-seat table", 5000, () -> filtered.model.getRowCount() == 2 && filtered.getCell(0, 1).getId() == 2);
    }
}
