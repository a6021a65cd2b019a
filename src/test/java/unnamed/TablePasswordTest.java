package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A password-protected table joined from the list: FIRE asks for the password; a wrong one is
 * refused by the stand-in (an error, still at the list), then the right one lets the user in.
 */
public class TablePasswordTest {
    @Test(timeout = 60000)
    public void wrongThenRightPassword() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Private:chips:0:10:6:1:pass");
        Phone.toGameMenu("alice", "secret");
        final GridLayout rows = Phone.toNoLimitList();
        Phone.waitFor("the table listed and focused", 5000, () -> rows.model.getRowCount() == 2 && rows.focusRow == 1);

        enterPassword("wrong");
        Phone.waitForWindow(2, 3000);
        assertEquals("_err", Alerts.getCurrent().title);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(8, 3000);

        enterPassword("pass");
        Phone.waitForWindow(4097, 5000);
        Object table = Phone.tables().iterator().next();
        assertEquals("watching it", 1, ((java.util.Vector<?>) Phone.field(table, "watchers")).size());
    }

    /** FIRE on the focused row, the password typed in the window that asks for it, OK. */
    private static void enterPassword(String password) throws Exception {
        Phone.key(Phone.FIRE);
        Phone.waitForWindow(107, 5000);
        Phone.key(Phone.FIRE);
        Phone.enter(password);
        Phone.key(Phone.SOFT_LEFT);
    }
}
