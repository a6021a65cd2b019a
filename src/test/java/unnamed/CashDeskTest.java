package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The cash desk from the internet-game menu: buy VIP asks the stand-in for its VIP offers and the
 * VIP window lists them (its feature table painted, not hanging the screen); an offer, chosen by
 * key, asks for the payment systems (service 8), and the payment through one of them is answered
 * unpaid by the stand-in, which the user is shown; so is the payment (a transfer) through its systems.
 */
public class CashDeskTest {
    @Test(timeout = 40000)
    public void buyVipIsUnpaid() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice");
        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.choose(110, 22);
        Phone.waitForWindow(115, 5000);
        Phone.choose(115, 25);
        Phone.waitForWindow(27, 5000);
        Thread.sleep(1000); // painted
        assertArrayEquals(new String[] {"Vip", "GoldVip"}, (String[]) Phone.field(Alerts.getCurrent(), "products"));
        Phone.key(Phone.DOWN);
        assertEquals(1, Alerts.getCurrent().getFocusedId()); // GoldVip
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(23, 3000);
        Phone.waitFor("the payment systems", 3000, () -> Alerts.getCurrent().getFocusedId() == 0);
        Phone.key(Phone.DOWN); // the bank card (an SMS is sent by the phone: SmsPaymentTest)
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(2, 3000);
        assertEquals("Not paid: no payment was received for goldvip/card", ((Label) Phone.field(Alerts.getCurrent(), "content")).text);
        assertFalse(UserSession.hasVip("GoldVip"));
        Phone.key(Phone.SOFT_LEFT); // OK: back on the payment systems, then the VIP offers and the cash desk
        Phone.waitForWindow(23, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(27, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.choose(115, 26); // the payment (a transfer): its payment systems listed and drawn, the card unpaid
        Phone.waitForWindow(23, 3000);
        Phone.waitFor("the payment systems", 3000, () -> Alerts.getCurrent().getFocusedId() == 0);
        assertTrue(Phone.drawn(Phone.paint(), Phone.label(Alerts.getCurrent(), "Bank card")));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(2, 3000);
        assertEquals("Not paid: no payment was received for transfer/card", ((Label) Phone.field(Alerts.getCurrent(), "content")).text);
    }
}
