package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The first-time nick change (window 10) sends the nick as the profile's (service 4 op 3): the nick
 * becomes the account's, the rest of the profile stays, and the extra-info window (13) follows.
 * Nothing in the program opens window 10, so the test opens it through the window factory.
 */
public class NickChangeTest {
    @Test(timeout = 60000)
    public void aFreeNickReplacesTheOldOne() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Bob");
        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.server.account("447911123456").profile.city = "Leeds";

        Alerts.showScreenById(10, false, Alerts.defaultAlign, true);
        Phone.waitForWindow(10, 3000);
        Phone.type("3266"); // "dan"
        Thread.sleep(1000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // change
        Phone.waitForWindow(13, 3000);
        assertEquals("dan", Phone.server.account("447911123456").nick);
        assertEquals("dan", UserSession.getNick());
        assertEquals("Leeds", Phone.server.account("447911123456").profile.city);
    }
}
