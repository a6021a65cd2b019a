package unnamed;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.Vector;

import org.junit.Test;

/**
 * Ads, once the general settings turn them on: the ad the stand-in pushes after the login (service
 * 12) is a dialog whose button hands its link to the phone, and the banner the rotator serves over
 * HTTP (Ad-Rotator-URL) stands under the chat, its link followed by the fire key.
 */
public class AdsTest {
    @Test(timeout = 60000)
    public void adAndBannerLinksFollowed() throws Exception {
        ServerSocket free = new ServerSocket(0);
        String port = String.valueOf(free.getLocalPort());
        free.close();
        Phone.start(new String[] {"--banner", "Poker night|Join the table|http://127.0.0.1:7780/night", "--ad-port", port},
                "447911123456:123456:Alice");
        Phone.server.addRoom("lobby", "Talk");
        Phone.toMainMenu();
        Vector<String> requests = Phone.platformRequests();
        Phone.choose(3);
        Phone.waitForWindow(300, 3000);
        Phone.choose(19);
        Phone.waitForWindow(351, 3000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // ads disabled: off
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(300, 3000);
        assertTrue(Config.isAdsEnabled());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(0, 3000);
        for (int i = 0; i < 12 && Alerts.getCurrent().getFocusedId() != 1; i++) {
            Phone.key(Phone.UP);
        }
        Phone.logIn("7911123456", "123456");

        // the ad came during the login, under the internet-game menu
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("the ad", 3000, () -> "Poker night".equals(Alerts.getCurrent().title));
        Phone.key(Phone.FIRE);
        Phone.waitFor("the ad's link", 3000, () -> requests.size() == 1);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(0, 3000);

        Phone.key(Phone.SOFT_LEFT);
        Phone.choose(110, 2);
        Phone.toFirstRoom();
        for (int i = 0; i < 5 && Alerts.getCurrent().getFocusedId() != 38; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE); // the banner
        Phone.waitFor("the banner's link", 3000, () -> requests.size() == 2);
        assertEquals("[http://127.0.0.1:7780/night, http://127.0.0.1:7780/night]", requests.toString());
    }
}
