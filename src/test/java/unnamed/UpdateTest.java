package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/**
 * The update check before the login: a critical update the user refuses leaves him logged out
 * (asked again on the next try); a newer optional version is offered, and "yes" hands its download
 * URL to the phone, and the program closes itself (its main loop ends).
 */
public class UpdateTest {
    @Test(timeout = 30000)
    public void criticalRefusedThenNewerVersionTaken() throws Exception {
        Phone.start(new String[] {"--update", "1.2.0", "--critical-update", "1.1.0", "--update-url", "http://127.0.0.1:7780/poker-1.2.0.jad"});
        Phone.toMainMenu();
        Vector<String> requests = Phone.platformRequests();
        Phone.key(Phone.SOFT_LEFT); // play: connects
        Phone.waitFor("the update offer", 5000, () -> Alerts.getCurrent() instanceof MenuPanel);
        assertEquals("Version 1.2.0 is available and needed to play", ((Label) Phone.field(Alerts.getCurrent(), "content")).text);
        Phone.key(Phone.SOFT_RIGHT); // no
        Phone.waitForWindow(0, 3000);
        Thread.sleep(1000);
        assertTrue("no login follows", Alerts.isTopWindowById(0));

        Phone.server.setOption("critical-update", "1.0.0");
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the update offer", 5000, () -> Alerts.getCurrent() instanceof MenuPanel);
        assertEquals("Version 1.2.0 is available", ((Label) Phone.field(Alerts.getCurrent(), "content")).text);
        Phone.key(Phone.SOFT_LEFT); // yes
        Phone.waitFor("the platform request", 3000, () -> requests.size() > 0);
        assertEquals("[http://127.0.0.1:7780/poker-1.2.0.jad]", requests.toString());
        assertEquals("1.2.0", AppConfig.getLatestVersion());
        Phone.waitFor("the main loop ended with the MIDlet", 3000, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof MainLoopThread));
    }
}
