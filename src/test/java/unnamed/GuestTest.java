package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Enter as guest from the main menu: the program leaves the game server for the guest server (the
 * JAD's Guest-Server-Host/Port: the stand-in's second port) and logs in there as a guest.
 */
public class GuestTest {
    @Test(timeout = 60000)
    public void aGuestLogsInOnTheGuestServer() throws Exception {
        Phone.start(new String[] {"--guest-port", "0"});
        Phone.toMainMenu();
        Phone.key(Phone.SOFT_LEFT); // play: needs a login
        Phone.waitForWindow(38, 5000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // as guest
        Phone.waitFor("the guest login", 5000, () -> UserSession.isAuthenticated());
        assertTrue(Dealer.isGuestServer());
        assertTrue(UserSession.getNick().startsWith("guest"));
    }
}
