package unnamed;

import org.junit.Test;

/**
 * The connection check from the internet-game menu after a login: the stand-in's answer to the
 * ping shown; with the stand-in stopped, checking again shows that there is no connection.
 */
public class PingTest {
    static void waitForStatus(final String start) throws Exception {
        Phone.waitFor("the check's text " + start, 5000,
                () -> ((PingServerScreen) Alerts.findWindowById(525)).status.text.startsWith(start));
    }

    @Test(timeout = 60000)
    public void theCheckShowsTheServersAnswerThenNoConnection() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice");
        Phone.toPassword("7911123456");
        Phone.type("123456");
        Thread.sleep(1000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitForWindow(110, 5000);
        Phone.choose(525);
        Phone.waitForWindow(525, 3000);
        waitForStatus("\n_pingok ");

        Phone.server.shutdown();
        Phone.waitFor("the link dropped", 5000, () -> !NetworkManager.isConnected());
        Phone.key(Phone.SOFT_LEFT); // check again
        waitForStatus("\n_noconnection");
        Phone.waitForWindow(525, 1000);
    }
}
