package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import stubs.server.GameServer;

/**
 * The connection from the main menu: with the server not there, play shows the connection error;
 * with the server back, play connects through NetworkManager and the announced services become
 * ready; a link the server drops is noticed (the services stop).
 */
public class ConnectTest {
    @Test(timeout = 60000)
    public void anAbsentServerIsReportedThenServicesBecomeReadyAndADroppedLinkStopsThem() throws Exception {
        int port = Phone.start(new String[0]).getPort();
        Phone.toMainMenu();
        Phone.server.shutdown();
        Phone.key(Phone.SOFT_LEFT); // play
        Phone.waitForWindow(2, 5000);
        assertEquals("_err", Alerts.getCurrent().title);
        assertFalse(NetworkManager.isConnected());
        Phone.key(Phone.SOFT_LEFT); // OK
        Phone.waitForWindow(0, 3000);

        Phone.server = GameServer.start(port);
        Phone.key(Phone.SOFT_LEFT); // play: connects, then asks how to log in
        Phone.waitForWindow(38, 5000);
        assertTrue(NetworkManager.isConnected());
        Phone.waitFor("the login and registration services", 3000,
                () -> AuthenticateManager.getInstance().isReady() && RegistrationManager.getInstance().isReady());

        Phone.server.sessions()[0].close();
        Phone.waitFor("the dropped link", 3000,
                () -> !NetworkManager.isConnected() && !AuthenticateManager.getInstance().isReady());
    }
}
