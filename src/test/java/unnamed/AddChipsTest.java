package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Add chips at the cash desk: the stand-in answers unpaid, the user is told so, and the wait window
 * goes with the answer, so the error's OK leads back to the cash desk.
 */
public class AddChipsTest {
    @Test(timeout = 40000)
    public void addChipsIsUnpaidBackAtTheCashDesk() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice");
        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.choose(110, 22); // cash desk
        Phone.choose(115, 31); // add chips
        Phone.waitForWindow(2, 5000);
        assertEquals("Not paid: the server takes no payments", ((Label) Phone.field(Alerts.getCurrent(), "content")).text);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(115, 3000);
    }
}
