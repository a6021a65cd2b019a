package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The cash desk from the internet-game menu: buy VIP asks the stand-in for its VIP offers and the
 * VIP window lists them (its feature table painted, not hanging the screen).
 */
public class CashDeskTest {
    @Test(timeout = 40000)
    public void askForVipOffers() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice");
        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.choose(110, 22);
        Phone.waitForWindow(115, 5000);
        Phone.choose(115, 25);
        Phone.waitForWindow(27, 5000);
        Thread.sleep(1000); // painted
        assertArrayEquals(new String[] {"Vip", "GoldVip"}, (String[]) Phone.field(Alerts.getCurrent(), "products"));
    }
}
