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
        Phone.toMainMenu();
        Phone.key(Phone.SOFT_LEFT); // play: needs a login
        Phone.waitForWindow(38, 5000);
        Phone.key(Phone.FIRE); // log in (not as guest)
        Phone.waitForWindow(22, 3000);
        Phone.waitFor("the country", 3000, () -> UserSession.getCountry() != null);
        Phone.type("7911123456"); // after the country's prefix 44
        Thread.sleep(1000); // the last key's character is committed
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // next: the login is registered
        Phone.waitForWindow(11, 3000);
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
