package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Log in from the main menu with an account the stand-in holds: the login method, the login (a
 * phone number after the country prefix), a wrong password refused; the password recovered (the
 * recovery screen with its captcha: the stand-in sends it by SMS), then it logs in.
 */
public class LoginTest {
    @Test(timeout = 60000)
    public void aWrongPasswordIsRefusedThenTheRecoveredOneLogsIn() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice");
        Phone.toPassword("7911123456"); // after the country's prefix 44
        final Window first = Alerts.getCurrent();
        Phone.type("654321");
        Thread.sleep(1000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the login screen again", 3000, () -> Alerts.isTopWindowById(11) && Alerts.getCurrent() != first);
        assertFalse(UserSession.isAuthenticated());
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // forgot the password
        Phone.waitForWindow(18, 3000);
        Phone.waitFor("the captcha", 3000, () -> Phone.server.captchaOf(Phone.server.sessions()[0]) != null);
        Phone.key(Phone.DOWN); // the login is filled in
        Phone.type(Phone.server.captchaOf(Phone.server.sessions()[0]));
        Thread.sleep(1000);
        Phone.key(Phone.SOFT_LEFT); // send
        Phone.waitFor("the answer", 3000, () -> "_registration".equals(Alerts.getCurrent().title));
        assertEquals("Password: 123456", Phone.server.lastText("447911123456"));
        Phone.key(Phone.SOFT_LEFT); // ok
        Phone.waitForWindow(11, 3000);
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
