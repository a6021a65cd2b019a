package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The debug report from the lobby menu: the description and the program's log reach the stand-in, which stores them. */
public class DebugReportTest {
    @Test(timeout = 60000)
    public void theReportIsStored() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice");
        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.choose(110, 37);
        Phone.waitForWindow(21, 5000);
        Phone.key(Phone.FIRE);
        Phone.enter("cards look odd");
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the stored report", 5000, () -> Phone.server.debugReports().size() == 1);
        String report = Phone.server.debugReports().get(0);
        assertTrue(report, report.startsWith("Alice\nIssue Description:\n\"cards look odd\"\n"));
        assertTrue(report, report.contains("[Dealer]"));
    }
}
