package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Log in from the main menu with an account the stand-in holds: the login method, the login (a
 * phone number after the country prefix), a wrong password refused, then the right one.
 */
public class LoginTest {
    @Test(timeout = 60000)
    public void aWrongPasswordIsRefusedThenTheRightOneLogsIn() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice");
        Phone.toPassword("7911123456"); // after the country's prefix 44
        final Window first = Alerts.getCurrent();
        Phone.type("654321");
        Thread.sleep(1000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the login screen again", 3000, () -> Alerts.isTopWindowById(11) && Alerts.getCurrent() != first);
        assertFalse(UserSession.isAuthenticated());
        for (int i = 0; i < 6; i++) {
            Phone.key(-8); // clear: the field keeps the password typed last
        }
        Phone.type("123456");
        Thread.sleep(1000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitForWindow(110, 3000);
        assertTrue(UserSession.isAuthenticated());
        assertEquals("Alice", UserSession.getNick());
    }
}
