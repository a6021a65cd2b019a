package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A logged-in player enters another player's promo code (service 4 op 16): the congratulation
 * shows the inviter; declining to add them as a friend closes the promo screen. Nothing in the
 * program opens the promo screen (32), so the test opens it through the window factory.
 */
public class PromoTest {
    @Test(timeout = 60000)
    public void aPromoCodeOfAnotherPlayerIsAccepted() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Bob", "447911123457:123456:Alice");
        Phone.toMainMenu();
        Phone.enterLogin("7911123456");
        Phone.waitForWindow(11, 3000);
        Phone.type("123456");
        Thread.sleep(1000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // log in
        Phone.waitForWindow(110, 5000);

        Alerts.showScreenById(32, false, Alerts.defaultAlign, true);
        Phone.waitForWindow(32, 3000);
        Phone.type("255544422233"); // "alice"
        Thread.sleep(1000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // ok
        Phone.waitFor("the congratulation", 3000, () -> Alerts.getCurrent() instanceof MenuPanel && !Alerts.isTopWindowById(2));
        assertEquals("Alice", Phone.server.account("447911123456").profile.inviter);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE); // no friend request
        Phone.waitForWindow(110, 3000);
        assertNull(Alerts.findWindowById(32));
    }
}
